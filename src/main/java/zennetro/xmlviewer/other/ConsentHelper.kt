package zennetro.xmlviewer.other

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Consent helper
 */
class ConsentHelper {

    private var consentInfo: ConsentInformation? = null

    /**
     * Flag that indicates whether the AdMob SDK has already been initialized
     */
    private val isAdsInitialized = AtomicBoolean(false)

    /**
     * Emits true once the Mobile Ads SDK has been initialized
     *
     */
    private val _isAdsInitFlow = MutableStateFlow(false)
    val isAdsInitFlow: StateFlow<Boolean>
        get() = _isAdsInitFlow

    fun requestConsentAndInitAds(context: Activity) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context)
        consentInfo?.let { consentInformation ->
            val params = ConsentRequestParameters.Builder().build()
            // On a failed update neither init path runs, so ads stay uninitialized for this call.
            consentInformation.requestConsentInfoUpdate(context, params, {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    context
                ) { formError ->
                    if (formError != null) {
                        // Consent gathering failed.
                        Log.w("tdiv_", String.format("%s: %s", formError.errorCode, formError.message))
                    }

                    // Initialize the Mobile Ads SDK as soon as ads can be requested.
                    if (consentInfo?.canRequestAds() == true) {
                        initMobileAds(context)
                    }
                }
                // Consent stored from an earlier session can already allow ads here, before the
                // form closes. The form callback may then call initMobileAds again.
                if (consentInfo?.canRequestAds() == true) {
                    initMobileAds(context)
                }
            }, { requestConsentError ->
                // Consent gathering failed.
                Log.w("tdiv_", String.format("%s: %s", requestConsentError.errorCode, requestConsentError.message))
            })
        }
    }

    private fun initMobileAds(context: Context) {
        // getAndSet lets only the first caller through, so the SDK is initialized at most once
        // even when both consent callbacks reach here.
        if (isAdsInitialized.getAndSet(true)) {
            return
        }
        MobileAds.initialize(context)

        val owner = ProcessLifecycleOwner.get()
        // The StateFlow keeps true, so collectors that start later still see the initialized
        // state.
        owner.lifecycleScope.launch {
            _isAdsInitFlow.emit(true)
        }
    }

    /**
     * This is false until requestConsentAndInitAds has run. It reflects current consent, not
     * whether the SDK was initialized.
     */
    fun canShowAds(): Boolean = consentInfo?.canRequestAds() ?: false
}
