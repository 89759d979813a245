/*
 * Renders one review in the moderation list as a stateless card. The title comes from the business
 * name and status, followed by the author with a five-star row, the comment on a tinted surface,
 * and a row of moderation buttons. Every click goes out through the three callbacks the caller
 * passes. Helper action builders pair each callback with the review, so the list that owns the
 * callbacks decides what approve, reject and delete actually do.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.data.remote.AdminReviewItemDto
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.FeaturedGold
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * One review under moderation: business, author, stars and status, the comment, then approve
 * (unless APROBADO), reject (unless RECHAZADO) and delete.
 */
@Composable
internal fun AdminReviewCard(
    review: AdminReviewItemDto,
    onApprove: (String) -> Unit,
    onReject: (String) -> Unit,
    onDelete: (String) -> Unit,
) {
    AdminCard {
        // A missing business name falls back to "Comercio". The status string is handed to the
        // shared title as it is.
        AdminCardTitle(review.businessName ?: "Comercio", review.status)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = review.userName ?: "Usuario",
                modifier = Modifier.weight(1f),
                color = TextSecondary,
                fontSize = 12.sp
            )
            // The rating is clamped to 0..5 before both repeats, so the filled and empty counts
            // always add up to five and the empty count can never go negative. A negative count
            // would make String.repeat throw. For example, rating 3 gives "★★★☆☆", rating 7 gives
            // five filled stars and none empty, and rating -2 gives five empty stars.
            Text(
                text = "★".repeat(review.rating.coerceIn(0, 5)) + "☆".repeat(5 - review.rating.coerceIn(0, 5)),
                color = FeaturedGold,
                fontSize = 13.sp
            )
        }
        // The comment body is built by AdminReviewCommentText from the whole review and invoked
        // inside the surface's content lambda, so it draws on the light rounded background.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF8FAFC),
            shape = RoundedCornerShape(10.dp),
            content = { AdminReviewCommentText(review)() }
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Status checks are exact and case-sensitive. A PENDIENTE review shows both approve
            // and reject, an APROBADO one shows only reject, and a RECHAZADO one shows only
            // approve.
            if (review.status != "APROBADO") {
                Button(
                    onClick = ReviewApproveAction(onApprove, review),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
                ) {
                    with(AdminApproveIconButtonContent) { Content() }
                }
            }
            if (review.status != "RECHAZADO") {
                OutlinedButton(
                    onClick = ReviewRejectAction(onReject, review),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626))
                ) {
                    with(AdminRejectIconButtonContent) { Content() }
                }
            }
            // The weighted spacer takes all leftover width, which pushes the delete icon to the
            // far end of the row whichever status buttons are present.
            Spacer(Modifier.weight(1f))
            // Delete is shown for every status, unlike the approve and reject buttons above.
            IconButton(onClick = ReviewDeleteAction(onDelete, review)) {
                AdminDeleteIconContent.Content()
            }
        }
    }
}
