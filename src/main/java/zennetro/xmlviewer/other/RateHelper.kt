/*
 * Keeps three values in the rate_prefs SharedPreferences: a count of starts, the start at which to
 * ask next, and a flag to never ask. init bumps the count on each call and shows the rating dialog
 * once the ask point is reached. Yes and No set the flag for good; Later moves the ask point
 * START_COUNT starts further.
 */
package zennetro.xmlviewer.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.edit

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import zennetro.xmlviewer.R

/**
 * Counts the app's starts and asks for a rating from the START_COUNT-th start on.
 */
object RateHelper {
    const val START_COUNT = 5
    private const val STARTS = "starts"
    private const val ASK_AT = "ask_at"
    private const val NEVER = "never"

    fun init(activity: Activity) {
        val prefs = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean(NEVER, false)) return
        // The count is saved before the check below, so it grows on every start, including those
        // that show no dialog.
        val starts = prefs.getInt(STARTS, 0) + 1
        prefs.edit { putInt(STARTS, starts) }
        // ASK_AT defaults to START_COUNT: starts 1 to 4 return here and start 5 shows the dialog.
        // If Later is chosen on start 7, ASK_AT becomes 12. Dismissing the dialog any other way
        // saves nothing, so it comes back on the next start.
        if (starts < prefs.getInt(ASK_AT, START_COUNT)) return

        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_okay) { _, _ ->
                prefs.edit { putBoolean(NEVER, true) }
                // The never flag is written first, so it is set whether or not the store page
                // opens.
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
            }
            .setNeutralButton(R.string.rate_later) { _, _ ->
                prefs.edit { putInt(ASK_AT, starts + START_COUNT) }
            }
            .setNegativeButton(R.string.rate_no) { _, _ -> prefs.edit { putBoolean(NEVER, true) } }
            .show()
    }
}
