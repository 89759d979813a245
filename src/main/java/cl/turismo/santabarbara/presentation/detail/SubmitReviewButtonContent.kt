package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen

/**
 * Submit review button.
 *
 * Enabled only while the comment is not blank and no review is being submitted.
 *
 * @param commentText Mutable state for comment text.
 * @param uiState Current business detail UI state.
 * @param viewModel Business detail ViewModel.
 * @param selectedRating Currently selected star rating.
 */
@Suppress("FunctionName")
class SubmitReviewButtonContent(
    private val commentText: MutableState<String>,
    private val uiState: State<DetailUiState>,
    private val viewModel: BusinessDetailViewModel,
    private val selectedRating: MutableIntState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // isNotBlank keeps a whitespace-only comment from enabling submit, and reading both states
        // here makes the button recompose when the text or the submitting flag changes.
        val buttonEnabled = commentText.value.isNotBlank() && !uiState.value.isSubmittingReview
        // A new SubmitReviewAction is built on every recomposition, and the label also reads
        // uiState.
        Button(
            onClick = SubmitReviewAction(viewModel, commentText, selectedRating),
            enabled = buttonEnabled,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            content = { SubmitButtonContent(uiState) },
        )
    }
}
