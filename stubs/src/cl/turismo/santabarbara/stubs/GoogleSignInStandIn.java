/*
 * Stand-in of Google sign-in for runs and tests on this machine (a Robolectric shadow of the
 * Credential Manager): a credential request is answered with a Google ID token credential for
 * the stand-in account, whose token only the stub server's auth/google accepts.
 */
package cl.turismo.santabarbara.stubs;

import android.content.Context;
import android.os.CancellationSignal;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "androidx.credentials.CredentialManagerImpl", isInAndroidSdk = false)
public class GoogleSignInStandIn {

    /** The account the user picks; a run may change it. */
    public static String accountEmail = System.getProperty("turismo.google.account", "visitante@gmail.example");
    public static String accountName = "Visitante Google";
    /** When true, the user dismisses the account picker on the next request. */
    public static boolean cancelNext = false;

    @Implementation
    protected void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        if (cancelNext) {
            cancelNext = false;
            executor.execute(() -> callback.onError(new GetCredentialCancellationException("Selección cancelada")));
            return;
        }
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId(accountEmail)
                .setDisplayName(accountName)
                .setIdToken(GoogleIdTokens.issue(accountEmail, accountName))
                .build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }
}
