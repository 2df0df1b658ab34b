package zennetro.xmlviewer.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the files_cache table, as FileCacheDao_Impl binds and reads it.
 */
@Entity(tableName = "files_cache")
data class CacheFileModel(@PrimaryKey val path: String, val title: String?, val time: Long)
