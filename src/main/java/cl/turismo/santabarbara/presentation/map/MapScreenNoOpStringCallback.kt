/*
 * A string callback that ignores its argument, for slots that need a handler.
 */
package cl.turismo.santabarbara.presentation.map

internal object MapScreenNoOpStringCallback : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
