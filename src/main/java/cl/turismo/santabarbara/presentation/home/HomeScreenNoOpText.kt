/*
 * Accepts a nullable String, including null, and ignores it entirely.
 */
package cl.turismo.santabarbara.presentation.home

object HomeScreenNoOpText : (String?) -> Unit {
    override fun invoke(text: String?) = Unit
}
