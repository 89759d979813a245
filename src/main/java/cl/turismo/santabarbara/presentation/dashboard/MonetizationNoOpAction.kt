package cl.turismo.santabarbara.presentation.dashboard

/**
 * Does nothing when invoked; its single instance serves as an empty () -> Unit callback.
 */
object MonetizationNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
