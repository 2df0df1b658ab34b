/*
 * Runs the remove-ads purchase through Play Billing: buy and restore each connect first, then
 * query and answer their callback with a PurchaseResult. A launched purchase answers later through
 * onPurchasesUpdated, which takes the callback that buy stored in onPurchase; restore answers from
 * the query itself. Both routes send the found purchase to handlePurchase, which updates
 * BillingPrefs, and showRemoveAdsDialog wires dialog buttons to App.billingHelper.
 */
package zennetro.xmlviewer.other.billing

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import zennetro.xmlviewer.App
import zennetro.xmlviewer.R
import zennetro.xmlviewer.databinding.DialogViewAdsBinding

fun Context.toast(data: String) = Toast.makeText(this, data, Toast.LENGTH_SHORT).show()

/**
 * Buys and restores the remove-ads product through Play Billing and keeps what it learns in
 * BillingPrefs.
 */
class BillingHelper(context: Context) : PurchasesUpdatedListener {
    private val prefs = BillingPrefs(context)
    // Registering this as listener routes every purchase-flow result to onPurchasesUpdated;
    // enablePendingPurchases lets PENDING purchases arrive, which handlePurchase reports as
    // Pending.
    private val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /** Gets the answer of the purchase flow that is running. */
    private var onPurchase: ((PurchaseResult) -> Unit)? = null

    init {
        // Connects early and ignores the outcome; buy and restore still call connect themselves.
        connect {}
    }

    private fun connect(onConnected: (Boolean) -> Unit) {
        // Already connected: the callback runs at once with true. Otherwise it runs after setup,
        // with true only for response code OK.
        if (client.isReady) return onConnected(true)
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) =
                onConnected(billingResult.responseCode == BillingClient.BillingResponseCode.OK)

            override fun onBillingServiceDisconnected() {}
        })
    }

    // Any failure before the purchase screen opens, including an OK query with no details, answers
    // Unsuccessful right away.
    fun buy(activity: Activity, onResult: (PurchaseResult) -> Unit) = connect { connected ->
        if (!connected) return@connect onResult(PurchaseResult.Unsuccessful)
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        client.queryProductDetailsAsync(params) { result, details ->
            val productDetails = details.firstOrNull()
            if (result.responseCode != BillingClient.BillingResponseCode.OK || productDetails == null) {
                onResult(PurchaseResult.Unsuccessful)
            } else {
                // Stored before launching because the answer arrives later in onPurchasesUpdated,
                // not from launchBillingFlow.
                onPurchase = onResult
                val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
                )).build()
                client.launchBillingFlow(activity, flowParams)
            }
        }
    }

    fun restore(onResult: (PurchaseResult) -> Unit) = connect { connected ->
        if (!connected) return@connect onResult(PurchaseResult.Unsuccessful)
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            val purchase = purchases.firstOrNull { PRODUCT_ID in it.products }
            onResult(when {
                result.responseCode != BillingClient.BillingResponseCode.OK -> PurchaseResult.Unsuccessful
                // The response code is tested first, so a failed query reports Unsuccessful, not
                // NotFound.
                purchase == null -> PurchaseResult.NotFound
                else -> handlePurchase(purchase, PurchaseResult.Restored)
            })
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Updates with no stored callback are dropped, and the callback is cleared before use, so
        // each launched flow is answered at most once.
        val onResult = onPurchase ?: return
        onPurchase = null
        val purchase = purchases?.firstOrNull { PRODUCT_ID in it.products }
        // A cancel or any non-OK code gives Unsuccessful, as does OK with no PRODUCT_ID purchase
        // in the list.
        onResult(if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
            handlePurchase(purchase, PurchaseResult.Purchased)
        } else {
            PurchaseResult.Unsuccessful
        })
    }

    /**
     * A pending purchase is only kept as pending; a paid one is acknowledged if it was not yet, and
     * ads are disabled.
     */
    private fun handlePurchase(purchase: Purchase, paid: PurchaseResult): PurchaseResult {
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            prefs.savePendingPurchase()
            return PurchaseResult.Pending
        }
        // States other than PENDING and PURCHASED end as Unsuccessful without touching prefs.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return PurchaseResult.Unsuccessful
        val token = purchase.purchaseToken
        prefs.setNotPending()
        prefs.saveToken(token)
        // Acknowledges only when neither the server flag nor the locally saved per-token flag is
        // set; the local flag is written only on an OK reply, so a failed acknowledgment is tried
        // again the next time handlePurchase sees this purchase.
        if (!purchase.isAcknowledged && !prefs.isAcknowledged(token)) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
            client.acknowledgePurchase(params) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) prefs.setIsAcknowledged(token)
            }
        }
        // Ads are disabled without waiting for the asynchronous acknowledgment reply.
        prefs.setAdsDisabled()
        return paid
    }

    companion object {
        const val PRODUCT_ID = "remove_ads"

        /**
         * onResult gets true once ads are removed, by a purchase or a restored one.
         */
        fun showRemoveAdsDialog(activity: Activity, onResult: (Boolean) -> Unit) {
            val binding = DialogViewAdsBinding.inflate(activity.layoutInflater)
            binding.adsMessage.setText(R.string.remove_ads_message_tmp)
            val dialog = MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.remove_ads)
                .setView(binding.root)
                .setNegativeButton(R.string.cancel, null)
                .show()

            // Shared by both buttons: each result gets its toast, and only Purchased or Restored
            // dismiss the dialog and pass true; other results keep it open and pass false.
            val onAnswer = { result: PurchaseResult ->
                binding.removeAdsQuery.visibility = View.GONE
                activity.toast(activity.getString(when (result) {
                    PurchaseResult.Purchased -> R.string.ra_purchased
                    PurchaseResult.Restored -> R.string.ra_restored
                    PurchaseResult.Pending -> R.string.ra_pending
                    PurchaseResult.NotFound -> R.string.ra_not_found
                    PurchaseResult.Unsuccessful -> R.string.unable_conn
                }))
                val removed = result == PurchaseResult.Purchased || result == PurchaseResult.Restored
                if (removed) dialog.dismiss()
                onResult(removed)
            }
            binding.removeAds.setOnClickListener {
                // removeAdsQuery is shown for the wait and hidden again by onAnswer.
                binding.removeAdsQuery.visibility = View.VISIBLE
                App.billingHelper.buy(activity, onAnswer)
            }
            binding.restorePurch.setOnClickListener {
                binding.removeAdsQuery.visibility = View.VISIBLE
                App.billingHelper.restore(onAnswer)
            }
        }
    }
}
