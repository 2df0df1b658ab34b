/*
 * Shows a fixed failure message as a toast, using the dialog builder's context, each time it is
 * invoked.
 */
package zennetro.xmlviewer.show

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.other.toast

private data class UnableToProcessToast(private val builder: MaterialAlertDialogBuilder) : () -> Unit {
    override fun invoke() {
        builder.context.toast("Unable to process file")
    }
}
