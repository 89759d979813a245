package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * One gallery thumbnail; the 1-based position names the photo for accessibility services.
 */
@Composable
internal fun PhotoThumbnail(index: Int, url: String) {
    AsyncImage(
        model = url,
        contentDescription = "Foto ${index + 1}",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
