/*
 * Shows an "Unable to process file" toast, suspending until the fragment's lifecycle is at least
 * RESUMED.
 */
package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import zennetro.xmlviewer.other.toast

class ShowErrorDialogWithLifecycle(private val fragment: ShowFragment, private val builder: MaterialAlertDialogBuilder) {

    suspend fun run() {
       fragment.withResumed {
           builder.context.toast("Unable to process file")
       }
    }
}
