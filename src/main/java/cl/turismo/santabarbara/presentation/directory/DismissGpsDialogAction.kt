package cl.turismo.santabarbara.presentation.directory

/** Acción de la UI: cierra el diálogo de GPS mediante el ViewModel. */
internal class DismissGpsDialogAction(
    private val viewModel: DirectoryViewModel,
) : () -> Unit {
    /**
     * This only forwards to the ViewModel, which holds the dialog state.
     */
    override fun invoke() {
        viewModel.dismissGpsDialog()
    }
}
