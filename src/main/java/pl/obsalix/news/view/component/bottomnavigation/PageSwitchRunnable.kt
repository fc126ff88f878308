/*
 * Runnable that invokes an optional callback when run; null does nothing.
 */
package pl.obsalix.news.view.component.bottomnavigation

internal class PageSwitchRunnable(
  private val callback: (() -> Unit)?
) : Runnable {

  override fun run() {
    callback?.invoke()
  }
}
