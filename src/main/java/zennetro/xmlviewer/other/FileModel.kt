/*
 * Mutable holder for one file-list entry, with directory and back-row flags.
 */
package zennetro.xmlviewer.other

data class FileModel(var title:String, var path:String, var isDirectory: Boolean = false,
                     var extension:String, var isBackRow:Boolean = false )
