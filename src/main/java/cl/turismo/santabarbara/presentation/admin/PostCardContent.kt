/*
 * Draws the admin cards for moderating posts. PostCardContent lays out one post and hands the post
 * id to onApprove or onReject. AdminCard supplies the white rounded shell whose column holds such
 * content. AdminCardTitle puts a title beside a status label coloured by adminStatusColor. No
 * state is held here: each button click goes straight to the caller's callback, and which buttons
 * show depends only on post.status.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Body of one post card: title, business, type and status, a short excerpt, then the publish and
 * reject buttons. Publish is hidden once the post is PUBLICADO and reject once it is RECHAZADO.
 */
@Composable
internal fun PostCardContent(
    post: Post,
    onApprove: (String) -> Unit,
    onReject: (String) -> Unit,
) {
    // Uses the same 14 dp padding and 6 dp spacing as AdminCard's inner column.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AdminCardTitle(post.title, post.status)
        // Null parts are dropped before joining, so a post with only a type shows just the type
        // with no stray separator. A post with neither part shows an empty line.
        Text(
            text = listOfNotNull(post.businessName, post.type).joinToString(" · "),
            color = TextSecondary,
            fontSize = 12.sp
        )
        Text(
            text = post.content,
            color = TextPrimary,
            fontSize = 12.sp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // This is an exact string match, so any other status, null included, keeps the publish
            // button; a PENDIENTE post therefore shows both buttons.
            if (post.status != "PUBLICADO") {
                Button(
                    onClick = { onApprove(post.id) },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
                ) {
                    with(AdminApproveIconButtonContent) { Content() }
                }
            }
            // A PUBLICADO post still offers reject, and a RECHAZADO post still offers publish.
            if (post.status != "RECHAZADO") {
                OutlinedButton(
                    onClick = { onReject(post.id) },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626))
                ) {
                    with(AdminRejectIconButtonContent) { Content() }
                }
            }
        }
    }
}

/** The white rounded card of the admin lists, with the column its content stands in. */
@Composable
internal fun AdminCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The caller's content runs in ColumnScope, so its children get the 6 dp vertical spacing
        // without wrapping them in their own Column.
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
    }
}

/** Title row of the admin cards: the title, then the status label in its colour. */
@Composable
internal fun AdminCardTitle(title: String, status: String?) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f) gives the title all the width the status label leaves, which keeps the label
        // at the row's end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // A null status draws an empty label, and adminStatusColor then returns TextSecondary.
        // Matching there is case-insensitive: "pendiente" gets the same amber as "PENDIENTE".
        Text(
            text = status ?: "",
            color = adminStatusColor(status),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/** Colour of a status label shared by the admin cards; unknown statuses use the secondary text colour. */
private fun adminStatusColor(status: String?): Color = when (status?.uppercase()) {
    "APROBADO", "PUBLICADO" -> Color(0xFF059669)
    "PENDIENTE" -> Color(0xFFD97706)
    "RECHAZADO", "SUSPENDIDO" -> Color(0xFFDC2626)
    else -> TextSecondary
}
