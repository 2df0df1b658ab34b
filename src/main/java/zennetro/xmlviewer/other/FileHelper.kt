/*
 * Copies the content behind a Uri into one app folder and lists the files saved there, newest
 * first. saveUriToFile runs on the IO dispatcher inside the caller's scope. It takes the file name
 * from the provider's display name and hands the saved path, or null on failure, to onSaved on the
 * main thread. A file whose name already exists is reused without copying.
 */
package zennetro.xmlviewer.other

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileHelper(private val context: Context) {


    /**
     * External app storage when available, otherwise internal storage; saving and listing both use
     * this folder.
     */
    private val filesFolder: File = context.getExternalFilesDir(null) ?: context.filesDir

    fun saveUriToFile(uri: Uri, scope:CoroutineScope, onSaved:(String?)->Unit): Job {
         return scope.launch(Dispatchers.IO) {
            // File(it).name keeps only the last path segment, e.g. "docs/a.xml" becomes "a.xml";
            // with no display name, the current millisecond time plus ".xml" is used.
            var fileNameBuf = getFileName(uri)?.let { File(it).name } ?: "${System.currentTimeMillis()}.xml"
            // Names without an extension are saved as .xml
            val fileExtensionBuf = fileNameBuf.substringAfterLast(".", "")
            if (fileExtensionBuf.isNullOrBlank())
                fileNameBuf += ".xml"
            val file = File(filesFolder, fileNameBuf)
            // Returning early keeps the old content even if the Uri now holds different data.
            if (file.exists()) {
                withContext(Dispatchers.Main) {
                    onSaved(file.path)
                }
                return@launch
            }
            try {
                // A null stream is turned into an exception so it gets the same cleanup as a
                // failed copy.
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    file.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } ?: throw FileNotFoundException("No content for $uri")
            } catch (e: Exception) {
                e.printStackTrace()
                // A partial copy would otherwise be reused as is by the next save of this name.
                file.delete()
                withContext(Dispatchers.Main) {
                    onSaved(null)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                onSaved(file.path)
            }
        }
    }



    /**
     * listFiles returns null when the folder cannot be read, which gives an empty list.
     */
    fun getAllSavedFiles(): List<File> =
        filesFolder.listFiles()?.toList()?.sortedByDescending { it.lastModified() }?: listOf()

    /**
     * An empty cursor or a missing column makes getString throw, which is caught here; that and a
     * null cursor both return null.
     */
    private fun getFileName(uri: Uri): String? {
        try {
            val cursor = context.contentResolver.query(uri, null, null, null, null, null)
            cursor?.use {
                it.moveToFirst()
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                return it.getString(nameIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
