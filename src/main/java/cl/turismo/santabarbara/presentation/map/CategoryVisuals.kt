/*
 * Turns a category's icon key and name into a CategoryVisualType, builds card and filter-chip
 * models from Category objects, classifies an event's start and end instants into a LIVE, SOON or
 * TODAY badge, and paints map pin bitmaps. The two converters and the marker builder all call
 * resolveCategoryVisualType and take icons, fallback colors, default images or glyphs from the
 * type it returns. The state strings evaluateEventState produces are the same ones the marker
 * builder compares eventState against. No state is shared between calls. Each marker call
 * allocates a fresh bitmap and paints layers back to front, so each step can cover the ones before
 * it.
 */
package cl.turismo.santabarbara.presentation.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.ui.graphics.Color
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.utils.BusinessOpenStatusType
import cl.turismo.santabarbara.utils.NetworkConfig
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Locale
import java.util.TimeZone

/**
 * Determina el [CategoryVisualType] de una categoría.
 * Primero intenta matchear el campo `icon` y luego el nombre como fallback.
 */
fun resolveCategoryVisualType(categoryIcon: String?, categoryName: String?): CategoryVisualType {
    // Null becomes an empty string, which matches no icon branch and so falls through to the name.
    // Lowercasing, trimming and removing every hyphen, underscore and space makes "tree-pine",
    // "Tree_Pine" and "tree pine" all reduce to "treepine".
    val normalizedIcon = (categoryIcon ?: "").lowercase().trim().replace("-", "").replace("_", "").replace(" ", "")
    
    // 1. Resolución directa por icono
    val matchedByIcon: CategoryVisualType? = when (normalizedIcon) {
        "tent", "campground" -> CategoryVisualType.CAMPING
        "camera" -> CategoryVisualType.FOTOGRAFIA
        "mountain" -> CategoryVisualType.TREKKING
        "water", "waves" -> CategoryVisualType.RAFTING
        "utensils" -> CategoryVisualType.GASTRONOMIA
        "wine" -> CategoryVisualType.VINAS
        "beer" -> CategoryVisualType.CERVECERIA
        "bed" -> CategoryVisualType.CABANAS
        "home" -> CategoryVisualType.HOME
        "treepine", "trees" -> CategoryVisualType.BOSQUES
        "fish" -> CategoryVisualType.PESCA
        "flower", "flower2" -> CategoryVisualType.MIEL
        "compass" -> CategoryVisualType.GENERAL
        "map" -> CategoryVisualType.MAP
        "sun" -> CategoryVisualType.SOL
        "footprints" -> CategoryVisualType.FOOTPRINTS
        "landmark" -> CategoryVisualType.CULTURA
        "flame" -> CategoryVisualType.VIDA_NOCTURNA
        "music" -> CategoryVisualType.MUSICA
        "pizza" -> CategoryVisualType.PIZZA
        "ticket" -> CategoryVisualType.EVENTOS
        "fuel" -> CategoryVisualType.COMBUSTIBLE
        "sparkle", "sparkles" -> CategoryVisualType.BIENESTAR
        "shield" -> CategoryVisualType.SEGURIDAD
        "mappin" -> CategoryVisualType.MAP_PIN
        "tag" -> CategoryVisualType.TAG
        "usercheck" -> CategoryVisualType.USER_CHECK
        "coffee" -> CategoryVisualType.CAFETERIA
        "shoppingbag", "bag", "store" -> CategoryVisualType.COMERCIO
        "build" -> CategoryVisualType.SERVICIOS
        "hotel" -> CategoryVisualType.HOTEL
        "car" -> CategoryVisualType.TRANSPORTE
        "bell", "conciergebell" -> CategoryVisualType.MIEL
        "bike" -> CategoryVisualType.CICLOTURISMO
        "rafting" -> CategoryVisualType.RAFTING
        "shoppingcart", "cart" -> CategoryVisualType.SHOPPING_CART
        "layers" -> CategoryVisualType.SERVICIOS
        else -> null
    }

    // An icon match always wins, even when the name alone would pick another type. Several keys
    // share one type: "bell" and "flower" both give MIEL, and "build" and "layers" both give
    // SERVICIOS.
    if (matchedByIcon != null) return matchedByIcon

    // 2. Resolución de respaldo por nombre
    val lower = (categoryName ?: "").lowercase().trim()
    // The name is only lowercased and trimmed, so accented and unaccented spellings are listed
    // separately. Matching is by substring, and the first true branch wins from top to bottom, so
    // order decides mixed names. For example, "Servicio de Transporte" gives TRANSPORTE because
    // that branch comes before the "servicio" one, and "Cervecería y Restaurante" gives
    // CERVECERIA.
    return when {
        // --- Cervecería ---
        lower.contains("cerve") || lower.contains("schop") || lower.contains("botiller") || lower.contains("licor") -> CategoryVisualType.CERVECERIA
        
        // --- Viñas / Vinos ---
        lower.contains("viña") || lower.contains("vino") || lower.contains("enoturism") || lower.contains("bodega") -> CategoryVisualType.VINAS
        
        // --- Gastronomía (Restaurantes, Picadas) ---
        lower.contains("gastro") || lower.contains("restauran") || lower.contains("food") || lower.contains("comida") || lower.contains("picada") -> CategoryVisualType.GASTRONOMIA

        // The hotel branch comes before the cabin branch, so "Hotel y Cabañas" resolves to HOTEL.
        // The gastronomy branch is earlier still, so "Restaurante del Hotel" resolves to
        // GASTRONOMIA.
        lower.contains("hotel") || lower.contains("residencial") -> CategoryVisualType.HOTEL

        // --- Cabañas / Alojamiento ---
        lower.contains("cabana") || lower.contains("cabaña") || lower.contains("alojami") ||
        lower.contains("hosped") || lower.contains("tinaja") -> CategoryVisualType.CABANAS

        // --- Rafting / Ríos ---
        lower.contains("rafting") || lower.contains("rio") || lower.contains("río") ||
        lower.contains("kayak") || lower.contains("nautic") ||
        lower.contains("lago") -> CategoryVisualType.RAFTING

        // --- Camping ---
        lower.contains("camping") || lower.contains("campamento") ||
        lower.contains("refugio") || lower.contains("glamping") -> CategoryVisualType.CAMPING

        // --- Trekking / Senderismo ---
        lower.contains("trekking") || lower.contains("hiking") ||
        lower.contains("sender") || lower.contains("aventura") ||
        lower.contains("cordillera") || lower.contains("atractiv") -> CategoryVisualType.TREKKING

        // --- Cicloturismo ---
        lower.contains("bici") || lower.contains("ciclo") -> CategoryVisualType.CICLOTURISMO

        // --- Bosques ---
        lower.contains("bosque") || lower.contains("parque") ||
        lower.contains("reserva") -> CategoryVisualType.BOSQUES

        // --- Pesca ---
        lower.contains("pesca") || lower.contains("pescador") -> CategoryVisualType.PESCA

        // --- Fotografía ---
        lower.contains("foto") || lower.contains("mirador") -> CategoryVisualType.FOTOGRAFIA

        // --- Cultura ---
        lower.contains("cultur") || lower.contains("museo") ||
        lower.contains("patrimon") -> CategoryVisualType.CULTURA

        // --- Vida Nocturna ---
        lower.contains("nocturn") || lower.contains("pub") -> CategoryVisualType.VIDA_NOCTURNA

        // --- Música ---
        lower.contains("musica") || lower.contains("música") ||
        lower.contains("show") || lower.contains("concierto") -> CategoryVisualType.MUSICA

        // --- Eventos ---
        lower.contains("feria") || lower.contains("festival") ||
        lower.contains("evento") -> CategoryVisualType.EVENTOS

        // --- Transporte ---
        lower.contains("transporte") || lower.contains("transfer") ||
        lower.contains("vehiculo") -> CategoryVisualType.TRANSPORTE

        // --- Combustible ---
        lower.contains("bencina") || lower.contains("gasolina") ||
        lower.contains("servicentro") -> CategoryVisualType.COMBUSTIBLE

        // --- Bienestar / SPA ---
        lower.contains("bienestar") || lower.contains("spa") ||
        lower.contains("terma") || lower.contains("salud") -> CategoryVisualType.BIENESTAR

        // These two branches come after wellness and fuel, so a name that also matches an earlier
        // keyword takes the earlier type.
        lower.contains("sol") || lower.contains("verano") -> CategoryVisualType.SOL
        lower.contains("seguridad") || lower.contains("oficial") -> CategoryVisualType.SEGURIDAD

        // --- Miel / Apicultura ---
        lower.contains("miel") || lower.contains("apicol") ||
        lower.contains("apicultur") -> CategoryVisualType.MIEL

        // The café branch comes before the services branch, so "Servicio de cafetería" gives
        // CAFETERIA. A name matching none of the keywords ends in GENERAL.
        lower.contains("cafe") || lower.contains("café") || lower.contains("pasteler") -> CategoryVisualType.CAFETERIA
        lower.contains("supermercado") || lower.contains("minimarket") -> CategoryVisualType.SHOPPING_CART
        lower.contains("artesan") || lower.contains("comercio") || lower.contains("tienda") -> CategoryVisualType.COMERCIO
        // Services is the last keyword checked, so it only applies when nothing above matched.
        lower.contains("servicio") || lower.contains("oficio") -> CategoryVisualType.SERVICIOS

        else -> CategoryVisualType.GENERAL
    }
}

// ─── Conversores a Modelos de UI ──────────────────────────────────────────────

fun Category.toSantappCategoryItem(): SantappCategoryItem {
    // The resolved type supplies the icon in every case, and supplies the color and image only
    // when the category's own values are missing or unusable.
    val cat = this
    val type = resolveCategoryVisualType(cat.icon, cat.name)
    
    // Only a non-blank value starting with "#" is parsed. Color.parseColor throws
    // IllegalArgumentException on an unknown format such as "#12", and the catch turns that into
    // the type's colorEnd. For example, "#1E40AF" is used as given, while "1E40AF" without the
    // hash gets the type color.
    val color = try {
        if (!cat.color.isNullOrBlank() && cat.color.startsWith("#")) {
            Color(android.graphics.Color.parseColor(cat.color))
        } else {
            Color(type.colorEnd)
        }
    } catch (e: Exception) {
        Color(type.colorEnd)
    }
    
    val resolvedImageUrl = if (!cat.imageUrl.isNullOrBlank()) {
        // Absolute http or https URLs are passed through unchanged. Any other non-blank value is
        // treated as a server-relative path.
        if (cat.imageUrl.startsWith("http://") || cat.imageUrl.startsWith("https://")) {
            cat.imageUrl
        } else {
            // Each "/api/v1/" and "/api/v1" segment is removed from the API base, along with
            // trailing slashes, so relative image paths hang off the host root rather than the API
            // prefix.
            val baseUrl = NetworkConfig.BASE_URL.replace("/api/v1/", "").replace("/api/v1", "").trimEnd('/')
            // A leading slash is added when missing, so "uploads/a.jpg" and "/uploads/a.jpg" both
            // join the base as "/uploads/a.jpg" without running host and path together.
            val path = if (cat.imageUrl.startsWith("/")) cat.imageUrl else "/${cat.imageUrl}"
            "$baseUrl$path"
        }
    } else {
        // A null or blank imageUrl falls back to the resolved type's default image.
        type.defaultImageUrl
    }
    
    // The key is the slug unless it is blank, then the id. isEvent matches the slug "eventos" in
    // any letter case. isMap is always false from this conversion.
    return SantappCategoryItem(
        title = cat.name,
        icon = type.composeIcon,
        iconBgColor = color,
        imageUrl = resolvedImageUrl,
        categorySlug = if (cat.slug.isBlank()) cat.id else cat.slug,
        isEvent = cat.slug.equals("eventos", ignoreCase = true),
        isMap = false
    )
}

/**
 * Uses the same color rule as toSantappCategoryItem. The id follows the same slug-else-id choice
 * as categorySlug there, so a chip and a card for one category carry the same key.
 */
fun Category.toChipItem(): CategoryChipItem {
    val cat = this
    val type = resolveCategoryVisualType(cat.icon, cat.name)
    
    val color = try {
        if (!cat.color.isNullOrBlank() && cat.color.startsWith("#")) {
            Color(android.graphics.Color.parseColor(cat.color))
        } else {
            Color(type.colorEnd)
        }
    } catch (e: Exception) {
        Color(type.colorEnd)
    }
    
    return CategoryChipItem(
        id = if (cat.slug.isBlank()) cat.id else cat.slug,
        label = cat.name,
        composeIcon = type.composeIcon,
        color = color
    )
}

fun allCategoryChipItem() = CategoryChipItem(
    id = "",
    label = "Todos",
    composeIcon = Icons.Default.Explore,
    color = Color(0xFF1E40AF)
)

// ─── Lógica de Estado de Eventos (Filtros de tiempo) ──────────────────────────

/**
 * Evalúa las restricciones de tiempo de un evento y retorna su estado visual.
 */
fun evaluateEventState(startDateStr: String?, endDateStr: String?): EventVisualInfo {
    // Both inputs missing gives the empty result before any parsing or clock read.
    if (startDateStr.isNullOrBlank() && endDateStr.isNullOrBlank()) {
        return EventVisualInfo(null, null, null)
    }

    // parseIsoTimestamp returns null for text it cannot parse, so a malformed date behaves like a
    // missing one.
    val startTime = parseIsoTimestamp(startDateStr)
    val endTime = parseIsoTimestamp(endDateStr)
    // The clock is read once, so every comparison below uses the same instant.
    val now = System.currentTimeMillis()

    // Both values present but unparseable gives the same empty result as both missing.
    if (startTime == null && endTime == null) {
        return EventVisualInfo(null, null, null)
    }

    // Format.format receives a Long here, which DateFormat treats as epoch milliseconds. Instants
    // parsed as UTC are therefore shown as HH:mm in the device's default time zone.
    val formatter = SimpleDateFormat("HH:mm", Locale("es", "CL")).apply {
        timeZone = TimeZone.getDefault()
    }

    // The label depends only on which bounds parsed: both give "HH:mm - HH:mm", only a start gives
    // "Desde HH:mm hrs", and only an end gives "Hasta HH:mm hrs". It is attached to every
    // non-empty result.
    val timeRangeLabel = when {
        startTime != null && endTime != null -> {
            "${formatter.format(startTime)} - ${formatter.format(endTime)}"
        }
        startTime != null -> {
            "Desde ${formatter.format(startTime)} hrs"
        }
        endTime != null -> {
            "Hasta ${formatter.format(endTime)} hrs"
        }
        else -> null
    }

    // startStr is formatted up front but only used by the TODAY badge.
    if (startTime != null) {
        val startStr = formatter.format(startTime)
        // Both bounds are inclusive. An event whose start equals now is LIVE. With no end, a
        // started event stays LIVE from then on.
        if (startTime <= now && (endTime == null || endTime >= now)) {
            return EventVisualInfo(
                state = "LIVE",
                badgeText = "🔴 EN VIVO",
                hoursRange = timeRangeLabel
            )
        }
        
        // Reaching here with a start in the past means the end has already passed, so control
        // skips to the empty result.
        if (startTime > now) {
            val diffMs = startTime - now
            // Minutes are rounded to the nearest whole minute. For example, 89.5 minutes ahead
            // becomes 90, and 20 seconds ahead becomes 0, which shows "⚡ En 0m".
            val diffMins = Math.round(diffMs.toDouble() / (1000.0 * 60.0)).toInt()
            
            // Starts at most 120 rounded minutes away count as SOON.
            if (diffMins <= 120) { 
                val badgeText = when {
                    diffMins < 60 -> "⚡ En ${diffMins}m"
                    else -> {
                        // For 60 minutes or more, the hours and remainder are split. For example,
                        // 95 gives "⚡ En 1h 35m". Exactly 120 gives "⚡ En 2h ", and trim removes
                        // the trailing space.
                        val h = diffMins / 60
                        val m = diffMins % 60
                        "⚡ En ${h}h ${if (m > 0) "${m}m" else ""}".trim()
                    }
                }
                return EventVisualInfo("SOON", badgeText, timeRangeLabel)
            }

            // TODAY covers starts up to 1440 minutes from now. The window is counted from the
            // current instant, not by calendar day. Starts further away fall through to the empty
            // result.
            if (diffMins <= (24 * 60)) { 
                return EventVisualInfo(
                    state = "TODAY",
                    badgeText = "📅 Hoy $startStr",
                    hoursRange = timeRangeLabel
                )
            }
        }
    } else {
        // With no start, an end that is still now or later is treated as LIVE. An end in the past
        // gives nothing.
        if (endTime != null && endTime >= now) {
            return EventVisualInfo("LIVE", "🔴 EN VIVO", timeRangeLabel)
        }
    }

    // Ended events and starts more than a day away return all three fields as null, the same shape
    // as missing input.
    return EventVisualInfo(null, null, null)
}

/**
 * Converts an instant string to epoch milliseconds, or null when it is blank. Any text
 * Instant.parse rejects also yields null, because the exception is swallowed; a date with no time
 * part is one example.
 */
fun parseIsoTimestamp(isoString: String?): Long? {
    if (isoString.isNullOrBlank()) return null
    return try {
        Instant.parse(isoString).toEpochMilli()
    } catch (e: Exception) {
        null
    }
}

// ─── Generador del Marcador de Mapa Personalizado ─────────────────────────────

fun createUnifiedCategoryMarkerDrawable(
    context: Context,
    categoryIcon: String?,
    categoryName: String?,
    isFeatured: Boolean,
    eventState: String? = null,
    eventBadgeText: String? = null,
    categoryColor: String? = null,   // Color hexadecimal de la categoría
    openStatusType: BusinessOpenStatusType = BusinessOpenStatusType.NO_SCHEDULE, // Estado de apertura comercial
    isVerified: Boolean = false,     // Estado de verificación
    isSelected: Boolean = false      // Estado de selección activa en el mapa
): Pair<Drawable, Float> {
    // Every geometric size below is written in dp and multiplied by the screen density, so the
    // marker keeps its physical size across screens.
    val density = context.resources.displayMetrics.density
    val catType = resolveCategoryVisualType(categoryIcon, categoryName)
    
    // Determinar indicadores activos
    val isClosedSeasonal = openStatusType == BusinessOpenStatusType.CLOSED_SEASONAL
    // All three flags come from one enum value, so at most one of them is true. NO_SCHEDULE, and
    // any other value, leaves all three false.
    val isClosedSchedule = openStatusType == BusinessOpenStatusType.CLOSED_SCHEDULE
    val isOpenStatus = openStatusType == BusinessOpenStatusType.OPEN
    // Con un estado de evento se reserva espacio superior para la pastilla
    val showBadge = !eventState.isNullOrEmpty()

    // The bitmap is 50×54 dp, or 58×66 dp when a badge row is reserved, truncated to whole pixels.
    // At density 2 that is 100×108 px, or 116×132 px.
    val w = ((if (showBadge) 58 else 50) * density).toInt()
    val h = ((if (showBadge) 66 else 54) * density).toInt()
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    
    // Everything is centered on this x, so the tip and the badge pill sit on the bitmap's vertical
    // midline.
    val cx = w / 2f
    
    // Medidas de dimensiones geométricas
    val circleRadius = 19f * density
    val circleCy = (if (showBadge) 15f else 4.5f) * density + circleRadius // Posición vertical del primer plano
    val stemH = 6.2f * density // Media anchura de la punta
    // Only used to place the tip. The point ends 7.5 − 1.2 = 6.3 dp below the circle's bottom
    // edge.
    val shadowH = 7.5f * density
    val tipY = circleCy + circleRadius + shadowH - 1.2f * density
    // Shifts every shadow layer downward. The same value is also the stroke width of the LIVE
    // ring.
    val bottomPadding = 3.5f * density
    
    // 1. Sombras del marcador
    // Penumbra suave más grande
    val penPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Shadows are drawn first so the pin body covers their upper part, leaving only the offset
        // edge visible.
        color = 0x14000000
        style = Paint.Style.FILL
    }
    // The faint outer halo is 1.8 dp larger than the circle and sits 4.5 dp lower.
    canvas.drawCircle(cx, circleCy + bottomPadding + 1f * density, circleRadius + 1.8f * density, penPaint)
    
    // Sombra principal del pin
    val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x26000000 // 15% opacity
        style = Paint.Style.FILL
    }
    val baseShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x40000000 // 25% opacity
        style = Paint.Style.FILL
    }
    // Two shadow circles are stacked, with the wider and lighter one drawn first, so the darker
    // core sits on top.
    canvas.drawCircle(cx, circleCy + bottomPadding + 0.5f * density, circleRadius + 0.9f * density, shadowPaint)
    canvas.drawCircle(cx, circleCy + bottomPadding, circleRadius, baseShadowPaint)

    // Punta triangular de sombra
    val tipShadowPath = Path().apply {
        // The shadow triangle's top edge is 1.5 dp above the shadow circle's bottom, so the two
        // overlap with no seam. Its point sits bottomPadding below the real tip.
        moveTo(cx - stemH, circleCy + circleRadius + bottomPadding - 1.5f * density)
        lineTo(cx + stemH, circleCy + circleRadius + bottomPadding - 1.5f * density)
        lineTo(cx, tipY + bottomPadding)
        close()
    }
    canvas.drawPath(tipShadowPath, baseShadowPaint)
    
    // 2. Anillo de selección o de estado del evento
    if (isSelected) {
        // Selection is checked before the event state, so a selected live marker shows the blue
        // ring rather than the red one. The same precedence applies to the body fill below.
        val highlightFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x330284C7 // Fondo azul claro tenue
            style = Paint.Style.FILL
        }
        val highlightStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF0284C7.toInt() // Aro azul brillante
            style = Paint.Style.STROKE
            strokeWidth = 2.5f * density
        }
        // The fill and the stroke share one radius, 4.5 dp outside the body, giving a tinted halo
        // with a solid blue edge.
        val highlightRadius = circleRadius + 4.5f * density
        canvas.drawCircle(cx, circleCy, highlightRadius, highlightFillPaint)
        canvas.drawCircle(cx, circleCy, highlightRadius, highlightStrokePaint)
    } else if (eventState == "LIVE") {
        // Strokes are centered on their radius. The LIVE ring, 3.5 dp wide at +4 dp, runs from
        // 2.25 to 5.75 dp outside the body. The SOON ring, 3 dp wide at +3.5 dp, runs from 2 to 5
        // dp outside.
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x66EF4444 // Borde rojo semitransparente
            style = Paint.Style.STROKE
            strokeWidth = bottomPadding
        }
        canvas.drawCircle(cx, circleCy, circleRadius + 4f * density, ringPaint)
    } else if (eventState == "SOON") {
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x66F59E0B // Borde ámbar/naranja
            style = Paint.Style.STROKE
            strokeWidth = 3f * density
        }
        canvas.drawCircle(cx, circleCy, circleRadius + 3.5f * density, ringPaint)
    }

    // Círculo de fondo del marcador, coloreado según el estado
    val tipFill = when {
        // The first true case wins: selected, LIVE, SOON, closed for the season, closed by
        // schedule, featured, then white. For example, a featured business closed by schedule gets
        // light slate, not amber.
        isSelected -> 0xFF0284C7.toInt()
        eventState == "LIVE" -> 0xFFEF4444.toInt()
        eventState == "SOON" -> 0xFFF59E0B.toInt()
        isClosedSeasonal -> 0xFF94A3B8.toInt()
        isClosedSchedule -> 0xFFCBD5E1.toInt()
        isFeatured -> 0xFFFBBF24.toInt()
        else -> 0xFFFFFFFF.toInt()
    }
    val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = tipFill
        style = Paint.Style.FILL
    }
    // One paint fills both the circle and the tip triangle, so the pin reads as a single shape.
    canvas.drawCircle(cx, circleCy, circleRadius, bgPaint)

    val tipPath = Path().apply {
        // The triangle's top edge sits 1.5 dp inside the circle to hide the join between the two
        // shapes.
        moveTo(cx - stemH, circleCy + circleRadius - 1.5f * density)
        lineTo(cx + stemH, circleCy + circleRadius - 1.5f * density)
        lineTo(cx, tipY)
        close()
    }
    canvas.drawPath(tipPath, bgPaint)
    
    // 3. Disco interior con degradado
    val discRadius = circleRadius - 3.2f * density
    
    // Color de la categoría, si es un hex válido
    val parsedColorInt = if (!categoryColor.isNullOrBlank()) {
        // Only "#"-prefixed values are parsed. Anything invalid becomes null, and the type's own
        // colorStart and colorEnd are used instead.
        try {
            if (categoryColor.startsWith("#")) android.graphics.Color.parseColor(categoryColor) else null
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }

    // The LIVE, SOON and default branches compute the same gradient. They are checked before the
    // closed states, so a live event at a closed business keeps its category colors. The closed
    // states replace even a valid category color with fixed slate.
    val (colorStartValue, colorEndValue) = when {
        eventState == "LIVE" -> {
            // Live: degradado de la categoría
            val parsedLiveStart = parsedColorInt ?: catType.colorStart
            val parsedLiveEnd = if (parsedColorInt != null) {
                // Each channel is scaled by 0.75 and truncated. For example, "#FF8000" ends at
                // rgb(191, 96, 0). Color.rgb sets full opacity, so any alpha in the parsed color
                // does not reach the gradient's end.
                android.graphics.Color.rgb(
                    (android.graphics.Color.red(parsedColorInt) * 0.75f).toInt(),
                    (android.graphics.Color.green(parsedColorInt) * 0.75f).toInt(),
                    (android.graphics.Color.blue(parsedColorInt) * 0.75f).toInt()
                )
            } else {
                catType.colorEnd
            }
            Pair(parsedLiveStart, parsedLiveEnd)
        }
        eventState == "SOON" -> {
            // Soon: degradado de la categoría
            val parsedSoonStart = parsedColorInt ?: catType.colorStart
            val parsedSoonEnd = if (parsedColorInt != null) {
                android.graphics.Color.rgb(
                    (android.graphics.Color.red(parsedColorInt) * 0.75f).toInt(),
                    (android.graphics.Color.green(parsedColorInt) * 0.75f).toInt(),
                    (android.graphics.Color.blue(parsedColorInt) * 0.75f).toInt()
                )
            } else {
                catType.colorEnd
            }
            Pair(parsedSoonStart, parsedSoonEnd)
        }
        isClosedSeasonal -> {
            // Cerrado Temporal: Gris Slate oscuro (#475569 -> #1e293b)
            Pair(0xFF475569.toInt(), 0xFF1E293B.toInt())
        }
        isClosedSchedule -> {
            // Cerrado Schedule: Gris Slate Estándar (#64748b -> #475569)
            Pair(0xFF64748B.toInt(), 0xFF475569.toInt())
        }
        else -> {
            // Gradiente estándar de la categoría
            val parsedStart = parsedColorInt ?: catType.colorStart
            val parsedEnd = if (parsedColorInt != null) {
                // Color final: el mismo color al 75% de brillo
                android.graphics.Color.rgb(
                    (android.graphics.Color.red(parsedColorInt) * 0.75f).toInt(),
                    (android.graphics.Color.green(parsedColorInt) * 0.75f).toInt(),
                    (android.graphics.Color.blue(parsedColorInt) * 0.75f).toInt()
                )
            } else {
                catType.colorEnd
            }
            Pair(parsedStart, parsedEnd)
        }
    }

    // The gradient runs diagonally from the top-left to the bottom-right of the disc's bounding
    // square, with CLAMP holding the end colors outside it. The disc is 3.2 dp smaller than the
    // body circle, so a 3.2 dp band of the body fill shows around it as a rim.
    val discPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = LinearGradient(
            cx - discRadius, circleCy - discRadius, 
            cx + discRadius, circleCy + discRadius,
            colorStartValue, colorEndValue,
            Shader.TileMode.CLAMP
        )
        style = Paint.Style.FILL
    }
    canvas.drawCircle(cx, circleCy, discRadius, discPaint)

    // Borde interno sutil del disco
    val innerHighlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x1A000000 // Negro muy suave de resalte perimetral
        style = Paint.Style.STROKE
        strokeWidth = 0.5f * density
    }
    // A 0.5 dp stroke outlines the gradient disc against that rim.
    canvas.drawCircle(cx, circleCy, discRadius, innerHighlightPaint)

    // 4. Vectores / Silueta de la Categoría en Blanco (Semi translúcido / sólido)
    val drawAlphaValue = if (isClosedSeasonal || isClosedSchedule) 205 else 255 // Transparencia para apagado
    
    // Both icon paints are white. Their alpha is about 80% for closed businesses and fully opaque
    // otherwise. The stroke paint draws outlines with rounded caps and joins, and the fill paint
    // draws solid dots.
    val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.argb(drawAlphaValue, 255, 255, 255)
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    val fillIconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.argb(drawAlphaValue, 255, 255, 255)
        style = Paint.Style.FILL
    }

    // The glyph is centered on the body circle. Its coordinates stay within about ±8 dp, inside
    // the 15.8 dp disc radius.
    drawCategoryVectorIcon(canvas, catType, cx, circleCy, density, iconPaint, fillIconPaint)

    // 5. Insignias (Destacado, Verificado, Estado Operativo)
    
    // A. Destacado -> estrella sobre círculo ámbar (esquina superior derecha)
    if (isFeatured) {
        // Anclado en el borde superior derecho
        val bX = cx + circleRadius * 0.7f
        // An offset of 0.7r on both axes puts the badge center about 0.99r from the center, almost
        // exactly on the rim at the upper right.
        val bY = circleCy - circleRadius * 0.7f
        val markerRad = 6f * density
        
        // Fondo ámbar
        val badgeBg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFF59E0B.toInt(); style = Paint.Style.FILL }
        // The white ring around each small badge separates it from the gradient beneath.
        val badgeStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.2f * density }
        
        canvas.drawCircle(bX, bY, markerRad, badgeBg)
        canvas.drawCircle(bX, bY, markerRad, badgeStroke)
        
        val starPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            textSize = 8f * density
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }
        // To center text vertically, the baseline is moved down by half of (descent + ascent).
        // Ascent is negative, so with ascent −7.4 and descent 1.9 the baseline lands 2.75 px below
        // bY.
        val starCenterY = bY - (starPaint.descent() + starPaint.ascent()) / 2f
        canvas.drawText("★", bX, starCenterY, starPaint)
    }
    
    // B. Verificado -> check blanco sobre círculo verde
    if (isVerified) {
        // The offset (0.72r, 0.68r) is also about 0.99r from the center, placing this badge on the
        // rim at the lower right. The status badge mirrors it on the left.
        val bX = cx + circleRadius * 0.72f
        val bY = circleCy + circleRadius * 0.68f
        val verifR = 5.5f * density
        
        val vBg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF10B981.toInt(); style = Paint.Style.FILL }
        val vStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.2f * density }
        
        canvas.drawCircle(bX, bY, verifR, vBg)
        canvas.drawCircle(bX, bY, verifR, vStroke)
        
        val vScript = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = 1.5f * density
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        val cPath = Path().apply {
            // An open two-segment path, a short down-stroke and then a longer up-stroke, forms the
            // check mark.
            moveTo(bX - 2.3f * density, bY + 0.1f * density)
            lineTo(bX - 0.5f * density, bY + 1.9f * density)
            lineTo(bX + 2.5f * density, bY - 1.8f * density)
        }
        canvas.drawPath(cPath, vScript)
    }
    
    // C. Operativo -> Abierto / Cerrado por horario / Cerrado por temporada
    if (isOpenStatus || isClosedSchedule || isClosedSeasonal) {
        // Closed badges use a 6.8 dp radius versus 5.5 dp for open, leaving room for the clock or
        // snowflake glyph. Open uses the same green as the verified badge but sits on the opposite
        // side.
        val bX = cx - circleRadius * 0.72f
        val bY = circleCy + circleRadius * 0.68f
        val sR = if (isOpenStatus) 5.5f * density else 6.8f * density
        val bgColor = when {
            isOpenStatus -> 0xFF10B981.toInt() // Verde: abierto
            isClosedSeasonal -> 0xFF0284C7.toInt() // Azul: cerrado por temporada
            else -> 0xFFEF4444.toInt() // Rojo: cerrado por horario
        }
        
        val sBg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor; style = Paint.Style.FILL }
        val sStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.4f * density }
        
        canvas.drawCircle(bX, bY, sR, sBg)
        canvas.drawCircle(bX, bY, sR, sStroke)
        
        val iPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = 1.3f * density
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        
        when {
            // Only one flag can be true, so the order of these cases does not change the result.
            isClosedSchedule -> {
                // Reloj (Puntero y manecilla pequeña)
                canvas.drawLine(bX, bY - 3f * density, bX, bY, iPaint)
                // One hand rises 3 dp from the center and the other points to the lower right,
                // reading as a clock.
                canvas.drawLine(bX, bY, bX + 2.4f * density, bY + 1.1f * density, iPaint)
            }
            isClosedSeasonal -> {
                // Copo de Nieve geométrico (X con trazos adicionales verticales)
                val w = 2.8f * density
                // These shadow the bitmap's w and h only inside this branch. The two diagonals
                // have slope 0.5/0.86, about 30°, so with the vertical line they make six arms
                // about 60° apart, each roughly 2.8 dp long.
                val h = 2.8f * density
                canvas.drawLine(bX, bY - h, bX, bY + h, iPaint)
                canvas.drawLine(bX - w * 0.86f, bY - h * 0.5f, bX + w * 0.86f, bY + h * 0.5f, iPaint)
                canvas.drawLine(bX - w * 0.86f, bY + h * 0.5f, bX + w * 0.86f, bY - h * 0.5f, iPaint)
            }
            isOpenStatus -> {
                // Punto central de operatividad
                val radarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = 0xCCFFFFFF.toInt() // Blanco semitransparente
                    style = Paint.Style.FILL
                }
                // A single small dot marks the open state, with no stroke glyph.
                canvas.drawCircle(bX, bY, 1.8f * density, radarPaint)
            }
        }
    }

    // ─── PASTILLA DE ESTADO DEL EVENTO ─────────────────────────────────────
    if (showBadge && !eventBadgeText.isNullOrBlank()) {
        // The pill needs both a state and non-blank text. A state with blank text still enlarges
        // the bitmap and shifts the circle down, but draws no pill. States other than LIVE and
        // SOON, such as TODAY, get indigo.
        val badgeBg = when (eventState) {
            "LIVE" -> 0xFFEF4444.toInt()
            "SOON" -> 0xFFD97706.toInt()
            else -> 0xFF4F46E5.toInt()
        }
        
        val bPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = badgeBg; style = Paint.Style.FILL }
        val bStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.2f * density }
        val bText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            textSize = 7.5f * density
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        
        val textWidth = bText.measureText(eventBadgeText)
        val badgePaddingX = 5.5f * density
        // The width follows the measured text plus 5.5 dp on each side. The bitmap width stays
        // fixed at 58 dp.
        val badgeHalfW = (textWidth / 2) + badgePaddingX
        val badgeH = 15f * density
        
        // The pill spans from 2 dp to 15 dp, a height of 13 dp. That ends exactly where the
        // shifted circle begins, at 15 dp.
        val rect = RectF(cx - badgeHalfW, 2f * density, cx + badgeHalfW, badgeH)
        // A radius far beyond half the height gives fully rounded ends whatever the pill's width.
        canvas.drawRoundRect(rect, 9999f, 9999f, bPaint)
        canvas.drawRoundRect(rect, 9999f, 9999f, bStroke)
        
        // The center line is (2 + 15) / 2 = 8.5 dp. The baseline is then offset with the same
        // ascent and descent rule used for the star.
        val textY = (2f * density + badgeH) / 2f
        val textBaselineY = textY - (bText.descent() + bText.ascent()) / 2f
        canvas.drawText(eventBadgeText, cx, textBaselineY, bText)
    }

    // This is the tip's height as a fraction of the bitmap height, and density cancels out.
    // Without a badge it is 48.8 / 54 ≈ 0.904; with a badge it is 59.3 / 66 ≈ 0.898, apart from
    // the small integer truncation of h.
    val bottomAnchor = tipY / h
    return Pair(BitmapDrawable(context.resources, bitmap), bottomAnchor)
}

/**
 * Draws a white line glyph for the type, centered at (cx, cy), with coordinates in dp multiplied
 * by d. Outlines use paint and solid dots use fillPaint. GENERAL and SERVICIOS have no branch of
 * their own, so they get the compass in the final case, as does any other value without one.
 */
private fun drawCategoryVectorIcon(
    canvas: Canvas,
    cat: CategoryVisualType,
    cx: Float,
    cy: Float,
    d: Float,
    paint: Paint,
    fillPaint: Paint
) {
    when (cat) {
        CategoryVisualType.RAFTING -> {
            // Ondas de agua
            val path1 = Path().apply {
                // There are three identical waves, spaced 4 dp apart vertically. Each is two
                // quadratic curves whose control points alternate above and below the line.
                moveTo(cx - 6 * d, cy - 3.5f * d)
                quadTo(cx - 3 * d, cy - 5.5f * d, cx, cy - 3.5f * d)
                quadTo(cx + 3 * d, cy - 1.5f * d, cx + 6 * d, cy - 3.5f * d)
            }
            val path2 = Path().apply {
                moveTo(cx - 6 * d, cy + 0.5f * d)
                quadTo(cx - 3 * d, cy - 1.5f * d, cx, cy + 0.5f * d)
                quadTo(cx + 3 * d, cy + 2.5f * d, cx + 6 * d, cy + 0.5f * d)
            }
            val path3 = Path().apply {
                moveTo(cx - 6 * d, cy + 4.5f * d)
                quadTo(cx - 3 * d, cy + 2.5f * d, cx, cy + 4.5f * d)
                quadTo(cx + 3 * d, cy + 6.5f * d, cx + 6 * d, cy + 4.5f * d)
            }
            canvas.drawPath(path1, paint)
            canvas.drawPath(path2, paint)
            canvas.drawPath(path3, paint)
        }
        CategoryVisualType.CABANAS -> {
            // Cama
            canvas.drawLine(cx - 7 * d, cy - 5 * d, cx - 7 * d, cy + 6 * d, paint)
            canvas.drawLine(cx + 7 * d, cy - 1 * d, cx + 7 * d, cy + 6 * d, paint)
            canvas.drawLine(cx - 7 * d, cy + 3 * d, cx + 7 * d, cy + 3 * d, paint)
            canvas.drawRoundRect(cx - 5.5f * d, cy - 2 * d, cx - 1.5f * d, cy + 2 * d, 1.5f * d, 1.5f * d, paint)
            canvas.drawLine(cx - 1 * d, cy + 0.5f * d, cx + 7 * d, cy + 0.5f * d, paint)
        }
        CategoryVisualType.GASTRONOMIA -> {
            // Cubiertos de mesa
            canvas.drawLine(cx - 4 * d, cy - 6 * d, cx - 4 * d, cy + 6 * d, paint)
            // Púas del tenedor
            canvas.drawLine(cx - 6 * d, cy - 6 * d, cx - 6 * d, cy - 2 * d, paint)
            // These two prongs and the crossbar joining them at cy − 2 dp form the fork head on
            // the left handle.
            canvas.drawLine(cx - 2 * d, cy - 6 * d, cx - 2 * d, cy - 2 * d, paint)
            canvas.drawLine(cx - 6 * d, cy - 2 * d, cx - 2 * d, cy - 2 * d, paint)
            
            // Cuchillo
            val knifePath = Path().apply {
                // The knife is an open path: a straight spine up, then a curve bulging right back
                // down to form the blade.
                moveTo(cx + 3.5f * d, cy + 6 * d)
                lineTo(cx + 3.5f * d, cy - 6 * d)
                quadTo(cx + 6.5f * d, cy - 3 * d, cx + 3.5f * d, cy - 0.5f * d)
            }
            canvas.drawPath(knifePath, paint)
        }
        CategoryVisualType.CAMPING -> {
            // Tienda de campaña
            val tent = Path().apply {
                // The tent is a closed triangle with a center pole and two door flaps meeting 2 dp
                // below the center.
                moveTo(cx, cy - 6 * d)
                lineTo(cx - 7 * d, cy + 6 * d)
                lineTo(cx + 7 * d, cy + 6 * d)
                close()
            }
            canvas.drawPath(tent, paint)
            canvas.drawLine(cx, cy - 6 * d, cx, cy + 6 * d, paint)
            canvas.drawLine(cx - 3 * d, cy + 6 * d, cx, cy + 2 * d, paint)
            canvas.drawLine(cx + 3 * d, cy + 6 * d, cx, cy + 2 * d, paint)
        }
        CategoryVisualType.TREKKING -> {
            // Montañas Senderismo
            val mount = Path().apply {
                // The two peaks have different heights, and the base reaches +8 dp on the right,
                // so the shape is off-center to the right.
                moveTo(cx - 7 * d, cy + 6 * d)
                lineTo(cx - 2 * d, cy - 6 * d) // Pico 1
                lineTo(cx + 2 * d, cy - 1 * d)
                lineTo(cx + 5 * d, cy - 4 * d) // Pico 2
                lineTo(cx + 8 * d, cy + 6 * d)
                close()
            }
            canvas.drawPath(mount, paint)
            canvas.drawLine(cx - 4 * d, cy - 2 * d, cx, cy - 2 * d, paint) // Nieve de cima
        }
        CategoryVisualType.MIEL -> {
            // Campana / Panal
            val hexagon = Path().apply {
                // A bell body with a flat bottom and two curves up to a rounded top, closed back
                // to the start.
                moveTo(cx - 6 * d, cy + 4 * d)
                lineTo(cx + 6 * d, cy + 4 * d)
                lineTo(cx + 6 * d, cy + 1 * d)
                quadTo(cx + 5 * d, cy - 5 * d, cx, cy - 5 * d) // Lado superior 1
                quadTo(cx - 5 * d, cy - 5 * d, cx - 6 * d, cy + 1 * d) // Lado superior 2
                close()
            }
            canvas.drawPath(hexagon, paint)
            canvas.drawLine(cx - 7 * d, cy + 5.5f * d, cx + 7 * d, cy + 5.5f * d, paint) // Base
            // A filled 1.5 dp dot centered 1 dp above the bell's top overlaps it slightly as the
            // handle.
            canvas.drawCircle(cx, cy - 6 * d, 1.5f * d, fillPaint) // Punto superior
        }
        CategoryVisualType.CAFETERIA -> {
            // Taza de café humeante
            val cup = Path().apply {
                // The cup is a trapezoid narrowing downward, with a curved bottom. The close()
                // call rejoins its left side to the rim.
                moveTo(cx - 4.5f * d, cy - 2 * d)
                lineTo(cx + 4.5f * d, cy - 2 * d)
                lineTo(cx + 3.5f * d, cy + 4 * d)
                quadTo(cx, cy + 6 * d, cx - 3.5f * d, cy + 4 * d)
                close()
            }
            canvas.drawPath(cup, paint)
            // The handle curves out to +7.5 dp and back in at 3.8 dp, meeting the cup's sloped
            // right wall.
            val handle = Path().apply {
                moveTo(cx + 4.5f * d, cy - 1 * d)
                quadTo(cx + 7.5f * d, cy + 0.5f * d, cx + 3.8f * d, cy + 2.5f * d)
            }
            canvas.drawPath(handle, paint)
            // Vapor cafetero
            canvas.drawLine(cx - 2 * d, cy - 6 * d, cx - 2 * d, cy - 3.5f * d, paint)
            canvas.drawLine(cx + 1.5f * d, cy - 6 * d, cx + 1.5f * d, cy - 3.5f * d, paint)
        }
        CategoryVisualType.COMERCIO -> {
            // Bolso de tienda
            canvas.drawRoundRect(cx - 5.5f * d, cy - 2 * d, cx + 5.5f * d, cy + 6 * d, 2 * d, 2 * d, paint)
            // The bag handle is an open arch from the top edge of the rounded bag body, rising to
            // cy − 6 dp.
            val handle = Path().apply {
                moveTo(cx - 2.5f * d, cy - 2 * d)
                quadTo(cx - 2.5f * d, cy - 6 * d, cx, cy - 6 * d)
                quadTo(cx + 2.5f * d, cy - 6 * d, cx + 2.5f * d, cy - 2 * d)
            }
            canvas.drawPath(handle, paint)
        }
        CategoryVisualType.SHOPPING_CART -> {
            // Carro de supermercado
            val wheelPaint = fillPaint
            // The cart frame is an open path: a handle segment, a basket bottom, then back along
            // the top rim.
            val cart = Path().apply {
                moveTo(cx - 7 * d, cy - 5 * d)
                lineTo(cx - 4.5f * d, cy - 5 * d)
                lineTo(cx - 2.5f * d, cy + 2.5f * d)
                lineTo(cx + 5 * d, cy + 2.5f * d)
                lineTo(cx + 6.5f * d, cy - 2.5f * d)
                lineTo(cx - 3.8f * d, cy - 2.5f * d)
            }
            canvas.drawPath(cart, paint)
            canvas.drawCircle(cx - 2 * d, cy + 5.5f * d, 1.3f * d, wheelPaint)
            canvas.drawCircle(cx + 4.2f * d, cy + 5.5f * d, 1.3f * d, wheelPaint)
        }
        CategoryVisualType.HOTEL -> {
            // Edificio de hotel con ventanas
            canvas.drawRoundRect(cx - 5.5f * d, cy - 6 * d, cx + 5.5f * d, cy + 6 * d, 1.2f * d, 1.2f * d, paint)
            // Four filled windows sit at ±2.2 dp horizontally, with a door line below them.
            canvas.drawCircle(cx - 2.2f * d, cy - 2.5f * d, 0.9f * d, fillPaint)
            canvas.drawCircle(cx + 2.2f * d, cy - 2.5f * d, 0.9f * d, fillPaint)
            canvas.drawCircle(cx - 2.2f * d, cy + 0.5f * d, 0.9f * d, fillPaint)
            canvas.drawCircle(cx + 2.2f * d, cy + 0.5f * d, 0.9f * d, fillPaint)
            canvas.drawLine(cx, cy + 3 * d, cx, cy + 6 * d, paint) // Puerta
        }
        CategoryVisualType.HOME -> {
            // Casa local
            val house = Path().apply {
                // The roof is an open chevron whose ends meet the body rectangle's top at cy − 0.5
                // dp.
                moveTo(cx - 6.5f * d, cy - 0.5f * d)
                lineTo(cx, cy - 6 * d)
                lineTo(cx + 6.5f * d, cy - 0.5f * d)
            }
            canvas.drawPath(house, paint)
            canvas.drawRect(cx - 4.5f * d, cy - 0.5f * d, cx + 4.5f * d, cy + 6 * d, paint)
        }
        CategoryVisualType.FOOTPRINTS -> {
            // Aventura / Pisadas
            canvas.drawOval(cx - 4.5f * d, cy - 5.5f * d, cx - 1 * d, cy + 0.5f * d, paint) // Pie Izq
            // The two ovals are offset diagonally, one up-left and one down-right, as alternating
            // steps.
            canvas.drawOval(cx + 1 * d, cy - 0.5f * d, cx + 4.5f * d, cy + 5.5f * d, paint) // Pie Der
        }
        CategoryVisualType.PIZZA -> {
            // Porción Pizza
            val slice = Path().apply {
                // The slice narrows to a point at the top, and its crust curves down to cy + 7 dp.
                // Two filled dots sit on it as toppings.
                moveTo(cx, cy - 6 * d)
                lineTo(cx + 5.5f * d, cy + 5 * d)
                quadTo(cx, cy + 7 * d, cx - 5.5f * d, cy + 5 * d)
                close()
            }
            canvas.drawPath(slice, paint)
            canvas.drawCircle(cx, cy + 1 * d, 1 * d, fillPaint) // Queso
            canvas.drawCircle(cx - 1.5f * d, cy + 3.5f * d, 0.9f * d, fillPaint)
        }
        CategoryVisualType.EVENTOS -> {
            // Ticket admisión evento
            canvas.drawRoundRect(cx - 6.5f * d, cy - 4 * d, cx + 6.5f * d, cy + 4 * d, 1.5f * d, 1.5f * d, paint)
            canvas.drawLine(cx + 1 * d, cy - 4 * d, cx + 1 * d, cy + 4 * d, paint) // Corte
        }
        CategoryVisualType.COMBUSTIBLE -> {
            // Bomba Servicentro
            canvas.drawRoundRect(cx - 5 * d, cy - 5.5f * d, cx + 2 * d, cy + 6 * d, 1.2f * d, 1.2f * d, paint)
            // The display line sits inside the pump body. The hose bends out to the right and then
            // drops straight down.
            canvas.drawLine(cx - 4.5f * d, cy - 1 * d, cx + 1.5f * d, cy - 1 * d, paint) // Visor
            val pipe = Path().apply {
                moveTo(cx + 2 * d, cy - 2 * d)
                lineTo(cx + 5.5f * d, cy + 0.5f * d)
                lineTo(cx + 5.5f * d, cy + 4.5f * d)
            }
            canvas.drawPath(pipe, paint)
        }
        CategoryVisualType.BIENESTAR -> {
            // Estrella cuatro puntas
            val star = Path().apply {
                // Each control point sits 1 dp off the axes, which pulls the sides inward into a
                // four-point star.
                moveTo(cx, cy - 6 * d)
                quadTo(cx + 1 * d, cy - 1 * d, cx + 6 * d, cy)
                quadTo(cx + 1 * d, cy + 1 * d, cx, cy + 6 * d)
                quadTo(cx - 1 * d, cy + 1 * d, cx - 6 * d, cy)
                quadTo(cx - 1 * d, cy - 1 * d, cx, cy - 6 * d)
                close()
            }
            canvas.drawPath(star, paint)
        }
        CategoryVisualType.SOL -> {
            // Rayos de Sol radiante
            canvas.drawCircle(cx, cy, 3 * d, paint)
            // The rays run from 4.8 to 6.5 dp, leaving a 1.8 dp gap from the 3 dp sun circle.
            canvas.drawLine(cx, cy - 6.5f * d, cx, cy - 4.8f * d, paint)
            canvas.drawLine(cx, cy + 4.8f * d, cx, cy + 6.5f * d, paint)
            canvas.drawLine(cx - 6.5f * d, cy, cx - 4.8f * d, cy, paint)
            canvas.drawLine(cx + 4.8f * d, cy, cx + 6.5f * d, cy, paint)
        }
        CategoryVisualType.SEGURIDAD -> {
            // Escudo
            val shield = Path().apply {
                // Straight upper sides with curved lower sides meet at a point 6.5 dp below
                // center.
                moveTo(cx, cy - 6 * d)
                lineTo(cx + 5.5f * d, cy - 3.5f * d)
                lineTo(cx + 5.5f * d, cy + 1 * d)
                quadTo(cx + 5 * d, cy + 5 * d, cx, cy + 6.5f * d)
                quadTo(cx - 5 * d, cy + 5 * d, cx - 5.5f * d, cy + 1 * d)
                lineTo(cx - 5.5f * d, cy - 3.5f * d)
                close()
            }
            canvas.drawPath(shield, paint)
        }
        CategoryVisualType.MAP_PIN -> {
            // Gota Pin Local
            val pin = Path().apply {
                // The teardrop is symmetric. Its widest point is at cy − 1.8 dp, the same height
                // as the filled center dot.
                moveTo(cx, cy + 6.5f * d)
                quadTo(cx - 5.5f * d, cy + 1 * d, cx - 5.5f * d, cy - 1.8f * d)
                quadTo(cx - 5.5f * d, cy - 6 * d, cx, cy - 6 * d)
                quadTo(cx + 5.5f * d, cy - 6 * d, cx + 5.5f * d, cy - 1.8f * d)
                quadTo(cx + 5.5f * d, cy + 1 * d, cx, cy + 6.5f * d)
                close()
            }
            canvas.drawPath(pin, paint)
            canvas.drawCircle(cx, cy - 1.8f * d, 1.8f * d, fillPaint) // Punto central
        }
        CategoryVisualType.TAG -> {
            // Etiqueta / Precio Promoción Oferta
            val tag = Path().apply {
                // A pentagon with its point to the right. The filled dot near the upper left is
                // the hole.
                moveTo(cx - 5.5f * d, cy - 5.5f * d)
                lineTo(cx + 0.5f * d, cy - 5.5f * d)
                lineTo(cx + 6 * d, cy + 0.5f * d)
                lineTo(cx + 0.5f * d, cy + 6 * d)
                lineTo(cx - 5.5f * d, cy + 0.5f * d)
                close()
            }
            canvas.drawPath(tag, paint)
            canvas.drawCircle(cx - 2.5f * d, cy - 2.5f * d, 1.1f * d, fillPaint)
        }
        CategoryVisualType.USER_CHECK -> {
            // Persona con check
            canvas.drawCircle(cx - 1.5f * d, cy - 3.5f * d, 2.5f * d, paint)
            // The shoulders are an open arc under a head circle that is offset 1.5 dp left,
            // leaving room for the check on the right.
            val profile = Path().apply {
                moveTo(cx - 6 * d, cy + 5.5f * d)
                quadTo(cx - 6 * d, cy + 1 * d, cx - 1.5f * d, cy + 1 * d)
                quadTo(cx + 2.5f * d, cy + 1 * d, cx + 2.5f * d, cy + 5.5f * d)
            }
            canvas.drawPath(profile, paint)
            // The check's two strokes meet at (cx + 4.5 dp, cy + 0.5 dp).
            canvas.drawLine(cx + 3 * d, cy - 1 * d, cx + 4.5f * d, cy + 0.5f * d, paint)
            canvas.drawLine(cx + 4.5f * d, cy + 0.5f * d, cx + 7 * d, cy - 2.5f * d, paint)
        }
        CategoryVisualType.MAP -> {
            // Mapa plegado
            val mapLayout = Path().apply {
                // The outline zigzags along the top and bottom edges. The fold lines at ±2 dp join
                // the matching top and bottom vertices.
                moveTo(cx - 6 * d, cy - 4 * d)
                lineTo(cx - 2 * d, cy - 5.5f * d)
                lineTo(cx + 2 * d, cy - 4 * d)
                lineTo(cx + 6 * d, cy - 5.5f * d)
                lineTo(cx + 6 * d, cy + 4.5f * d)
                lineTo(cx + 2 * d, cy + 6 * d)
                lineTo(cx - 2 * d, cy + 4.5f * d)
                lineTo(cx - 6 * d, cy + 6 * d)
                close()
            }
            canvas.drawPath(mapLayout, paint)
            canvas.drawLine(cx - 2 * d, cy - 5.5f * d, cx - 2 * d, cy + 4.5f * d, paint)
            canvas.drawLine(cx + 2 * d, cy - 4 * d, cx + 2 * d, cy + 6 * d, paint)
        }
        CategoryVisualType.CERVECERIA -> {
            // Jarra de cerveza en coordenadas de grilla escaladas por u
            val u = d * 0.78f
            val ox = cx - (11.5f * u)
            val oy = cy - (12f * u)
            
            // Cuerpo de la jarra
            val mugPath = Path().apply {
                // The mug body is open at the top, where the foam path closes over it at grid y 8.
                moveTo(ox + 5f * u, oy + 8f * u)
                lineTo(ox + 5f * u, oy + 20f * u)
                quadTo(ox + 5f * u, oy + 22f * u, ox + 7f * u, oy + 22f * u)
                lineTo(ox + 15f * u, oy + 22f * u)
                quadTo(ox + 17f * u, oy + 22f * u, ox + 17f * u, oy + 20f * u)
                lineTo(ox + 17f * u, oy + 8f * u)
            }
            canvas.drawPath(mugPath, paint)
            
            // Líneas verticales del vidrio
            canvas.drawLine(ox + 9f * u, oy + 12f * u, ox + 9f * u, oy + 18f * u, paint)
            canvas.drawLine(ox + 13f * u, oy + 12f * u, ox + 13f * u, oy + 18f * u, paint)
            
            // Asa
            val handlePath = Path().apply {
                // The handle leaves the right wall at y 11, swings out to x 21.5 and returns at y
                // 17.
                moveTo(ox + 17f * u, oy + 11f * u)
                lineTo(ox + 18f * u, oy + 11f * u)
                quadTo(ox + 21.5f * u, oy + 11f * u, ox + 21.5f * u, oy + 14f * u)
                quadTo(ox + 21.5f * u, oy + 17f * u, ox + 18f * u, oy + 17f * u)
                lineTo(ox + 17f * u, oy + 17f * u)
            }
            canvas.drawPath(handlePath, paint)
            
            // Espuma
            val foamPath = Path().apply {
                // The foam is a closed path of bumps, starting and ending along y 8 just inside
                // the mug walls.
                val sx = ox + 4.5f * u
                moveTo(sx, oy + 8f * u)
                quadTo(ox + 3f * u, oy + 8f * u, ox + 3f * u, oy + 5.5f * u)
                quadTo(ox + 3.2f * u, oy + 3f * u, ox + 6f * u, oy + 3f * u)
                quadTo(ox + 8.5f * u, oy + 3f * u, ox + 9.5f * u, oy + 4.5f * u)
                quadTo(ox + 11.5f * u, oy + 2.8f * u, ox + 13.5f * u, oy + 3.2f * u)
                quadTo(ox + 15.5f * u, oy + 3.5f * u, ox + 16f * u, oy + 5.5f * u)
                quadTo(ox + 18f * u, oy + 6f * u, ox + 17.5f * u, oy + 8f * u)
                close()
            }
            canvas.drawPath(foamPath, paint)
        }
        CategoryVisualType.VINAS -> {
            // Copa de vino
            val glass = Path().apply {
                // The bowl's rim is a straight top edge with two curves meeting at the stem's top,
                // cy + 1.5 dp. The stem then drops to a 7 dp base.
                moveTo(cx - 4.5f * d, cy - 5 * d)
                lineTo(cx + 4.5f * d, cy - 5 * d)
                quadTo(cx + 4.5f * d, cy + 1.5f * d, cx, cy + 1.5f * d)
                quadTo(cx - 4.5f * d, cy + 1.5f * d, cx - 4.5f * d, cy - 5 * d)
            }
            canvas.drawPath(glass, paint)
            canvas.drawLine(cx, cy + 1.5f * d, cx, cy + 6 * d, paint)
            canvas.drawLine(cx - 3.5f * d, cy + 6 * d, cx + 3.5f * d, cy + 6 * d, paint)
        }
        CategoryVisualType.CICLOTURISMO -> {
            // Bicicleta
            canvas.drawCircle(cx - 4 * d, cy + 3 * d, 2.5f * d, paint)
            // Two equal wheels with two frame strokes rising from their hubs toward the center,
            // without a seat or handlebar.
            canvas.drawCircle(cx + 4 * d, cy + 3 * d, 2.5f * d, paint)
            canvas.drawLine(cx - 4 * d, cy + 3 * d, cx, cy - 2 * d, paint)
            canvas.drawLine(cx + 4 * d, cy + 3 * d, cx + 1 * d, cy - 4 * d, paint)
        }
        CategoryVisualType.BOSQUES -> {
            // Árbol
            val tree = Path().apply {
                // A closed triangle crown with a 2 dp trunk below it.
                moveTo(cx, cy - 6 * d)
                lineTo(cx + 5 * d, cy + 4 * d)
                lineTo(cx - 5 * d, cy + 4 * d)
                close()
            }
            canvas.drawPath(tree, paint)
            canvas.drawLine(cx, cy + 4 * d, cx, cy + 6 * d, paint)
        }
        CategoryVisualType.PESCA -> {
            // Pez
            val fish = Path().apply {
                // Two mirrored curves form a lens-shaped body. The tail strokes fan out from its
                // left point.
                moveTo(cx - 5.5f * d, cy)
                quadTo(cx, cy - 4.5f * d, cx + 5.5f * d, cy)
                quadTo(cx, cy + 4.5f * d, cx - 5.5f * d, cy)
            }
            canvas.drawPath(fish, paint)
            canvas.drawLine(cx - 5.5f * d, cy, cx - 7.5f * d, cy - 3 * d, paint)
            canvas.drawLine(cx - 5.5f * d, cy, cx - 7.5f * d, cy + 3 * d, paint)
        }
        CategoryVisualType.FOTOGRAFIA -> {
            // Cámara de fotos
            canvas.drawRoundRect(cx - 5.5f * d, cy - 2.5f * d, cx + 5.5f * d, cy + 5.5f * d, 1.5f * d, 1.5f * d, paint)
            // The lens sits below the body's center, and a short line above the body marks the top
            // button.
            canvas.drawCircle(cx, cy + 1.5f * d, 2 * d, paint)
            canvas.drawLine(cx - 3.5f * d, cy - 4 * d, cx - 1.5f * d, cy - 4 * d, paint)
        }
        CategoryVisualType.CULTURA -> {
            // Columnas Museo
            canvas.drawLine(cx - 6 * d, cy + 5 * d, cx + 6 * d, cy + 5 * d, paint) // Base
            // Three columns run between the base and the roof beam, with a triangular pediment on
            // top of them.
            canvas.drawLine(cx - 6 * d, cy - 2 * d, cx + 6 * d, cy - 2 * d, paint) // Techo
            canvas.drawLine(cx - 4 * d, cy - 2 * d, cx - 4 * d, cy + 5 * d, paint) // Col 1
            canvas.drawLine(cx, cy - 2 * d, cx, cy + 5 * d, paint) // Col 2
            canvas.drawLine(cx + 4 * d, cy - 2 * d, cx + 4 * d, cy + 5 * d, paint) // Col 3
            val pedi = Path().apply {
                moveTo(cx, cy - 6 * d)
                lineTo(cx + 6 * d, cy - 2 * d)
                lineTo(cx - 6 * d, cy - 2 * d)
                close()
            }
            canvas.drawPath(pedi, paint)
        }
        CategoryVisualType.VIDA_NOCTURNA -> {
            // Llama
            val flame = Path().apply {
                // The flame is four curves, taller on the right, that start and end at the bottom
                // point.
                moveTo(cx, cy + 5.5f * d)
                quadTo(cx + 5 * d, cy + 4 * d, cx + 3.5f * d, cy)
                quadTo(cx + 4.5f * d, cy - 3 * d, cx, cy - 6 * d)
                quadTo(cx - 2 * d, cy - 2 * d, cx - 4 * d, cy)
                quadTo(cx - 5 * d, cy + 4 * d, cx, cy + 5.5f * d)
            }
            canvas.drawPath(flame, paint)
        }
        CategoryVisualType.MUSICA -> {
            // Nota musical
            canvas.drawCircle(cx - 2 * d, cy + 3.5f * d, 2 * d, fillPaint)
            // The stem rises from x = cx, the right edge of the 2 dp note head centered at cx − 2
            // dp, and ends in a short flag.
            canvas.drawLine(cx, cy + 3.5f * d, cx, cy - 4 * d, paint)
            canvas.drawLine(cx, cy - 4 * d, cx + 3.5f * d, cy - 3 * d, paint)
        }
        CategoryVisualType.TRANSPORTE -> {
            // Vehículo
            canvas.drawRoundRect(cx - 6 * d, cy, cx + 6 * d, cy + 4 * d, 1 * d, 1 * d, paint)
            // The filled wheels are centered on the body's bottom edge, so half of each hangs
            // below it.
            canvas.drawCircle(cx - 3.5f * d, cy + 4 * d, 1.5f * d, fillPaint) // Llanta 1
            canvas.drawCircle(cx + 3.5f * d, cy + 4 * d, 1.5f * d, fillPaint) // Llanta 2
            // The cabin is an open trapezoid resting on the body's top edge at cy.
            val cab = Path().apply {
                moveTo(cx - 4.5f * d, cy)
                lineTo(cx - 2.5f * d, cy - 4 * d)
                lineTo(cx + 2.5f * d, cy - 4 * d)
                lineTo(cx + 4.5f * d, cy)
            }
            canvas.drawPath(cab, paint)
        }
        else -> {
            // Default: Brújula (general)
            canvas.drawCircle(cx, cy, 6.5f * d, paint)
            // The diamond needle reaches ±5 dp inside the 6.5 dp ring, with a filled hub drawn on
            // top of it.
            val dirPath = Path().apply {
                moveTo(cx, cy - 5 * d)
                lineTo(cx + 2.5f * d, cy)
                lineTo(cx, cy + 5 * d)
                lineTo(cx - 2.5f * d, cy)
                close()
            }
            canvas.drawPath(dirPath, paint)
            canvas.drawCircle(cx, cy, 1.2f * d, fillPaint)
        }
    }
}
