/*
 * Shows the saved businesses as a scrolling list of cards, with two other states: an invitation to
 * log in when there is no session, and an empty-state message when nothing is saved. The screen
 * reads both the login flag and the list from FavoritesViewModel as Compose state, so it redraws
 * whenever either one changes. Tapping a card's heart calls removeFromFavorites, and tapping the
 * card itself passes the business id to onBusinessClick. LoginInvitation is internal, so other
 * screens in the same module can reuse it.
 */
package cl.turismo.santabarbara.presentation.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.presentation.components.WebStyleHorizontalBusinessCard
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.formatVehicularDistance

/**
 * The opt-in covers the experimental Material 3 top app bar API. onLoginClick defaults to a no-op,
 * so the login button does nothing unless the caller supplies a handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(
    onBusinessClick: (String) -> Unit,
    onLoginClick: () -> Unit = {},
    viewModel: FavoritesViewModel = hiltViewModel()
) {
    // The no-argument collectAsState only accepts StateFlows, so the first frame uses each flow's
    // current value rather than a placeholder.
    val isLogged by viewModel.isUserLoggedIn.collectAsState()
    val favoritesList by viewModel.favorites.collectAsState()

    Scaffold(
        topBar = { TopAppBar(title = { Text("Mis Favoritos", style = MaterialTheme.typography.titleLarge, color = Color.White) }, colors = TopAppBarDefaults.topAppBarColors(containerColor = ElectricAzure)) }
    ) { padding ->
        // Si el visitante no ha iniciado sesión, se muestra una invitación a iniciar sesión en lugar de la lista.
        if (!isLogged) {
            LoginInvitation(
                icon = Icons.Default.FavoriteBorder,
                title = "Inicia sesión para ver tus favoritos",
                message = "La opción de guardar prestadores y cabañas favoritas está disponible para usuarios que inicien sesión.",
                buttonLabel = "Ir a iniciar sesión",
                onLoginClick = onLoginClick,
                modifier = Modifier.padding(padding)
            )
            // This returns only from the Scaffold content lambda. The top bar still draws, and the
            // empty and list branches below are skipped.
            return@Scaffold
        }

        // This check runs only after the login check, so a logged-out visitor never sees the empty
        // message.
        if (favoritesList.isEmpty()) {
            // Padding comes before background, so the light background fills the area below the
            // top bar and not behind it.
            Box(Modifier.fillMaxSize().padding(padding).background(BackgroundLight), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A null contentDescription marks the icon as decorative, and the two texts
                    // below carry the meaning.
                    Icon(Icons.Default.FavoriteBorder, contentDescription = null, modifier = Modifier.size(48.dp), tint = TextSecondary)
                    Text("No tienes comercios guardados", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("Guarda prestadores para verlos sin conexión a internet.", color = TextSecondary, fontSize = 12.sp)
                }
            }
        } else {
            // LazyColumn composes only the cards that are visible, so a long list does not build
            // every card at once.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).background(BackgroundLight),
                contentPadding = PaddingValues(vertical = 10.dp)
            ) {
                // Listado individual de favoritos
                items(favoritesList, key = { it.id }) { business ->
                    WebStyleHorizontalBusinessCard(
                        business = business,
                        isFavorite = true, // En la pantalla de Favoritos todos son favoritos
                        showFavoriteButton = true,
                        onToggleFavorite = { viewModel.removeFromFavorites(business) }, // Un clic en favoritos aquí, LO ELIMINA (Toggle delete)
                        bottomLeftBadgeText = formatVehicularDistance(business.distanceMeters).takeIf { it.isNotBlank() },
                        bottomLeftBadgeIcon = Icons.Default.DirectionsCar,
                        onClick = { onBusinessClick(business.id) },
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp)
                    )
                }
            }
        }
    }
}

/** Invitation to log in, centred on the screen, in place of what needs a session. */
@Composable
internal fun LoginInvitation(
    icon: ImageVector,
    title: String,
    message: String,
    buttonLabel: String,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so Scaffold padding passed in from FavoritesScreen keeps
    // the invitation below the top bar before it fills the rest.
    Box(modifier.fillMaxSize().background(BackgroundLight), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(54.dp), tint = ElectricAzure)
            Text(
                text = title,
                color = TextPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = message,
                color = TextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            // This adds to the column's 12 dp spacing, so the button sits 6 + 12 = 18 dp below the
            // message.
            Spacer(Modifier.height(6.dp))
            // The click goes straight to onLoginClick. Any navigation to the login screen is up to
            // the caller.
            Button(
                onClick = onLoginClick,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ElectricAzure)
            ) {
                Text(buttonLabel, fontWeight = FontWeight.Bold)
            }
        }
    }
}
