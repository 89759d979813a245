/*
 * Stand-in of push delivery for runs and tests on this machine: does the host's part of Firebase
 * Cloud Messaging, handing a data message to the app's messaging service as the system would.
 */
package cl.turismo.santabarbara.stubs;

import cl.turismo.santabarbara.services.TurismoFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;

public final class PushDeliveryStandIn {

    private PushDeliveryStandIn() {}

    /** Delivers a message with the given title and body to TurismoFirebaseMessagingService. */
    public static void deliver(String title, String body) {
        RemoteMessage message = new RemoteMessage.Builder("turismo@fcm.stand-in")
                .setMessageId(Long.toString(System.nanoTime()))
                .addData("title", title)
                .addData("body", body)
                .build();
        TurismoFirebaseMessagingService service =
                Robolectric.buildService(TurismoFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
    }
}
