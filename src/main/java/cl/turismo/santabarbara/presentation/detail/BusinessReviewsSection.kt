/*
 * Shows the review summary, the submit feedback and the review list from the shared DetailUiState.
 * The average and count header appears as soon as a reviews object exists, with a spinner only
 * while loading and none has arrived yet. The write button only calls onWriteReview, so the caller
 * decides how to open the dialog, and it is replaced by a sign-in hint for logged-out users.
 * ReviewStars draws five icons filled up to an integer rating and is used for both the average and
 * each review.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Review
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.BiobioGreenDark
import cl.turismo.santabarbara.presentation.theme.BiobioGreenLight
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.FeaturedGold
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import java.util.Locale

/**
 * Reviews header with average and count, the server's message after sending one, the button that
 * opens the review dialog (logged-in users only) and the list of reviews.
 */
@Composable
internal fun BusinessReviewsSection(
    uiState: State<DetailUiState>,
    onWriteReview: () -> Unit,
) {
    val state = uiState.value
    val reviews = state.reviews
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("Opiniones", color = TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
        // Once a reviews object is present, the else-if keeps the spinner hidden even if a reload
        // is in progress.
        if (reviews != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Locale.US forces a point as the decimal separator, where a Spanish locale would
                // give a comma; %.1f rounds half up, so an average of 4.25 shows as "4.3".
                Text(
                    String.format(Locale.US, "%.1f", reviews.averageRating),
                    color = TextPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The average is rounded to the nearest whole star, with halves going up: 3.5
                // fills four stars, 3.4 fills three.
                ReviewStars(Math.round(reviews.averageRating).toInt(), 18)
                // Only a count of exactly 1 takes the singular word; 0 gives "(0 opiniones)".
                Text(
                    "(${reviews.totalReviews} ${if (reviews.totalReviews == 1) "opinión" else "opiniones"})",
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            }
        } else if (state.reviewsLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = ElectricAzure, strokeWidth = 2.dp)
        }
        state.reviewMessage?.let { message ->
            Surface(shape = RoundedCornerShape(10.dp), color = BiobioGreenLight) {
                Text(
                    message,
                    modifier = Modifier.padding(10.dp),
                    color = BiobioGreenDark,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        if (state.isUserLoggedIn) {
            Button(
                onClick = onWriteReview,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
            ) {
                Text("Escribir opinión", fontWeight = FontWeight.Bold)
            }
        } else {
            Text("Inicia sesión para dejar tu opinión.", color = TextSecondary, fontSize = 13.sp)
        }
        // This needs a loaded reviews object, so the prompt does not appear while reviews are
        // still null.
        if (reviews != null && reviews.reviews.isEmpty()) {
            Text("Aún no hay opiniones. ¡Sé el primero en opinar!", color = TextSecondary, fontSize = 13.sp)
        }
        // Every review is composed at once inside this Column rather than lazily.
        reviews?.reviews?.forEach { review -> ReviewItem(review) }
    }
}

@Composable
private fun ReviewItem(review: Review) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        border = BorderStroke(1.dp, BorderLight)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null or blank user name falls back to "Visitante".
                Text(
                    review.userName?.takeIf { it.isNotBlank() } ?: "Visitante",
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                ReviewStars(review.rating, 14)
            }
            Text(review.comment, color = TextPrimary, fontSize = 13.sp)
            review.createdAt?.takeIf { it.isNotBlank() }?.let {
                // Only the first ten characters are kept, which is the year-month-day part of an
                // ISO-8601 timestamp; shorter strings show whole.
                Text(it.take(10), color = TextSecondary, fontSize = 11.sp)
            }
        }
    }
}

@Composable
private fun ReviewStars(rating: Int, sizeDp: Int) {
    Row {
        // A star is filled when its position is at or below the rating, so a rating of 0 or less
        // shows five empty stars and anything above 5 shows five filled ones.
        for (star in 1..5) {
            Icon(
                imageVector = if (star <= rating) Icons.Filled.Star else Icons.Filled.StarBorder,
                contentDescription = null,
                modifier = Modifier.size(sizeDp.dp),
                tint = if (star <= rating) FeaturedGold else Color(0xFF94A3B8)
            )
        }
    }
}
