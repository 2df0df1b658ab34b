package zennetro.xmlviewer.other

import androidx.core.content.FileProvider

/**
 * Класс доступа к файлам.
 * AppFileProvider
 */
class AppFileProvider : FileProvider()
