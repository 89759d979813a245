/*
 * Function object that takes a String and discards it, returning Unit.
 */
package cl.turismo.santabarbara.presentation.home

object HomeScreenIgnoreText : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
