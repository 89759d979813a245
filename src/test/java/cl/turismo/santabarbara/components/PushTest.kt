/*
 * Waits for the home screen, then posts a message through PushDeliveryStandIn.deliver and inspects
 * the NotificationManager shadow. It checks that exactly one notification was posted on the
 * expected channel, that its title and text match, and that its content intent starts
 * MainActivity.
 */
package cl.turismo.santabarbara.components

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.presentation.MainActivity
import cl.turismo.santabarbara.stubs.PushDeliveryStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Push: a delivered message shows a notification on the app's channel; tapping it opens MainActivity. */
class PushTest : AppTest() {

    @Test
    fun deliveredMessageShowsNotificationThatOpensTheApp() {
        waitForText("Gastronomía", 30_000)
        PushDeliveryStandIn.deliver("Fiesta de la Cereza", "Este sábado en la plaza de Santa Bárbara")

        val app = compose.activity.application
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted, so a missing or duplicated
        // post fails here.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("turismo_biobio_channel", notification.channelId)
        // The channel must also be registered with the manager, not only named on the
        // notification.
        assertEquals("turismo_biobio_channel", manager.getNotificationChannel(notification.channelId).id)
        assertEquals("Fiesta de la Cereza", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Este sábado en la plaza de Santa Bárbara", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        notification.contentIntent.send()
        // Sending the content intent records the started activity on the application's shadow,
        // where its component class is checked.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
