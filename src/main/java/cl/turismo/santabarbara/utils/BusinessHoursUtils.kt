package cl.turismo.santabarbara.utils

import cl.turismo.santabarbara.domain.model.BusinessHour

import java.util.Calendar
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Extrae los minutos totales de un string de hora en formato HH:mm o HH:mm:ss de forma segura.
 */
private fun parseTimeToMinutes(timeStr: String?): Int? {
    if (timeStr.isNullOrBlank()) return null
    val parts = timeStr.trim().split(":")
    if (parts.size < 2) return null
    val h = parts[0].toIntOrNull() ?: return null
    val m = parts[1].toIntOrNull() ?: return null
    // "08:30:15" gives 510; seconds are dropped. Values are not range-checked, so "25:99" gives
    // 1599.
    return h * 60 + m
}

fun evaluateBusinessOpenStatus(
    hours: List<BusinessHour>,
    isSeasonalClosed: Boolean = false,
    seasonalReopenInfo: String? = null
): BusinessOpenStatus {
    if (isSeasonalClosed) {
        val statusMsg = if (!seasonalReopenInfo.isNullOrBlank()) "Cerrado por temporada ($seasonalReopenInfo)" else "Cerrado por fuera de temporada"
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = true,
            statusType = BusinessOpenStatusType.CLOSED_SEASONAL,
            shortLabel = "Fuera temp.",
            detailedLabel = statusMsg,
            scheduleHint = seasonalReopenInfo
        )
    }

    if (hours.isEmpty()) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            statusType = BusinessOpenStatusType.NO_SCHEDULE,
            shortLabel = "Sin horario",
            detailedLabel = "Horario no disponible",
            scheduleHint = null
        )
    }

    // Uses the device's default time zone.
    val cal = Calendar.getInstance()
    val systemDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) // 1 (Dom) a 7 (Sab)
    // BusinessHour.dayOfWeek is read as 0 = Sunday through 6 = Saturday.
    val dbDayOfWeek = systemDayOfWeek - 1 // 0 (Dom) a 6 (Sab)

    val hour = cal.get(Calendar.HOUR_OF_DAY)
    val minute = cal.get(Calendar.MINUTE)
    val currentMinutes = hour * 60 + minute

    // Adding 6 avoids a negative modulo: Sunday 0 gives Saturday 6.
    val prevDbDayOfWeek = (dbDayOfWeek + 6) % 7

    // Only the first entry for a day is used; duplicates are ignored.
    val todayHour = hours.find { it.dayOfWeek == dbDayOfWeek }
    val prevHour = hours.find { it.dayOfWeek == prevDbDayOfWeek }

    var isOpen = false
    var closingTimeStr = ""
    var openingTimeStr = ""

    // Verificar si el horario de la noche anterior se prolonga hasta ahora (modo madrugada cruzará medianoche)
    if (prevHour != null && !prevHour.isClosed && !prevHour.openTime.isNullOrBlank() && !prevHour.closeTime.isNullOrBlank()) {
        val prevOpen = parseTimeToMinutes(prevHour.openTime)
        val prevClose = parseTimeToMinutes(prevHour.closeTime)
        if (prevOpen != null && prevClose != null) {
            // Yesterday 22:00–02:00 (1320 > 120) keeps the place open until 02:00 inclusive today.
            // This is checked before today's row.
            if (prevOpen > prevClose && currentMinutes <= prevClose) {
                isOpen = true
                // take(5) turns "02:00:00" into "02:00".
                closingTimeStr = prevHour.closeTime.take(5)
            }
        }
    }

    if (!isOpen) {
        if (todayHour != null && !todayHour.isClosed) {
            if (!todayHour.openTime.isNullOrBlank() && !todayHour.closeTime.isNullOrBlank()) {
                val startMin = parseTimeToMinutes(todayHour.openTime)
                val endMin = parseTimeToMinutes(todayHour.closeTime)

                if (startMin != null && endMin != null) {
                    // 00:00–23:59 and 00:00–00:00 both count as open all day.
                    if (startMin == 0 && (endMin >= 1439 || endMin == 0)) {
                        isOpen = true
                        closingTimeStr = "24 Horas"
                    } else if (startMin < endMin) {
                        // Both ends are inclusive, so a 09:00–18:00 place is open at 18:00.
                        isOpen = currentMinutes in startMin..endMin
                        if (isOpen) closingTimeStr = todayHour.closeTime.take(5)
                        else if (currentMinutes < startMin) openingTimeStr = todayHour.openTime.take(5)
                    } else if (startMin > endMin) {
                        // Modo overnight
                        isOpen = currentMinutes >= startMin
                        // With 20:00–03:00 today, 01:00 is not open: the hours after midnight
                        // belong to yesterday's night, checked above.
                        if (isOpen) closingTimeStr = todayHour.closeTime.take(5)
                        else if (currentMinutes < startMin) openingTimeStr = todayHour.openTime.take(5)
                    } else {
                        // Horario de 24h implícito
                        isOpen = true
                        closingTimeStr = "24 Horas"
                    }
                }
            }
        }
    }

    if (isOpen) {
        // The "24 Horas" marker set above selects the all-day texts.
        val is24hrs = closingTimeStr.contains("24 Horas")
        return BusinessOpenStatus(
            isOpen = true,
            isSeasonal = false,
            statusType = BusinessOpenStatusType.OPEN,
            shortLabel = if (is24hrs) "Abierto 24h" else "Abierto",
            detailedLabel = if (is24hrs) "Abierto las 24 horas" else if (closingTimeStr.isNotBlank()) "Abierto · Hasta $closingTimeStr" else "Abierto ahora",
            scheduleHint = if (is24hrs) "24 hrs" else if (closingTimeStr.isNotBlank()) closingTimeStr else null
        )
    }

    // Si no abre hoy
    if (todayHour != null && todayHour.isClosed) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            statusType = BusinessOpenStatusType.CLOSED_SCHEDULE,
            shortLabel = "Cerrado",
            detailedLabel = "Cerrado hoy",
            scheduleHint = "Cerrado hoy"
        )
    }

    // Si abre más tarde hoy
    if (openingTimeStr.isNotBlank()) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            statusType = BusinessOpenStatusType.CLOSED_SCHEDULE,
            shortLabel = "Cerrado",
            detailedLabel = "Cerrado · Abre $openingTimeStr",
            scheduleHint = "Abre $openingTimeStr"
        )
    }

    // Cerrado ya hoy: se informa la hora de apertura registrada para mañana
    val tomorrowHour = hours.find { it.dayOfWeek == (dbDayOfWeek + 1) % 7 }?.takeIf { !it.isClosed }?.openTime?.take(5) ?: ""
    if (tomorrowHour.isNotBlank()) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            statusType = BusinessOpenStatusType.CLOSED_SCHEDULE,
            shortLabel = "Cerrado",
            detailedLabel = "Cerrado · Abre $tomorrowHour",
            scheduleHint = "Abre $tomorrowHour"
        )
    }

    return BusinessOpenStatus(
        isOpen = false,
        isSeasonal = false,
        statusType = BusinessOpenStatusType.CLOSED_SCHEDULE,
        shortLabel = "Cerrado",
        detailedLabel = "Cerrado ahora",
        scheduleHint = null
    )
}

/**
 * Distancia en línea recta (Haversine) entre dos puntos, en metros. No aplica factor de desvío por
 * calles; la ruta real la entrega StreetRoutingHelper.
 */
fun calculateVehicularDistanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2).pow(2.0) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2.0)
    // Great-circle distance with a mean Earth radius of 6,371,000 m.
    return (2 * atan2(sqrt(a), sqrt(1 - a))) * 6_371_000.0
}

/**
 * Distancia para mostrar: bajo 1 km en metros enteros ("850 m"), desde 1 km con un decimal
 * ("2.6 km"). Una distancia nula, negativa o NaN da "", que los llamadores tratan como ausente.
 */
fun formatVehicularDistance(distanceMeters: Double?): String {
    if (distanceMeters == null || distanceMeters.isNaN() || distanceMeters < 0) return ""
    // The switch is made on the rounded meters, so 999.6 m shows as "1.0 km", not "1000 m".
    val roundedMeters = distanceMeters.roundToInt()
    return if (roundedMeters < 1000) {
        "$roundedMeters m"
    } else {
        // Locale.US keeps the dot as decimal separator, as in the other distance labels.
        String.format(Locale.US, "%.1f km", distanceMeters / 1000.0)
    }
}

/**
 * Duración estimada para mostrar, redondeada a minutos (mínimo 1): "~12 min en auto",
 * "~1 h 5 min a pie". Solo el modo exacto "walking" se rotula a pie, como en StreetRoutingHelper.
 */
fun formatTravelDuration(seconds: Double, mode: String): String {
    val totalMinutes = (seconds / 60.0).roundToInt().coerceAtLeast(1)
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val time = when {
        hours == 0 -> "$minutes min"
        minutes == 0 -> "$hours h"
        else -> "$hours h $minutes min"
    }
    val suffix = if (mode == "walking") "a pie" else "en auto"
    return "~$time $suffix"
}

fun formatDistanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): String {
    val distMeters = calculateVehicularDistanceMeters(lat1, lng1, lat2, lng2)
    return formatVehicularDistance(distMeters)
}
