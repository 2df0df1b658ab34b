/*
 * Robolectric tests of the ads in MainActivity, counted from lines logged under the Ads tag. With
 * consent, one interstitial and one app-open ad are requested at start, and one more app-open ad
 * on each return to the foreground. A return right after the file picker skips that ad once. With
 * ads removed nothing is requested and showInterstitialAd still runs its action. An interstitial
 * that fails to show is dropped and another is requested.
 */
package zennetro.xmlviewer

import android.app.Activity
import android.os.Looper
import android.view.View

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

import zennetro.xmlviewer.other.billing.BillingPrefs

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {
    /** Ads that the stand-in was asked for, by format. */
    private fun requests(format: String) = ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("$format ad requested") }

    /**
     * Sends the activity through pause and stop, moves the main looper's clock on by one second,
     * then restarts and resumes it and runs pending work.
     */
    private fun ActivityController<MainActivity>.backToForeground() {
        pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        restart().resume()
        idle()
    }

    @Test
    fun consentLetsTheSdkStartAndAdsBeAskedFor() {
        val controller = startMain()
        idle()
        // The consent answer and the SDK init flag must both be true before any request count is
        // checked.
        assertTrue(App.consentHelper.canShowAds() && App.consentHelper.isAdsInitFlow.value)
        assertEquals(1, requests("interstitial"))
        assertEquals(1, requests("app open"))

        controller.backToForeground()
        // Exactly one more app-open request: 1 at start, 2 after the return.
        assertEquals(2, requests("app open"))
    }

    @Test
    fun afterThePickerOneForegroundStartGoesWithoutTheAppOpenAd() {
        val controller = startMain()
        idle()
        // The open button starts the picker and sets App.isFilesOpened.
        controller.get().findViewById<View>(R.id.mainOpenButton).performClick()

        controller.backToForeground()
        // Still 1: the return from the picker asks for no app-open ad and clears the flag, so the
        // return after it counts again and gives 2.
        assertEquals(1, requests("app open"))
        assertFalse(App.isFilesOpened)

        controller.backToForeground()
        assertEquals(2, requests("app open"))
    }

    @Test
    fun noAdIsAskedForOnceAdsAreRemoved() {
        // Ads are turned off before the activity starts, so its first start already sees them as
        // removed.
        BillingPrefs(app).setAdsDisabled()
        val controller = startMain()
        idle()
        controller.backToForeground()
        assertEquals(0, requests("app open") + requests("interstitial"))

        var closed = false
        // With no ad to show, the callback must still run, or the action behind the interstitial
        // would never happen.
        controller.get().showInterstitialAd { closed = true }
        assertTrue(closed)
    }

    @Test
    fun anInterstitialThatFailsToShowStillLetsTheActionGoOnAndIsNotKept() {
        val activity = startMain().get()
        idle()
        // An InterstitialAd whose show reports a failure at once through the callback that the
        // activity set on it.
        activity.interstitialAd = object : InterstitialAd() {
            override fun show(activity: Activity) {
                fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(0, "not shown"))
            }
        }
        var closed = false
        activity.showInterstitialAd { closed = true }
        assertTrue(closed)
        assertNull(activity.interstitialAd)
        // Two requests: the one at start and a new one after the failed ad was cleared.
        assertEquals(2, requests("interstitial"))
    }
}
