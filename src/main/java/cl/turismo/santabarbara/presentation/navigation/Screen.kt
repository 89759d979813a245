/*
 * Declares the app's navigation destinations as singleton objects, each with a route string, a
 * visible title and up to two icons. Routes with a braced placeholder, such as
 * detail/{businessId}, come with a createRoute helper that fills it with a concrete id. Directory
 * instead builds an optional query string from a category and a search text. The companion object
 * lists the destinations for the bottom bar in display order.
 */
package cl.turismo.santabarbara.presentation.navigation

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home as FilledHome
import androidx.compose.material.icons.filled.MilitaryTech as FilledMilitaryTech
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Place as FilledPlace
import androidx.compose.material.icons.filled.Route as FilledRoute
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Shield as FilledShield
import androidx.compose.material.icons.filled.Storefront as FilledStorefront
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.MilitaryTech
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.Route
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Every destination passes an outlined icon first and a filled one as activeIcon; Detail and
 * EventDetail pass no icon, so both stay null for them.
 */
sealed class Screen(
    val route: String,
    val title: String,
    val icon: ImageVector? = null,
    val activeIcon: ImageVector? = null
) {
    object Home : Screen("home", "Inicio", Icons.Outlined.Home, Icons.Filled.FilledHome)
    object Map : Screen("map", "Mapa", Icons.Outlined.Place, Icons.Filled.FilledPlace)
    object Planner : Screen("planner", "Mi Viaje", Icons.Outlined.Route, Icons.Filled.FilledRoute)
    object Passport : Screen("passport", "Pasaporte", Icons.Outlined.MilitaryTech, Icons.Filled.FilledMilitaryTech)
    /**
     * Explore, Events, ProviderCamera, Dashboard and Sos pass a single icon, so their activeIcon
     * stays null.
     */
    object Explore : Screen("explore", "Explorar", Icons.Default.Search)
    object Events : Screen("events", "Eventos", Icons.Default.Event)
    object Notifications : Screen("notifications", "Notificaciones", Icons.Outlined.NotificationsNone, Icons.Filled.Notifications)
    object Favorites : Screen("favorites", "Favoritos", Icons.Outlined.FavoriteBorder, Icons.Filled.Favorite)
    object Account : Screen("dashboard", "Mi cuenta", Icons.Outlined.PersonOutline, Icons.Filled.Person)
    object Admin : Screen("admin", "Administración", Icons.Outlined.Shield, Icons.Filled.FilledShield)

    object Directory : Screen("directory", "Comercios", Icons.Outlined.Storefront, Icons.Filled.FilledStorefront) {
        /**
         * Each non-blank argument adds one key=value pair; when both are null or blank, the bare
         * route "directory" is returned.
         */
        fun createRoute(category: String? = null, query: String? = null): String {
            val params = mutableListOf<String>()
            // Values are trimmed before Uri.encode percent-encodes them, so " Parques " becomes
            // category=Parques.
            if (!category.isNullOrBlank()) params.add("category=${Uri.encode(category.trim())}")
            if (!query.isNullOrBlank()) params.add("query=${Uri.encode(query.trim())}")
            // For example, createRoute("Cafés", "pan") gives
            // directory?category=Caf%C3%A9s&query=pan, and category always comes before query.
            return if (params.isEmpty()) "directory" else "directory?${params.joinToString("&")}"
        }
    }
    
    object Detail : Screen("detail/{businessId}", "Detalle") {
        /**
         * Fills the {businessId} placeholder with the id as given, so "42" yields detail/42.
         */
        fun createRoute(businessId: String) = "detail/$businessId"
    }
    
    object EventDetail : Screen("event_detail/{eventId}", "Detalle de Evento") {
        /**
         * Fills {eventId} the same way, so "7" yields event_detail/7.
         */
        fun createRoute(eventId: String) = "event_detail/$eventId"
    }
    
    object ProviderCamera : Screen("provider_camera", "Subir Fotos", Icons.Default.PhotoCamera)
    object Dashboard : Screen("dashboard", "Panel", Icons.Default.Dashboard)
    object Sos : Screen("sos", "SOS Emergencias", Icons.Default.Emergency)

    companion object {
        /**
         * Gives the bottom bar entries in display order, and all five supply both an outlined and
         * a filled icon.
         */
        val bottomNavItems = listOf(Home, Map, Passport, Planner, Directory)
    }
}
