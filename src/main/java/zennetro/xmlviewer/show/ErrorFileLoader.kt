package zennetro.xmlviewer.show

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.xmlviewer.other.ChunkByteArrayReader
import zennetro.xmlviewer.other.LoadingDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blocking file reads run in the caller's context; every UI step switches to Dispatchers.Main.
 */
internal data class ErrorFileLoader(private val fragment: ShowFragment, private val builder: MaterialAlertDialogBuilder,
                                   private val loadingDialog: LoadingDialog) {
    suspend operator fun invoke() {
        // заходим в блок 'try/catch' на случай исключений
        try {
            // The size check uses integer division, so files under 6 MiB take the whole-read path:
            // 6,291,455 bytes gives 5.
            val originalFile = File(fragment.path)
            // проверяем, если вес файла <= 5 мегабайтам
            // а это сравнительно небольшой файл
            if (originalFile.length() / 1024 / 1024 <= 5) {
                // то читаем его целиком
                val br = BufferedReader(FileReader(fragment.path))
                // после чтения файла - выполняем парсинг файла и делаем его
                // красивым для юзера
                // имя временного файла всегда одинаковое
                val tmp = File(builder.context.cacheDir, "tmp.txt")
                // Fixed name: each load overwrites the previous tmp.txt.
                val fw = FileOutputStream(tmp)
                val writer = OutputStreamWriter(fw, Charsets.UTF_8)
                var str = br.readLine()
                while (str != null) {
                    // readLine drops line terminators, so any line breaks in the output come only
                    // from addParagraphsAndEscape.
                    writer.write(fragment.addParagraphsAndEscape(str))
                    str = br.readLine()
                }
                // очень важно закрыть все реурсы после использования!
                writer.flush()
                // The file must be fully written and closed before showTextFile reads it.
                writer.close()
                br.close()
                // загружаем информацию
                withContext(Dispatchers.Main) { fragment.showTmpFile(tmp) }
            } else {
                // но если файл >5 мегабайтам
                // то мы будем его читать частично

                // выводим загрузочное окно для пользователя
                withContext(Dispatchers.Main) { showLoadingDialog(loadingDialog) }

                // и открываем огромный файл
                // вначале разбиваем его на куски по 4 мегабайта
                // и читаем кусками
                val splitSize = 4 * 1024 * 1024

                // создаем директорию для временных файлов
                // каждая директория берет имя исходного файла
                val cacheD =
                    File(fragment.requireContext().cacheDir, originalFile.path.substringAfterLast("/").substringBeforeLast("."))
                // Files with the same base name share this directory, e.g. "/a/data.xml" and
                // "/b/data.xml" both use "data".
                if (!cacheD.exists()) cacheD.mkdir()
                try {
                    // теперь делим файл на куски
                    // и сохраняем их в кэше
                    var n = 1
                    val input = FileInputStream(originalFile)
                    val reader = ChunkByteArrayReader(input, splitSize)
                    var buf: ByteArray = reader.next()
                    while (buf.isNotEmpty()) {
                        // Chunk numbers start at 1, and tmpFiles receives paths in write order.
                        val splittedFile = File(cacheD, "tmp_$n") // tmp_1 , tmp_2 etc.
                        FileOutputStream(splittedFile).use { fos ->
                            fos.write(buf)
                            fragment.tmpFiles.add(splittedFile.path)
                        }
                        buf = reader.next()
                        n++
                    }
                    input.close()
                    // если произошла ошибка - показываем сообщение
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { fragment.showNotEnoughSpaceToast(builder) }
                    // Returning here skips showNavigation; paths of chunks written before the
                    // failure stay in tmpFiles.
                    return
                }
                withContext(Dispatchers.Main) { fragment.showNavigation(loadingDialog, builder) }
            }
            // если появилось какое-то исключение, то возвращаем сообщение c ошибкой
            // например, об отсутствии файла
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { ShowErrorDialogWithLifecycle(fragment, builder).run() }
        }
    }
}
