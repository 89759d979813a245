/*
 * Drives MainActivity through the account screen as a user would: registering, logging in with
 * wrong and right credentials, logging out, signing in through GoogleSignInStandIn, and turning on
 * and then using the biometric login. Every test starts at the home screen through openAccount and
 * relies on the stub server's seeded accounts, which are reseeded before each test.
 * GoogleSignInStandIn is shared static state, so the @After hook puts its email and cancel flag
 * back to their defaults for the next test.
 */
package cl.turismo.santabarbara.account

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.stubs.GoogleSignInStandIn
import org.junit.After
import org.junit.Test

/** Jobs 12 to 14: register, log in and out, Google login and biometric login. */
class AccountTest : AppTest() {

    @After
    fun resetStandIns() {
        GoogleSignInStandIn.accountEmail = "visitante@gmail.example"
        GoogleSignInStandIn.cancelNext = false
    }

    private fun logOut() {
        compose.onNodeWithContentDescription("Logout").performClick()
        waitForText("Ingresa con tu cuenta")
    }

    @Test
    fun registerLogInAndLogOut() {
        openAccount()
        compose.onNodeWithText("Crear Cuenta").performClick()
        compose.onNodeWithText("Correo electrónico").performTextReplacement("nueva.turista@demo.example")
        compose.onNodeWithText("Contraseña").performTextReplacement("Nueva2026!")
        compose.onNodeWithText("Ciudad preferida").performTextReplacement("Quilaco")
        compose.onNodeWithText("Crear mi Cuenta Gratis").performScrollTo().performClick()
        waitForText("Cuenta creada con éxito! Bienvenido a Turismo Quilaco")
        waitForText("Panel de Control")
        logOut()

        logIn("turista@demo.example", "equivocada")
        waitForText("Credenciales incorrectas")
        logIn("turista@demo.example", "Turista2026!")
        waitForText("Panel de Control")
        openFromDrawer("Mi Panel de Turista")
        waitForText("turista@demo.example")
        // A tourist account must not see the admin console entry, so its text must appear zero
        // times anywhere on screen.
        compose.onAllNodesWithText("Consola de Control").assertCountEquals(0)

        logOut()
        logIn("admin@demo.example", "Admin2026!")
        waitForText("Administración")
        openFromDrawer("Consola de Control")
        waitForText("Comercios")
    }

    @Test
    fun googleLogin() {
        openAccount()
        compose.onNodeWithText("Continuar con Google").performScrollTo().performClick()
        waitForText("Elige tu perfil")
        compose.onNodeWithText("Cancelar").performClick()
        // After Cancelar the picker must close. Waiting until no node matches avoids relying on a
        // fixed delay.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Elige tu perfil").fetchSemanticsNodes().isEmpty() }

        // A dismissed account picker leaves the form as it was.
        GoogleSignInStandIn.cancelNext = true
        compose.onNodeWithText("Continuar con Google").performClick()
        // The test treats the flag turning false as the sign that the cancelled attempt was taken.
        // waitForIdle then lets the UI settle before checking that no picker appeared.
        compose.waitUntil(15_000) { !GoogleSignInStandIn.cancelNext }
        compose.waitForIdle()
        compose.onAllNodesWithText("Elige tu perfil").assertCountEquals(0)

        // With this email the sign-in asks for a profile. Choosing Soy Prestador Turístico must
        // then show the PRESTADOR role.
        GoogleSignInStandIn.accountEmail = "nuevo.prestador@gmail.example"
        compose.onNodeWithText("Continuar con Google").performClick()
        waitForText("Soy Prestador Turístico")
        compose.onNodeWithText("Soy Prestador Turístico").performClick()
        waitForText("PRESTADOR")
        logOut()

        GoogleSignInStandIn.accountEmail = "nueva.turista@gmail.example"
        compose.onNodeWithText("Continuar con Google").performScrollTo().performClick()
        waitForText("Soy Turista")
        compose.onNodeWithText("Soy Turista").performClick()
        waitForText("TURISTA")
        waitForText("nueva.turista@gmail.example")
    }

    @Test
    fun biometricLogin() {
        openAccount()
        logIn("provider@demo.example", "YOUR_DEMO_PASSWORD")
        waitForText("Acceso biométrico")
        // The only toggleable node on the panel is taken to be the biometric switch. A second
        // toggleable node would make onNode fail on more than one match.
        compose.onNode(isToggleable()).performClick()
        waitForText("Acceso biométrico activado con éxito.")
        logOut()

        compose.onNodeWithText("Ingresar con Huella").performScrollTo().performClick()
        waitForText("Sesión iniciada con datos biométricos")
        waitForText("Cabañas Los Coigües")
    }
}
