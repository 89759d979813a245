package cl.turismo.santabarbara.detail

import cl.turismo.santabarbara.domain.model.BusinessHour
import cl.turismo.santabarbara.utils.BusinessOpenStatusType
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The opening-hours rules of utils/BusinessHoursUtils (evaluateBusinessOpenStatus), at chosen local hours. */
class OpeningHoursTest {

    private val originalZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(originalZone)

    /** Sets the default zone so that the local time is now [hour]:mm; returns today's day (0 = Sunday). */
    private fun localHour(hour: Int): Int {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        val offset = Math.floorMod(hour - utcHour, 24).let { if (it > 14) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
    }

    private fun label(vararg hours: BusinessHour) = evaluateBusinessOpenStatus(hours.toList()).let { it.statusType to it.detailedLabel }

    @Test
    fun openClosedAndClosedDay() {
        val today = localHour(12)
        assertEquals(BusinessOpenStatusType.OPEN to "Abierto · Hasta 18:00", label(BusinessHour(today, "09:00", "18:00", false)))
        assertEquals(BusinessOpenStatusType.CLOSED_SCHEDULE to "Cerrado · Abre 15:00", label(BusinessHour(today, "15:00:00", "20:00:00", false)))
        // Past today's close, with no hours for tomorrow.
        assertEquals(BusinessOpenStatusType.CLOSED_SCHEDULE to "Cerrado ahora", label(BusinessHour(today, "07:00", "10:00", false)))
        assertEquals(BusinessOpenStatusType.CLOSED_SCHEDULE to "Cerrado hoy", label(BusinessHour(today, null, null, true)))
        assertEquals(BusinessOpenStatusType.OPEN to "Abierto las 24 horas", label(BusinessHour(today, "00:00", "23:59", false)))
        assertEquals(BusinessOpenStatusType.NO_SCHEDULE to "Horario no disponible", label())
        assertEquals(
            BusinessOpenStatusType.CLOSED_SEASONAL to "Cerrado por temporada (Reabre en octubre)",
            evaluateBusinessOpenStatus(listOf(BusinessHour(today, "09:00", "18:00", false)), true, "Reabre en octubre")
                .let { it.statusType to it.detailedLabel }
        )
    }

    @Test
    fun overnightHours() {
        // At 02:mm the previous day's 22:00–04:00 still holds, even if today is a closed day.
        val today = localHour(2)
        val yesterday = (today + 6) % 7
        assertEquals(
            BusinessOpenStatusType.OPEN to "Abierto · Hasta 04:00",
            label(BusinessHour(yesterday, "22:00", "04:00", false), BusinessHour(today, null, null, true))
        )
        // Today's own overnight hours (20:00–03:00) start tonight: after a closed yesterday, 02:mm is closed.
        assertEquals(
            BusinessOpenStatusType.CLOSED_SCHEDULE to "Cerrado · Abre 20:00",
            label(BusinessHour(yesterday, null, null, true), BusinessHour(today, "20:00", "03:00", false))
        )
        // Past the previous night's close, today's own overnight opening (21:00–03:00) is the next one.
        localHour(5)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        assertEquals(
            BusinessOpenStatusType.CLOSED_SCHEDULE to "Cerrado · Abre 21:00",
            label(BusinessHour((day + 6) % 7, "22:00", "04:00", false), BusinessHour(day, "21:00", "03:00", false))
        )
        // Today's overnight opening counts from its start until midnight.
        val evening = localHour(23)
        assertEquals(BusinessOpenStatusType.OPEN to "Abierto · Hasta 03:00", label(BusinessHour(evening, "21:00", "03:00", false)))
    }
}
