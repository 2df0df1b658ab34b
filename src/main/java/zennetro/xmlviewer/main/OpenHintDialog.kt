/*
 * Shows a Material dialog during construction, but only while the "first_tap" flag in the private
 * "open_hint_prefs" preferences is missing or true. The flag is set to false before the dialog
 * appears, so every later construction with the same app data shows nothing.
 */
package zennetro.xmlviewer.main

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Диалог-подсказка, показывается только при первом нажатии.
 * OpenHintDialog
 *
 * @param context
 * @param onResult
 */
class OpenHintDialog(
    context: Context,
    onResult: () -> Unit
) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("open_hint_prefs", Context.MODE_PRIVATE)

    init {
        val isFirstTime = prefs.getBoolean("first_tap", true)
        if (isFirstTime) {
            prefs.edit { putBoolean("first_tap", false) }
            MaterialAlertDialogBuilder(context)
                .show()
        }
    }


}
