/*
 * Builds the directory's scrolling list from a DirectoryUiState: an optional location prompt, an
 * optional radius header, then one card per business in displayBusinesses. Each card's callbacks
 * come from small private factories that capture the business and send the tap to the view model,
 * to onBusinessClick, or to IntentUtils with the given Context. The prompt's button and the
 * header's remove link pass their taps to OpenGpsSettingsAction and ClearRadiusFilterAction, which
 * call the view model. Every item reads the same State, so a new state value recomposes the list.
 */
package cl.turismo.santabarbara.presentation.directory

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.ChileCoralLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.IntentUtils

/** Lista del directorio: aviso de GPS, filtro de radio y tarjetas de negocios. */
@Composable
internal fun DirectoryListContent(
    uiState: State<DirectoryUiState>,
    viewModel: DirectoryViewModel,
    context: Context,
    onBusinessClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Items keep a fixed order: prompt, radius header, then cards. The first two are conditional,
    // so the list can start with either, both or neither.
    LazyColumn(
        modifier = modifier
    ) {
        // The prompt shows if GPS is off or location permission is missing. For example, GPS on
        // without permission still shows it, even though its text only mentions GPS.
        if (!uiState.value.isGpsEnabled || !uiState.value.hasLocationPermission) {
            item {
                gpsPromptItem(viewModel, context)
            }
        }

        // A null radius means no radius filter, and the header is left out.
        if (uiState.value.selectedRadiusKm != null) {
            item {
                radiusFilterItem(uiState, viewModel)
            }
        }

        // If displayBusinesses is empty, only the conditional items render, and the list is blank
        // when neither applies.
        val displayBusinesses = uiState.value.displayBusinesses
        // Keys are business.id, so ids in displayBusinesses must be unique, because LazyColumn
        // rejects duplicate keys.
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

/** Clave estable de cada tarjeta: el id del comercio. */
private fun businessKeyOf(business: Business): Any = business.id

/**
 * This lambda toggles through the view model without checking login. The card gets isLoggedIn
 * separately.
 */
private fun favoriteAction(viewModel: DirectoryViewModel, business: Business): () -> Unit = {
    viewModel.toggleFavorite(business)
}

/** Solo sale el id; la pantalla de detalle carga el comercio. */
private fun openBusinessAction(onBusinessClick: (String) -> Unit, business: Business): () -> Unit = {
    onBusinessClick(business.id)
}

/**
 * If the phone is null or blank, the tap does nothing and no call intent starts.
 */
private fun callBusinessAction(business: Business, context: Context): () -> Unit = {
    business.phone?.takeIf { it.isNotBlank() }?.let { phone ->
        IntentUtils.makePhoneCall(context, phone)
    }
}

/** WhatsApp del comercio o, si no tiene, su teléfono. */
private fun whatsAppBusinessAction(business: Business, context: Context): () -> Unit = {
    (business.whatsapp?.takeIf { it.isNotBlank() } ?: business.phone?.takeIf { it.isNotBlank() })?.let { phone ->
        IntentUtils.openWhatsApp(context, phone, business.name)
    }
}

/** Aviso para activar la ubicación; su botón abre los ajustes de GPS. */
@Composable
private fun gpsPromptItem(viewModel: DirectoryViewModel, context: Context) {
    // A tinted card with a coral border at 30% alpha. Its 16dp horizontal inset matches the radius
    // header so the items line up.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(14.dp),
        color = ChileCoralLight,
        border = BorderStroke(1.dp, ChileCoral.copy(alpha = 0.3f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Icon(Icons.Default.LocationOff, contentDescription = null, modifier = Modifier.size(20.dp), tint = ChileCoral)
            // weight(1f) gives the text column the width left over, so the Activar button keeps
            // its natural size at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text("Ubicación desactivada", color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text("Activa el GPS para ver la distancia a cada comercio.", color = TextSecondary, fontSize = 11.sp)
            }
            // This builds a new OpenGpsSettingsAction on each composition. It calls
            // viewModel.openGpsSettings with the context passed in here.
            TextButton(onClick = OpenGpsSettingsAction(viewModel, context)) {
                Text("Activar", color = ChileCoral, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
    }
}

/** Cabecera del radio elegido, con un enlace que lo quita. */
@Composable
private fun radiusFilterItem(uiState: State<DirectoryUiState>, viewModel: DirectoryViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Icon(Icons.Default.Place, contentDescription = null, modifier = Modifier.size(15.dp), tint = ElectricAzure)
        // The radius is inserted by string interpolation, so its format follows the value's own
        // toString. It is only reached once the caller has checked that the value is not null.
        Text(
            text = "A menos de ${uiState.value.selectedRadiusKm} km de tu ubicación",
            color = TextPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f)
        )
        // clickable comes before padding, so the 6dp by 4dp padding falls inside the tap area and
        // makes the small Quitar link easier to hit.
        Text(
            text = "Quitar",
            color = ChileCoral,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable(onClick = ClearRadiusFilterAction(viewModel)).padding(horizontal = 6.dp, vertical = 4.dp)
        )
    }
}
