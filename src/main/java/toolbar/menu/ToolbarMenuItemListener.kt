/*
 * Routes popup-menu clicks to the toolbar view: each recognised item id triggers one toolbar
 * action, two ids are handed back to the toolbar's own onMenuItemClick with the id, and
 * unrecognised ids do nothing.
 */
package toolbar.menu

import android.view.MenuItem
import android.widget.PopupMenu

import pl.obsalix.news.toolbar.AppToolbarView
import pl.pomponik.plotki.obsalix.news.R

class ToolbarMenuItemListener(val toolbar: AppToolbarView) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item throws NullPointerException here.
        when (item!!.itemId) {
            R.id.menuRateApp -> {
                with(toolbar) { rateApp() }
            }
            R.id.menuRecommendApp -> {
                with(toolbar) { recommendApp() }
            }
            R.id.menuRegulations -> {
                with(toolbar) { showRegulations() }
            }
            R.id.menuPrivacyPolicy -> {
                with(toolbar) { showPrivacyPolicy() }
            }
            R.id.menuFontSize -> {
                toolbar.showFontSizePickerDialog()
            }
            R.id.menuTheme -> {
                toolbar.chooseTheme()
            }
            // These two ids are passed through unchanged for the toolbar to handle itself.
            R.id.aboutAppNav,
            R.id.categoriesOrderNav ->
                toolbar.onMenuItemClick(item.itemId)
            R.id.notificationSettingsNav ->
                toolbar.showNotificationDialogCause()
        }
        // Reports every click as handled, including ids that no branch matches.
        return true
    }
}
