/*
 * Forwards WebView loading progress to progressListener and watches console messages for errors.
 * The first message matching "alformed" or "error" sets isError, replaces the page with a
 * plain-text unsupported-file notice when it matched "alformed", and calls onError; later matches
 * are only logged.
 */
package zennetro.xmlviewer.show

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView

import zennetro.xmlviewer.R
import zennetro.xmlviewer.other.log

import java.util.Locale

class AppWebChromeClient(private val webView: AppWebView?) : WebChromeClient() {
  var onError: (() -> Unit)? = null
  var progressListener: ((Int) -> Unit)? = null
  private var isError = false
  override fun onProgressChanged(view: WebView?, progress: Int) {
    super.onProgressChanged(view, progress)
    progressListener?.invoke(progress)
  }

  // Detects rendering errors reported by the WebView console; reacts only to the first one
  override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
    // Lower-cased first, so "Malformed" and "ERROR" both match; matches needs the whole message to
    // fit, hence the leading and trailing .*.
    val msg = message?.message()?.lowercase(Locale.getDefault())
    log(msg)
    if (msg != null && ".*alformed.*".toRegex().matches(msg) || msg != null && ".*error.*"
        .toRegex().matches(msg)) {
      if (isError) return super.onConsoleMessage(message)
      isError = true
      if (msg != null && ".*alformed.*".toRegex().matches(msg)) {
        val contentData = (webView?.context?.getString(R.string.file_unsupp) ?: "File not Supported") +
                "\n" + (webView?.context?.getString(R.string.file_unsupp_bot) ?: "(or broken)")
        webView?.loadData(contentData, "text/plain", "utf-8")
      }
      onError?.invoke()
    }
    return super.onConsoleMessage(message)
  }
}
