/*
 * Lists four dashboard tabs in declaration order, each paired with a Spanish title string.
 */
package cl.turismo.santabarbara.presentation.dashboard

enum class DashboardTab(val title: String) { METRICS("Métricas & Clientes"), PROFILE("Ficha Comercial"), POSTS("Publicaciones & Avisos"), MONETIZATION("Planes y Destacados") }
