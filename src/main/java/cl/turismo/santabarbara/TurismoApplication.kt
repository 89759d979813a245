package cl.turismo.santabarbara

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: builds the Hilt component and creates the notification channel on which
 * TurismoFirebaseMessagingService posts its notifications.
 */
@HiltAndroidApp(Application::class)
class TurismoApplication : Hilt_TurismoApplication() {

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "turismo_biobio_channel",
                "Eventos y promociones",
                NotificationManager.IMPORTANCE_HIGH
            )
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
    }
}
