/*
 * Renders an XML text file as a syntax-coloured, word-wrapped PDF using Android's PdfDocument,
 * reading the source one line at a time. Each line is split into coloured tokens by tokenise,
 * broken to the page width by wrap, then drawn with a monospace Paint. Every pagesPerChunk pages
 * are written to a temporary PDF, and the temporary PDFs are merged with PDFBox at the end. Page,
 * chunk and cursor state are locals of convert that its nested helpers share, and startNewPage
 * must run before any drawing so that canvas is set.
 */
package zennetro.xmlviewer.main.pdf

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object XmlPdfConverter {

    /**
     * The default 595 by 842 page is A4 portrait in PostScript points, and the margin applies to
     * all four sides.
     */
    data class Config(
        val pageWidth: Int = 595,
        val pageHeight: Int = 842,
        val margin: Int = 40,
        val textSize: Float = 12f,
        val lineSpacing: Float = 4f,
        // Default syntax colours (ARGB)
        val tagColor: Int           = 0xFF3F51B5.toInt(),
        val attrNameColor: Int      = 0xFF795548.toInt(),
        val attrValueColor: Int     = 0xFF388E3C.toInt(),
        val textColor: Int          = Color.BLACK,
        /** How many PDF pages to buffer before flushing a temporary chunk to disk. */
        val pagesPerChunk: Int      = 100
    )

    /** Converts [xmlFile] to a PDF at [outputFile] using [config]. Runs on IO. */
    suspend fun convert(
        xmlFile: File,
        outputFile: File,
        config: Config = Config()
    ): Boolean = withContext(Dispatchers.IO) {
        var pdf = PdfDocument()
        var page: PdfDocument.Page? = null
        lateinit var canvas: Canvas
        var x = 0f
        var y = 0f
        var pagesInChunk = 0
        var pageNumber = 0
        val tempFiles = mutableListOf<File>()

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = config.textSize
            typeface = Typeface.MONOSPACE
        }
        val lineHeight = paint.fontSpacing + config.lineSpacing
        /**
         * With the defaults, 595 minus two 40-point margins gives 515 points of text width.
         */
        val maxWidth = (config.pageWidth - config.margin * 2).toFloat()

        // ── Chunk helpers ────────────────────────────────────────────────────────

        fun flushChunk() {
            // Returning early on an empty document avoids writing an empty temporary file.
            if (pdf.pages.isEmpty()) return
            // If outputFile has no parent directory, parentFile is null and createTempFile falls
            // back to the system temp directory.
            val out = File.createTempFile("xml_chunk_", ".pdf", outputFile.parentFile)
            out.outputStream().use { pdf.writeTo(it) }
            tempFiles.add(out)
            pdf.close()
            // A fresh document replaces the closed one, while pageNumber keeps counting across
            // chunks.
            pdf = PdfDocument()
            pagesInChunk = 0
        }

        fun startNewPage() {
            page?.let { pdf.finishPage(it) }
            // Only finished pages are counted, so the first call leaves the counter at zero. With
            // pagesPerChunk 100, the call that starts page 101 flushes pages 1 to 100 first.
            if (page != null) pagesInChunk++
            if (pagesInChunk >= config.pagesPerChunk) flushChunk()
            pageNumber++
            page = pdf.startPage(
                PdfDocument.PageInfo.Builder(config.pageWidth, config.pageHeight, pageNumber).create()
            )
            canvas = page!!.canvas
            x = config.margin.toFloat()
            y = config.margin.toFloat()
        }

        fun finishDocument() {
            page?.let { pdf.finishPage(it) }
            // The open page is finished first so that it is included in the last chunk. The fresh
            // empty document is then closed.
            if (pdf.pages.isNotEmpty()) flushChunk()
            pdf.close()
            when {
                // One chunk is copied directly. With no chunks, outputFile is left untouched.
                tempFiles.size == 1 -> tempFiles.first().copyTo(outputFile, overwrite = true)
                tempFiles.isNotEmpty() -> {
                    PDFMergerUtility().apply {
                        destinationFileName = outputFile.absolutePath
                        tempFiles.forEach { addSource(it) }
                        // Buffering the merge in temp files keeps large outputs out of main
                        // memory.
                        mergeDocuments(MemoryUsageSetting.setupTempFileOnly())
                    }
                }
            }
            tempFiles.forEach { it.delete() }
        }

        // ── Conversion ───────────────────────────────────────────────────────────

        try {
            // This call must run before the read loop, because drawing relies on canvas being
            // assigned here.
            startNewPage()

            xmlFile.bufferedReader().forEachLine { line ->
                for (seg in wrap(tokenise(line), paint, maxWidth)) {
                    // A bare newline segment is a soft break inserted by wrap. It moves the cursor
                    // down, and the page breaks once another line would cross the bottom margin.
                    if (seg.text == "\n") {
                        y += lineHeight; x = config.margin.toFloat()
                        if (y + lineHeight > config.pageHeight - config.margin) startNewPage()
                    } else {
                        paint.color = when (seg.kind) {
                            Kind.TAG        -> config.tagColor
                            Kind.ATTR_NAME  -> config.attrNameColor
                            Kind.ATTR_VALUE -> config.attrValueColor
                            Kind.TEXT       -> config.textColor
                        }
                        // The cursor y marks the top of the line. Because ascent is negative,
                        // subtracting it puts the baseline below y so that the glyphs hang from
                        // the cursor.
                        canvas.drawText(seg.text, x, y - paint.ascent(), paint)
                        x += paint.measureText(seg.text)
                    }
                }
                // End of source line
                y += lineHeight; x = config.margin.toFloat()
                // With the defaults, a new page starts once y plus lineHeight exceeds 802.
                if (y + lineHeight > config.pageHeight - config.margin) startNewPage()
            }

        } catch (e: Exception) {
            // The finally block still runs, so pages drawn before the error are written out and
            // the temporary files are deleted.
            e.printStackTrace(); return@withContext false
        } finally {
            finishDocument()
        }
        true
    }

    // ── Tokeniser ────────────────────────────────────────────────────────────────

    private enum class Kind { TAG, ATTR_NAME, ATTR_VALUE, TEXT }
    private data class Segment(val text: String, val kind: Kind)

    /**
     * State is reset for every source line, so words on the continuation lines of a multi-line tag
     * are coloured as TEXT.
     */
    private fun tokenise(src: String): List<Segment> {
        val segments = mutableListOf<Segment>()
        var pos = 0
        var insideTag = false
        var expectTagName = false

        fun readWhile(predicate: (Char) -> Boolean): String {
            val start = pos
            while (pos < src.length && predicate(src[pos])) pos++
            return src.substring(start, pos)
        }

        while (pos < src.length) {
            val ch = src[pos]

            when {
                ch == '<' -> {
                    segments += Segment("<", Kind.TAG); insideTag = true
                    // After a '<', the next word is treated as the tag name.
                    expectTagName = true; pos++
                }
                ch == '>' -> {
                    segments += Segment(">", Kind.TAG)
                    insideTag = false; pos++
                }
                // A '/' is coloured as a tag even outside a tag and does not clear expectTagName,
                // so in "</item>" the word "item" is still coloured as a tag.
                ch == '/' -> { segments += Segment("/", Kind.TAG); pos++ }

                ch == '=' -> { segments += Segment("=", Kind.ATTR_NAME); pos++ }

                // The value includes both quotes. An unterminated quote runs to the end of the
                // line, and quotes in plain text are coloured the same way.
                ch == '"' -> {
                    val start = pos++
                    while (pos < src.length && src[pos] != '"') pos++
                    if (pos < src.length) pos++
                    segments += Segment(src.substring(start, pos), Kind.ATTR_VALUE)
                }

                // Whitespace runs are kept as segments so that indentation takes up width when
                // drawn.
                ch.isWhitespace() -> segments += Segment(readWhile { it.isWhitespace() }, Kind.TEXT)

                else -> {
                    // For example, <item id="3"> yields "<" and "item" as TAG, " " as TEXT, "id"
                    // and "=" as ATTR_NAME, the quoted "3" as ATTR_VALUE, and ">" as TAG.
                    val word = readWhile { !it.isWhitespace() && it !in "<>/=\"" }
                    val kind = when {
                        insideTag && expectTagName -> { expectTagName = false; Kind.TAG }
                        insideTag      -> Kind.ATTR_NAME
                        else           -> Kind.TEXT
                    }
                    segments += Segment(word, kind)
                }
            }
        }
        return segments
    }

    // ── Word-wrap ────────────────────────────────────────────────────────────────

    private fun wrap(segments: List<Segment>, paint: Paint, maxWidth: Float): List<Segment> {
        val result = mutableListOf<Segment>()
        // The width of the current line carries across segments from one source line and starts at
        // zero, matching convert resetting x for each line.
        var lineWidth = 0f

        for (seg in segments) {
            var remaining = seg.text
            while (remaining.isNotEmpty()) {
                val space = maxWidth - lineWidth
                // breakText returns how many leading characters fit in the space left on the line.
                val fits = if (space <= 0f) 0 else
                    paint.breakText(remaining, 0, remaining.length, true, space, null)

                when {
                    // With no room left, a break is emitted and the same text is tried again on a
                    // fresh line.
                    fits == 0 -> { result += Segment("\n", Kind.TEXT); lineWidth = 0f }

                    fits == remaining.length -> {
                        result += Segment(remaining, seg.kind)
                        lineWidth += paint.measureText(remaining)
                        remaining = ""
                    }

                    else -> {
                        // For example, a word 600 points wide at the start of a 515-point line is
                        // split into the part that fits, a break, and the remainder, which keeps
                        // the same kind.
                        val chunk = remaining.substring(0, fits)
                        result += Segment(chunk, seg.kind)
                        lineWidth += paint.measureText(chunk)
                        remaining = remaining.substring(fits)
                        if (remaining.isNotEmpty()) {
                            result += Segment("\n", Kind.TEXT)
                            lineWidth = 0f
                        }
                    }
                }
            }
        }
        return result
    }
}
