/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here: only
 * the members that App, MainActivity, ConsentHelper and Utils call. There is no ad server behind
 * it: initialize does nothing more, and every ad load is logged and reports a failure to load.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    fun initialize(context: Context) {
        Log.i(AD_LOG_TAG, "Mobile Ads initialized")
    }
}

open class AdRequest {
    open class Builder {
        open fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

const val AD_LOG_TAG = "Ads"

/** Logs the request of one ad and gives the error of a load with no ad server to answer it. */
fun noAdServer(format: String, adUnitId: String): LoadAdError {
    Log.i(AD_LOG_TAG, "$format ad requested: $adUnitId")
    return LoadAdError(0, "No ad server: no $format ad for $adUnitId")
}
