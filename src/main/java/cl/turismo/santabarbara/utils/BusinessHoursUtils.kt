package cl.turismo.santabarbara.utils

import cl.turismo.santabarbara.domain.model.BusinessHour

import java.util.Calendar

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
            type = BusinessOpenStatusType.CLOSED_SEASONAL,
            badgeText = "Fuera temp.",
            statusText = statusMsg,
            seasonalLabel = seasonalReopenInfo
        )
    }

    if (hours.isEmpty()) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            type = BusinessOpenStatusType.NO_SCHEDULE,
            badgeText = "Sin horario",
            statusText = "Horario no disponible",
            seasonalLabel = null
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
                        isOpen = currentMinutes >= startMin || currentMinutes <= endMin
                        // With 20:00–03:00 today, 01:00 also counts as open.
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
            type = BusinessOpenStatusType.OPEN,
            badgeText = if (is24hrs) "Abierto 24h" else "Abierto",
            statusText = if (is24hrs) "Abierto las 24 horas" else if (closingTimeStr.isNotBlank()) "Abierto · Hasta $closingTimeStr" else "Abierto ahora",
            seasonalLabel = if (is24hrs) "24 hrs" else if (closingTimeStr.isNotBlank()) closingTimeStr else null
        )
    }

    // Si no abre hoy
    if (todayHour != null && todayHour.isClosed) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            type = BusinessOpenStatusType.CLOSED_SCHEDULE,
            badgeText = "Cerrado",
            statusText = "Cerrado hoy",
            seasonalLabel = "Cerrado hoy"
        )
    }

    // Si abre más tarde hoy
    if (openingTimeStr.isNotBlank()) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            type = BusinessOpenStatusType.CLOSED_SCHEDULE,
            badgeText = "Cerrado",
            statusText = "Cerrado · Abre $openingTimeStr",
            seasonalLabel = "Abre $openingTimeStr"
        )
    }

    // Cerrado ya hoy: se informa la hora de apertura registrada para hoy
    val tomorrowHour = todayHour?.openTime?.take(5) ?: ""
    if (tomorrowHour.isNotBlank()) {
        return BusinessOpenStatus(
            isOpen = false,
            isSeasonal = false,
            type = BusinessOpenStatusType.CLOSED_SCHEDULE,
            badgeText = "Cerrado",
            statusText = "Cerrado · Abre $tomorrowHour",
            seasonalLabel = "Abre $tomorrowHour"
        )
    }

    return BusinessOpenStatus(
        isOpen = false,
        isSeasonal = false,
        type = BusinessOpenStatusType.CLOSED_SCHEDULE,
        badgeText = "Cerrado",
        statusText = "Cerrado ahora",
        seasonalLabel = null
    )
}

fun formatDistanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): String {
    val distMeters = calculateVehicularDistanceMeters(lat1, lng1, lat2, lng2)
    return formatVehicularDistance(distMeters)
}
