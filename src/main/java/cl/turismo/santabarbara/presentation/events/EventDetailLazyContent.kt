/*
 * Builds the scrolling body of the event detail screen as a function object: invoking it on a
 * LazyListScope adds list items in a fixed order, from the photo header down to a block of contact
 * and business buttons. Every value arrives already computed through the constructor, and this
 * class only decides which sections to add, based on null or blank checks. The only mutable state
 * is the lightbox flag and the selected photo index. Both are passed to the header as the same
 * holder objects, so changes made there reach whoever created them. Button clicks leave through
 * IntentUtils, using the given Context, or through the onBusinessClick callback.
 */
package cl.turismo.santabarbara.presentation.events

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.map.EventVisualInfo
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.utils.IntentUtils

/** Cuerpo scrollable: fotos, fechas, resumen, horario, información adicional, ubicación y contacto. */
internal class EventDetailLazyContent(
    private val event: Post,
    private val currentPhotoUrl: String?,
    private val photos: List<String>,
    private val showLightbox: MutableState<Boolean>,
    private val isLive: Boolean,
    private val isSoon: Boolean,
    private val eventInfo: EventVisualInfo?,
    private val safePhotoIdx: Int,
    private val selectedPhotoIdx: MutableIntState,
    private val effectiveLocationTitle: String,
    private val effectiveLocationAddress: String?,
    private val distanceLabel: String,
    private val hasCustomLocation: Boolean,
    private val context: Context,
    private val effectiveLat: Double,
    private val effectiveLng: Double,
    private val effectivePhone: String?,
    private val onBusinessClick: (String) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Each call appends items to the scope it receives. Because the class implements
     * (LazyListScope) -> Unit, an instance can be passed wherever list content is expected. Items
     * are added without keys, so each section is identified by its position, and an optional
     * section appearing or disappearing shifts every section after it.
     */
    override fun invoke(list: LazyListScope) {
        list.item {
            EventHeaderItem(
                currentPhotoUrl = currentPhotoUrl,
                photos = photos,
                showLightbox = showLightbox,
                event = event,
                isLive = isLive,
                isSoon = isSoon,
                eventInfo = eventInfo,
                safePhotoIdx = safePhotoIdx,
                selectedPhotoIdx = selectedPhotoIdx,
            )
        }
        // The dates item is added when either date has text. For example, an event with only
        // endDate set still gets the item, with a null or blank startDate.
        if (!event.startDate.isNullOrBlank() || !event.endDate.isNullOrBlank()) {
            list.item { EventDatesItem(event) }
        }
        // The summary is always added; unlike the sections around it, nothing is checked first.
        list.item { EventSummaryItem(event) }
        // The schedule and additional-info items below are each left out when their text is null,
        // empty or only whitespace.
        if (!event.scheduleInfo.isNullOrBlank()) {
            list.item { EventScheduleItem(event) }
        }
        if (!event.additionalInfo.isNullOrBlank()) {
            list.item { EventAdditionalInfoItem(event) }
        }
        // The location item is always added. The caller has already chosen the effective title,
        // address and coordinates, and hasCustomLocation is passed along unchanged.
        list.item {
            EventLocationItem(
                locationTitle = effectiveLocationTitle,
                locationAddress = effectiveLocationAddress,
                distanceLabel = distanceLabel,
                hasCustomLocation = hasCustomLocation,
                context = context,
                effectiveLat = effectiveLat,
                effectiveLng = effectiveLng,
            )
        }
        // The last item holds both action groups, stacked 10 dp apart. When there is no phone and
        // businessId is blank, it still adds a padded Column with nothing inside.
        list.item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Both phone actions need a non-blank effectivePhone; inside this branch it is
                // known to be non-null.
                if (!effectivePhone.isNullOrBlank()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each button has weight 1f, so the two split the row width equally. The
                        // WhatsApp action passes the event title along with the phone number.
                        Button(
                            onClick = { IntentUtils.openWhatsApp(context, effectivePhone, event.title) },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF16A34A)),
                            shape = RoundedCornerShape(14.dp)
                        ) {
                            // The label is kept to one line, with no soft wrap and an ellipsis, so
                            // a narrow row cuts the text instead of making the button taller.
                            Text(
                                "WhatsApp",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                        OutlinedButton(
                            onClick = { IntentUtils.makePhoneCall(context, effectivePhone) },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(14.dp)
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    "Llamar",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
                // The business button appears only for a non-blank businessId, and that same id is
                // what onBusinessClick receives.
                if (event.businessId.isNotBlank()) {
                    Button(
                        onClick = { onBusinessClick(event.businessId) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = CordilleraBlue
                        ),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Storefront,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(Modifier.width(8.dp))
                        // "Comercio Anfitrión" replaces only a null businessName. An empty name is
                        // used as it is and leaves the label ending after "Ver Ficha de ".
                        Text(
                            text = "Ver Ficha de ${event.businessName ?: "Comercio Anfitrión"}",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
