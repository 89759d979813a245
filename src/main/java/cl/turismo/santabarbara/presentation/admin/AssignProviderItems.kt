/*
 * Emits one clickable row per filtered user into a lazy list, looking up the user, its key and its
 * content type by list index. ItemKeyAt turns each index into that user's id, so rows keep their
 * identity when the filtered list changes. ItemContentTypeAt with NoContentType gives every row a
 * null content type. Selection lives in the shared selectedUserId state: clicking a row writes its
 * id there, and each row compares its own id against it to choose a tinted background, a thicker
 * blue border and a bold label.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue

/** Selectable user rows of the provider assignment dialog, keyed by user id. */
internal class AssignProviderItems(
    private val filteredUsers: List<AdminUserItemDto>,
    private val selectedUserId: MutableState<String>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The key lambda casts each item to AdminUserItemDto, so filteredUsers must hold only that
        // type.
        lazyListScope.items(
            count = filteredUsers.size,
            key = ItemKeyAt({ (it as AdminUserItemDto).id }, filteredUsers),
            contentType = ItemContentTypeAt(NoContentType, filteredUsers),
            itemContent = { index ->
                val user = filteredUsers[index]
                val isSelected = selectedUserId.value == user.id
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectedUserId.value = user.id },
                    shape = RoundedCornerShape(10.dp),
                    color = Color(if (isSelected) 0xFFEFF6FF else 0xFFF8FAFC),
                    border = BorderStroke(
                        if (isSelected) 1.5.dp else 0.5.dp,
                        if (isSelected) CordilleraBlue else BorderLight
                    )
                ) {
                    // The row's label is the raw user id.
                    Text(
                        user.id,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        )
    }
}
