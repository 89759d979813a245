/*
 * Defines the fixed catalogue of interest chips the planner offers, plus a helper that turns a
 * minute count into clock text. The chip list is built once and is read-only. Each item pairs a
 * unique id with a display label, a group heading, an emoji and lowercase keywords. The time
 * helper does not depend on the chips. It clamps its input before formatting, so it always returns
 * a five-character HH:MM string.
 */
package cl.turismo.santabarbara.presentation.planner

import java.util.Locale

/**
 * There are eleven chips in four groups, listed one group after another. Some keywords repeat
 * across chips, such as "sendero", "mirador" and "turismo". Several words appear in both accented
 * and unaccented spelling, such as "río" and "rio".
 */
val SANTAPP_INTEREST_CHIPS = listOf(
    // ✨ Atractivos Imperdibles
    InterestChipItem(
        id = "imperdibles_nat",
        label = "Atractivos Imperdibles",
        group = "Atractivos Principales",
        emoji = "✨",
        keywords = listOf("mirador", "parque", "plaza", "laguna", "salto", "turismo")
    ),
    // ⭐ Más Visitados
    InterestChipItem(
        id = "favoritos_viajeros",
        label = "Más Visitados",
        group = "Atractivos Principales",
        emoji = "⭐",
        keywords = listOf("destacado", "turismo", "panorama")
    ),
    // 💎 Joyas de Precordillera
    InterestChipItem(
        id = "rincones_secretos",
        label = "Joyas de Precordillera",
        group = "Atractivos Principales",
        emoji = "💎",
        keywords = listOf("cordillera", "sendero", "bosque", "cascada", "quillaileo", "lo nieve")
    ),
    // 🌊 Ríos y Balnearios
    InterestChipItem(
        id = "rios_playas",
        label = "Ríos y Balnearios",
        group = "Naturaleza y Aventura",
        emoji = "🌊",
        keywords = listOf("rio", "río", "biobio", "biobío", "huequecura", "mininco", "balneario", "playa")
    ),
    // 🛶 Rafting & Kayak
    InterestChipItem(
        id = "rafting_kayak",
        label = "Rafting & Kayak",
        group = "Naturaleza y Aventura",
        emoji = "🛶",
        keywords = listOf("rafting", "kayak", "aventura", "bote", "descenso")
    ),
    // 🥾 Senderismo & Miradores
    InterestChipItem(
        id = "trekking_senderos",
        label = "Senderismo & Miradores",
        group = "Naturaleza y Aventura",
        emoji = "🥾",
        keywords = listOf("trekking", "sendero", "mirador", "cerro", "cabalgata")
    ),
    // 🍯 Ruta de la Miel
    InterestChipItem(
        id = "miel_apicola",
        label = "Ruta de la Miel (Apiturismo)",
        group = "Cultura, Miel y Sabores",
        emoji = "🍯",
        keywords = listOf("miel", "apicola", "apícola", "abeja", "colmena", "artesania", "artesanía")
    ),
    // 🍲 Gastronomía
    InterestChipItem(
        id = "gastronomia_local",
        label = "Restaurantes & Cocina Criolla",
        group = "Cultura, Miel y Sabores",
        emoji = "🍲",
        keywords = listOf("gastronomia", "gastronomía", "restaurante", "cocineria", "comida", "asado")
    ),
    // ☕ Cafés
    InterestChipItem(
        id = "cafeterias_once",
        label = "Cafeterías & Pastelería",
        group = "Cultura, Miel y Sabores",
        emoji = "☕",
        keywords = listOf("cafe", "café", "cafeteria", "pasteleria", "once", "heladeria", "cerveceria")
    ),
    // 🏡 Cabañas
    InterestChipItem(
        id = "cabanas_tinajas",
        label = "Cabañas & Tinajas Calientes",
        group = "Alojamiento y Relax",
        emoji = "🏡",
        keywords = listOf("cabana", "cabaña", "alojamiento", "lodge", "tinaja", "hostal", "hotel")
    ),
    // ⛺ Camping
    InterestChipItem(
        id = "camping_naturaleza",
        label = "Camping & Picnic",
        group = "Alojamiento y Relax",
        emoji = "⛺",
        keywords = listOf("camping", "glamping", "picnic", "quincho")
    )
)

fun formatMinutesToHhMm(totalMinutes: Int): String {
    // Clamps the value to the range 06:00–23:30. For example, 45 becomes 360 and gives "06:00",
    // 750 gives "12:30", and 1500 becomes 1410 and gives "23:30".
    val cleanValue = totalMinutes.coerceIn(360, 1410)
    val h = cleanValue / 60
    val m = cleanValue % 60
    // Locale.US keeps the digits ASCII whatever the device locale is.
    return String.format(Locale.US, "%02d:%02d", h, m)
}
