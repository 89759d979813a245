package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * Navigate to business location using Google Maps
 */
fun MapNavigationClick(viewModel: BusinessDetailViewModel, context: Context, business: Business): () -> Unit = {
    viewModel.recordHit("map_click")
    IntentUtils.openGoogleMapsNavigation(
        context, business.latitude, business.longitude, business.name
    )
}
