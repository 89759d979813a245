/*
 * Draws the info block of the business detail screen: an optional route summary row followed by
 * two equal-width buttons that open directions to the business. The route row appears only when a
 * streetRoute is given, and its title depends on both the UI state and the route itself. Each
 * button first records a hit on the view model, then launches an intent through IntentUtils. The
 * intent uses coordinates when the business has them and falls back to the address otherwise.
 * Reading uiState.value during composition makes this block recompose when that state changes.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsWalk
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.utils.IntentUtils
import cl.turismo.santabarbara.utils.StreetRoute

/**
 * The context is used only to launch intents, and the view model only to record hits.
 */
@Composable
internal fun BusinessDetailInfoContent(
    business: Business,
    streetRoute: StreetRoute?,
    uiState: State<DetailUiState>,
    viewModel: BusinessDetailViewModel,
    context: android.content.Context
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // When streetRoute is null the whole row is skipped with no placeholder, so the buttons
        // move up to the top of the column.
        if (streetRoute != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 28dp tile minus 5dp icon padding on each side leaves an 18dp icon, the same
                // size as the icons inside the buttons below.
                Surface(
                    modifier = Modifier.size(28.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = CordilleraBlue
                ) {
                    // The icon has a null content description because the text beside it carries
                    // the route information.
                    Icon(
                        Icons.Filled.DirectionsWalk,
                        contentDescription = null,
                        tint = androidx.compose.ui.graphics.Color.White,
                        modifier = Modifier.padding(5.dp)
                    )
                }
                // The branch order matters: when the real user location is not in use, the title
                // is "Desde Plaza" even if streetRoute.isRealRoute is true. "Ruta por calles" is
                // shown only when real location is in use and the route is real.
                val routeTitle = if (!uiState.value.isUsingRealUserLocation) {
                    "Desde Plaza"
                } else if (streetRoute.isRealRoute) {
                    "Ruta por calles"
                } else {
                    "Distancia aprox."
                }
                // The text renders as, e.g., "Ruta por calles: <distanceText> • <durationText>".
                // It is kept to one line with an ellipsis so long distance or duration text cannot
                // push the row taller.
                Text(
                    "$routeTitle: ${streetRoute.distanceText} \u2022 ${streetRoute.durationText}",
                    color = TextPrimary, fontSize = 12.5.sp, fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Both buttons use weight 1f, so they split the row width evenly after the 8dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The hit is recorded before either intent is launched, whichever branch runs.
            OutlinedButton(
                onClick = {
                    viewModel.recordHit("directions_click")
                    if (business.hasCoordinates()) {
                        // No mode argument is passed here, so IntentUtils' default mode applies.
                        IntentUtils.openNativeDirections(context, business.latitude, business.longitude, business.directionsLabel())
                    } else {
                        // Without coordinates, the place is looked up by its address string
                        // instead.
                        IntentUtils.openGoogleMapsPlaceFallback(context, business.address)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = androidx.compose.ui.graphics.Color.White),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
            ) {
                // The 18dp icon, 6dp spacer and bold label all fit inside the 36dp button height
                // with zero vertical content padding.
                Icon(
                    Icons.Filled.Map,
                    contentDescription = null,
                    tint = CordilleraBlue,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text("Cómo ir", color = CordilleraBlue, fontWeight = FontWeight.Bold)
            }
            // This button mirrors the one above but records "route_click" and passes mode "w" on
            // both the coordinate path and the address fallback.
            OutlinedButton(
                onClick = {
                    viewModel.recordHit("route_click")
                    if (business.hasCoordinates()) {
                        IntentUtils.openNativeDirections(context, business.latitude, business.longitude, business.directionsLabel(), mode = "w")
                    } else {
                        IntentUtils.openGoogleMapsPlaceFallback(context, business.address, mode = "w")
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = androidx.compose.ui.graphics.Color.White),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
            ) {
                Icon(
                    Icons.Filled.DirectionsWalk,
                    contentDescription = null,
                    tint = CordilleraBlue,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(6.dp))
                // Only this label sets centered alignment.
                Text(
                    "Ruta",
                    color = CordilleraBlue,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
