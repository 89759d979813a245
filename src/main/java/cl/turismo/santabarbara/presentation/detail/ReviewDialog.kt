/*
 * Shows a Material AlertDialog whose state is held by the caller: the chosen rating in
 * selectedRating, the text in commentText and visibility in showReviewDialog. The confirm button,
 * cancel button and outside-dismiss handlers are built by helper functions from this same state,
 * the uiState and the view model. While uiState reports a submission in progress, the comment
 * field is disabled, and any reviewError from the state is shown under it.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Dialog to write a review: five selectable stars, the comment, and the server's error if the
 * submission fails. It stays open while the review is being submitted.
 */
@Composable
internal fun ReviewDialog(
    showReviewDialog: MutableState<Boolean>,
    uiState: State<DetailUiState>,
    viewModel: BusinessDetailViewModel,
    selectedRating: MutableIntState,
    commentText: MutableState<String>,
) {
    AlertDialog(
        onDismissRequest = ReviewDialogDismissAction(uiState, showReviewDialog),
        confirmButton = { SubmitReviewButtonContent(commentText, uiState, viewModel, selectedRating)() },
        dismissButton = { ReviewDialogCancelButton(showReviewDialog, uiState)() },
        title = { Text("Tu opinión", color = TextPrimary, fontWeight = FontWeight.ExtraBold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("¿Cómo calificarías este lugar?", color = TextSecondary, fontSize = 13.sp)
                Row {
                    // Each of the five buttons gets a handler from SetRatingAction with its own
                    // position, and RatingStarIcon draws its icon from that position and the
                    // current selectedRating.
                    for (star in 1..5) {
                        IconButton(
                            onClick = SetRatingAction(star, selectedRating),
                            modifier = Modifier.size(40.dp),
                            content = { RatingStarIcon(star, selectedRating)() }
                        )
                    }
                }
                // Disabling the field during submission stops the comment from changing while it
                // is being sent.
                OutlinedTextField(
                    value = commentText.value,
                    onValueChange = CommentChangeAction(commentText),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Comentario") },
                    placeholder = { Text("Cuéntanos tu experiencia") },
                    enabled = !uiState.value.isSubmittingReview,
                    minLines = 3
                )
                // The error text is read from uiState on each recomposition, so it disappears as
                // soon as the state clears reviewError.
                uiState.value.reviewError?.let { error ->
                    Text(error, color = Color(0xFFDC2626), fontSize = 13.sp)
                }
            }
        }
    )
}
