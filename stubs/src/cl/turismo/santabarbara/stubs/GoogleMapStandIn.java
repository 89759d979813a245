/*
 * Stand-in of the Google Maps renderer for runs and tests on this machine (a Robolectric shadow of
 * Play services' MapView, whose renderer can't be loaded here): a plain renderer. The app's map
 * calls go to a delegate that keeps the camera and the markers the app adds (position, title,
 * snippet, icon hue), and the view draws each marker as a dot in its hue with its title around the
 * camera's target. markers() gives the markers of the latest map.
 */
package cl.turismo.santabarbara.stubs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(value = MapView.class, isInAndroidSdk = false)
public class GoogleMapStandIn extends ShadowViewGroup {

    /** A marker the app added: where it is, its title and snippet, and its icon's hue (null: the default icon). */
    public static final class Pin {
        public volatile LatLng position;
        public final String title;
        public final String snippet;
        public volatile Float hue;

        Pin(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            hue = options.getIcon() == null ? null : hueOf(options.getIcon().zza());
        }
    }

    /** An icon made by BitmapDescriptorFactory: only the hue is kept. */
    private static final class Icon {
        final Float hue;

        Icon(Float hue) {
            this.hue = hue;
        }
    }

    private static volatile List<Pin> latest = Collections.emptyList();

    /** The markers on the latest map created. */
    public static List<Pin> markers() {
        return latest;
    }

    @RealObject private MapView view;
    private final List<Pin> pins = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private View renderer;

    @Implementation
    protected void onCreate(Bundle savedState) {
        latest = pins;
    }

    @Implementation protected void onStart() {}
    @Implementation protected void onResume() {}
    @Implementation protected void onPause() {}
    @Implementation protected void onStop() {}
    @Implementation protected void onLowMemory() {}
    @Implementation protected void onSaveInstanceState(Bundle outState) {}
    @Implementation protected void onEnterAmbient(Bundle ambientDetails) {}
    @Implementation protected void onExitAmbient() {}

    @Implementation
    protected void onDestroy() {
        pins.clear();
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        install(CameraUpdateFactory.class, (method, args) -> ObjectWrapper.wrap(
                args != null && args.length > 0 && args[0] instanceof CameraPosition ? args[0]
                        : args != null && args.length == 2 && args[0] instanceof LatLng ? CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1])
                        : null));
        install(BitmapDescriptorFactory.class, (method, args) ->
                ObjectWrapper.wrap(new Icon(args != null && args.length == 1 && args[0] instanceof Float ? (Float) args[0] : null)));
        if (renderer == null) {
            renderer = new Renderer(view.getContext());
            view.addView(renderer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (method, args) -> {
            String name = method.getName();
            if (name.equals("getCameraPosition")) return camera;
            if (name.equals("moveCamera") || name.startsWith("animateCamera")) {
                Object update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                if (update instanceof CameraPosition) camera = (CameraPosition) update;
                renderer.postInvalidate();
                return null;
            }
            if (name.equals("addMarker")) {
                Pin pin = new Pin((MarkerOptions) args[0]);
                pins.add(pin);
                renderer.postInvalidate();
                // The marker's own calls: a new position or a new icon moves or recolours the pin.
                return proxy(method.getReturnType(), (markerMethod, markerArgs) -> {
                    if (markerArgs != null && markerArgs.length == 1) {
                        if (markerArgs[0] instanceof LatLng) pin.position = (LatLng) markerArgs[0];
                        if (markerArgs[0] instanceof IObjectWrapper && ObjectWrapper.unwrap((IObjectWrapper) markerArgs[0]) instanceof Icon) {
                            pin.hue = hueOf((IObjectWrapper) markerArgs[0]);
                        }
                        renderer.postInvalidate();
                    }
                    return null;
                });
            }
            return null;
        }));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private static Float hueOf(IObjectWrapper icon) {
        Object unwrapped = ObjectWrapper.unwrap(icon);
        return unwrapped instanceof Icon ? ((Icon) unwrapped).hue : null;
    }

    /** Gives a factory of the maps library (its static setter of one interface) a delegate that answers with [answer]. */
    private static void install(Class<?> factory, Answer answer) {
        for (Method setter : factory.getDeclaredMethods()) {
            if (Modifier.isStatic(setter.getModifiers()) && setter.getParameterCount() == 1 && setter.getParameterTypes()[0].isInterface()) {
                try {
                    setter.invoke(null, proxy(setter.getParameterTypes()[0], answer));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private interface Answer {
        Object answer(Method method, Object[] args) throws Throwable;
    }

    /** A delegate of [type]: [answer] decides; a null answer becomes the return type's zero, a do-nothing delegate or an empty wrapper. */
    private static Object proxy(Class<?> type, Answer answer) {
        InvocationHandler handler = (self, method, args) -> {
            switch (method.getName()) {
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == args[0];
                case "toString": return "GoogleMapStandIn." + type.getSimpleName();
                case "asBinder": return null;
                default:
            }
            Object result = answer.answer(method, args);
            if (result != null) return result;
            Class<?> returns = method.getReturnType();
            if (returns == boolean.class) return false;
            if (returns == int.class) return 0;
            if (returns == float.class) return 0f;
            if (returns == long.class) return 0L;
            if (returns == double.class) return 0.0;
            if (returns == IObjectWrapper.class) return ObjectWrapper.wrap(null);
            if (returns.isInterface()) return proxy(returns, (m, a) -> null);
            return null;
        };
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Draws the markers as dots in their hue, with their titles, on a plain background around the camera's target. */
    private final class Renderer extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Renderer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 240, 226));
            // Pixels a degree at the camera's zoom (256 px for the whole world at zoom 0).
            double scale = 256 * Math.pow(2, camera.zoom) / 360.0 * getResources().getDisplayMetrics().density;
            paint.setTextSize(11 * getResources().getDisplayMetrics().density);
            for (Pin pin : pins) {
                float x = (float) (getWidth() / 2.0 + (pin.position.longitude - camera.target.longitude) * scale);
                float y = (float) (getHeight() / 2.0 - (pin.position.latitude - camera.target.latitude) * scale);
                paint.setColor(Color.HSVToColor(new float[] {pin.hue == null ? 0f : pin.hue, 0.85f, 0.9f}));
                canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, paint);
                paint.setColor(Color.DKGRAY);
                if (pin.title != null) canvas.drawText(pin.title, x + 8 * getResources().getDisplayMetrics().density, y, paint);
            }
        }
    }
}
