/*
 * Closes the lightbox: invoking it sets the shared visibility state to false, so composables
 * reading that state recompose.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.runtime.MutableState

internal class CloseLightboxAction(
  private val showLightbox: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    showLightbox.value = false
  }
}
