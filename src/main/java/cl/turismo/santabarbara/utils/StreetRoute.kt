package cl.turismo.santabarbara.utils

/**
 * Equality compares all five fields, so routes differing only in display text are unequal.
 */
data class StreetRoute( //representa una ruta con valores en metros y segundos para calcular, y valores en texto para mostrar.
    val distanceMeters: Double, //distancia numerica
    val durationSeconds: Double, //duracion estimada
    val distanceText: String, //distancia para mostrar
    val durationText: String, //duracion estimada para mostrar
    val isRealRoute: Boolean // indicacion de si la ruta es aproximacion (false) o por calles/rutas (true)
)
