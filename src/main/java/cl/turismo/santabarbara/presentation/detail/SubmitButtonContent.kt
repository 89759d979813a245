/*
 * Picks the review submit button's content from the isSubmittingReview flag in the detail UI
 * state. While a submission is in progress it shows a small white spinner, and otherwise it shows
 * the label.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content of the review submit button: a spinner while submitting, otherwise the label.
 */
@Composable
internal fun RowScope.SubmitButtonContent(
        uiState: State<DetailUiState>,
) {
        // Reading uiState.value during composition makes this content recompose when the flag
        // flips, swapping the spinner and the label.
        val isSubmitting = uiState.value.isSubmittingReview
        if (isSubmitting) {
                CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                )
        } else {
                // The label is held to a single unwrapped line.
                Text(
                        "Enviar Opinión",
                        fontWeight = FontWeight.Bold,
                        softWrap = false,
                        maxLines = 1
                )
        }
}
