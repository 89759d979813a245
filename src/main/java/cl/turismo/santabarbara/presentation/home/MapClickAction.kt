/*
 * Invokes the given map-click callback once, passing it no arguments.
 */
package cl.turismo.santabarbara.presentation.home

private fun MapClickAction(onMapClick: () -> Unit) {
    onMapClick()
}
