/*
 * Hosts a JavaScript code editor page inside a WebView and moves file text between disk and that
 * page. Work can start only after two signals, the page finishing loading and the script calling
 * the bridge's ready method, and they can arrive in either order. A file opened before both
 * signals is parked and replayed by whichever signal comes second. Opening streams the file into
 * the page in chunks. Saving asks the page for the content length, pulls the content back in
 * chunks, writes them to a temporary file and then moves that file onto the target. currentFile is
 * shared by all of these: the stream loop checks it to stop early, and saves restore it when they
 * fail.
 */
package zennetro.xmlviewer.edit.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import zennetro.xmlviewer.other.log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The page's script calls the nested Bridge through the name Android, and Kotlin calls the page
 * through evaluateJavascript on the main thread.
 */
class LargeXmlEditorWebView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : WebView(ctx, attrs) {

    // всегда берём scope из lifecycle
    private val viewScope: CoroutineScope?
        get() = findViewTreeLifecycleOwner()?.lifecycleScope

    /**
     * Holds a file requested before both readiness flags were set; it is opened once the second
     * flag is set.
     */
    private var pendingFile: File? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Target of both open and save; the streaming loop compares it with its own file so that a
     * newer open stops an older stream.
     */
    private var currentFile: File? = null
    private var openJob: Job? = null
    /**
     * Set only by Bridge.ready, which can run before or after the page finishes loading.
     */
    private var jsReady = false
    private var pageReady = false

    companion object {
        /**
         * Caps how much content each chunk request asks for, 1,048,576; content of length
         * 2,500,000 is fetched as 1,048,576, then 1,048,576, then 402,848.
         */
        private const val CHUNK_SIZE_BYTES = 1 * 1024 * 1024 // 1MB
    }

    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = false
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            allowContentAccess = true
            allowFileAccess = true
            databaseEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageReady = true
                log( "Page finished loading. JS ready: $jsReady")
                checkPendingFileAction()
            }
        }

        // Returning false lets the WebView handle the event as usual; on touch down, parents are
        // stopped from stealing the gesture so scrolling stays inside the editor.
        setOnTouchListener { _, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                    requestFocus()
                }
                MotionEvent.ACTION_UP -> {
                    // фокус редактора на стороне JS
                    evaluateJavascript("if(view){view.focus();}", null)
                }
            }
            false
        }
        addJavascriptInterface(Bridge(), "Android")
        loadUrl("file:///android_asset/code-editor-cm5.html")
    }

    /**
     * Called from both readiness signals, so only the later one finds both flags true. Returns
     * null when no lifecycle owner is found, and the pending file then waits for another call.
     */
    private fun checkPendingFileAction(): Job? {
        val scope = viewScope ?: return null // нет scope — выходим
        return scope.launch {
            if (pageReady && jsReady) {
                pendingFile?.let {
                    log("JS and Page ready, processing pending file: ${it.name}")
                    open(it)
                    pendingFile = null
                }
                // Posted after open returns, so it runs after the processAccumulatedChunks call
                // that streaming has already made.
                mainHandler.post {
                    evaluateJavascript("processAccumulatedChunks();", null)
                }
            }
        }
    }

    suspend fun open(file: File): Error? {
        // Set before the readiness check, so a stream already running for another file stops at
        // its next chunk even when this file is only parked.
        currentFile = file
        openJob?.cancel()

        // Returns null when the file is deferred, so callers cannot tell a deferred open from one
        // that finished.
        if (!pageReady || !jsReady) {
            pendingFile = file
            return null
        }

        pendingFile = null
        log("Starting to stream file to editor: ${file.name}")
        return streamFileToEditor(file)
    }

    private suspend fun streamFileToEditor(file: File): Error? {
        withContext(Dispatchers.Main) { // evaluateJavascript лучше вызывать из Main потока
            // Empties the editor before any chunk is appended, so the new file is not added after
            // old text.
            evaluateJavascript("clearContentForStreaming();", null)
        }

        return withContext(Dispatchers.IO) { // Чтение файла и передача чанков — в IO потоке
            try {
                BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use { bufferedReader ->

                    val buffer = CharArray(DEFAULT_BUFFER_SIZE * 64) // 512K chars, например
                    // Each read fills up to 524,288 chars, and each filled buffer becomes one
                    // JavaScript call.
                    var charsRead = bufferedReader.read(buffer)
                    var chunkCounter = 0

                    while (charsRead != -1 && currentFile == file) { // Проверяем, не сменили ли файл во время чтения
                        // A read of zero chars sends nothing and simply reads again.
                        if (charsRead == 0) {
                            charsRead = bufferedReader.read(buffer)
                            continue
                        }
                        val chunk = buffer.concatToString(0, charsRead)

                        log("Streaming chunk $chunkCounter to JS: ${chunk.length} chars")
                        // evaluateJavascript должен быть вызван из Main потока
                        withContext(Dispatchers.Main) {
                            // JSONObject.quote turns the chunk into a quoted, escaped JavaScript
                            // string literal, so quotes or newlines in the file cannot break the
                            // script. Waiting on Main for each call keeps chunks in file order.
                            evaluateJavascript("appendChunkToContent(${JSONObject.quote(chunk)})", null)
                        }

                        chunkCounter++
                        charsRead = bufferedReader.read(buffer)
                    }
                }

                // Also runs when the loop stopped because the file changed; the result below then
                // reports that change.
                withContext(Dispatchers.Main) {
                    evaluateJavascript("processAccumulatedChunks();", null)
                    // Фокусировка в конце, когда весь контент загружен
                    mainHandler.postDelayed({
                        evaluateJavascript("if(view){view.focus();}", null)
                    }, 300) // Небольшая задержка после обрабатывания чанков
                }
                return@withContext if (currentFile != file) { // Если файл сменился в процессе
                    Error("File open operation cancelled or changed")
                } else null
            } catch (e: IOException) {
                log("IOException during file streaming: ${e.message}")
                Error("File I/O error while opening: ${e.message}")
            } catch (e: Exception) {
                log("Exception during file streaming: ${e.message}\n${e.stackTraceToString()}")
                Error("Failed to open file by streaming: ${e.message}")
            }
        }
    }

    suspend fun saveAs(newFile: File? = null): Error? {
        val originalFile = currentFile // Store original in case of error
        newFile?.let { currentFile = it }
        // A new target becomes currentFile first. The later failure paths put the earlier file
        // back, so a failed "save as" does not redirect later saves.
        val fileToSave = currentFile ?: return Error("Target file not specified for saving")

        if (!pageReady || !jsReady) {
            currentFile = originalFile // Revert if WebView not ready
            return Error("WebView not ready")
        }

        // Null when the page returns something that is not a number.
        val contentLength = JSNative_getContentLengthSuspending()
        if (contentLength == null) {
            currentFile = originalFile
            return Error("Could not get content length from editor")
        }

        // Empty content is written straight to the target, with no temporary file.
        if (contentLength == 0L) {
            return withContext(Dispatchers.IO) {
                try {
                    fileToSave.parentFile?.mkdirs()
                    fileToSave.writeText("")
                    null // Success
                } catch (e: Exception) {
                    log("Error saving empty file ${fileToSave.name}: ${e.message}")
                    Error("Failed to save empty file: ${e.message}")
                }
            }
        }

        return withContext(Dispatchers.IO) {
            var tempFile: File? = null // Declare tempFile here to be accessible in the outer catch
            try {
                // The temporary file sits beside the target so it can usually be renamed onto it;
                // the cache directory is used when the target has no parent.
                val parentDir = fileToSave.parentFile ?: context.cacheDir
                parentDir.mkdirs()
                tempFile = File.createTempFile("editor_save_", ".tmp", parentDir)

                FileOutputStream(tempFile).use { outputStream ->
                    var offset = 0L
                    while (offset < contentLength) {
                        val size = minOf(CHUNK_SIZE_BYTES.toLong(), contentLength - offset).toInt()
                        // Stops the loop instead of asking the page for an empty chunk.
                        if (size <= 0) break

                        val chunkString = JSNative_getContentChunkSuspending(offset.toInt(), size)
                        if (chunkString == null) {
                            // The file is closed before deleting it; the early return then leaves
                            // use, which closes it again.
                            outputStream.close()
                            tempFile.delete()
                            currentFile = originalFile
                            return@withContext Error("Failed to retrieve content chunk at offset $offset.")
                        }
                        outputStream.write(chunkString.toByteArray(Charsets.UTF_8))
                        // Length counts UTF-16 chars, while the bytes written can be more: the
                        // chunk "é" advances offset by 1 but writes 2 bytes. This keeps offset on
                        // the same scale as the page's length and offsets.
                        offset += chunkString.length // Use js string length for offset tracking
                    }
                }

                // If renaming fails, the temp file is copied over the target and then deleted.
                if (!tempFile.renameTo(fileToSave)) {
                    tempFile.copyTo(fileToSave, overwrite = true)
                    tempFile.delete()
                    log("Saved by copying after rename failed for ${fileToSave.name}")
                }
                null // Success
            } catch (e: IOException) {
                log("IOException during chunked save for ${fileToSave.name}: ${e.message}")
                tempFile?.delete()
                // Revert currentFile on failure
                currentFile = originalFile
                Error("File I/O error during save: ${e.message}")
            } catch (e: Exception) {
                log("Some exception during chunked save for ${fileToSave.name}: ${e.message}\n${e.stackTraceToString()}")
                tempFile?.delete()
                currentFile = originalFile // Revert on other exceptions too
                Error("Failed to save file: ${e.message}")
            }
        }
    }

    private suspend fun JSNative_getContentLengthSuspending(): Long? = withContext(Dispatchers.Main) {
        if (!pageReady || !jsReady) return@withContext null
        // Waits for evaluateJavascript's callback, which runs on the main thread; the result is
        // ignored if the coroutine was cancelled meanwhile.
        suspendCancellableCoroutine { continuation ->
            evaluateJavascript("JSNative_getContentLength();") { rawResult ->
                if (continuation.isActive) {
                    continuation.resume(rawResult?.toLongOrNull())
                }
            }
        }

    }

    private suspend fun JSNative_getContentChunkSuspending(actualOffset: Int, actualCharLength: Int): String? = withContext(Dispatchers.Main) {
        if (!pageReady || !jsReady) return@withContext null
        suspendCancellableCoroutine { continuation ->
            evaluateJavascript(
                "JSNative_getContentChunk($actualOffset, $actualCharLength);"
            ) { rawJsonResult ->
                if (continuation.isActive) {
                    // evaluateJavascript reports a JavaScript null or undefined result as the text
                    // null.
                    if (rawJsonResult == null || rawJsonResult == "null") {
                        continuation.resume(null)
                    } else {
                        // The result arrives JSON-encoded, as a quoted string with escapes;
                        // wrapping it in brackets and reading element 0 decodes it, so "a\nb" in
                        // quotes becomes a, newline, b.
                        val jsonArray = JSONArray("[$rawJsonResult]")
                        val str = jsonArray.getString(0)
                        continuation.resume(str)

                    }
                }
            }
        }

    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skipped until the bridge has signalled, because the page's updateSize may not exist yet.
        if (jsReady) evaluateJavascript("updateSize()", null)
    }

    @SuppressLint("JavascriptInterface")
    inner class Bridge {
        @Suppress("unused")
        @JavascriptInterface fun ready(): Boolean {
            // Returns whether the post was queued; the flag and the pending file check happen
            // later, on the main thread.
            return mainHandler.post {
                log("JS Bridge ready. Page ready: $pageReady")
                jsReady = true
                checkPendingFileAction()
            }
        }

        /**
         * Writes on the bridge thread, replacing the whole current file. It silently does nothing
         * when there is no current file or when the text is longer than 2,097,152 chars.
         */
        @JavascriptInterface fun save(text: String) {
            val f = currentFile ?: return
            if (text.length > 2_097_152) return // защита от >2MB блобов

            try {
                f.parentFile?.mkdirs()
                f.writeText(text)
            } catch (e: Exception) { log("Error saving sync: ${e.message}") }
        }

        @Suppress("unused")
        @JavascriptInterface fun lowEnd(): Boolean {
            // True when the maximum heap is below 1024 MiB; a 512 MiB heap gives 512, so true.
            return Runtime.getRuntime().maxMemory() / 1_048_576 < 1024
        }

        @SuppressLint("JavascriptInterface")
        @Suppress("DEPRECATION")
        @JavascriptInterface fun _requestSave() { /* вызывается из JS */
            // Hands control back to the page, which sends its content to save on this same bridge.
            post { this@LargeXmlEditorWebView.evaluateJavascript("Android.save(getContent())", null) }
        }

    }
    fun onDestroy() {
        openJob?.cancel()
    }


}
