package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed
import zennetro.xmlviewer.R

internal data class StringWebViewLoader(private val fragment: ShowFragment, private val stringData: String) {
    suspend operator fun invoke() {
        // Waits for resumed state; the text/plain type shows the data as text, not markup, and
        // loadDataWithBaseURL takes it as is, where loadData would read "%" and "#" as URL syntax.
        fragment.lifecycle.withResumed { fragment.view?.findViewById<AppWebView?>(R.id.showWebView)?.loadDataWithBaseURL(null, stringData, "text/plain", "UTF-8", null) }
    }
}
