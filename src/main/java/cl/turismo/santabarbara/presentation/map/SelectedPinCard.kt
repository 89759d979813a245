/*
 * Draws the card for the selected map pin as a composable function object that an animated
 * visibility container can call. Each call reads the shared MapUiState and works out the category
 * visuals, open status, favourite flag, distance text, event state and cover image. It then hands
 * these to SelectedPinCardContent inside a white rounded Card, with a small pointer drawn beneath
 * it. When no pin is selected, nothing is drawn. The callbacks, view model and context are passed
 * to the content as they are.
 */
package cl.turismo.santabarbara.presentation.map

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus
import cl.turismo.santabarbara.utils.formatDistanceBetween

/**
 * Tarjeta interactiva que se muestra en el mapa cuando se selecciona un Punto de Interés.
 */
class SelectedPinCard internal constructor(

    private val uiState: State<MapUiState>,

    private val onBusinessClick: (String) -> Unit,

    private val viewModel: MapViewModel,

    private val context: Context,

    private val onEventClick: (String) -> Unit

) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {

        // Reading uiState.value during composition makes this card recompose whenever the
        // selection, favourites, route or location change.
        uiState.value.selectedPin?.let { pin ->

            val categoryVisualType = resolveCategoryVisualType(pin.categoryIcon, pin.categoryName)

            // Opening hours and the seasonal closure flag and reopen info together decide the
            // status shown on the card.
            val businessOpenStatus = evaluateBusinessOpenStatus(pin.hours, pin.isSeasonalClosed, pin.seasonalReopenInfo)

            // Favourite state is a membership test of the pin id against the favourite ids held in
            // state.
            val isFav = pin.id in uiState.value.favoriteIds

            // Prefer the computed street route; otherwise fall back to straight-line distance from the user
            val distanceText = uiState.value.selectedPinRoute?.let {

                "${it.distanceText} · ${it.durationText.replace(" en auto", "").replace("~", "")}"

            } ?: uiState.value.userLocation?.let { location ->

                formatDistanceBetween(location.latitude, location.longitude, pin.lat, pin.lng)

            }

            val activeEvent = pin.activeEvent

            // A pin with an active event gets a visual state from the event's start and end dates.
            // With no event, an EventVisualInfo holding three nulls stands for "no event".
            val activeEventVisualState = if (activeEvent != null) {

                evaluateEventState(activeEvent.startDate, activeEvent.endDate)

            } else {

                EventVisualInfo(null, null, null)

            }

            // Fallback cover image for pins without their own.
            val placeholderCoverImage = "https://images.unsplash.com/photo-1506744038136-46273834b3fb?auto=format&fit=crop&w=800&q=80"

            // takeIf with isNotBlank treats an empty or whitespace-only cover the same as null, so
            // either one falls back to the placeholder.
            val coverImageUrl = pin.coverImage?.takeIf { it.isNotBlank() } ?: placeholderCoverImage

            // The card is capped at 336dp wide but still fills narrower containers. The outer Box
            // also holds the pointer.
            Box(

                modifier = Modifier
                    .widthIn(max = 336.dp)
                    .fillMaxWidth(),

                contentAlignment = Alignment.TopStart

            ) {

                // The 8dp bottom padding leaves room below the card for the 16dp pointer square.
                // That square is drawn after the card, so it sits over the card's lower edge.
                Card(

                    modifier = Modifier

                        .fillMaxWidth()

                        .padding(bottom = 8.dp),

                    shape = RoundedCornerShape(24.dp),

                    colors = CardDefaults.cardColors(containerColor = Color.White),

                    elevation = CardDefaults.cardElevation(defaultElevation = 14.dp)

                ) {

                    // All derived values and the passed-through callbacks go to the content
                    // composable, which lays out the card's inner views.
                    SelectedPinCardContent(

                        onBusinessClick = onBusinessClick,

                        pin = pin,

                        coverImageUrl = coverImageUrl,

                        activeEventVisualState = activeEventVisualState,

                        viewModel = viewModel,

                        isFav = isFav,

                        distanceText = distanceText,

                        categoryVisualType = categoryVisualType,

                        context = context,

                        businessOpenStatus = businessOpenStatus,

                        onEventClick = onEventClick

                    )

                }

                // Rotated square forming the pointer below the card
                Box(

                    modifier = Modifier

                        .align(Alignment.BottomCenter)

                        .offset(y = (-1).dp)

                        .size(16.dp)

                        .rotate(45f)

                        .shadow(elevation = 4.dp, shape = RoundedCornerShape(2.dp))

                        .background(Color.White, RoundedCornerShape(2.dp))

                )

            }

        }

    }

}
