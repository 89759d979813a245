package cl.turismo.santabarbara.presentation.detail

import androidx.compose.runtime.MutableIntState

/**
 * Rating star click action — sets the selected rating.
 *
 * @param star Star value to select.
 * @param selectedRating Mutable state for selected rating.
 */
class SetRatingAction(
    private val star: Int,
    private val selectedRating: MutableIntState,
) : () -> Unit {

    override fun invoke() {
        // Stored as given with no range check, so clicking the selected star again keeps that
        // rating.
        selectedRating.intValue = star
    }
}
