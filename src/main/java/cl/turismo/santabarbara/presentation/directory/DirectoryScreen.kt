/*
 * Composes the business directory from a single DirectoryViewModel state flow. From top to bottom
 * it shows a search field, a row of category chips, a filters toggle with its active-filter row,
 * an expandable panel for city, radius and type, and a content area that is a spinner, a message
 * or the list. Every user action is forwarded to a view-model method, and the screen redraws from
 * the next state. Locally it keeps only whether the panel is open and whether the route parameters
 * were already applied. A lifecycle observer and a GPS dialog tie the radius filter to the view
 * model's pending-radius and GPS-prompt flags.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import cl.turismo.santabarbara.presentation.map.allCategoryChipItem
import cl.turismo.santabarbara.presentation.map.toChipItem
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/** Radios que ofrece el filtro de distancia; null quita el radio. */
private val distanceFilterOptions = listOf(
    DistanceFilterOption(null, "Sin límite"),
    DistanceFilterOption(2, "2 km"),
    DistanceFilterOption(5, "5 km"),
    DistanceFilterOption(10, "10 km"),
    DistanceFilterOption(20, "20 km"),
    DistanceFilterOption(50, "50 km")
)

/**
 * Directorio de comercios (ruta `directory?category={category}&query={query}`): búsqueda, chips de
 * categoría, panel de filtros (ciudad, distancia, destacados/verificados), chips de filtros activos
 * y la lista. Los parámetros de la ruta se entregan una sola vez a applyInitialParams.
 */
@Composable
fun DirectoryScreen(
    onBusinessClick: (String) -> Unit,
    initialCategory: String? = null,
    initialQuery: String? = null,
    viewModel: DirectoryViewModel = hiltViewModel()
) {
    // uiState is kept as a State holder rather than unwrapped, because child composables and
    // callbacks receive it and read its value when they run.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Whether the panel is open survives rotation and process recreation through rememberSaveable.
    val filtersExpanded = rememberSaveable { mutableStateOf(false) }
    var initialParamsApplied by rememberSaveable { mutableStateOf(false) }

    // Saved with the back stack entry, so coming back from a detail keeps the user's own filters.
    LaunchedEffect(initialCategory, initialQuery) {
        // The flag is set before the call, and it is set even when both parameters are blank. A
        // recomposition or new key values therefore never apply the route parameters a second
        // time, and blank-only parameters leave the view model untouched.
        if (!initialParamsApplied) {
            initialParamsApplied = true
            if (!initialCategory.isNullOrBlank() || !initialQuery.isNullOrBlank()) {
                viewModel.applyInitialParams(initialCategory, initialQuery)
            }
        }
    }

    // Al volver de los ajustes de ubicación con un radio pendiente, se reintenta aplicarlo.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // The observer reads viewModel.uiState.value when the event arrives rather than the
        // captured state, so it sees the pending radius as it is at resume time.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && viewModel.uiState.value.pendingRadiusSelection != null) {
                viewModel.retryGpsAndLoad()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed on dispose, and also when lifecycleOwner changes and the effect
        // restarts. This keeps a stale observer from calling retryGpsAndLoad again.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val state = uiState.value
    val categories = state.categories
    // This list is recomputed only when categories changes, and the all-categories chip always
    // sits at index 0, ahead of the mapped categories.
    val chipItems = remember(categories) { listOf(allCategoryChipItem()) + categories.map { it.toChipItem() } }
    // Slug matching ignores case, and chips with an empty id never match, so an empty slug gives
    // null. The code below then falls back to the raw slug and to the all-categories chip.
    val selectedCategoryVisual = chipItems.firstOrNull { it.id.isNotEmpty() && it.id.equals(state.selectedCategorySlug, ignoreCase = true) }

    val hasCategory = state.selectedCategorySlug.isNotBlank()
    val hasCity = !state.selectedCity.isNullOrBlank()
    val hasRadius = state.selectedRadiusKm != null
    val hasFilterType = state.filterType != DirectoryFilterType.ALL
    // This counts kinds of filter, not their values: category "food" plus a 5 km radius gives 2,
    // and the search term never counts.
    val activeFilterCount = listOf(hasCategory, hasCity, hasRadius, hasFilterType).count { it }
    val hasActiveFilters = activeFilterCount > 0

    // Ciudades de los comercios cargados; la ciudad elegida (p. ej. la preferida del usuario)
    // siempre aparece aunque ningún comercio cargado sea de ella.
    val cities = remember(state.allBusinesses, state.selectedCity) {
        (state.allBusinesses.mapNotNull { it.communeName?.trim()?.takeIf { c -> c.isNotEmpty() } } + listOfNotNull(state.selectedCity))
            .distinctBy { it.lowercase() }
            .sorted()
    }

    // The title, search field, chip rows and optional panel take their natural height. The Box at
    // the bottom has weight 1f, so it gets whatever height remains.
    Column(modifier = Modifier.fillMaxSize().background(BackgroundLight)) {
        Text(
            text = "Directorio de comercios",
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
        )

        // The field shows state.searchTerm and sends each edit to onSearchChanged, so the text
        // lives in the view model. The clear icon appears only while the term is non-empty and
        // sends an empty string through the same path.
        OutlinedTextField(
            value = state.searchTerm,
            onValueChange = { viewModel.onSearchChanged(it) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            placeholder = { Text("Buscar comercio...", fontSize = 13.sp) },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Buscar", tint = ElectricAzure) },
            trailingIcon = {
                if (state.searchTerm.isNotEmpty()) {
                    IconButton(onClick = { viewModel.onSearchChanged("") }) {
                        Icon(Icons.Default.Clear, contentDescription = "Limpiar búsqueda", tint = TextSecondary)
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = ElectricAzure,
                unfocusedBorderColor = BorderLight,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White
            )
        )

        // Chips de categoría: "Todos" primero y luego las categorías principales.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each chip receives its index, the whole chip list and the uiState holder, rather
            // than a snapshot of one item.
            items(count = chipItems.size) { index ->
                DirectoryChipItem(index, chipItems, uiState, viewModel)
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The toggle is filled while the panel is open. Its border is highlighted while the
            // panel is open or while any filter is active, so a closed panel still signals active
            // filters.
            Surface(
                modifier = Modifier.clickable { filtersExpanded.value = !filtersExpanded.value },
                shape = RoundedCornerShape(16.dp),
                color = if (filtersExpanded.value) ElectricAzure else Color.White,
                border = BorderStroke(1.dp, if (filtersExpanded.value || hasActiveFilters) ElectricAzure else BorderLight)
            ) {
                FiltersToggleContent(hasActiveFilters, activeFilterCount, filtersExpanded)
            }
            Spacer(Modifier.width(8.dp))
            // Una búsqueda sin filtros deja solo el enlace "Limpiar" de la fila.
            if (hasActiveFilters || state.searchTerm.isNotBlank()) {
                // The row takes the remaining width through weight(1f). When no chip matches the
                // slug, the label falls back to the raw slug and the visual falls back to the
                // all-categories chip.
                LazyRow(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    content = DirectoryFilterRowContent(
                        hasCategory = hasCategory,
                        hasCity = hasCity,
                        hasRadius = hasRadius,
                        hasFilterType = hasFilterType,
                        categoryLabel = selectedCategoryVisual?.label ?: state.selectedCategorySlug,
                        selectedCategoryVisual = selectedCategoryVisual ?: allCategoryChipItem(),
                        viewModel = viewModel,
                        uiState = uiState
                    )
                )
            }
        }

        // The panel's chips write straight to the view model, so closing the panel keeps every
        // selection.
        if (filtersExpanded.value) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                FilterSectionTitle("Ciudad")
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    item {
                        // "Todas" is selected whenever no city is set, and tapping it always sends
                        // null.
                        DirectoryFilterChip(selected = !hasCity, label = "Todas") { viewModel.onCitySelected(null) }
                    }
                    // The cities list comes from commune names that are trimmed, stripped of
                    // blanks and deduplicated ignoring case (the first spelling is kept), then
                    // sorted. For example, "Quilaco", " quilaco ", "" and the selected city
                    // "Mulchén" give ["Mulchén", "Quilaco"].
                    items(count = cities.size) { index ->
                        val city = cities[index]
                        // Comparing with ignoreCase lets a state value of "quilaco" select the
                        // "Quilaco" chip, and a null selectedCity matches no chip.
                        val selected = state.selectedCity.equals(city, ignoreCase = true)
                        DirectoryFilterChip(selected = selected, label = city) {
                            // Tapping the already-selected city sends null, so the chip toggles
                            // the filter off instead of sending the same city again.
                            viewModel.onCitySelected(if (selected) null else city)
                        }
                    }
                }
                FilterSectionTitle("Distancia")
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(count = distanceFilterOptions.size) { index ->
                        val option = distanceFilterOptions[index]
                        // Selection compares Int? values, so "Sin límite" (km null) is the
                        // selected chip whenever no radius is set. Unlike the city chips, tapping
                        // a selected radius sends the same km again rather than clearing it.
                        DirectoryFilterChip(selected = state.selectedRadiusKm == option.km, label = option.label) {
                            viewModel.onRadiusKmSelected(option.km)
                        }
                    }
                }
                FilterSectionTitle("Mostrar")
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One chip is drawn per DirectoryFilterType entry, in declaration order, each
                    // labelled with that entry's label.
                    DirectoryFilterType.entries.forEach { type ->
                        DirectoryFilterChip(selected = state.filterType == type, label = type.label) {
                            viewModel.onFilterTypeChanged(type)
                        }
                    }
                }
            }
        }

        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // The branch order matters. The spinner and the error message replace only an empty
            // list, so loading or failing while businesses are already shown keeps the list on
            // screen. For example, isLoading true with three displayBusinesses falls through to
            // the else branch.
            when {
                state.isLoading && state.displayBusinesses.isEmpty() -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = ElectricAzure)
                }
                state.error != null && state.displayBusinesses.isEmpty() -> {
                    DirectoryMessage(
                        title = "No se pudieron cargar los comercios",
                        detail = state.error,
                        actionLabel = "Reintentar",
                        onAction = { viewModel.loadBusinesses() }
                    )
                }
                state.displayBusinesses.isEmpty() -> {
                    DirectoryMessage(
                        title = "No encontramos comercios",
                        detail = "Prueba con otra búsqueda o quita algunos filtros.",
                        actionLabel = if (hasActiveFilters || state.searchTerm.isNotBlank()) "Limpiar filtros" else null,
                        onAction = ClearAllFiltersAction(viewModel)
                    )
                }
                else -> {
                    // The list receives the uiState holder and the context rather than a snapshot.
                    DirectoryListContent(
                        uiState = uiState,
                        viewModel = viewModel,
                        context = context,
                        onBusinessClick = onBusinessClick,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }

    // The dialog is shown as long as showGpsPromptDialog is true. Both a dismiss request and the
    // Cancelar button go through DismissGpsDialogAction.
    if (uiState.value.showGpsPromptDialog) {
        AlertDialog(
            onDismissRequest = DismissGpsDialogAction(viewModel),
            title = { Text("Activa tu ubicación", fontWeight = FontWeight.Bold) },
            text = { Text("Para filtrar por distancia necesitamos el GPS encendido y el permiso de ubicación.") },
            confirmButton = {
                TextButton(onClick = OpenGpsSettingsAction(viewModel, context)) {
                    Text("Activar GPS", color = ElectricAzure, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = DismissGpsDialogAction(viewModel)) {
                    Text("Cancelar", color = TextSecondary)
                }
            }
        )
    }
}

@Composable
private fun FilterSectionTitle(text: String) {
    Text(text = text, color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

/**
 * This gives the city, distance and type sections one FilterChip look; only the unselected
 * container color and the selected colors are overridden.
 */
@Composable
private fun DirectoryFilterChip(selected: Boolean, label: String, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label, fontSize = 12.sp) },
        colors = FilterChipDefaults.filterChipColors(
            containerColor = Color.White,
            selectedContainerColor = ElectricAzure.copy(alpha = 0.12f),
            selectedLabelColor = ElectricAzure
        )
    )
}

/** Mensaje centrado para error o lista vacía, con una acción opcional. */
@Composable
private fun DirectoryMessage(title: String, detail: String?, actionLabel: String?, onAction: () -> Unit) {
    // A null or blank detail drops its text. A null actionLabel drops both the spacer and the
    // button, so onAction is then unreachable.
    Column(
        modifier = Modifier.fillMaxSize().padding(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(Icons.Default.Storefront, contentDescription = null, modifier = Modifier.size(48.dp), tint = TextSecondary)
        Spacer(Modifier.height(8.dp))
        Text(title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        if (!detail.isNullOrBlank()) {
            Text(detail, color = TextSecondary, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
        if (actionLabel != null) {
            Spacer(Modifier.height(10.dp))
            Button(
                onClick = onAction,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ChileCoral)
            ) {
                Text(actionLabel, fontWeight = FontWeight.Bold)
            }
        }
    }
}
