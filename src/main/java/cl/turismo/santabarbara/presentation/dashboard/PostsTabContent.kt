/*
 * Renders the posts tab: a form for drafting a new post and, below it, the business's own posts as
 * compact cards. The form holds no state of its own; every field shows a draft value from uiState
 * and sends edits to a handler object built around the view model. The type chips and the preset
 * image chips mark their selection by comparing uiState values with their own keys or URLs.
 * MyPostCard draws one post from the filtered list.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import coil.compose.AsyncImage
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.CordilleraBlueLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Pestaña Publicaciones: formulario de un aviso nuevo (título, texto, tipo e imagen por URL o
 * predefinida) y la lista de los avisos del comercio.
 */
@Composable
internal fun PostsTabContent(uiState: DashboardUiState, viewModel: DashboardViewModel) {
    // Post type keys as the server and the events screen use them, with their labels.
    val types = listOf("evento" to "Evento", "promo" to "Promoción", "noticia" to "Noticia", "aviso" to "Aviso")
    // Only this business's posts; with no business loaded the list is empty.
    val myPosts = uiState.posts.filter { it.businessId == uiState.business?.id }
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Nueva publicación", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Title and description are controlled fields: each keystroke goes to its handler,
                // and the text shown is whatever the view model writes back to newPostTitle or
                // newPostContent.
                OutlinedTextField(
                    value = uiState.newPostTitle, onValueChange = PostTitleChangeHandler(viewModel),
                    label = { Text("Título") }, singleLine = true, modifier = Modifier.fillMaxWidth()
                )
                // The description is not single-line, so it accepts line breaks and starts three
                // lines tall.
                OutlinedTextField(
                    value = uiState.newPostContent, onValueChange = PostContentChangeHandler(viewModel),
                    label = { Text("Descripción del aviso") }, minLines = 3, modifier = Modifier.fillMaxWidth()
                )
                Text("Tipo de publicación", color = TextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                // The four type chips sit in a plain Row without scrolling. A chip is selected
                // only when newPostType equals its key exactly, so a draft type outside the four
                // keys leaves every chip unselected; tapping a chip passes its key, not its label,
                // to TypeSelectAction.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    types.forEach { (key, label) ->
                        val isSelected = uiState.newPostType == key
                        Surface(
                            onClick = TypeSelectAction(viewModel, key),
                            shape = RoundedCornerShape(12.dp),
                            color = if (isSelected) CordilleraBlue else BackgroundLight,
                            border = BorderStroke(1.dp, if (isSelected) CordilleraBlue else BorderLight),
                            content = { PostTypeChip(isSelected, label)() }
                        )
                    }
                }
                // Typed URLs and preset picks share newPostImageUrl, so typing any other address
                // deselects every preset chip, and picking a preset replaces whatever was typed.
                OutlinedTextField(
                    value = uiState.newPostImageUrl, onValueChange = PostImageUrlChangeHandler(viewModel),
                    label = { Text("URL de imagen (opcional)") }, singleLine = true,
                    trailingIcon = { ClearPostImageButton(uiState, viewModel)() },
                    modifier = Modifier.fillMaxWidth()
                )
                Text("O elige una imagen predefinida", color = TextSecondary, fontSize = 12.sp)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = PresetImagesRowContent(uiState, viewModel))
                // Disabled while isCreatingPost is true, so it cannot be pressed again until that
                // flag clears. The fixed 48dp height keeps the button the same size whatever
                // CreatePostButtonContent draws, and the button's RowScope is passed on to it.
                Button(
                    onClick = CreatePostAction(viewModel),
                    enabled = !uiState.isCreatingPost,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = CordilleraBlue),
                    content = { CreatePostButtonContent(uiState)(this) }
                )
            }
        }
        Text("Mis publicaciones", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // The message and the cards exclude each other: with no matching posts the message shows
        // and the loop below draws nothing.
        if (myPosts.isEmpty()) {
            Text("Aún no has publicado avisos.", color = TextSecondary, fontSize = 12.sp)
        }
        // Cards follow the order of uiState.posts, which the filter keeps.
        myPosts.forEach { post -> MyPostCard(post) }
    }
}

/**
 * Draws one post as a row: an optional 64dp cropped thumbnail, then the type tag, title, a
 * two-line excerpt and the status text.
 */
@Composable
private fun MyPostCard(post: Post) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, BorderLight)
    ) {
        Row(modifier = Modifier.padding(12.dp)) {
            // Null, empty and blank image URLs all skip the thumbnail and its spacer together, so
            // the text column starts at the card's padding.
            if (!post.imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = post.imageUrl, contentDescription = post.title, contentScale = ContentScale.Crop,
                    modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp))
                )
                Spacer(Modifier.width(12.dp))
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The type tag is whatever PostTypeLabel(post) draws, placed on a light blue
                // rounded surface.
                Surface(shape = RoundedCornerShape(6.dp), color = CordilleraBlueLight, content = { PostTypeLabel(post)() })
                Text(post.title, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // Long content is cut after two lines with an ellipsis; the full text is not shown
                // in this card.
                Text(post.content, color = TextSecondary, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // The status line appears only when status is non-null and shows the raw string as
                // stored on the post.
                post.status?.let { Text(it, color = TextSecondary, fontSize = 10.sp, fontWeight = FontWeight.Medium) }
            }
        }
    }
}
