package cl.turismo.santabarbara.presentation.detail

import androidx.compose.runtime.MutableState

/**
 * Comment field value change callback.
 *
 * @param commentText Mutable state for comment text.
 */
class CommentChangeAction(
    private val commentText: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        // Each change is stored unfiltered, so blank text keeps the submit button disabled.
        commentText.value = it
    }
}
