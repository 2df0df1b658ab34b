/*
 * Moves the fragment's web view to the temp file before currentTmpPath in tmpFiles and records it
 * as current. If the current file is first, it shows an "already first" toast instead.
 */
package zennetro.xmlviewer.show

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.R
import zennetro.xmlviewer.other.toast

internal class PreviousTmpFileClickListener(
	private val fragment: ShowFragment,
	private val builder: MaterialAlertDialogBuilder
): View.OnClickListener {
	override fun onClick(view: View) {
		val current = fragment.currentTmpPath ?: return
		val currentIndex = fragment.tmpFiles.indexOf(current)
		if (currentIndex <= -1) return
		// At index 0 this asks for index -1, which getOrNull turns into null, so the first file
		// takes the toast branch.
		val previous = fragment.tmpFiles.getOrNull(currentIndex - 1)
		if (previous != null) {
			fragment.view?.findViewById<AppWebView>(R.id.showWebView)?.stopLoading()
			fragment.view?.findViewById<AppWebView>(R.id.showWebView)?.loadUrl("file://${previous}")
			fragment.currentTmpPath = previous
		} else {
			builder.context.toast(fragment.getString(R.string.already_first))
		}
	}
}
