package cl.turismo.santabarbara.presentation.directory

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/** Lista del directorio: aviso de GPS, filtro de radio y tarjetas de negocios. */
@Composable
internal fun DirectoryListContent(
    uiState: State<DirectoryUiState>,
    viewModel: DirectoryViewModel,
    context: Context,
    onBusinessClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier
    ) {
        // The prompt appears when either GPS is off or location permission is missing; both are
        // needed to hide it.
        if (!uiState.value.isGpsEnabled || !uiState.value.hasLocationPermission) {
            item {
                gpsPromptItem(viewModel, context)
            }
        }

        // The filter row appears only while a radius is selected.
        if (uiState.value.selectedRadiusKm != null) {
            item {
                radiusFilterItem(uiState, viewModel)
            }
        }

        val displayBusinesses = uiState.value.displayBusinesses
        // Keys from businessKeyOf must be unique in the list, or LazyColumn throws. Stable keys
        // keep each card's state when the list changes.
        items(
            items = displayBusinesses,
            key = { business -> businessKeyOf(business) }) { business ->
            DirectoryBusinessCard(
                business = business,
                isFavorite = uiState.value.favoriteBusinessIds.contains(business.id),
                onFavoriteClick = favoriteAction(viewModel, business),
                isLoggedIn = uiState.value.isLoggedIn,
                onClick = openBusinessAction(onBusinessClick, business),
                onCallClick = callBusinessAction(business, context),
                onWhatsAppClick = whatsAppBusinessAction(business, context),
            )
        }
    }
}
