/*
 * Callable object that passes its stored title to onSelectCompanion when invoked.
 */
package cl.turismo.santabarbara.presentation.planner

internal class SelectCompanionAction(private val onSelectCompanion: (String) -> Unit, private val title: String) : () -> Unit {
    override fun invoke() {
        onSelectCompanion(title)
    }
}
