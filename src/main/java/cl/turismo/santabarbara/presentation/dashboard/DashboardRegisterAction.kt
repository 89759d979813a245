package cl.turismo.santabarbara.presentation.dashboard

/** Acción de registro (email, contraseña, rol, ciudad). */
internal class DashboardRegisterAction(private val viewModel: DashboardViewModel) : (String, String, String, String) -> Unit {
    /**
     * Positional forwarding: the argument order must match register's parameter order.
     */
    override fun invoke(email: String, pass: String, role: String, city: String) { viewModel.register(email, pass, role, city) }
}
