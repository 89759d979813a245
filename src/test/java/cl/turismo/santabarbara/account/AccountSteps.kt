package cl.turismo.santabarbara.account

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import cl.turismo.santabarbara.AppTest
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/** Steps shared by the account, provider and admin tests. */

/** From the home screen, the header's account button opens "Mi cuenta". */
internal fun AppTest.openAccount() {
    waitForText("Santapp", 30_000)
    compose.onNodeWithContentDescription("Mi cuenta").performClick()
    waitForText("Bienvenido a Turismo Santa Bárbara")
}

/** Fills the login form of the account screen and sends it. */
internal fun AppTest.logIn(email: String, password: String) {
    compose.onNodeWithText("Correo electrónico").performTextReplacement(email)
    compose.onNodeWithText("Contraseña").performTextReplacement(password)
    compose.onAllNodesWithText("Iniciar Sesión").onLast().performClick()
}

/** Back to the home screen, then the drawer's item [label]. */
internal fun AppTest.openFromDrawer(label: String) {
    compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    waitForText("Santapp")
    compose.onNodeWithContentDescription("Abrir menú").performClick()
    waitForText(label)
    compose.onNodeWithText(label).performScrollTo().performClick()
}

/** Waits for a view model's state, running the main looper its coroutines resume on. */
internal fun AppTest.waitForState(condition: () -> Boolean) =
    compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Direct calls to the stub server's API, as another client would make them. */
internal object StubApi {
    private val http = OkHttpClient()

    fun call(method: String, path: String, json: String? = null, token: String? = null): Pair<Int, String> {
        val request = Request.Builder().url(AppTest.server.baseUrl() + "api/v1/" + path)
            .method(method, json?.toRequestBody("application/json".toMediaType()))
        token?.let { request.header("Authorization", "Bearer $it") }
        return http.newCall(request.build()).execute().use { it.code to it.body!!.string() }
    }

    fun login(email: String, password: String) = call("POST", "auth/login", """{"email":"$email","password":"$password"}""")

    fun token(email: String, password: String): String =
        JsonParser.parseString(login(email, password).second).asJsonObject["accessToken"].asString
}
