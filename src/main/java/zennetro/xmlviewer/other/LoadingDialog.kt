/*
 * Shows a non-cancelable dialog that holds only a ProgressBar, tinted white on Lollipop and later.
 * show and hide work on one stored dialog, while getDialog builds a separate one that the caller
 * must dismiss.
 */
package zennetro.xmlviewer.other

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import zennetro.xmlviewer.R

class LoadingDialog(private val context: Context) {


    private fun getDialogBuilder(): AlertDialog.Builder = AlertDialog.Builder(context, R.style.ProgressDialogStyle).run {
        val view = ProgressBar(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.progressTintList = ColorStateList.valueOf(Color.WHITE)
        }
        setView(view)
        setCancelable(false)
        this
    }
    private var alertDialog:AlertDialog? = null

    fun show() {
        // Calling show twice overwrites the stored reference, so hide then dismisses only the
        // newest dialog.
        alertDialog = getDialogBuilder().create()
        alertDialog?.show()
    }

    fun hide() {
        try {
            alertDialog?.dismiss()
            alertDialog = null
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun getDialog(): AlertDialog = getDialogBuilder().create()

}
