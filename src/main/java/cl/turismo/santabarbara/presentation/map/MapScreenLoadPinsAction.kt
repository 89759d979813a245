/*
 * Wraps viewModel.loadPins() as a no-argument callback for click handlers.
 */
package cl.turismo.santabarbara.presentation.map

internal class MapScreenLoadPinsAction(
    private val viewModel: MapViewModel
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.loadPins()
    }
}
