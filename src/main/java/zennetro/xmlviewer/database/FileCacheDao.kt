/*
 * Room access to files_cache: inserting a row whose path already exists replaces it, delete
 * matches by that primary key, and the query emits a new list, newest time first, each time the
 * table changes.
 */
package zennetro.xmlviewer.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FileCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: CacheFileModel)

    @Delete
    fun delete(file: CacheFileModel)

    @Query("SELECT * FROM files_cache ORDER BY time DESC")
    fun getAllCachedFiles(): LiveData<List<CacheFileModel>>
}
