package cl.turismo.santabarbara.presentation.detail

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Cancel review button.
 *
 * Disabled while a review is being submitted.
 *
 * @param showReviewDialog Mutable state for dialog visibility.
 * @param uiState Current business detail UI state.
 */
@Suppress("FunctionName")
class ReviewDialogCancelButton(
    private val showReviewDialog: MutableState<Boolean>,
    private val uiState: State<DetailUiState>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // remember without keys keeps the first DismissReviewDialog and its showReviewDialog.
        // Disabling while isSubmittingReview is true keeps the dialog open during an in-flight
        // submission.
        TextButton(
            onClick = remember { DismissReviewDialog(showReviewDialog) },
            enabled = !uiState.value.isSubmittingReview,
            content = { Text("Cancelar") },
        )
    }
}
