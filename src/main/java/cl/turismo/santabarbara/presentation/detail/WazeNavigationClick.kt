package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * Navigate to business location using Waze
 */
fun WazeNavigationClick(viewModel: BusinessDetailViewModel, context: Context, business: Business): () -> Unit = {
    viewModel.recordHit("map_click")
    IntentUtils.openWazeNavigation(
        context, business.latitude, business.longitude
    )
}
