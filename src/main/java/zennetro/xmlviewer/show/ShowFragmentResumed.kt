/*
 * Waits until the fragment is resumed, then shows its error dialog.
 */
package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed

internal suspend fun ShowFragment.showErrorDialogWhenResumed() {
	lifecycle.withResumed {
		showErrorDialog()
	}
}
