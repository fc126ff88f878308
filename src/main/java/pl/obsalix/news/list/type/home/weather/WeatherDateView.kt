/*
 * A ConstraintLayout that inflates the weather date layout into itself and lets callers replace
 * the text of its tvDate label.
 */
package pl.obsalix.news.list.type.home.weather

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.pomponik.plotki.obsalix.news.R

class WeatherDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init{
        // Passing this as the root with attach set to true adds the inflated views as children, so
        // findViewById in setData can find tvDate.
        LayoutInflater.from(context).inflate(R.layout.weather_date_item_view, this, true)
    }

    /**
     * Looks up tvDate again on every call and shows the given string unchanged.
     */
    fun setData(data: String){
        val tvDate = findViewById<TextView>(ViewIds.tvDate)
        tvDate.text = data
    }

}
