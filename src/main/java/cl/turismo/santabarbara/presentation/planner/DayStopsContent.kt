/*
 * Shows each stop of the active day plan as a 150 dp wide card: a cropped image with a round
 * numbered badge, then the stop's time range and business name. DayStopsContent is itself a
 * LazyListScope content function, so an instance can be passed straight to a lazy list as its
 * content, and tapping a card hands that stop to onOpenStopDetail.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * selectedDayNumber is used only to build item keys and is never displayed.
 */
internal class DayStopsContent(
    private val activeDayPlan: ItineraryDayPlan,
    private val selectedDayNumber: Int,
    private val onOpenStopDetail: (ItineraryStop) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRowScope: LazyListScope) {
        // Cards follow the order of activeDayPlan.stops, and an empty list emits nothing. Lazy
        // lists need unique keys, so no two stops in one day may share both business name and time
        // range. For example, day 2 with name Mirador and range 09:00-10:30 gives the key
        // 2-Mirador-09:00-10:30.
        lazyRowScope.items(
            items = activeDayPlan.stops,
            // Keys are scoped to the selected day so switching days recreates the items
            key = { stop -> "$selectedDayNumber-${stop.business.name}-${stop.timeRange}" }
        ) { stop ->
            val imageUrl = stop.business.images.firstOrNull()?.url
                ?: "https://images.unsplash.com/photo-1506744038136-46273834b3fb?auto=format&fit=crop&w=800&q=80"
            // The whole card is the click target, not only the image.
            Column(
                modifier = Modifier.width(150.dp).clickable { onOpenStopDetail(stop) },
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Box(modifier = Modifier.fillMaxWidth().height(105.dp).clip(RoundedCornerShape(16.dp))) {
                    // The image is the business's first image, or a fixed remote image when that
                    // list is empty. Crop fills the 105 dp tall box and cuts off the overflow, and
                    // the clip on the enclosing Box rounds its corners.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = stop.business.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Drawn after the image, so it sits on top of it. The Box's default top-start
                    // alignment and the 8 dp padding place it in the image's upper-left corner.
                    Surface(
                        modifier = Modifier.padding(8.dp).size(26.dp),
                        shape = CircleShape,
                        color = Color(0xFF065F46),
                        border = BorderStroke(1.5.dp, Color.White)
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = stop.stopNumber.toString(),
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                Text(
                    text = stop.timeRange,
                    color = TextSecondary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
                // Long names stop at two lines with an ellipsis, which keeps each card's height
                // bounded.
                Text(
                    text = stop.business.name,
                    color = TextPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}
