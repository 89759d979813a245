/*
 * Room queries on the favorite_businesses table: one Flow for the whole list, plus suspend calls
 * that check, add and remove a favourite by id.
 */
package cl.turismo.santabarbara.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Favourite businesses stored on the device.
 */
@Dao
interface BusinessDao {

    /**
     * Room emits the list again each time the table changes, with the most recently saved
     * favourite first.
     */
    @Query("SELECT * FROM favorite_businesses ORDER BY savedAt DESC")
    fun getAllFavorites(): Flow<List<FavoriteBusinessEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_businesses WHERE id = :businessId)")
    suspend fun isFavorite(businessId: String): Boolean

    /**
     * With REPLACE, saving an id that is already stored overwrites that row and its savedAt, which
     * moves it to the top.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(favorite: FavoriteBusinessEntity)

    @Query("DELETE FROM favorite_businesses WHERE id = :businessId")
    suspend fun deleteFavorite(businessId: String)
}
