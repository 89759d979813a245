package cl.turismo.santabarbara.utils

object NetworkConfig {
    val BASE_URL: String = "https://tourism-app.example/api/v1/"

    val apiHost: String
        get() = BASE_URL
            .removePrefix("http://")
            .removePrefix("https://")
            .split("/")
            .first()
}
