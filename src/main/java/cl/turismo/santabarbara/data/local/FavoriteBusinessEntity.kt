package cl.turismo.santabarbara.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import cl.turismo.santabarbara.domain.model.Business
import com.google.gson.Gson

/**
 * A favourite kept on the device. The whole Business is stored as JSON, so a favourite keeps the
 * values it had when it was saved; savedAt orders the list, newest first.
 */
@Entity(tableName = "favorite_businesses")
data class FavoriteBusinessEntity(
    @PrimaryKey val id: String,
    val businessJson: String,
    val savedAt: Long
) {
    fun toDomain(): Business = gson.fromJson(businessJson, Business::class.java)

    companion object {
        private val gson = Gson()

        fun fromDomain(business: Business): FavoriteBusinessEntity =
            FavoriteBusinessEntity(business.id, gson.toJson(business), System.currentTimeMillis())
    }
}
