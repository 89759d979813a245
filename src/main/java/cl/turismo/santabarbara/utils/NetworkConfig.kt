package cl.turismo.santabarbara.utils

/**
 * The addresses the app talks to. Each can be set with a system property (the start command and
 * the tests point them at the stand-ins in stubs/ on this machine); otherwise the defaults hold.
 */
object NetworkConfig {
    val BASE_URL: String = System.getProperty("turismo.api.url") ?: "https://tourism-app.example/api/v1/"

    /** Street routing server (route and table services). */
    val ROUTING_URL: String = System.getProperty("turismo.routing.url") ?: "https://router.project-osrm.org/"

    /** Weather forecast service. */
    val WEATHER_URL: String = System.getProperty("turismo.weather.url") ?: "https://api.open-meteo.com/"

    /** Whether the osmdroid maps download their tiles (runs on this machine set it false). */
    val MAP_TILES_ONLINE: Boolean = System.getProperty("turismo.map.tiles")?.toBoolean() ?: true

    val apiHost: String
        get() = BASE_URL
            .removePrefix("http://")
            .removePrefix("https://")
            .split("/")
            .first()
}
