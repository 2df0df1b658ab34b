/*
 * The application class builds the shared billing helper and an app-open ad manager at startup,
 * and keeps process-wide state in its companion object. The manager registers itself for activity
 * and process lifecycle events. Each time the process returns to the foreground, it shows a cached
 * app-open ad in the most recently started activity, or starts loading one for the next time.
 * Loading and showing are both gated by the ads-disabled billing preference, and loading is also
 * gated by consent. Setting isFilesOpened lets other code skip exactly one foreground show.
 */
package zennetro.xmlviewer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

import zennetro.xmlviewer.other.ConsentHelper
import zennetro.xmlviewer.other.billing.BillingHelper
import zennetro.xmlviewer.other.billing.BillingPrefs
import zennetro.xmlviewer.other.log

class App : MultiDexApplication() {
    private lateinit var appOpenManager: AppOpenAdManager

    override fun onCreate() {
        super.onCreate()
        isFilesOpened = false
        billingHelper = BillingHelper(this)
        // Constructing the manager is all the wiring needed, because its init block registers it
        // for activity and process lifecycle events.
        appOpenManager = AppOpenAdManager(this)
    }

    companion object {
        /**
         * When true, the next foreground event shows no app-open ad and resets the flag, so each
         * set skips one show.
         */
        var isFilesOpened = false
        lateinit var billingHelper: BillingHelper
        /**
         * Created eagerly and shared with MainActivity, which asks it to gather consent and
         * initialise ads.
         */
        val consentHelper = ConsentHelper()
    }

    /**
     * Loads and shows app open ads.
     */
    private class AppOpenAdManager(private val application: Application) :
        Application.ActivityLifecycleCallbacks, LifecycleObserver {
        /**
         * The one cached ad: non-null means loaded and unused. It is cleared once the ad is
         * dismissed or fails to show.
         */
        private var appOpenAd: AppOpenAd? = null
        /**
         * Set just before show and cleared in both ending callbacks, so overlapping shows are
         * refused and the ad's own activity is not tracked.
         */
        var isShowingAd = false
        private var isLoadingAd = false
        private var currentActivity: Activity? = null

        init {
            application.registerActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

        /**
         * Both load callbacks reset isLoadingAd, so a failed load does not block later attempts. A
         * loaded ad is only stored and waits for the next foreground event.
         */
        fun loadAd(context: Context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable() || BillingPrefs.isAdsDisabled(application) || !App.consentHelper.canShowAds()) {
                return
            }

            isLoadingAd = true
            val request = AdManagerAdRequest.Builder().build()
            AppOpenAd.load(
                context,
                "YOUR_APP_OPEN_AD_UNIT_ID",
                request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        log("Ad was loaded.")
                        appOpenAd = ad
                        isLoadingAd = false
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        log(loadAdError.message)
                        isLoadingAd = false
                    }
                })
        }

        /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            // Nothing waits on a foreground show, so the callback is empty.
            showAdIfAvailable {}
        }

        /**
         * Checks run in this order. Ads disabled drops any cached ad, then an ad already showing
         * or a pending file skip returns without the callback. The callback runs only when no ad
         * is cached, or after the ad ends.
         */
        fun showAdIfAvailable(onAdShowed: () -> Unit) {
            if (BillingPrefs.isAdsDisabled(application)) {
                appOpenAd = null
                return
            }
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                log("The app open ad is already showing.")
                return
            }

            if (App.isFilesOpened) {
                App.isFilesOpened = false
                return
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                log("The app open ad is not ready yet.")
                onAdShowed()
                loadAd(application)
                return
            }

            // The callback is attached before show, so dismissal and show failure both clear the
            // ad, run onAdShowed and start the next load.
            appOpenAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        log("Ad dismissed fullscreen content.")
                        appOpenAd = null
                        isShowingAd = false
                        onAdShowed()
                        loadAd(application)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        log(adError.message)
                        appOpenAd = null
                        isShowingAd = false
                        onAdShowed()
                        loadAd(application)
                    }

                    override fun onAdShowedFullScreenContent() {
                        log("Ad showed fullscreen content.")
                    }
                }
            isShowingAd = true
            // The ad is shown in the last activity recorded by onActivityStarted.
            currentActivity?.let { appOpenAd?.show(it) }
        }

        private fun isAdAvailable(): Boolean {
            return appOpenAd != null
        }

        override fun onActivityStarted(activity: Activity) {
            // Track the activity only while no ad is showing, so the ad's own activity is not taken as current.
            if (!isShowingAd) {
                currentActivity = activity
            }
        }

        /**
         * These callbacks are required by the interface and do nothing here.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
