/*
 * Lists a directory for the file browser and helps with media scanning and ad requests.
 * getListFromPath turns each entry into a FileModel, then returns folders first and after them
 * only files whose extension is xml, each group sorted by title.
 */
package zennetro.xmlviewer.other

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri

import com.google.android.gms.ads.AdRequest

import java.io.File

object Utils {
  const val XML_EXT = "xml"

  /**
   * Exact match, so an extension "XML" is rejected.
   */
  fun isSupportedFormat(ext: String) = ext == XML_EXT
  fun getListFromPath(path: String): List<FileModel> {
    val files = File(path)
    val list = mutableListOf<FileModel>()
    // listFiles gives null when the path is not a readable directory, which yields an empty list.
    val lsFile = files.listFiles() ?: return arrayListOf()
    for (file in lsFile) {
      val fileModel = FileModel(file.name, file.path, false, "")
      if (file.isDirectory) fileModel.isDirectory = true
      fileModel.extension = file.extension
      list.add(fileModel)
    }
    // Titles compare case-sensitively, so "B" sorts before "a".
    val dir = list.filter { it.isDirectory }.sortedBy { it.title }
    val plainFiles = list.filter { !it.isDirectory }
    val final = arrayListOf<FileModel>()
    final.addAll(dir)
    final.addAll(plainFiles.filter { isSupportedFormat(it.extension) }.sortedBy { it.title })
    return final
  }

  fun addFileIntent(file: File?, context: Context?) {
    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    intent.data = Uri.fromFile(file)
    context?.sendBroadcast(intent)
    MediaScannerConnection.scanFile(context, arrayOf(file!!.absolutePath), null, null)
  }

  fun getAdRequest() = AdRequest.Builder().build()
}
