/*
 * A WebView that reports vertical scrolling: scrollYListener gets true when the view moves to a
 * position below the top and false when it returns to the top; horizontal-only scrolls report
 * nothing.
 */
package zennetro.xmlviewer.show

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class AppWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): WebView(context, attrs, defStyleAttr) {
  var canShowAds = true
  var scrollYListener: ((Boolean) -> Unit)? = null

  override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    super.onScrollChanged(l, t, oldl, oldt)
    if (t != oldt && t > 0) {
      scrollYListener?.invoke(true)
    } else if (t != oldt && t == 0) {
      scrollYListener?.invoke(false)
    }
  }
}
