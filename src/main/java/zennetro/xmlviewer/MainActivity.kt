/*
 * A single activity hosts every screen as a fragment in one container, switching between the main
 * screen, the file manager and the editor. On first creation it shows the main screen, asks the
 * consent helper to start ads, and loads an interstitial once the helper's flow reports ads are
 * ready. An ACTION_VIEW intent, at launch or through onNewIntent, has its content copied to a
 * file, which is then opened in the editor. The interstitial is cached in a field and shown
 * through showInterstitialAd, which always ends by calling its onClose argument.
 */
package zennetro.xmlviewer

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import zennetro.msgfilereader.permfragment.PermRequestFragment
import zennetro.xmlviewer.edit.EditFragment
import zennetro.xmlviewer.filesview.FileManagerFragment
import zennetro.xmlviewer.main.MainFragment
import zennetro.xmlviewer.other.FileHelper
import zennetro.xmlviewer.other.LoadingDialog
import zennetro.xmlviewer.other.RateHelper
import zennetro.xmlviewer.other.billing.BillingPrefs
import zennetro.xmlviewer.other.toast

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Null means no interstitial is loaded. It is cleared after each display and by
     * clearAdContainer.
     */
    internal var interstitialAd: InterstitialAd? = null

    private val permReqCode = 747

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The fragment manager restores the current screen on recreation, so replacing it again
        // would discard that screen.
        if (savedInstanceState == null) openMainFragment()

        App.consentHelper.requestConsentAndInitAds(this)
        // Collection lasts until the activity is destroyed. Each true emission asks for an
        // interstitial, which does nothing if one is already cached.
        lifecycleScope.launch {
            App.consentHelper.isAdsInitFlow.collectLatest {
                if (it) {
                    requestNewInterstitial()
                }
            }
        }

        // On recreation the intent was already handled, and the screen it opened is restored.
        if (savedInstanceState == null) handleViewIntent(intent)

        RateHelper.init(this)
    }

    /**
     * Kept off the back stack, so the main screen is the root and going back from it leaves the
     * activity.
     */
    fun openMainFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentsContainer, MainFragment())
            .commit()
    }

    fun openFileManagerFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentsContainer, FileManagerFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun openPermRequestFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentsContainer, PermRequestFragment.newInstance())
            .commit()
    }

    /**
     * Viewing and editing use the same screen.
     */
    fun openShowFragment(path: String) {
        openEditFragment(path)
    }

    /**
     * Pops one entry first so the editor replaces a screen already pushed. For example, from main
     * the file manager is pushed (1 entry); opening a file pops back to main and pushes the
     * editor, so back returns to main.
     */
    fun openEditFragment(path: String) {
        if (supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStackImmediate()

        supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentsContainer, EditFragment.getInstance(path))
            .addToBackStack(null)
            .commit()
    }

    fun requestNewInterstitial() {
        // Skipped when ads are disabled or an ad is cached, so repeated triggers do not replace a
        // loaded ad.
        if (!BillingPrefs.isAdsDisabled(this) && interstitialAd == null) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // Only success is handled. After a failure the field stays null, and the next
                    // call tries again.
                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        interstitialAd = ad
                    }
                })
        }
    }

    fun showInterstitialAd(onClose: () -> Unit) {
        if (interstitialAd != null) {
            // onClose runs after the ad is dismissed or fails to show, or right away when no ad is
            // loaded.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    onClose()
                    interstitialAd = null
                    // The cached ad is single-use, so it is dropped and a fresh one is requested
                    // for the next call.
                    requestNewInterstitial()
                }

                // An ad that fails to show ends as a dismissed one does.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) =
                    onAdDismissedFullScreenContent()
            }
            interstitialAd?.show(this)
        } else {
            onClose()
        }
    }

    private fun handleViewIntent(intent: Intent?) {
        intent ?: return
        if (intent.action != Intent.ACTION_VIEW) return

        val fileHelper= FileHelper(this)
        // A VIEW intent without data is ignored.
        if (intent.data != null) {
            val dialog = LoadingDialog(this)
            dialog.show()
            // The copy runs in lifecycleScope. The callback gets the saved file's path, or null if
            // the copy failed.
            fileHelper.saveUriToFile(intent.data!!, lifecycleScope) { path ->
                dialog.hide()
                if (path == null) {
                    toast(getString(R.string.error_file_decode))
                } else {
                    try {
                        openShowFragment(path)
                    } catch (err: IllegalStateException) {
                        err.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button behaves like back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Drops the cached interstitial and empties the ad container. Nothing is reloaded until
     * requestNewInterstitial is called again.
     */
    fun clearAdContainer() {
        interstitialAd = null
        val container: FrameLayout = findViewById(R.id.adContainer)
        container.removeAllViews()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Intents delivered to this running instance are handled the same way, without the saved-state
     * check used in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleViewIntent(intent)
    }
}
