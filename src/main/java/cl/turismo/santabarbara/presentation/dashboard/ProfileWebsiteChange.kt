package cl.turismo.santabarbara.presentation.dashboard

/**
 * Passes each edited website string straight to onProfileWebsiteChange.
 */
private class ProfileWebsiteChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfileWebsiteChange(value)
}
