/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry serves
 * here: only the members that ConsentHelper calls. No consent is required: the update succeeds, so
 * canRequestAds() is true after it, and no form is shown.
 */
package com.google.android.ump

import android.app.Activity
import android.content.Context

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentInformation internal constructor() {
    private var updated = false

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        // Success comes before the call returns and onFailure is never called. The real SDK asks
        // its server and answers later.
        updated = true
        onSuccess.onConsentInfoUpdateSuccess()
    }

    fun canRequestAds(): Boolean = updated

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: FormError?)
}

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    fun getConsentInformation(context: Context) = consentInformation

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }
}
