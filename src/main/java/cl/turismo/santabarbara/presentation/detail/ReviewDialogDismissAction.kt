package cl.turismo.santabarbara.presentation.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Closes the review dialog unless a review is still being submitted.
 */
internal class ReviewDialogDismissAction(
        private val uiState: State<DetailUiState>,
        private val showReviewDialog: MutableState<Boolean>,
) : Function0<Unit> {
        override operator fun invoke() {
                // Dismissal is ignored while isSubmittingReview is true, so the dialog stays open
                // until the submission state clears.
                if (!uiState.value.isSubmittingReview) {
                        showReviewDialog.value = false
                }
        }
}
