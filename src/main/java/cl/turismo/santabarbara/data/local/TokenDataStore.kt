/*
 * Keeps the session in a single Preferences DataStore file. Each public Flow maps the same data
 * stream to one key, so any edit makes all of them emit again. saveAuthData writes the session
 * keys, setBiometricEnabled writes the biometric keys, and clear removes only the session keys.
 */
package cl.turismo.santabarbara.data.local

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import cl.turismo.santabarbara.domain.model.User
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The session kept on the device: tokens, the logged-in user and the biometric setting. clear()
 * ends the session but keeps the biometric setting and its saved email.
 */
@Singleton
class TokenDataStore @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * The same Gson instance writes and reads the User JSON, so the stored format follows User's
     * fields.
     */
    private val gson = Gson()

    // One store per instance; the class is a singleton of the application's component.
    private val authDataStore = PreferenceDataStoreFactory.create {
        context.preferencesDataStoreFile("auth_session")
    }

    val accessToken: Flow<String?> = authDataStore.data.map { it[ACCESS_TOKEN] }

    /**
     * A missing user key gives null; otherwise the stored JSON is parsed again on every emission.
     */
    val currentUser: Flow<User?> = authDataStore.data.map { prefs ->
        prefs[USER_JSON]?.let { gson.fromJson(it, User::class.java) }
    }

    /**
     * Reads as false until setBiometricEnabled has been called once.
     */
    val isBiometricEnabled: Flow<Boolean> = authDataStore.data.map { it[BIOMETRIC_ENABLED] ?: false }

    /**
     * A missing email reads as an empty string, never null.
     */
    val biometricSavedEmail: Flow<String> = authDataStore.data.map { it[BIOMETRIC_EMAIL].orEmpty() }

    suspend fun saveAuthData(accessToken: String, refreshToken: String?, user: User) {
        authDataStore.edit { prefs ->
            prefs[ACCESS_TOKEN] = accessToken
            // Removing the key when the new login has no refresh token stops an older refresh
            // token from staying next to a new access token.
            if (refreshToken != null) prefs[REFRESH_TOKEN] = refreshToken else prefs.remove(REFRESH_TOKEN)
            prefs[USER_JSON] = gson.toJson(user)
        }
    }

    suspend fun setBiometricEnabled(enabled: Boolean, email: String?) {
        authDataStore.edit { prefs ->
            prefs[BIOMETRIC_ENABLED] = enabled
            // A null email leaves any saved email in place, so turning biometrics off with null
            // keeps the old email.
            if (email != null) prefs[BIOMETRIC_EMAIL] = email
        }
    }

    suspend fun clear() {
        authDataStore.edit { prefs ->
            prefs.remove(ACCESS_TOKEN)
            prefs.remove(REFRESH_TOKEN)
            prefs.remove(USER_JSON)
        }
    }

    private companion object {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val USER_JSON = stringPreferencesKey("user")
        val BIOMETRIC_ENABLED = booleanPreferencesKey("biometric_enabled")
        val BIOMETRIC_EMAIL = stringPreferencesKey("biometric_email")
    }
}
