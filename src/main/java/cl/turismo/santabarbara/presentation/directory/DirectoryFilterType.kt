/*
 * Enumerates the three directory filters, each carrying a Spanish display label.
 */
package cl.turismo.santabarbara.presentation.directory

enum class DirectoryFilterType(val label: String) {
    ALL("Todos"),
    FEATURED("Destacados"),
    VERIFIED("Verificados")
}
