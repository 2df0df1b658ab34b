/*
 * Robolectric tests of EditFragment and LargeXmlEditorWebView in which the tests play the editor
 * page. A WebView shadow records every script sent to the page, and the tests answer those scripts
 * as the page would. They check that the file is streamed in chunks only after the page reports
 * ready, and that save reads the content back by length and then in 1,048,576-character chunks
 * before writing the file. They also check that a null length leaves the file as it was with the
 * save error, and that the search buttons follow the search action.
 */
package zennetro.xmlviewer

import android.view.View
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

import zennetro.xmlviewer.edit.view.LargeXmlEditorWebView

import java.io.File

/** Keeps every script that the page is given, with its callback, not only the last one. */
@Implements(WebView::class)
class RecordingShadowWebView : ShadowWebView() {
    /**
     * Each script with its callback, in the order sent. answer removes the entries it uses, so
     * scripts lists what is still unanswered plus what was sent without a callback.
     */
    val calls = mutableListOf<Pair<String, ValueCallback<String>?>>()
    val scripts get() = calls.map { it.first }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        calls += script to callback
        // super keeps ShadowWebView's own handling of the script as well.
        super.evaluateJavascript(script, callback)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingShadowWebView::class])
class EditorTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var page: RecordingShadowWebView

    private fun openEditor(file: File) {
        activity = startMain().get()
        activity.openEditFragment(file.path)
        idle()
        // Shadow.extract returns this recording shadow because the class Config puts it in place
        // of WebView's own.
        page = Shadow.extract(activity.findViewById<LargeXmlEditorWebView>(R.id.editWebView))
    }

    /** Plays the page: it has loaded and its script has called Android.ready(). */
    private fun pageReady() {
        // Both signals of a ready page are sent: the bridge's ready call and the end of loading.
        // The test then waits for processAccumulatedChunks, the last script of the stream.
        val bridge = page.getJavascriptInterface("Android") as LargeXmlEditorWebView.Bridge
        bridge.ready()
        page.webViewClient.onPageFinished(activity.findViewById(R.id.editWebView), "file:///android_asset/code-editor-cm5.html")
        waitFor { "processAccumulatedChunks();" in page.scripts }
    }

    /** Waits for the script, then answers it as the page would. */
    private fun answer(script: String, value: String) {
        // Only calls with a callback can be answered. The first match is answered and removed, so
        // the same script text can be answered again later.
        waitFor { page.calls.any { it.first == script && it.second != null } }
        val call = page.calls.first { it.first == script && it.second != null }
        page.calls.remove(call)
        call.second!!.onReceiveValue(value)
    }

    private fun save() {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_save))
    }

    @Test
    fun editorStreamsTheFileOnceThePageIsReadyAndSavesWhatThePageHolds() {
        // 40,000 rows with quotes and backslashes: enough text to need more than one chunk, with
        // characters that each chunk's JSON escaping must keep.
        val text = (1..40_000).joinToString("\n") { "<row id=\"$it\">\"quoted\" \\ text</row>" }
        val file = File(filesFolder, "big.xml").apply { writeText(text) }
        openEditor(file)
        assertEquals("big.xml", activity.supportActionBar!!.title)
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // Before the page is ready, nothing may be cleared or streamed.
        assertTrue(page.scripts.none { it.startsWith("clearContent") || it.startsWith("appendChunk") })

        pageReady()
        // updateSize calls may come at any point and are ignored. The rest must be
        // clearContentForStreaming, then every chunk, then processAccumulatedChunks.
        val streamed = page.scripts.filter { !it.startsWith("updateSize") }
        val chunks = streamed.filter { it.startsWith("appendChunkToContent(") }
        assertTrue(chunks.size > 1)
        assertEquals(listOf("clearContentForStreaming();") + chunks + "processAccumulatedChunks();",
            streamed.take(chunks.size + 2))
        // Each appendChunkToContent argument is read as one JSON string by wrapping it in
        // brackets. Joined, the chunks must equal the file text exactly.
        assertEquals(text, chunks.joinToString("") { JSONArray("[" + it.removePrefix("appendChunkToContent(").dropLast(1) + "]").getString(0) })

        // 9 + 1,500,000 = 1,500,009 characters: more than one chunk of 1,048,576, so save asks for
        // offset 0 and then offset 1,048,576 with the remaining 451,433.
        val edited = "<edited/>" + "x".repeat(1_500_000)
        save()
        answer("JSNative_getContentLength();", edited.length.toString())
        // Chunk answers are JSON string literals, the form in which evaluateJavascript returns
        // strings.
        answer("JSNative_getContentChunk(0, 1048576);", JSONObject.quote(edited.substring(0, 1048576)))
        answer("JSNative_getContentChunk(1048576, ${edited.length - 1048576});", JSONObject.quote(edited.substring(1048576)))
        // The test waits until the file length matches before reading the file back.
        waitFor { file.length() == edited.length.toLong() }
        assertEquals(edited, file.readText())
    }

    @Test
    fun anEmptyEditorSavesAnEmptyFileAndAMissingLengthLeavesTheFile() {
        val file = File(filesFolder, "small.xml").apply { writeText("<small/>") }
        openEditor(file)
        pageReady()

        save()
        // A length of null makes save fail: the save error toast is shown and the old text stays
        // in the file.
        answer("JSNative_getContentLength();", "null")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.error_save), ShadowToast.getTextOfLatestToast())
        assertEquals("<small/>", file.readText())

        save()
        // A length of 0 is accepted and leaves an empty file.
        answer("JSNative_getContentLength();", "0")
        waitFor { file.length() == 0L }
    }

    @Test
    fun searchShowsTheButtonsUntilItIsClosed() {
        openEditor(File(filesFolder, "find.xml").apply { writeText("<find/>") })
        val search = activity.menu().findItem(R.id.action_search)
        val buttons = activity.findViewById<View>(R.id.showSearchButtons)

        // The search item is expanded before the query is submitted, in the order a user would do
        // it.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("find", true)
        // A submitted query shows the step buttons.
        assertEquals(View.VISIBLE, buttons.visibility)

        search.collapseActionView()
        // Collapsing the search hides them again.
        assertEquals(View.GONE, buttons.visibility)
    }
}
