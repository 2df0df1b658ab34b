/*
 * Robolectric test that a plain launch shows the main screen: the app name as title, a visible
 * open button with a click listener, and the files in filesFolder listed newest first by
 * last-modified time.
 */
package zennetro.xmlviewer

import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.io.File

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTest() {
    @Test
    fun launcherOpensTheMainScreen() {
        // Last-modified times of 1,000,000 and 2,000,000 ms fix the expected order: newer.xml
        // first.
        File(filesFolder, "older.xml").apply { writeText("<a/>"); setLastModified(1_000_000) }
        File(filesFolder, "newer.xml").apply { writeText("<b/>"); setLastModified(2_000_000) }

        val activity = startMain().get()
        idle()

        val title = activity.supportActionBar!!.title.toString()
        val openButton = activity.findViewById<View>(R.id.mainOpenButton)
        val files = activity.rows(R.id.mainRecyclerView).map { it.texts().first() }
        // Prints the screen's state before the asserts run, so it is in the output even when one
        // of them fails.
        println("Main screen: title \"$title\", open button \"${openButton.texts().joinToString()}\", saved files $files")

        assertEquals(app.getString(R.string.app_name), title)
        assertTrue(openButton.isShown && openButton.hasOnClickListeners())
        assertEquals(listOf("newer.xml", "older.xml"), files)
    }
}
