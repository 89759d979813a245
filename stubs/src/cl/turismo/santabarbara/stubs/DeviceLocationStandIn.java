/*
 * Stand-in of the device's location for runs and tests on this machine (a Robolectric shadow of
 * Google Play services' fused location provider, which can't run here): the position is the one
 * a run sets with moveTo, and every registered listener hears each move on the main looper.
 */
package cl.turismo.santabarbara.stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class DeviceLocationStandIn {

    private static volatile Location current;
    private static final List<LocationCallback> listeners = new CopyOnWriteArrayList<>();

    /** Puts the device at the given place (accuracy in metres) and tells every listener. */
    public static void moveTo(double latitude, double longitude, float accuracyMeters) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracyMeters);
        location.setTime(System.currentTimeMillis());
        current = location;
        LocationResult result = LocationResult.create(Collections.singletonList(location));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LocationCallback listener : listeners) listener.onLocationResult(result);
        });
    }

    /** No known position and no listeners, as on a device that has just started. */
    public static void reset() {
        current = null;
        listeners.clear();
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                        case "getCurrentLocation":
                            return Tasks.forResult(current);
                        case "requestLocationUpdates":
                            for (Object arg : args) {
                                if (arg instanceof LocationCallback) listeners.add((LocationCallback) arg);
                            }
                            return Tasks.forResult(null);
                        case "removeLocationUpdates":
                            listeners.remove(args[0]);
                            return Tasks.forResult(null);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "DeviceLocationStandIn";
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
