package cl.turismo.santabarbara.presentation.detail

import androidx.compose.runtime.MutableState

/**
 * Cancel button onClick action — dismisses the review dialog.
 *
 * @param showReviewDialog Mutable state for dialog visibility.
 */
class DismissReviewDialog(
    private val showReviewDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Only hides the dialog; the comment text and the selected rating keep their values.
        showReviewDialog.value = false
    }
}
