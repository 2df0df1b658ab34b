/*
 * Checks the remove-ads dialog opened from MainActivity's menu against the billing stub. That
 * stub's account starts empty and its purchase flow always ends cancelled. Each test seeds
 * PlayAccount before opening the dialog, clicks a button, and reads the toast the click leaves.
 * Results are then checked in BillingPrefs, in the menu and in the ad container.
 */
package zennetro.xmlviewer

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import com.android.billingclient.api.PlayAccount
import com.android.billingclient.api.Purchase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import zennetro.xmlviewer.other.billing.BillingHelper
import zennetro.xmlviewer.other.billing.BillingPrefs

@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest : AppTest() {
    private lateinit var activity: MainActivity

    /**
     * Also sets activity, which the later checks read, so this call must come before them.
     */
    private fun openRemoveAdsDialog(): Dialog {
        activity = startMain().get()
        idle()
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.menu().findItem(R.id.actionNoAds))
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.answer(button: Int): String {
        findViewById<View>(button).performClick()
        idle()
        // This reads the last toast shown so far. A click that shows no toast would therefore
        // return an earlier toast's text.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aNewUserBuysNothingAndRestoresNothing() {
        val dialog = openRemoveAdsDialog()
        // The stub's cancelled flow is expected to show unable_conn, and the empty account to show
        // ra_not_found.
        assertEquals(app.getString(R.string.unable_conn), dialog.answer(R.id.remove_ads))
        assertEquals(app.getString(R.string.ra_not_found), dialog.answer(R.id.restore_purch))
        assertTrue(dialog.isShowing)
        assertFalse(BillingPrefs.isAdsDisabled(app))
        assertTrue(activity.menu().findItem(R.id.actionNoAds).isVisible)
    }

    @Test
    fun aRestoredPurchaseIsAcknowledgedAndTurnsAdsOff() {
        val purchase = Purchase(listOf(BillingHelper.PRODUCT_ID), Purchase.PurchaseState.PURCHASED, "token-1", false)
        PlayAccount.purchases += purchase
        val dialog = openRemoveAdsDialog()
        // A child view is put in the ad container so the test can see the restore remove it.
        activity.findViewById<FrameLayout>(R.id.adContainer).addView(View(activity))

        assertEquals(app.getString(R.string.ra_restored), dialog.answer(R.id.restore_purch))
        assertFalse(dialog.isShowing)
        assertTrue(BillingPrefs.isAdsDisabled(app))
        assertTrue(purchase.isAcknowledged && BillingPrefs(app).isAcknowledged("token-1"))
        assertFalse(activity.menu().findItem(R.id.actionNoAds).isVisible)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.adContainer).childCount)

        val next = startMain().get()
        idle()
        assertNull(next.menu().findItem(R.id.actionAbout))
    }

    @Test
    fun aPendingPurchaseIsKeptAsPending() {
        PlayAccount.purchases += Purchase(listOf(BillingHelper.PRODUCT_ID), Purchase.PurchaseState.PENDING, "token-2", false)
        val dialog = openRemoveAdsDialog()
        assertEquals(app.getString(R.string.ra_pending), dialog.answer(R.id.restore_purch))
        // A pending purchase is expected to keep the dialog open and ads on, with only the pending
        // flag stored.
        assertTrue(dialog.isShowing && BillingPrefs(app).isPendingPurchase)
        assertFalse(BillingPrefs.isAdsDisabled(app))
    }
}
