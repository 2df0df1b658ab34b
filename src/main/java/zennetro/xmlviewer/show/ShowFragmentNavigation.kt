/*
 * Hides the loading dialog, reveals the navigation row, opens the first temporary file in the web
 * view and gives the forward and back listeners this fragment and the shared builder.
 */
package zennetro.xmlviewer.show

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.withResumed
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.R
import zennetro.xmlviewer.other.LoadingDialog

internal suspend fun ShowFragment.showNavigation(
    dialog: LoadingDialog,
    builder: MaterialAlertDialogBuilder,
) {
    // Waits until the fragment is resumed so the dialog and view changes run against a live
    // screen; if view is null, each lookup is skipped.
    lifecycle.withResumed {
        dialog.hide()

        val container : LinearLayout? = view?.findViewById(R.id.navigationButtonsContainer)
        container?.visibility = View.VISIBLE

        // Records which file is shown; it is null when tmpFiles is empty.
        currentTmpPath = tmpFiles.firstOrNull()
        val webView: AppWebView? = view?.findViewById(R.id.showWebView)
        webView?.loadUrl("file://$currentTmpPath")

        val forward : TextView? = view?.findViewById(R.id.navigationForward)
        forward?.setOnClickListener(NextTmpFileClickListener(this@showNavigation, builder))

        val back : TextView? = view?.findViewById(R.id.navigationBack)
        back?.setOnClickListener(PreviousTmpFileClickListener(this@showNavigation, builder))
    }
}
