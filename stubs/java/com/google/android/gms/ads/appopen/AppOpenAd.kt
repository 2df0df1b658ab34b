/*
 * Stand-in for Google Mobile Ads' app-open ad (see com.google.android.gms.ads.MobileAds): with no ad
 * server, every load reports a failure to load, so no AppOpenAd is ever made.
 */
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noAdServer

abstract class AppOpenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            // The failure arrives before load returns; the real SDK calls back later.
            callback.onAdFailedToLoad(noAdServer("app open", adUnitId))
        }
    }
}
