/*
 * After the fragment resumes, shows an "Unable to process file" toast through the dialog builder's
 * context.
 */
package zennetro.xmlviewer.show

import androidx.lifecycle.withResumed
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.other.toast

internal suspend fun ShowFragment.reportUnableToProcess(builder: MaterialAlertDialogBuilder) {
    lifecycle.withResumed {
        builder.context.toast("Unable to process file")
    }
}
