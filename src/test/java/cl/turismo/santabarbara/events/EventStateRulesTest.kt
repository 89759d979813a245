/*
 * Unit-tests evaluateEventState and parseIsoTimestamp without any UI. Instants are built relative
 * to Instant.now() and formatted as HH:mm in UTC. The default zone is forced to UTC before each
 * test, so the clock labels the function renders match the expected strings. After each test the
 * zone saved at construction is put back.
 */
package cl.turismo.santabarbara.events

import cl.turismo.santabarbara.presentation.map.EventVisualInfo
import cl.turismo.santabarbara.presentation.map.evaluateEventState
import cl.turismo.santabarbara.presentation.map.parseIsoTimestamp
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** The live/soon/today rule of events (evaluateEventState) and the ISO instants it reads. */
class EventStateRulesTest {

    /**
     * This is read when the class is constructed, before utc() changes the default, so restore()
     * can put back the real zone.
     */
    private val savedZone = TimeZone.getDefault()
    private val hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC)

    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun restore() = TimeZone.setDefault(savedZone)

    /**
     * A negative count points to the past: inMinutes(-60) is one hour ago.
     */
    private fun inMinutes(m: Long) = Instant.now().plusSeconds(m * 60)
    private fun clock(i: Instant) = hhmm.format(i)

    @Test
    fun eventState() {
        val none = EventVisualInfo(null, null, null)
        assertEquals(none, evaluateEventState(null, " "))
        // A start that cannot be parsed and an end without a zone both count as absent, so there
        // is no state.
        assertEquals(none, evaluateEventState("mañana", "2026-12-16T10:00:00"))

        val start = inMinutes(-60)
        val end = inMinutes(60)
        // The event started an hour ago and ends in an hour, so it is LIVE and its label shows
        // both clock times.
        assertEquals(
            EventVisualInfo("LIVE", "🔴 EN VIVO", "${clock(start)} - ${clock(end)}"),
            evaluateEventState(start.toString(), end.toString())
        )
        assertEquals(EventVisualInfo("LIVE", "🔴 EN VIVO", "Desde ${clock(start)} hrs"), evaluateEventState(start.toString(), null))
        // When only one end is known, the label says "Desde" for a start or "Hasta" for an end.
        assertEquals(EventVisualInfo("LIVE", "🔴 EN VIVO", "Hasta ${clock(end)} hrs"), evaluateEventState(null, end.toString()))

        assertEquals("⚡ En 30m", evaluateEventState(inMinutes(30).toString(), null).badgeText)
        // The countdown splits minutes into hours and minutes: 95 minutes reads "1h 35m".
        assertEquals("⚡ En 1h 35m", evaluateEventState(inMinutes(95).toString(), null).badgeText)
        val twoHours = evaluateEventState(inMinutes(120).toString(), null)
        // At exactly 120 minutes the state is still SOON, and a zero-minute part is left off
        // ("2h").
        assertEquals("SOON" to "⚡ En 2h", twoHours.state to twoHours.badgeText)

        val later = inMinutes(5 * 60)
        val today = evaluateEventState(later.toString(), null)
        // Five hours ahead is past the SOON window, so the state is TODAY and the label gives the
        // clock time.
        assertEquals("TODAY" to "📅 Hoy ${clock(later)}", today.state to today.badgeText)

        // Ended, or more than 24 h ahead: no state and no label.
        assertEquals(none, evaluateEventState(inMinutes(-300).toString(), inMinutes(-60).toString()))
        // Thirty hours ahead is beyond 24 h, so the result is the same empty info as for an ended
        // event.
        assertEquals(none, evaluateEventState(inMinutes(30 * 60).toString(), inMinutes(32 * 60).toString()))
    }

    @Test
    fun isoTimestamps() {
        assertEquals(1_767_323_045_000L, parseIsoTimestamp("2026-01-02T03:04:05Z"))
        // The fraction adds exactly 123 ms to the whole-second result above.
        assertEquals(1_767_323_045_123L, parseIsoTimestamp("2026-01-02T03:04:05.123Z"))
        // A local date-time without zone, blank or null input gives null.
        assertNull(parseIsoTimestamp("2026-01-02T03:04:05"))
        assertNull(parseIsoTimestamp(""))
        assertNull(parseIsoTimestamp(null))
    }
}
