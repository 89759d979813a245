package cl.turismo.santabarbara.sos

import cl.turismo.santabarbara.presentation.sos.formatDmsCoordinates
import org.junit.Assert.assertEquals
import org.junit.Test

/** The degree-minute-second text of the SOS GPS card. */
class SosCoordinatesTest {

    @Test
    fun dmsCoordinates() {
        assertEquals("37°39'52.2\"S 72°01'06.6\"W", formatDmsCoordinates(-37.66450, -72.01850))
        assertEquals("10°30'00.0\"N 20°15'00.0\"E", formatDmsCoordinates(10.5, 20.25))
        // Zero counts as north and east.
        assertEquals("0°00'00.0\"N 0°00'00.0\"E", formatDmsCoordinates(0.0, 0.0))
    }
}
