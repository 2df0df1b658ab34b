/*
 * Takes no input, so it is launched with null. createIntent builds the picker request, and
 * parseResult turns the returned intent into the Uri that the launcher's callback receives.
 */
package zennetro.xmlviewer.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the system picker on one XML document; the result is its Uri, or null when nothing was
 * picked.
 */
class PickXMLContract : ActivityResultContract<Void?, Uri?>() {
    override fun createIntent(context: Context, input: Void?): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/xml", "application/xml"))

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
