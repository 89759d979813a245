/*
 * Fills the SOS screen's lazy list as a function applied to a LazyListScope. It adds, in order, a
 * pulsing alert, a location card, a services header, one card per emergency service and a
 * footnote. The permission launcher and location states are passed through to the card content,
 * which shares them with whoever created this object.
 */
package cl.turismo.santabarbara.presentation.sos

import android.content.Context
import android.location.Location
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.utils.IntentUtils

internal class SosLazyColumnContent(
    private val emergencyServices: List<EmergencyServiceItem>,
    private val pulseScale: State<Float>,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val hasLocationPermission: MutableState<Boolean>,
    private val isLocating: MutableState<Boolean>,
    private val currentLocation: MutableState<Location?>
) : (LazyListScope) -> Unit {
    /**
     * Rows appear in the order these calls register them, so reordering the calls reorders the
     * screen.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // ── Pulsing alert icon ──────────────────────────────────────────
        lazyColumn.item { SosPulseItemContent(pulseScale, context) }

        // ── Current location card ───────────────────────────────────────
        lazyColumn.item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(22.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                border = androidx.compose.foundation.BorderStroke(1.5.dp, Color(0xFFFECACA))
            ) {
                // The launcher and the three mutable states are handed on as they are, so changes
                // the card makes are seen by other holders of the same state objects.
                SosCardContent(permissionLauncher, hasLocationPermission, context, isLocating, currentLocation)
            }
        }

        // The service rows below are keyed by id, and LazyColumn requires those ids to be unique.
        // Each row's call and navigation actions go through IntentUtils with this context.
        lazyColumn.item {
            SosServicesHeader()
        }

        // ── Emergency services ──────────────────────────────────────────
        lazyColumn.items(
            emergencyServices,
            key = { it.id }
        ) { service ->
            EmergencyServiceCard(
                service = service,
                onCallPhone = { phone -> IntentUtils.makePhoneCall(context, phone) },
                onNavigateGps = { lat, lng, title ->
                    IntentUtils.openGoogleMapsNavigation(context, lat, lng, title)
                }
            )
        }

        // The footnote is added after every service card, so it closes the list.
        lazyColumn.item {
            SosServicesFootnote()
        }
    }
}
