/*
 * Holds one set of weather readings. Every field has a default, so WeatherSnapshot() gives a
 * complete mild, mostly sunny sample.
 */
package cl.turismo.santabarbara.presentation.planner

data class WeatherSnapshot(
    val tempCelsius: Int = 22,
    val conditionText: String = "Mayormente Soleado",
    val humidityPercent: Int = 48,
    val windKmh: Int = 12,
    val rainChancePercent: Int = 10,
    val recommendation: String = "Clima ideal para recorrer el Río Biobío y miradores de la precordillera."
)
