/*
 * Checks the rate prompt and the about screen of MainActivity under Robolectric. Starts are made
 * in one of two ways: as full launches through startMain, or as repeated calls to RateHelper.init
 * on one activity. The prompt is found by its title among the texts of the dialog showing last.
 * The rate tests count on the start count carrying over from one start to the next within a test,
 * and on the looper running after each answer.
 */
package zennetro.xmlviewer

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import zennetro.xmlviewer.about.AboutActivity
import zennetro.xmlviewer.other.RateHelper

@RunWith(RobolectricTestRunner::class)
class RateAndAboutTest : AppTest() {
    private val rateTitle get() = app.getString(R.string.rate_title)

    /**
     * This is true only while the last dialog is still showing. A prompt that has been answered
     * and dismissed no longer counts, so the next check looks for a new prompt.
     */
    private fun asked() = rateTitle in dialogTexts()

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Runs the main looper, so the dismiss that the button posts happens before the test
        // checks again.
        idle()
    }

    /** Starts the app until the rate prompt shows, and says after how many starts it did. */
    private fun startsUntilAsked(activity: MainActivity, limit: Int = 3 * RateHelper.START_COUNT): Int {
        for (start in 1..limit) {
            RateHelper.init(activity)
            if (asked()) return start
        }
        // Returns -1 when no prompt shows within limit starts (by default three times
        // START_COUNT). The tests read -1 as "never asks again".
        return -1
    }

    @Test
    fun ratePromptShowsAtTheFixedStartAndNotBefore() {
        repeat(RateHelper.START_COUNT - 1) {
            startMain()
            assertTrue(!asked())
        }
        startMain()
        assertTrue(asked())
    }

    @Test
    fun laterAsksAgainAfterAsManyStartsAndOkayOpensTheStoreOnce() {
        val activity = startMain().get()
        // startMain has already made one start, so START_COUNT - 1 more reach the prompt. For
        // example, with START_COUNT 5, the fourth init here is the fifth start.
        assertEquals(RateHelper.START_COUNT - 1, startsUntilAsked(activity))
        answer(DialogInterface.BUTTON_NEUTRAL)
        // After Later (the neutral button), a full START_COUNT of further starts is expected, all
        // made through init.
        assertEquals(RateHelper.START_COUNT, startsUntilAsked(activity))

        answer(DialogInterface.BUTTON_POSITIVE)
        // nextStartedActivity takes the intent that the positive answer started off the shadow's
        // queue.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("id=zennetro.xmlviewer"))
        assertEquals(-1, startsUntilAsked(activity))
    }

    @Test
    fun noNeverAsksAgain() {
        val activity = startMain().get()
        startsUntilAsked(activity)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(-1, startsUntilAsked(activity))
    }

    @Test
    fun aboutOpensFromTheMenuWithTheVersionAndTheLibraries() {
        val activity = startMain().get()
        idle()
        // Drives the menu as a tap would; the idle() before it lets the toolbar's menu be built.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.menu().findItem(R.id.actionAbout))
        // Robolectric does not launch a started intent by itself, so the about activity is built
        // from that intent here.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        assertEquals(app.getString(R.string.about), about.supportActionBar!!.title)
        assertEquals("2.4", about.findViewById<TextView>(R.id.versionNumber).text.toString())
        about.findViewById<View>(R.id.licenseButton).performClick()
        assertTrue(app.getString(R.string.libraries_used) in dialogTexts())
    }
}
