/*
 * Callable review submission that, when invoked, passes the current rating and the trimmed comment
 * to the view model.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Submits the review with the selected rating and the trimmed comment,
 * ignoring blank comments.
 */
internal class SubmitReviewAction(
        private val viewModel: BusinessDetailViewModel,
        private val commentText: MutableState<String>,
        private val selectedRating: MutableIntState,
) : Function0<Unit> {
        override operator fun invoke() {
                // A comment made only of whitespace counts as blank, so nothing is sent.
                if (!commentText.value.isBlank()) {
                        // The rating is sent as stored, with no range check here.
                        viewModel.submitReview(
                                selectedRating.intValue,
                                commentText.value.trim()
                        )
                }
        }
}
