package cl.turismo.santabarbara.presentation.events

import androidx.compose.runtime.MutableIntState

/**
 * Steps from the index captured at construction, not the live state.
 */
internal class PreviousPhotoAction(
  private val safePhotoIdx: Int,
  private val photos: List<String>,
  private val selectedPhotoIdx: MutableIntState
) : () -> Unit {
  /**
   * Three photos: index 0 becomes 2. Empty list: becomes -1.
   */
  override fun invoke() {
    // Wraps around to the last photo when at the first one
    selectedPhotoIdx.intValue = if (safePhotoIdx > 0) safePhotoIdx - 1 else photos.lastIndex
  }
}
