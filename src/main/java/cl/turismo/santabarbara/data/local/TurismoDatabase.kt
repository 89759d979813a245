package cl.turismo.santabarbara.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The app's local database: only the favourite businesses live here.
 */
@Database(entities = [FavoriteBusinessEntity::class], version = 1, exportSchema = false)
abstract class TurismoDatabase : RoomDatabase() {
    abstract fun businessDao(): BusinessDao
}
