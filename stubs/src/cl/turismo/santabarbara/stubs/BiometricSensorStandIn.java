/*
 * Stand-in of the device's biometric sensor for runs and tests on this machine (Robolectric
 * shadows of androidx.biometric): the sensor is enrolled, and each prompt is answered at once with
 * the finger the run has put on it.
 */
package cl.turismo.santabarbara.stubs;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import java.lang.reflect.Constructor;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class BiometricSensorStandIn {

    /** False: the device has no enrolled biometrics. */
    public static boolean enrolled = true;
    /** False: the next finger is not recognised. */
    public static boolean recognised = true;

    private BiometricSensorStandIn() {}

    @Implements(value = BiometricManager.class, isInAndroidSdk = false)
    public static class Manager {
        @Implementation
        protected int canAuthenticate(int authenticators) {
            return enrolled ? BiometricManager.BIOMETRIC_SUCCESS : BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        }
    }

    @Implements(value = BiometricPrompt.class, isInAndroidSdk = false)
    public static class Prompt {
        private Executor executor;
        private BiometricPrompt.AuthenticationCallback callback;

        @Implementation
        protected void __constructor__(FragmentActivity activity, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }

        @Implementation
        protected void authenticate(BiometricPrompt.PromptInfo info) {
            if (!recognised) {
                executor.execute(callback::onAuthenticationFailed);
                return;
            }
            try {
                Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                        .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
                result.setAccessible(true);
                BiometricPrompt.AuthenticationResult answer =
                        result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
                executor.execute(() -> callback.onAuthenticationSucceeded(answer));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
