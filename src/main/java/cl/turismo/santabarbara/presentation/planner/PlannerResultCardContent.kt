/*
 * Renders a saved trip's itinerary purely from what the caller passes in: the trip, the plan of
 * the selected day and its day number. Every tap goes back out through a callback, and the
 * function keeps no state of its own. Its three MutableState parameters are never read here. They
 * are passed unchanged to PlannerStopsMapBox, so whatever the map box writes to them is what the
 * caller sees. ItineraryStopCard draws each stop under the map and takes the stop's emoji from
 * resolveStopCategoryMeta.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import java.util.Locale

/**
 * The itinerary sheet: trip summary and weather, day tabs, the day's stop thumbnails with the
 * extra-stop chip, the day map, and one card per stop with its time and the transfer from the
 * stop before. A tap on a thumbnail or a card opens the stop detail.
 */
@Composable
internal fun PlannerResultCardContent(
    onEditPreferences: () -> Unit,
    trip: SavedItineraryTrip,
    activeDayPlan: ItineraryDayPlan,
    selectedDayNumber: Int,
    onSelectDay: (Int) -> Unit,
    showFullScreenMap: MutableState<Boolean>,
    zoomOnlySingleStop: MutableState<Boolean>,
    focusedMapStopNum: MutableState<Int?>,
    onAddExtraStop: () -> Unit,
    onOpenStopDetail: (ItineraryStop) -> Unit,
    weather: WeatherSnapshot
) {
    // The sections are stacked 14 dp apart in a plain Column with no scroll modifier of its own.
    Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the title column whatever width the edit button leaves, so a long
            // subtitle wraps instead of pushing the button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(trip.subtitle, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                // The companion label and the creation date arrive already formatted on the trip;
                // nothing is formatted here.
                Text(
                    text = "${trip.companionLabel} • Creado el ${trip.createdAtFormatted}",
                    color = TextSecondary,
                    fontSize = 11.sp
                )
            }
            TextButton(onClick = onEditPreferences) {
                Text("✏️ Editar preferencias", color = Color(0xFF059669), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }

        // The weather card shows the snapshot's fields as passed, with "°C" appended to the
        // temperature.
        Surface(shape = RoundedCornerShape(14.dp), color = Color(0xFFE0F2FE)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("${weather.tempCelsius}°C", color = Color(0xFF0369A1), fontSize = 20.sp, fontWeight = FontWeight.Black)
                Column(modifier = Modifier.weight(1f)) {
                    Text(weather.conditionText, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text(weather.recommendation, color = Color(0xFF475569), fontSize = 11.sp)
                }
            }
        }

        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tabs are keyed by dayNumber, so each day number must be unique within trip.days;
            // LazyRow throws on duplicate keys.
            items(items = trip.days, key = { day -> day.dayNumber }) { day ->
                val selected = day.dayNumber == selectedDayNumber
                // A tap only reports the day number. The highlight follows selectedDayNumber, so
                // nothing changes on screen until the caller passes the new number back.
                Surface(
                    onClick = { onSelectDay(day.dayNumber) },
                    shape = RoundedCornerShape(50),
                    color = if (selected) Color(0xFF065F46) else Color(0xFFF1F5F9),
                    border = BorderStroke(1.dp, if (selected) Color(0xFF065F46) else Color(0xFFCBD5E1))
                ) {
                    Text(
                        text = day.dayTitle,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = if (selected) Color.White else Color(0xFF334155),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
        }

        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The count is the size of the same stops list the cards below are built from, so the
            // two always agree; an empty day reads "0 paradas".
            Text(
                text = "${activeDayPlan.dayTitle} • ${activeDayPlan.stops.size} paradas",
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black
            )
            Text(activeDayPlan.sectorSubtitle, color = TextSecondary, fontSize = 12.sp)
        }

        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // DayStopsContent returns a block that is run on this LazyListScope, so it can add its
            // own items to the row. The extra-stop chip is appended after it as one more item and
            // therefore always comes last.
            DayStopsContent(activeDayPlan, selectedDayNumber, onOpenStopDetail)(this)
            item { AddExtraStopItem(onAddExtraStop)(this) }
        }

        // An empty day still shows its header and the extra-stop chip, but no map.
        if (activeDayPlan.stops.isNotEmpty()) {
            // The map has a fixed height of 220 dp and is clipped to the rounded shape, so its
            // tiles stay inside the corners.
            PlannerStopsMapBox(
                stops = activeDayPlan.stops,
                focusedStopNum = focusedMapStopNum,
                zoomOnlySingleStop = zoomOnlySingleStop,
                showFullScreenMap = showFullScreenMap,
                fullScreenDescription = "Ver mapa del día en pantalla completa",
                modifier = Modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(18.dp))
            )
        }

        // The cards are emitted with forEach inside a plain Column, so every stop is composed at
        // once. With no key, Compose matches the cards by position.
        activeDayPlan.stops.forEach { stop ->
            ItineraryStopCard(stop = stop, onClick = { onOpenStopDetail(stop) })
        }
    }
}

/**
 * One stop of the day: the transfer from the stop before (or the start of the day) above a card
 * with the stop number, time range, slot title and business.
 */
@Composable
private fun ItineraryStopCard(stop: ItineraryStop, onClick: () -> Unit) {
    // Only the emoji of the resolved category meta is used, placed in front of the business name.
    val meta = resolveStopCategoryMeta(stop)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The distance pill appears only when distanceFromPrevKm is non-null. Locale.US forces
            // a dot and one decimal, so 12.34 shows as "12.3 km" on any device.
            stop.distanceFromPrevKm?.let { km ->
                Surface(shape = RoundedCornerShape(50), color = Color(0xFFF1F5F9)) {
                    Text(
                        text = String.format(Locale.US, "%.1f km", km),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                        color = Color(0xFF334155),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
            // When both the distance and the label are null, the row is empty but still keeps its
            // 6 dp gap above the card.
            stop.travelTimeLabel?.let { label ->
                Text(label, color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The whole card is a single click target that runs the lambda the caller built for this
        // stop.
        Surface(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            border = BorderStroke(1.dp, BorderLight)
        ) {
            Row(
                modifier = Modifier.padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // stopNumber is shown as given, so the badge follows the itinerary's numbering and
                // not the card's position in the list.
                Surface(modifier = Modifier.size(34.dp), shape = CircleShape, color = Color(0xFF065F46)) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(stop.stopNumber.toString(), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Black)
                    }
                }
                // Weight 1f bounds the text column to the remaining width, which lets the ellipsis
                // limits below take effect.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        text = "🕒 ${stop.timeRange} hrs",
                        color = Color(0xFF059669),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Text(
                        text = "${meta.emoji} ${stop.business.name}",
                        color = TextPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = stop.slotTitle,
                        color = TextSecondary,
                        fontSize = 11.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
