/*
 * Holds, as one immutable value, everything the business dashboard screen shows: sign-in and
 * biometric status, the user and business, the selected tab, busy flags, messages, the editable
 * profile and new-post fields, and the post list. Every field has a default, so a bare
 * DashboardUiState() is a signed-out, idle state with empty form text and the METRICS tab
 * selected. Because it is a data class, a changed state is built with copy(), which carries over
 * every field not named.
 */
package cl.turismo.santabarbara.presentation.dashboard

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.domain.model.User

/**
 * Weekly metrics and plans default to fixed lists rather than empty ones, so they have content
 * before anything is loaded. There are seven DailyMetric rows labelled Lun to Dom, and three plans
 * of 7, 15 and 30 days, of which only plan_15d is flagged popular. Price labels are preformatted
 * text, not numbers, so they cannot be summed or compared as they stand. errorMessage and
 * successMessage default to null, and newPostType starts as "evento".
 */
data class DashboardUiState(
    val isAuthenticated : Boolean = false,
    val user          : User?      = null,
    val business      : Business?  = null,
    val activeTab     : DashboardTab = DashboardTab.METRICS,

    val isLoading        : Boolean = false,
    val isSavingProfile  : Boolean = false,
    val isCreatingPost   : Boolean = false,
    val errorMessage     : String? = null,
    val successMessage   : String? = null,

    val isBiometricEnabled   : Boolean          = false,
    val biometricSavedEmail  : String?          = null,

    val profileName        : String = "",
    val profileDescription : String = "",
    val profilePhone       : String = "",
    val profileWhatsapp    : String = "",
    val profileWebsite     : String = "",
    val profileInstagram   : String = "",

    val newPostTitle  : String = "",
    val newPostContent: String = "",
    val newPostType   : String = "evento",
    val newPostImageUrl: String = "",

    val posts: List<Post> = emptyList(),

    val weeklyMetrics: List<DailyMetric> = listOf(
        DailyMetric("Lun", 12, 4,  45),
        DailyMetric("Mar", 18, 6,  58),
        DailyMetric("Mié", 15, 3,  50),
        DailyMetric("Jue", 24, 8,  82),
        DailyMetric("Vie", 38, 15, 130),
        DailyMetric("Sáb", 52, 22, 195),
        DailyMetric("Dom", 46, 19, 170),
    ),

    val plans: List<FeaturePlan> = listOf(
        FeaturePlan(
            id       = "plan_7d",
            name     = "Plan Semana Aventura",
            days     = 7,
            priceLabel = "$9.990",
            description = "Ideal para fines de semana largos y eventos especiales.",
            isPopular   = false,
            features    = listOf(
                "Pin destacado con borde dorado",
                "Aparición preferente en el mapa",
                "Badge de destacado oficial"
            )
        ),
        FeaturePlan(
            id       = "plan_15d",
            name     = "Plan Quincena Biobío",
            days     = 15,
            priceLabel = "$18.990",
            description = "Máxima visibilidad durante quincenas y vacaciones.",
            isPopular   = true,
            features    = listOf(
                "Prioridad top en búsquedas",
                "Pin destacado con aro luminoso",
                "Mayor interacción directa en WhatsApp",
                "Soporte oficial SERNATUR"
            )
        ),
        FeaturePlan(
            id       = "plan_30d",
            name     = "Plan Mes Cordillera",
            days     = 30,
            priceLabel = "$29.990",
            description = "Presencia continua durante toda la temporada alta.",
            isPopular   = false,
            features    = listOf(
                "30 días garantizados en portada",
                "Acceso a métricas avanzadas",
                "Banner exclusivo en la app y web",
                "Soporte prioritario"
            )
        ),
    )
)
