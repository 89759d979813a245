/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity. onMessageReceived takes the title and body from the notification payload, then
 * from the data map, then from fixed Spanish text, and passes them to showNotification.
 */
package cl.turismo.santabarbara.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import cl.turismo.santabarbara.presentation.MainActivity

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class TurismoFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only delegates to super; the token is not stored or sent here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        
        val title = remoteMessage.notification?.title ?: remoteMessage.data["title"] ?: "Turismo Santa Bárbara"
        val body = remoteMessage.notification?.body ?: remoteMessage.data["body"] ?: "Nuevo evento o promoción cercana"
        
        showNotification(title, body)
    }

    private fun showNotification(title: String, message: String) {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "turismo_biobio_channel"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.ic_dialog_map)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current millisecond time truncated to Int, so messages usually get
        // separate notifications rather than replacing one another.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }
}
