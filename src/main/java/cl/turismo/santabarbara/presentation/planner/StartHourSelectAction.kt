package cl.turismo.santabarbara.presentation.planner

/**
 * Binds one hour to the callback so the chip click needs no arguments.
 */
internal class StartHourSelectAction(
    private val onSelectStartHour: (Int) -> Unit,
    private val hour: Int
) : () -> Unit {
    override fun invoke() {
        onSelectStartHour(hour)
    }
}
