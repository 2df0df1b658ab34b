/*
 * Hooks page loading for the viewer: page start and finish are forwarded as callbacks, links
 * starting with http open in an external app, and every finished page has its first "header"
 * element removed by injected JavaScript.
 */
package zennetro.xmlviewer.show

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

class AppWebViewClient : WebViewClient() {
  var onFinishedLoading: (() -> Unit)? = null
  var onPageStarted: (() -> Unit)? = null
  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    super.onPageStarted(view, url, favicon)
    onPageStarted?.invoke()
  }

  override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
    // Any URL starting with http, https included, leaves the app through ACTION_VIEW; other
    // schemes return false and load inside the WebView.
    if (url.startsWith("http") || url.startsWith("https")) {
      webView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
      return true
    }
    return false
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    // Removes the first element with class "header" from the loaded page
    val js = "javascript:(function() { var head = " +
            "document.getElementsByClassName('header')[0];" +
            "head.parentNode.removeChild(head);" +
            "})()"
    view?.loadUrl(js)
    onFinishedLoading?.invoke()
  }
}
