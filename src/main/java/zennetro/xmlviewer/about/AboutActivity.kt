/*
 * Shows the installed version name and, from the license button, a dialog listing the strings in
 * LIBRARIES; the action bar's up arrow closes the screen.
 */
package zennetro.xmlviewer.about

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import zennetro.xmlviewer.R
import zennetro.xmlviewer.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Read from the package manager for this app's own package, so it shows the version that
        // was actually built and installed, not a value kept in the code.
        binding.versionNumber.text = packageManager.getPackageInfo(packageName, 0).versionName
        binding.licenseButton.setOnClickListener {
            // Both listeners are null, so tapping a row runs no code of its own and Close only
            // dismisses the dialog.
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.libraries_used)
                .setItems(LIBRARIES, null)
                .setPositiveButton(R.string.close, null)
                .show()
        }
    }

    /**
     * Up finishes this activity, which returns to whichever screen started it rather than to a
     * declared parent; returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private val LIBRARIES = arrayOf(
            "AndroidX AppCompat, Fragment, Lifecycle, RecyclerView, Room (Apache 2.0)",
            "Material Components for Android (Apache 2.0)",
            "Kotlin and kotlinx.coroutines (Apache 2.0)",
            "PdfBox-Android (Apache 2.0)"
        )
    }
}
