/*
 * Pairs an optional distance in kilometres with the label shown for it.
 */
package cl.turismo.santabarbara.presentation.directory

data class DistanceFilterOption(val km: Int?, val label: String)
