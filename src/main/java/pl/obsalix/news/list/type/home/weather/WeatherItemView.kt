/*
 * A ConstraintLayout that fills itself from the weather item layout when it is built and adds no
 * behaviour of its own.
 */
package pl.obsalix.news.list.type.home.weather

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R

class WeatherItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    init{
        LayoutInflater.from(context).inflate(R.layout.weather_item_view, this, true)
    }

}
