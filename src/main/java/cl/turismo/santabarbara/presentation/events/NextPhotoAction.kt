package cl.turismo.santabarbara.presentation.events

import androidx.compose.runtime.MutableIntState

/**
 * Also steps from the captured index, not the live state.
 */
internal class NextPhotoAction(
  private val safePhotoIdx: Int,
  private val photos: List<String>,
  private val selectedPhotoIdx: MutableIntState
) : () -> Unit {
  /**
   * Three photos: index 2 becomes 0. Empty list: becomes 0.
   */
  override fun invoke() {
    // Wraps around to the first photo when at the last one
    selectedPhotoIdx.intValue = if (safePhotoIdx < photos.lastIndex) safePhotoIdx + 1 else 0
  }
}
