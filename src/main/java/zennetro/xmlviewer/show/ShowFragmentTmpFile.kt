/*
 * Loads the given temporary file into the web view once the fragment reaches the resumed state.
 */
package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed
import zennetro.xmlviewer.R
import java.io.File

internal suspend fun ShowFragment.showTmpFile(tmpFile: File) {
    lifecycle.withResumed {
        val webView: AppWebView? = view?.findViewById(R.id.showWebView)
        webView?.loadUrl("file://${tmpFile.path}")
    }
}
