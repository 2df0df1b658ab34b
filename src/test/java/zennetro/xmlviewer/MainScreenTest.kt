/*
 * Robolectric tests of the main screen's file actions: picking a document, receiving one from
 * another app through a VIEW intent, and opening, sharing, converting to PDF and deleting saved
 * files. Documents from outside come as content URIs of the app's FileProvider over files in the
 * cache folder. The app must copy them into filesFolder before the editor opens them. The tests
 * check the copy, the editor's path argument, and the toast shown on each failure.
 */
package zennetro.xmlviewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.FileProvider

import com.tom_roush.pdfbox.pdmodel.PDDocument

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

import zennetro.xmlviewer.edit.EditFragment
import zennetro.xmlviewer.main.MainFragment

import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {

    /** A document that another app offers: a content URI of AppFileProvider over a cache file. */
    private fun document(name: String, text: String?): Uri {
        // The offered file sits in its own folder under cacheDir, apart from filesFolder, where
        // the copy is expected to land.
        val file = File(app.cacheDir, "offered/$name")
        file.parentFile!!.mkdirs()
        // With null text no file is written, but a URI is still returned, and opening it then
        // fails; this is how an unreadable document is made.
        if (text != null) file.writeText(text)
        return FileProvider.getUriForFile(app, "zennetro.xmlviewer.provider", file)
    }

    /**
     * Null unless EditFragment is the fragment shown.
     */
    private fun MainActivity.editedPath(): String? =
        (shown() as? EditFragment)?.requireArguments()?.getString("path")

    private fun MainActivity.row(name: String): View = rows(R.id.mainRecyclerView).first { it.texts().first() == name }

    private fun MainActivity.rowNames(): List<String> = rows(R.id.mainRecyclerView).map { it.texts().first() }

    @Test
    fun pickerCopiesThePickedDocumentAndOpensTheEditor() {
        val activity = startMain().get()
        activity.findViewById<View>(R.id.mainOpenButton).performClick()

        // The flag is set on the click, before the picker returns any result.
        assertTrue(App.isFilesOpened)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        assertTrue(request.intent.hasCategory(Intent.CATEGORY_OPENABLE))
        assertEquals(listOf("text/xml", "application/xml"), request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())

        // Answers the picker with a content URI, as the system picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document("picked.xml", "<picked/>")))
        waitFor { activity.editedPath() != null }
        // The document is copied into filesFolder under its file name, and the editor opens that
        // copy rather than the URI.
        assertEquals(File(filesFolder, "picked.xml").path, activity.editedPath())
        assertEquals("<picked/>", File(filesFolder, "picked.xml").readText())
    }

    @Test
    fun pickerWithAnUnreadableDocumentOrNoneOpensNothing() {
        val activity = startMain().get()
        activity.findViewById<View>(R.id.mainOpenButton).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // A cancelled picker gives no Uri, and the main screen stays.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(activity.shown() is MainFragment)

        activity.findViewById<View>(R.id.mainOpenButton).performClick()
        val again = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK with a URI whose file was never written, so reading it fails.
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(document("gone.xml", null)))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.error_file_decode), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.shown() is MainFragment)
        // No partial copy is left behind after the failed read.
        assertFalse(File(filesFolder, "gone.xml").exists())
    }

    @Test
    fun filesSentByOtherAppsAreCopiedAndOpened() {
        // The activity is launched with ACTION_VIEW and the document URI, the way another app
        // would send it.
        val controller = startMain(Intent(Intent.ACTION_VIEW, document("sent.xml", "<sent/>")))
        val activity = controller.get()
        waitFor { activity.editedPath() == File(filesFolder, "sent.xml").path }

        // A second VIEW intent to the running activity is copied and opened as well, replacing the
        // first file in the editor.
        controller.newIntent(Intent(Intent.ACTION_VIEW, document("later.xml", "<later/>")))
        waitFor { activity.editedPath() == File(filesFolder, "later.xml").path }
        assertEquals("<later/>", File(filesFolder, "later.xml").readText())

        // ACTION_SEND is not taken: the editor keeps the previous file and nothing is copied.
        controller.newIntent(Intent(Intent.ACTION_SEND, document("other.xml", "<other/>")))
        idle()
        assertEquals(File(filesFolder, "later.xml").path, activity.editedPath())
        assertFalse(File(filesFolder, "other.xml").exists())
    }

    @Test
    fun recreatingTheActivityDoesNotOpenTheSentFileAgain() {
        val controller = startMain(Intent(Intent.ACTION_VIEW, document("sent.xml", "<sent/>")))
        waitFor { controller.get().editedPath() != null }
        // Back leaves the editor for the main screen before the activity is recreated.
        controller.get().onBackPressedDispatcher.onBackPressed()

        // The recreated activity gets the same launch intent and must not copy and open the file a
        // second time.
        controller.recreate()
        // Waits until no dialog is showing before checking which fragment is shown.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertTrue(controller.get().shown() is MainFragment)
    }

    @Test
    fun savedFilesOpenInTheEditorUnlessGone() {
        val kept = File(filesFolder, "kept.xml").apply { writeText("<k/>") }
        val gone = File(filesFolder, "gone.xml").apply { writeText("<g/>") }
        val activity = startMain().get()

        // The row is taken while the file still exists, so the list still shows it after the file
        // is deleted.
        val goneRow = activity.row("gone.xml")
        gone.delete()
        goneRow.performClick()
        // Clicking a row whose file is gone shows the del_or_moved toast instead of opening the
        // editor.
        assertEquals(app.getString(R.string.del_or_moved), ShadowToast.getTextOfLatestToast())

        activity.row("kept.xml").performClick()
        idle()
        assertEquals(kept.path, activity.editedPath())
    }

    @Test
    fun shareSendsTheFileThroughAppFileProvider() {
        File(filesFolder, "shared.xml").writeText("<shared/>")
        val activity = startMain().get()
        activity.row("shared.xml").findViewById<View>(R.id.mainItemShare).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        // Share goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("zennetro.xmlviewer.provider", uri.authority)
        // Reading back through the app's own resolver shows that the URI serves the file's
        // contents.
        assertEquals("<shared/>", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun pdfIconConvertsAndSharesThePdfOrSaysItFailed() {
        // 150 numbered XML lines are converted, and broken.xml is deleted before its conversion is
        // tried.
        File(filesFolder, "report.xml").writeText((1..150).joinToString("\n") { "<line n=\"$it\">text</line>" })
        val broken = File(filesFolder, "broken.xml").apply { writeText("<b/>") }
        val activity = startMain().get()

        activity.row("report.xml").findViewById<View>(R.id.mainItemToPdf).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // PdfBox parses the shared stream; a page count of at least one shows that a real PDF was
        // written.
        PDDocument.load(app.contentResolver.openInputStream(uri)).use { assertTrue(it.numberOfPages >= 1) }

        val brokenRow = activity.row("broken.xml")
        broken.delete()
        // The file behind this row is already gone, so the conversion fails.
        brokenRow.findViewById<View>(R.id.mainItemToPdf).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.error_conversion_pdf), ShadowToast.getTextOfLatestToast())
        // After a failed conversion, no share chooser is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun longPressDeleteRemovesTheFileAndReloadsTheList() {
        File(filesFolder, "first.xml").writeText("<a/>")
        File(filesFolder, "second.xml").writeText("<b/>")
        val activity = startMain().get()

        // A long press opens a PopupMenu whose first item is Delete.
        activity.row("first.xml").performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val delete = popup.menu.getItem(0)
        assertEquals(app.getString(R.string.delete), delete.title)
        // The click is sent through the listener that the app set on the popup.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(delete)
        idle()

        assertFalse(File(filesFolder, "first.xml").exists())
        // The list is reloaded from the folder and now holds only second.xml.
        assertEquals(listOf("second.xml"), activity.rowNames())
    }
}
