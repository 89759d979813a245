/*
 * Defines the five admin screen sections, each with a Spanish display title.
 */
package cl.turismo.santabarbara.presentation.admin

enum class AdminTab(val title: String) {
    BUSINESSES("Comercios"),
    REVIEWS("Opiniones"),
    USERS("Usuarios"),
    POSTS("Avisos"),
    METRICS("Métricas")
}
