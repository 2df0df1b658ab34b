/*
 * Shows a cached file in the fragment's web view through a file URL.
 */
package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed
import zennetro.xmlviewer.R
import java.io.File

private data class FileWebViewLoader(private val fragment: ShowFragment, private val tmpFile: File) {
    suspend operator fun invoke() {
        // Waits until the fragment is resumed; with no view or web view, nothing is loaded.
        fragment.lifecycle.withResumed { fragment.view?.findViewById<AppWebView?>(R.id.showWebView)?.loadUrl("file://" + tmpFile.path) }
    }
}
