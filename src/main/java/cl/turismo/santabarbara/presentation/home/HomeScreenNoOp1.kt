/*
 * Function object with no arguments that does nothing when invoked.
 */
package cl.turismo.santabarbara.presentation.home

object HomeScreenNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
