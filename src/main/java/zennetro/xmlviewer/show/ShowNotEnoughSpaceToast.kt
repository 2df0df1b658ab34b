/*
 * Waits until the fragment is resumed, then shows a toast saying the file cannot be processed for
 * lack of internal storage.
 */
package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.other.toast

internal suspend fun ShowFragment.showNotEnoughSpaceToast(builder: MaterialAlertDialogBuilder) {
	lifecycle.withResumed {
		builder.context.toast("Unable to process file. Not enough space on internal storage")
	}
}
