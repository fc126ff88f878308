/*
 * Carries the id of a clicked menu item as a value-equal event.
 */
package toolbar.menu

data class OnMenuItemClicked(val menuItemId: Int)
