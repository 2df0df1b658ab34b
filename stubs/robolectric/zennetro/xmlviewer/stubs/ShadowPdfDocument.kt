/*
 * Stand-in, for Robolectric only, for the native backend of android.graphics.pdf.PdfDocument, which
 * Robolectric lacks (startPage throws "document is closed!"). It keeps the pages that are finished
 * and writes one real, blank PDF page for each of them with pdfbox-android; what is drawn on a
 * page's canvas is not kept. robolectric.properties registers it.
 */
package zennetro.xmlviewer.stubs

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

import java.io.OutputStream

/**
 * Tracks one open page and the sizes of finished pages, which writeTo turns into blank pages.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val finishedPages = mutableListOf<PdfDocument.PageInfo>()
    private var currentPage: PdfDocument.Page? = null
    private var closed = false

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(currentPage == null) { "current page not finished!" }
        val page = ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas()),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo))
        currentPage = page
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // Unlike Android, this neither checks for a closed document nor finishes the page, so its
        // canvas stays usable.
        check(page === currentPage) { "invalid page" }
        finishedPages += page.info
        currentPage = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = finishedPages.toList()

    @Implementation
    fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        PDDocument().use { document ->
            for (info in finishedPages) {
                document.addPage(PDPage(PDRectangle(info.pageWidth.toFloat(), info.pageHeight.toFloat())))
            }
            document.save(out)
        }
    }

    @Implementation
    fun close() {
        closed = true
    }
}
