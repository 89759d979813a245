/*
 * Shows the events feed as a row of type filter chips above either a loading spinner or a lazy
 * list of event cards, all drawn from the view model's UI state. Tapping a chip passes its type
 * value to onTypeSelected, and the selected type from state then marks that chip and sets the
 * cards to compact. Card taps forward the event id, while action taps open a business by id or
 * slug or, when neither exists, open Waze at the event's coordinates.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * The opt-in is needed because TopAppBar is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventsScreen(
    onBusinessClick: (String) -> Unit,
    onEventClick: (String) -> Unit = {},
    viewModel: EventsViewModel = hiltViewModel(),
) {
    // Every emission of uiState recomposes the screen, so chip selection, loading state and posts
    // always reflect the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // The context is read here because composition locals can't be read inside the click lambda
    // that later passes it to openWaze.
    val context = LocalContext.current

    // Filter label paired with its event type; null shows every type
    val types = listOf(
        "Todos" to null,
        "Eventos" to "evento",
        "Promociones" to "promo",
        "Noticias" to "noticia",
        "Avisos" to "aviso"
    )

    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Eventos") })
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(BackgroundLight)
        ) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(types, key = { it.first }) { (label, value) ->
                    val selected = uiState.selectedType == value
                    FilterChip(
                        selected = selected,
                        onClick = { viewModel.onTypeSelected(value) },
                        label = { Text(label, fontSize = 12.sp, fontWeight = FontWeight.Bold) },
                        shape = RoundedCornerShape(100),
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = BiobioGreen,
                            selectedLabelColor = TextPrimary
                        )
                    )
                }
            }

            // While loading, the spinner replaces only the list, so the chips stay usable above
            // it.
            if (uiState.isLoading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = BiobioGreen)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Lazy list keys must be unique. Posts with an empty id fall back to title and
                    // start date, so a post titled "Feria" with start date D gets the key
                    // "Feria-D".
                    items(
                        items = uiState.posts,
                        key = { it.id.ifEmpty { "${it.title}-${it.startDate}" } },
                    ) { event ->
                        EventCard(
                            event = event,
                            compact = uiState.selectedType != null,
                            onCardClick = { onEventClick(event.id) },
                            onActionClick = {
                                val targetId = event.businessId.ifEmpty { event.businessSlug.orEmpty() }
                                if (targetId.isNotEmpty()) {
                                    // A non-empty businessId takes precedence over the business
                                    // slug. Any non-empty result navigates to that business.
                                    onBusinessClick(targetId)
                                } else {
                                    // This line runs only when businessId is empty and
                                    // businessSlug is null or empty, so the event's own
                                    // coordinates are the only target left.
                                    MapsAction.openWaze(context, event.latitude, event.longitude)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
