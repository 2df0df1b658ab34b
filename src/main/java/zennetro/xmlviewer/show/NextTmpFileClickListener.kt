/*
 * Moves the fragment's web view to the temp file after currentTmpPath in tmpFiles and records it
 * as current. If the current file is last, it shows an "already last" toast instead.
 */
package zennetro.xmlviewer.show

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.R
import zennetro.xmlviewer.other.toast

internal class NextTmpFileClickListener(
	private val fragment: ShowFragment,
	private val builder: MaterialAlertDialogBuilder
): View.OnClickListener {
	override fun onClick(view: View) {
		val current = fragment.currentTmpPath ?: return
		val currentIndex = fragment.tmpFiles.indexOf(current)
		// Does nothing if there is no current path or the path is no longer in the list.
		if (currentIndex <= -1) return
		// With tmpFiles [a, b] and current b, index 2 gives null, so the else branch toasts.
		val next = fragment.tmpFiles.getOrNull(currentIndex + 1)
		if (next != null) {
			fragment.view?.findViewById<AppWebView>(R.id.showWebView)?.stopLoading()
			fragment.view?.findViewById<AppWebView>(R.id.showWebView)?.loadUrl("file://${next}")
			fragment.currentTmpPath = next
		} else {
			builder.context.toast(fragment.getString(R.string.already_last))
		}
	}
}
