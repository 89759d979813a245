package cl.turismo.santabarbara.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post

object IntentUtils {

    /**
     * Abre WhatsApp con un mensaje predefinido para consultar por un negocio.
     * @param context Contexto de la aplicación.
     * @param rawPhone Número de teléfono (se limpiarán los caracteres no numéricos).
     * @param businessName Nombre del negocio a consultar.
     */
    fun openWhatsApp(context: Context, rawPhone: String, businessName: String) {
        // Limpiar espacios, guiones y paréntesis, conservando solo números
        val cleanPhone = rawPhone.replace("[^0-9]".toRegex(), "")
        // Input with no digits at all, such as "sin número", ends up empty and stops here.
        if (cleanPhone.isBlank()) {
            Toast.makeText(context, "Número de WhatsApp no disponible", Toast.LENGTH_SHORT).show()
            return
        }

        // Codificar el mensaje predefinido para la URL de WhatsApp
        val defaultMessage = "Hola $businessName, los vi en la app oficial de Turismo Santa Bárbara. Me gustaría consultar disponibilidad."
        // Uri.encode percent-encodes spaces, accents and newlines so the message fits in the query
        // string.
        val encodedMessage = Uri.encode(defaultMessage)

        // Prefijo de WhatsApp: https://wa.me/NÚMERO?text=MENSAJE
        val whatsappUrl = "https://wa.me/$cleanPhone?text=$encodedMessage"

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl))
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, and callers may pass an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "No se pudo abrir WhatsApp", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Abre la aplicación de marcación telefónica del SO con el número listo para llamar.
     * @param context Contexto de la aplicación.
     * @param rawPhone Número de teléfono de contacto.
     */
    fun makePhoneCall(context: Context, rawPhone: String) {
        // The "+" is kept here so an international prefix survives in the tel: URI.
        val cleanPhone = rawPhone.replace("[^0-9+]".toRegex(), "")
        if (cleanPhone.isBlank()) {
            Toast.makeText(context, "Teléfono no disponible", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$cleanPhone"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // No catch here: if no app handles ACTION_DIAL, ActivityNotFoundException reaches the
        // caller.
        context.startActivity(intent)
    }

    /**
     * Lanza la navegación paso-a-paso hacia el negocio en Google Maps.
     * @param context Contexto de la aplicación.
     * @param lat Latitud de destino.
     * @param lng Longitud de destino.
     * @param label Nombre del destino.
     */
    fun openGoogleMapsNavigation(context: Context, lat: Double, lng: Double, label: String) {
        // Uri de navegación de Android: google.navigation:q=lat,lng&mode=d
        val navUri = Uri.parse("google.navigation:q=$lat,$lng&mode=d")
        val intent = Intent(Intent.ACTION_VIEW, navUri).apply {
            // setPackage limits resolution to the Maps app. If it is not installed, startActivity
            // throws and the web directions URL is used instead.
            setPackage("com.google.android.apps.maps")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Respaldo a través de la URL estándar web/App si no tiene la App nativa
            val fallbackWebUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$lat,$lng")
            val fallbackIntent = Intent(Intent.ACTION_VIEW, fallbackWebUri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(fallbackIntent)
        }
    }

    /**
     * Lanza la navegación de giro a giro con Waze.
     * @param context Contexto de la aplicación.
     * @param lat Latitud de destino.
     * @param lng Longitud de destino.
     */
    fun openWazeNavigation(context: Context, lat: Double, lng: Double) {
        // URI nativa de navegación de Waze: waze://?ll=lat,lng&navigate=yes
        val wazeUri = Uri.parse("waze://?ll=$lat,$lng&navigate=yes")
        val intent = Intent(Intent.ACTION_VIEW, wazeUri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // En caso de error por no estar instalado, redirigir a la ficha de Waze en Play Store
            try {
                // If no app handles market: URIs, the inner catch continues the chain to Google
                // Maps.
                val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(playStoreIntent)
            } catch (inner: Exception) {
                // Respaldo final usando Google Maps si Waze y la store fallan
                openGoogleMapsNavigation(context, lat, lng, "")
            }
        }
    }

    /**
     * Lanza la navegación hacia unas coordenadas: primero Google Maps, luego cualquier app de
     * mapas (geo:) y por último las indicaciones web.
     * @param context Contexto de la aplicación.
     * @param lat Latitud de destino.
     * @param lng Longitud de destino.
     * @param label Nombre del destino (etiqueta del pin en la app de mapas).
     * @param mode Modo de viaje de Google Maps: "d" en auto, "w" a pie.
     */
    fun openNativeDirections(context: Context, lat: Double, lng: Double, label: String?, mode: String = "d") {
        val navIntent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$lat,$lng&mode=$mode")).apply {
            setPackage("com.google.android.apps.maps")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(navIntent)
        } catch (e: Exception) {
            // Sin Google Maps: cualquier app de mapas que atienda geo:, con el pin rotulado
            val pin = if (label.isNullOrBlank()) "$lat,$lng" else "$lat,$lng(${Uri.encode(label)})"
            val geoIntent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$pin")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try {
                context.startActivity(geoIntent)
            } catch (inner: Exception) {
                openWebDirections(context, "$lat,$lng", mode)
            }
        }
    }

    /**
     * Respaldo cuando el negocio no tiene coordenadas: Google Maps busca el lugar por su dirección
     * y traza la ruta hasta él. Sin dirección se usa la comuna.
     * @param context Contexto de la aplicación.
     * @param address Dirección del destino (puede ser nula).
     * @param mode Modo de viaje de Google Maps: "d" en auto, "w" a pie.
     */
    fun openGoogleMapsPlaceFallback(context: Context, address: String?, mode: String = "d") {
        val query = address?.takeIf { it.isNotBlank() } ?: "Santa Bárbara, Región del Biobío"
        val navIntent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${Uri.encode(query)}&mode=$mode")).apply {
            setPackage("com.google.android.apps.maps")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(navIntent)
        } catch (e: Exception) {
            openWebDirections(context, query, mode)
        }
    }

    /**
     * Indicaciones de Google Maps en la web; destination son coordenadas "lat,lng" o una dirección.
     */
    private fun openWebDirections(context: Context, destination: String, mode: String) {
        val travelMode = if (mode == "w") "walking" else "driving"
        val webUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${Uri.encode(destination)}&travelmode=$travelMode")
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, webUri).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        } catch (e: Exception) {
            Toast.makeText(context, "No se pudo abrir la navegación", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Abre un enlace web (http o https) en el navegador del sistema.
     * @param context Contexto de la aplicación.
     * @param rawUrl URL a abrir (puede ser nula).
     */
    fun openUrl(context: Context, rawUrl: String?) {
        // Null or blank input returns silently, with no toast.
        if (rawUrl.isNullOrBlank()) return

        // Salvaguarda: agregar el prefijo de protocolo si la URL viene sin él
        val url = if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) {
            rawUrl
        } else {
            "https://$rawUrl"
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "No se pudo abrir el enlace", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Abre WhatsApp de forma directa al menú de selección de contactos con un mensaje de alerta SOS pre-cargado.
     */
    fun shareSosLocationWhatsApp(context: Context, lat: Double?, lng: Double?, accuracyMeters: Float?, altitudeMeters: Double?) {
        val message = buildSosMessage(lat, lng, accuracyMeters, altitudeMeters)
        // Newlines and emoji are percent-encoded so the multi-line SOS text survives as a single
        // query parameter.
        val encodedMessage = Uri.encode(message)

        // Uso del wrapper universal de WhatsApp wa.me sin número pre-configurado
        val whatsappUrl = "https://wa.me/?text=$encodedMessage"

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Fallback al selector genérico si falla la apertura o WhatsApp no existe en el equipo
            shareSosGeneric(context, message)
        }
    }

    /**
     * Abre la app de SMS predeterminada con el mensaje SOS de auxilio listo.
     */
    fun sendSosSms(context: Context, lat: Double?, lng: Double?, accuracyMeters: Float?, altitudeMeters: Double?) {
        val message = buildSosMessage(lat, lng, accuracyMeters, altitudeMeters)

        try {
            // ACTION_SENDTO con esquema "smsto:"
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).apply {
                // The body goes in an extra rather than the URI, so it needs no encoding. The
                // empty smsto: recipient lets the user choose.
                putExtra("sms_body", message) // Inserta el mensaje directamente sin procesamiento de URL previo
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Fallback: selector general de texto
            shareSosGeneric(context, message)
        }
    }

    /**
     * Comparte el texto genérico crudo por el selector nativo de compartir de Android.
     */
    private fun shareSosGeneric(context: Context, message: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, message)
            }
            // The flag is set on the chooser because that is the intent actually started.
            val chooser = Intent.createChooser(shareIntent, "Enviar Alerta SOS").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(chooser)
        } catch (inner: Exception) {
            Toast.makeText(context, "No se pudo compartir el mensaje SOS", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Formateador y estructura del mensaje de auxilio para mantener la consistencia.
     */
    fun buildSosMessage(lat: Double?, lng: Double?, accuracyMeters: Float?, altitudeMeters: Double?): String {
        // Both coordinates must be present. If either is null, the no-position message is used and
        // accuracy and altitude are ignored.
        return if (lat != null && lng != null) {
            // Locale.US forces a dot as the decimal separator. Under a locale that uses a decimal
            // comma, "%.6f" would give "-37,668800", which would break the comma-separated
            // "lat,lng" pair in the maps link. Six decimals turns -37.66880012 into "-37.668800".
            val latStr = String.format(java.util.Locale.US, "%.6f", lat)
            val lngStr = String.format(java.util.Locale.US, "%.6f", lng)
            // Accuracy is truncated the same way, so 8.7f becomes " (±8m)".
            val accStr = if (accuracyMeters != null) " (±${accuracyMeters.toInt()}m)" else ""
            // An altitude of exactly 0.0 is treated as absent. toInt() truncates toward zero, so
            // 512.9 prints as 512.
            val altStr = if (altitudeMeters != null && altitudeMeters != 0.0) " | Altitud: ${altitudeMeters.toInt()} msnm" else ""

            "🆘 ALERTA SOS - TURISMO SANTA BÁRBARA (BIOBÍO)\n" +
            "Necesito asistencia en mi ubicación actual.\n" +
            "📍 Coordenadas GPS: $latStr, $lngStr$accStr$altStr\n" +
            "🗺️ Ver en Google Maps: https://maps.google.com/?q=$latStr,$lngStr"
        } else {
            "🆘 ALERTA SOS - TURISMO SANTA BÁRBARA (BIOBÍO)\n" +
            "Necesito asistencia urgente en la comuna de Santa Bárbara. (Obteniendo señal GPS...)"
        }
    }

    /**
     * Comparte la ficha del negocio con la comunidad mediante el menú nativo de compartir de Android.
     */
    fun shareBusiness(context: Context, business: Business) {
        val latStr = String.format(java.util.Locale.US, "%.6f", business.latitude)
        val lngStr = String.format(java.util.Locale.US, "%.6f", business.longitude)

        // An empty category list gives "", and the line is then skipped.
        val categoriesText = business.categories.joinToString(" • ") { it.name }
        val descriptionSnippet = business.description?.trim()?.take(140)?.let { desc ->
            if (business.description!!.trim().length > 140) "$desc..." else desc
        }

        val messageBuilder = StringBuilder()
        messageBuilder.append("🌲 *${business.name}* — Turismo Santa Bárbara\n")
        if (categoriesText.isNotBlank()) {
            messageBuilder.append("🏷️ $categoriesText\n")
        }
        if (!descriptionSnippet.isNullOrBlank()) {
            messageBuilder.append("\n$descriptionSnippet\n")
        }
        // A null address falls back to the commune name, so this line is always written.
        messageBuilder.append("\n📍 Dirección: ${business.address ?: "Santa Bárbara, Región del Biobío"}\n")
        messageBuilder.append("🗺️ Cómo llegar (GPS): https://maps.google.com/?q=$latStr,$lngStr\n")
        if (!business.phone.isNullOrBlank()) {
            messageBuilder.append("📞 Teléfono: ${business.phone}\n")
        }
        // The slug is inserted into the path as is.
        messageBuilder.append("🔗 Ficha oficial: https://portal-turismo.example/comercio/${business.slug}\n")
        messageBuilder.append("\n✨ Descubre más en Santapp • https://portal-turismo.example")

        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "${business.name} - Turismo Santa Bárbara")
                putExtra(Intent.EXTRA_TEXT, messageBuilder.toString())
            }
            val chooser = Intent.createChooser(shareIntent, "Compartir ${business.name}").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(chooser)
        } catch (ex: Exception) {
            Toast.makeText(context, "No se pudo abrir el menú para compartir", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Comparte el texto de un post, evento, aviso o promoción con la comunidad.
     */
    fun sharePostEvent(
        context: Context,
        post: Post,
        lat: Double? = null,
        lng: Double? = null,
        address: String? = null
    ) {
        // Lowercasing makes the match case-insensitive, so "PROMO" and "promo" get the same
        // header. Unknown types get the generic header.
        val postType = post.type.lowercase()
        val header = when (postType) {
            "promo" -> "🏷️ PROMOCIÓN EN SANTA BÁRBARA"
            "evento" -> "📅 EVENTO EN SANTA BÁRBARA"
            "aviso" -> "📢 AVISO COMUNITARIO"
            else -> "📰 NOVEDAD EN SANTA BÁRBARA"
        }

        val messageBuilder = StringBuilder()
        messageBuilder.append("$header\n")
        messageBuilder.append("*${post.title}*\n")
        if (!post.businessName.isNullOrBlank()) {
            messageBuilder.append("🏪 Organiza: ${post.businessName}\n")
        }

        val content = post.content.trim()
        if (content.isNotEmpty()) {
            val snippet = if (content.length <= 180) content else content.take(180) + "..."
            messageBuilder.append("\n$snippet\n")
        }

        if (!address.isNullOrBlank()) {
            messageBuilder.append("\n📍 Lugar: $address\n")
        }

        // Coordenadas recibidas o, si faltan, las de respaldo
        val useLat = lat ?: -37.6688
        val useLng = lng ?: -72.021
        val latStr = String.format(java.util.Locale.US, "%.6f", useLat)
        val lngStr = String.format(java.util.Locale.US, "%.6f", useLng)

        messageBuilder.append("🗺️ Ubicación GPS: https://maps.google.com/?q=$latStr,$lngStr\n")
        messageBuilder.append("\n✨ Visto en Santapp • Turismo Santa Bárbara")

        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, post.title)
                putExtra(Intent.EXTRA_TEXT, messageBuilder.toString())
            }
            val chooser = Intent.createChooser(shareIntent, "Compartir actividad").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(chooser)
        } catch (ex: Exception) {
            Toast.makeText(context, "No se pudo compartir la actividad", Toast.LENGTH_SHORT).show()
        }
    }
}
