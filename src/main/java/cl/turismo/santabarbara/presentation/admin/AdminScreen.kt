/*
 * Hosts the administration panel. It collects AdminUiState from the view model, draws a tab row
 * whose selection comes from that state, and swaps in one body per AdminTab. Each tab body reads
 * its lists and loading flags from the state and sends searches, filter changes and moderation
 * actions back through small helper builders wrapping the view model. The role dialog and the
 * assign-provider dialog are driven by two local holders that tabs fill and dialog callbacks
 * clear. View-model messages surface once in a snackbar and are then cleared.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import cl.turismo.santabarbara.data.remote.AdminReviewItemDto
import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/** Business status filters, as (status, chip label). "ALL" shows every status. */
private val businessFilters = listOf(
    "ALL" to "Todos",
    "PENDIENTE" to "Pendientes",
    "APROBADO" to "Aprobados",
    "RECHAZADO" to "Rechazados",
    "SUSPENDIDO" to "Suspendidos"
)

/** Review status filters, as (status, chip label); the screen opens on PENDIENTE. */
private val reviewFilters = listOf(
    "PENDIENTE" to "Pendientes",
    "APROBADO" to "Aprobadas",
    "RECHAZADO" to "Rechazadas",
    "ALL" to "Todas"
)

/** User role filters, as (role, chip label). */
private val userRoleFilters = listOf(
    "ALL" to "Todos",
    "turista" to "Turistas",
    "prestador" to "Prestadores",
    "admin" to "Admins",
    "superadmin" to "Superadmins"
)

/**
 * Administration panel (route `admin`): tabs for businesses, reviews, users, posts and metrics,
 * the role and provider dialogs, and a snackbar for the view model's messages.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminScreen(
    onBackClick: () -> Unit,
    viewModel: AdminViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Null means the role dialog is hidden. UsersTab sets this holder and the dialog's callbacks
    // reset it. Because it uses remember rather than rememberSaveable, an open dialog is not
    // restored when the activity is recreated.
    val userForRoleDialog = remember { mutableStateOf<AdminUserItemDto?>(null) }
    // Works the same way as the role-dialog holder: a business here opens AssignProviderDialog,
    // and null hides it.
    val businessForAssignProvider = remember { mutableStateOf<Business?>(null) }

    // Each message is shown once, then both are cleared.
    LaunchedEffect(uiState.successMessage, uiState.errorMessage) {
        // A success message wins when both are set. Since clearMessages then clears both, an error
        // that arrives together with a success is never shown.
        val message = uiState.successMessage ?: uiState.errorMessage
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so messages are
            // cleared only afterwards. If either message changes first, the effect restarts and
            // the current snackbar is cancelled.
            snackbarHostState.showSnackbar(message)
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Administración", fontWeight = FontWeight.Bold) },
                navigationIcon = { AdminScreenBackButton(onBackClick)() },
                actions = { AdminScreenTopBarActions(viewModel)(this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = BackgroundLight
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The tab index is the enum ordinal and the tabs are drawn in AdminTab.entries order.
            // This means the enum's declaration order is the on-screen order and must stay in step
            // with the selection.
            ScrollableTabRow(
                selectedTabIndex = uiState.activeTab.ordinal,
                containerColor = Color.White,
                contentColor = CordilleraBlue,
                edgePadding = 8.dp
            ) {
                for (tab in AdminTab.entries) {
                    val isSelected = uiState.activeTab == tab
                    // The reviews badge uses the server-side pending count. The businesses badge
                    // counts unfiltered rawBusinesses locally, ignoring case, so search and
                    // filters do not shrink it. A business with a null status is not counted, and
                    // other tabs show no badge.
                    val pendingBadge = when (tab) {
                        AdminTab.REVIEWS -> uiState.reviewCounts?.pending ?: 0
                        AdminTab.BUSINESSES -> uiState.rawBusinesses.count { it.status?.equals("PENDIENTE", ignoreCase = true) == true }
                        else -> 0
                    }
                    Tab(
                        selected = isSelected,
                        onClick = AdminTabSelectAction(viewModel, tab),
                        text = { AdminTabContent(tab, isSelected, pendingBadge)() }
                    )
                }
            }
            // The body follows activeTab alone. A new AdminTab entry needs a branch here and gets
            // its tab position from its place in the enum.
            when (uiState.activeTab) {
                AdminTab.BUSINESSES -> BusinessesTab(uiState, viewModel, businessForAssignProvider)
                AdminTab.REVIEWS -> ReviewsTab(uiState, viewModel)
                AdminTab.USERS -> UsersTab(uiState, viewModel, userForRoleDialog)
                AdminTab.POSTS -> PostsTab(uiState, viewModel)
                AdminTab.METRICS -> MetricsTab(uiState)
            }
        }
    }

    // Confirming calls updateUserRole first and then clears the holder so the dialog closes.
    // Dismissing only clears it.
    userForRoleDialog.value?.let { user ->
        AdminRoleDialog(
            user = user,
            onDismiss = { userForRoleDialog.value = null },
            onConfirm = { role ->
                viewModel.updateUserRole(user.id, role)
                userForRoleDialog.value = null
            }
        )
    }

    // Candidates come from rawUsers rather than filteredUsers, so the users tab's search and role
    // filter never narrow the provider list.
    businessForAssignProvider.value?.let { business ->
        AssignProviderDialog(
            business = business,
            users = uiState.rawUsers,
            onDismiss = { businessForAssignProvider.value = null },
            onAssign = { userId ->
                viewModel.assignBusinessProvider(business.id, userId)
                businessForAssignProvider.value = null
            }
        )
    }
}

/** Search field shared by the businesses and users tabs; the clear button reports empty text. */
@Composable
private fun AdminSearchField(
    query: String,
    onSearchChange: (String) -> Unit,
    placeholder: @Composable () -> Unit,
) {
    // Each keystroke goes straight to onSearchChange. The field shows only the query held in
    // state, so typing appears only once the view model stores it.
    OutlinedTextField(
        value = query,
        onValueChange = onSearchChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        leadingIcon = { AdminSearchIconContent.Content() },
        placeholder = placeholder,
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The clear button appears only when there is text, and its action is built from
                // the same change callback the field uses.
                IconButton(onClick = ClearSearchAction(onSearchChange)) {
                    Icon(Icons.Default.Close, contentDescription = "Limpiar búsqueda")
                }
            }
        }
    )
}

/**
 * Centered spinner that fills the tab body; shown while a list loads and there is nothing to
 * display yet.
 */
@Composable
private fun AdminLoading() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = CordilleraBlue)
    }
}

/**
 * Centered grey message filling the tab body, with padding so long text wraps away from the edges.
 */
@Composable
private fun AdminEmpty(text: String) {
    Box(
        Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = TextSecondary, fontSize = 14.sp)
    }
}

/**
 * Businesses tab: a search field, a horizontal row of status chips from businessFilters, then the
 * matching business cards.
 */
@Composable
private fun BusinessesTab(
    uiState: AdminUiState,
    viewModel: AdminViewModel,
    businessForAssignProvider: MutableState<Business?>,
) {
    AdminSearchField(
        query = uiState.businessSearchQuery,
        onSearchChange = BusinessSearchChange(viewModel),
        placeholder = { Text("Buscar comercio por nombre, dirección o categoría...", fontSize = 13.sp) }
    )
    val onFilterChange = BusinessFilterChange(viewModel)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Chips are drawn by index without keys. BusinessFilterItem reads the pair at that index
        // and the current filter from the state.
        items(count = businessFilters.size) { index ->
            BusinessFilterItem(businessFilters, uiState, onFilterChange, index)
        }
    }
    // The list shown is the state's filtered list. The spinner appears only while loading with
    // nothing to show, so a reload keeps the old cards visible, and an empty result after loading
    // shows the message instead.
    val businesses = uiState.filteredBusinesses
    when {
        uiState.isLoadingBusinesses && businesses.isEmpty() -> AdminLoading()
        businesses.isEmpty() -> AdminEmpty("No hay comercios para este filtro")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows are keyed by business id, so each card keeps its identity when filtering or
            // updates reorder the list. LazyColumn rejects duplicate keys, so two businesses with
            // the same id would fail here.
            items(
                count = businesses.size,
                key = ItemKeyAt({ BusinessIdSelector(it as Business) }, businesses),
                contentType = ItemContentTypeAt(NoContentType, businesses)
            ) { index ->
                val business = businesses[index]
                // Both toggles pass the business's current flag together with its id. Assign
                // provider only stores the business in the holder, which opens the dialog in
                // AdminScreen.
                AdminBusinessCard(
                    business = business,
                    onApprove = BusinessApprove(viewModel),
                    onReject = BusinessReject(viewModel),
                    onSuspend = BusinessSuspend(viewModel),
                    onToggleVerify = { BusinessVerificationToggle(viewModel)(business.id, business.isVerified) },
                    onToggleMustSee = { BusinessMustSeeToggle(viewModel)(business.id, business.isMustSee) },
                    onAssignProvider = { BusinessAssignProviderOpen(businessForAssignProvider)(business) }
                )
            }
        }
    }
}

/**
 * Reviews tab: status chips and then review cards. The chips hand their status to ReviewsLoad, and
 * the cards shown are uiState.reviews as they stand, with no further filtering here.
 */
@Composable
private fun ReviewsTab(uiState: AdminUiState, viewModel: AdminViewModel) {
    val filterItem = ReviewsTabFilterItem(reviewFilters, uiState, ReviewsLoad(viewModel))
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Chip keys are the status strings, which are unique within reviewFilters.
        items(
            count = reviewFilters.size,
            key = ReviewsTabFilterItemsKey({ (it as Pair<*, *>).first!! }, reviewFilters),
            contentType = ReviewsTabFilterItemsContentType(ReviewsTabFilterNullContentType, reviewFilters)
        ) { index ->
            filterItem(this, index)
        }
    }
    val reviews = uiState.reviews
    when {
        uiState.isLoadingReviews && reviews.isEmpty() -> AdminLoading()
        reviews.isEmpty() -> AdminEmpty("No hay opiniones para este filtro")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Cards are keyed by review id, so a card that stays in the list after an approve or
            // reject keeps its identity.
            items(
                count = reviews.size,
                key = ReviewsTabReviewItemsKey({ ReviewIdSelector(it as AdminReviewItemDto) }, reviews),
                contentType = ReviewsTabReviewItemsContentType(ReviewsTabReviewNullContentType, reviews)
            ) { index ->
                AdminReviewCard(
                    review = reviews[index],
                    onApprove = ReviewApprove(viewModel),
                    onReject = ReviewReject(viewModel),
                    onDelete = ReviewDelete(viewModel)
                )
            }
        }
    }
}

/**
 * Users tab: a search field, role chips, then user cards whose role button fills the role-dialog
 * holder.
 */
@Composable
private fun UsersTab(
    uiState: AdminUiState,
    viewModel: AdminViewModel,
    userForRoleDialog: MutableState<AdminUserItemDto?>,
) {
    AdminSearchField(
        query = uiState.userSearchQuery,
        onSearchChange = UserSearchChange(viewModel),
        placeholder = { AdminSearchPlaceholderContent.Content() }
    )
    val onRoleFilterChange = UserRoleFilterChange(viewModel)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(count = userRoleFilters.size) { index ->
            val (role, label) = userRoleFilters[index]
            // A chip is selected only when the stored filter equals its key exactly; "ALL" is
            // itself a key.
            val selected = uiState.userRoleFilter == role
            FilterChip(
                selected = selected,
                onClick = { onRoleFilterChange(role) },
                label = {
                    Text(label, fontSize = 12.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
                },
                shape = RoundedCornerShape(12.dp),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = CordilleraBlue,
                    selectedLabelColor = Color.White
                )
            )
        }
    }
    // The spinner, empty and list cases follow the same rule as the businesses tab, using the
    // state's filtered users.
    val users = uiState.filteredUsers
    when {
        uiState.isLoadingUsers && users.isEmpty() -> AdminLoading()
        users.isEmpty() -> AdminEmpty("No hay usuarios para este filtro")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows are keyed by user id. Each row's content is built from the list, an opener that
            // stores the user in the role-dialog holder, and the status-change action.
            items(
                count = users.size,
                key = UsersTabIndexKey({ it.id }, users),
                contentType = UsersTabIndexContentType(UsersTabNullContentType, users),
                itemContent = { UsersTabItemContent(users, UserRoleDialogOpen(userForRoleDialog), UserStatusChange(viewModel))(this, it) }
            )
        }
    }
}

/**
 * Posts tab: an unfiltered list of posts with publish and reject actions.
 */
@Composable
private fun PostsTab(uiState: AdminUiState, viewModel: AdminViewModel) {
    val posts = uiState.posts
    when {
        uiState.isLoadingPosts && posts.isEmpty() -> AdminLoading()
        posts.isEmpty() -> AdminEmpty("No hay avisos")
        else -> {
            // The item content is built once per composition of this branch, outside the lazy
            // list, and reused for every index.
            val itemContent = PostsTabItemContent(posts, PostPublish(viewModel), PostReject(viewModel))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(
                    count = posts.size,
                    key = ItemKeyAt({ (it as Post).id }, posts),
                    contentType = PostsTabItemsContentType(NoContentType, posts)
                ) { index ->
                    itemContent(this, index)
                }
            }
        }
    }
}

/**
 * Shows the global metric totals as one card per metric.
 */
@Composable
private fun MetricsTab(uiState: AdminUiState) {
    val overview = uiState.metricsOverview
    when {
        // Unlike the list tabs, the spinner replaces everything whenever metrics are loading, even
        // if an older overview is already present.
        uiState.isLoadingMetrics -> AdminLoading()
        overview == null -> AdminEmpty("No hay métricas disponibles")
        else -> {
            val totals = overview.globalTotals
            // The labels and fields are paired in fixed display order. Adding a metric means
            // adding a pair here.
            val rows = listOf(
                "Visitas a fichas" to totals.views,
                "Clics en WhatsApp" to totals.whatsapp,
                "Llamadas" to totals.calls,
                "Clics en mapa" to totals.mapClicks,
                "Clics en imágenes" to totals.imageClicks,
                "Clics en redes sociales" to totals.socialClicks,
                "Veces compartido" to totals.shareClicks,
                "Interacciones totales" to totals.totalInteractions
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text("Resumen global", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                for ((label, value) in rows) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(label, modifier = Modifier.weight(1f), color = TextSecondary, fontSize = 13.sp)
                            // Each total is printed with toString, with no thousands separators or
                            // formatting.
                            Text(value.toString(), color = CordilleraBlue, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        }
                    }
                }
            }
        }
    }
}
