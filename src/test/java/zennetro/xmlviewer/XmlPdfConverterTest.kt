/*
 * Checks how many pages XmlPdfConverter gives for files of generated lines, with the output made
 * whole or as chunks that are merged.
 */
package zennetro.xmlviewer

import android.graphics.Paint
import android.graphics.Typeface

import com.tom_roush.pdfbox.pdmodel.PDDocument

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import zennetro.xmlviewer.main.pdf.XmlPdfConverter

import java.io.File

@RunWith(RobolectricTestRunner::class)
class XmlPdfConverterTest : AppTest() {
    /** Lines that fit between the top and bottom margins of a default page. */
    private val linesPerPage: Int
        get() {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12f; typeface = Typeface.MONOSPACE }
            // The result is rounded down. For example, if a line took 18 points, 762 / 18 = 42.3
            // would give 42 lines.
            return ((842 - 2 * 40) / (paint.fontSpacing + 4f)).toInt()
        }

    private fun convert(lines: Int, config: XmlPdfConverter.Config): Int {
        val xml = File(app.cacheDir, "long.xml").apply { writeText((1..lines).joinToString("\n") { "<item id=\"$it\">value</item>" }) }
        val pdf = File(app.cacheDir, "long.pdf")
        assertTrue(runBlocking { XmlPdfConverter.convert(xml, pdf, config) })
        // Only the input and the output may remain in cacheDir, so any chunk files made while
        // merging must be gone.
        assertEquals(listOf("long.pdf", "long.xml"), app.cacheDir.list()!!.sorted())
        return PDDocument.load(pdf).use { it.numberOfPages }
    }

    @Test
    fun aLongFileGivesOnePagePerPageOfLines() {
        // 2.5 pages of lines: two full pages plus a half page make 3.
        assertEquals(3, convert(linesPerPage * 5 / 2, XmlPdfConverter.Config()))
    }

    @Test
    fun chunksAreMergedIntoOnePdfOfAllPages() {
        // 4.5 pages at two pages per chunk give chunks of 2, 2 and 1 page, merged into 5.
        assertEquals(5, convert(linesPerPage * 9 / 2, XmlPdfConverter.Config(pagesPerChunk = 2)))
    }
}
