/*
 * Fills a lazy row with one rounded 86×60 dp thumbnail per photo string. The thumbnail whose index
 * equals safePhotoIdx gets a thicker azure border, and tapping any thumbnail writes its index into
 * the caller's selectedPhotoIdx state.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure

internal class PhotoRowContent(
    private val photos: List<String>,
    private val safePhotoIdx: Int,
    private val selectedPhotoIdx: MutableIntState,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val photos = photos
        val safePhotoIdx = safePhotoIdx
        val selectedPhotoIdx = selectedPhotoIdx
        // No key is given, so items are keyed by position, and count is photos.size, so every
        // index is valid for photos.
        scope.items(
            count = photos.size,
            key = null,
            contentType = object : Function1<Int, Any?> {
                // Reads the item at the index, but no content type is used.
                override fun invoke(index: Int): Any? {
                    photos[index]
                    return null
                }
            },
        ) { index ->
            val photo = photos[index]
            // Selection comes from safePhotoIdx, which is fixed at construction, not from the live
            // state. For example, with safePhotoIdx 2, only the third thumbnail gets the 2.5 dp
            // border.
            val isSelected = index == safePhotoIdx
            Surface(
                modifier = Modifier
                    .size(86.dp, 60.dp)
                    .clickable(
                        onClick = remember(index) { { selectedPhotoIdx.intValue = index } },
                    ),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(
                    width = if (isSelected) 2.5.dp else 1.dp,
                    color = if (isSelected) ElectricAzure else BorderLight,
                ),
            ) {
                PhotoThumbnail(index, photo)
            }
        }
    }
}
