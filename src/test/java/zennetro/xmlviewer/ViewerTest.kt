/*
 * Checks what the viewer does when a page reports an XML parse error, and checks the reader that
 * splits files into pieces. openBroken puts ShowFragment on a file, hands the web view a console
 * error, expects the error_parsing dialog, and presses a button. The negative button shows the raw
 * file as text, split into pieces with back and forward buttons when the file is big. The positive
 * button shows a lenient parse as plain text.
 */
package zennetro.xmlviewer

import android.content.DialogInterface
import android.view.View
import android.webkit.ConsoleMessage
import androidx.appcompat.app.AlertDialog

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import zennetro.xmlviewer.other.ChunkByteArrayReader
import zennetro.xmlviewer.show.AppWebView
import zennetro.xmlviewer.show.ShowFragment

import java.io.ByteArrayInputStream
import java.io.File
import java.io.SequenceInputStream

@RunWith(RobolectricTestRunner::class)
class ViewerTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Read afresh each time, because activity is set only in openBroken.
     */
    private val page get() = shadowOf(activity.findViewById<AppWebView>(R.id.showWebView))

    /** Opens the viewer on the file; the page reports it broken, and the dialog's button is chosen. */
    private fun openBroken(file: File, button: Int) {
        activity = startMain().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragmentsContainer, ShowFragment.getInstance(file.path)).commitNow()
        idle()
        assertEquals("file://${file.path}", page.lastLoadedUrl)

        // Robolectric runs no page script, so the error a page would log is handed straight to the
        // chrome client.
        page.webChromeClient.onConsoleMessage(ConsoleMessage("Uncaught Error: malformed XML", "", 1, ConsoleMessage.MessageLevel.ERROR))
        idle()
        // The dialog's title is expected to be the first text in its view tree.
        assertEquals(app.getString(R.string.error_parsing), dialogTexts().first())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun aSmallBrokenFileOpensAsText() {
        val file = File(filesFolder, "broken.xml").apply { writeText("<a>\n<b>one</a>\ntwo") }
        openBroken(file, DialogInterface.BUTTON_NEGATIVE)
        val tmp = File(app.cacheDir, "tmp.txt")
        waitFor { page.lastLoadedUrl == "file://${tmp.path}" }
        // The copy is expected to end with a newline that the file itself lacks.
        assertEquals("<a>\n<b>one</a>\ntwo\n", tmp.readText())
    }

    @Test
    fun aBigBrokenFileIsShownInPiecesWithBackAndForward() {
        // The 12-byte pattern is repeated over 9 MiB plus 100 bytes. This is expected to give
        // exactly three pieces.
        val bytes = ByteArray(9 * 1024 * 1024 + 100) { "<a>text</a>\n"[it % 12].code.toByte() }
        val file = File(filesFolder, "huge.xml").apply { writeBytes(bytes) }
        openBroken(file, DialogInterface.BUTTON_NEGATIVE)
        val pieces = (1..3).map { File(app.cacheDir, "huge/tmp_$it") }
        waitFor { page.lastLoadedUrl == "file://${pieces[0].path}" }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.navigationButtonsContainer).visibility)
        // Joined, the pieces must give the file back byte for byte, so no piece may lose or repeat
        // a byte at its edge.
        assertEquals(bytes.toList(), pieces.flatMap { it.readBytes().toList() })
        val forward = activity.findViewById<View>(R.id.navigationForward)
        val back = activity.findViewById<View>(R.id.navigationBack)
        forward.performClick()
        forward.performClick()
        assertEquals("file://${pieces[2].path}", page.lastLoadedUrl)
        forward.performClick()
        // At the last piece, forward only shows the already_last toast.
        assertEquals(app.getString(R.string.already_last), ShadowToast.getTextOfLatestToast())
        back.performClick()
        back.performClick()
        assertEquals("file://${pieces[0].path}", page.lastLoadedUrl)
        back.performClick()
        assertEquals(app.getString(R.string.already_first), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLenientParseShowsTheRebuiltText() {
        val file = File(filesFolder, "loose.xml").apply { writeText("<root><a x=\"1\">fish & chips, 100% #1</a><b/></root>") }
        openBroken(file, DialogInterface.BUTTON_POSITIVE)
        // Passed as is: loadData would read "%" and "#" as URL syntax.
        waitFor { page.lastLoadDataWithBaseURL?.data?.startsWith("<root") == true }
        // The expected text shows the rebuild: a space before the start tag closes, and <b/>
        // written out as an open and a close tag.
        assertEquals("<root><a x=\"1\" >fish & chips, 100% #1</a><b></b></root>", page.lastLoadDataWithBaseURL.data)
        assertEquals("text/plain", page.lastLoadDataWithBaseURL.mimeType)
    }

    @Test
    fun piecesKeepTheirSizeWhenTheStreamGivesShortReads() {
        // 3000 zero bytes, then 20000. A read from SequenceInputStream stops at the end of the
        // first stream, so the reader gets a short read.
        val stream = SequenceInputStream(ByteArrayInputStream(ByteArray(3000)), ByteArrayInputStream(ByteArray(20_000)))
        val reader = ChunkByteArrayReader(stream, 8192, 4096)
        // The 23000 bytes give pieces of 8192, 8192 and 6616 (23000 - 16384), then an empty array
        // once the stream is done. The short read of 3000 must be topped up, not returned as a
        // piece.
        assertEquals(listOf(8192, 8192, 6616, 0), List(4) { reader.next().size })
    }
}
