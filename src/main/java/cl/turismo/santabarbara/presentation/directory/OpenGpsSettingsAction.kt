package cl.turismo.santabarbara.presentation.directory

import android.content.Context

/** Acción de la UI: abre los ajustes de GPS mediante el ViewModel. */
internal class OpenGpsSettingsAction(
    private val viewModel: DirectoryViewModel,
    private val context: Context,
) : () -> Unit {
    /**
     * As a () -> Unit, this can be passed straight in as a click callback.
     */
    override fun invoke() {
        viewModel.openGpsSettings(context)
    }
}
