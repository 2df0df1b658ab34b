/*
 * Rebuilds an XML file as a markup string with a relaxed pull parser and shows it on the main
 * thread. Results over 20000 characters are written to a cache file for fragment.showTmpFile, and
 * shorter ones go to StringWebViewLoader. Any exception is printed and handed to
 * ShowErrorDialogWithLifecycle.
 */
package zennetro.xmlviewer.show

import android.util.Xml

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class ShowErrorDialogParse(private val file: File, private val builder: MaterialAlertDialogBuilder, private val fragment: ShowFragment) {

    suspend fun run() {
         try {
             val output = StringBuilder()
             val factory = XmlPullParserFactory.newInstance()
             val parser = factory.newPullParser()
             // Relaxed mode lets the Android parser accept loosely formed markup rather than
             // throwing on it.
             parser.setFeature(Xml.FEATURE_RELAXED, true)
             val inputStreamReader = InputStreamReader(FileInputStream(file))
             parser.setInput(inputStreamReader)

             // next() is called before the event is checked, so START_DOCUMENT is skipped and the
             // loop ends at END_DOCUMENT; only tag and text events are copied.
             while (parser.next() != XmlPullParser.END_DOCUMENT){
                 if (parser.eventType == XmlPullParser.START_TAG) {
                     output.append("<" + parser.name)
                     if(parser.attributeCount != -1) {
                         for (i in 0 until parser.attributeCount) {
                             output.append(" ${parser.getAttributeName(i)}=")
                             // Each attribute gets a trailing space, so <a x="1">hi</a> is rebuilt
                             // as <a x="1" >hi</a>.
                             output.append("\"${parser.getAttributeValue(i)}\" ")
                         }
                     }
                     output.append(">")
                 }
                 if (parser.eventType == XmlPullParser.TEXT) {
                     output.append(parser.text)
                 }
                 if (parser.eventType == XmlPullParser.END_TAG) {
                     output.append("</" + parser.name + ">")
                 }
             }
             val result = output.toString()

             inputStreamReader.close()


             // Large results are handed over through a cache file instead of directly
             if(result.length > 20000){
                 // The fixed name means each large result overwrites the previous one.
                 val tempFile = File(builder.context.cacheDir, "tmp.txt")
                 tempFile.writeText(result)
                 // run() does not switch dispatchers itself, so parsing and file writing happen on
                 // the caller's dispatcher, and only fragment calls move to Main.
                 withContext(Dispatchers.Main){
                     fragment.showTmpFile(tempFile)
                 }
             }else{
                 withContext(Dispatchers.Main){
                     StringWebViewLoader(fragment, result)()
                 }
             }



         }catch (e: Exception){
             e.printStackTrace()
             // Errors from parsing, reading or writing all lead to the same toast.
             withContext(Dispatchers.Main){
                 ShowErrorDialogWithLifecycle(fragment, builder).run()
             }
         }
    }
}
