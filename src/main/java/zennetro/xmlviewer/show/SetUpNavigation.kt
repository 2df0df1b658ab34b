/*
 * Hides the loading dialog, shows the navigation buttons and loads the first temp file into the
 * web view. It then attaches the forward and back listeners, which step through tmpFiles starting
 * from that file.
 */
package zennetro.xmlviewer.show

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.R
import zennetro.xmlviewer.other.LoadingDialog

private fun ShowFragment.setUpNavigation(
	loadingDialog: LoadingDialog,
	builder: MaterialAlertDialogBuilder
) {
	loadingDialog.hide()
	view?.findViewById<LinearLayout>(R.id.navigationButtonsContainer)?.visibility = View.VISIBLE
	// Both listeners start from currentTmpPath, so it is set before they are attached.
	currentTmpPath = tmpFiles.firstOrNull()
	view?.findViewById<AppWebView>(R.id.showWebView)?.loadUrl("file://${currentTmpPath}")

	view?.findViewById<TextView>(R.id.navigationForward)?.setOnClickListener(NextTmpFileClickListener(this, builder))
	view?.findViewById<TextView>(R.id.navigationBack)?.setOnClickListener(PreviousTmpFileClickListener(this, builder))
}
