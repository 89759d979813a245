/*
 * Covers the provider side, both through the UI and directly through the view models: editing the
 * business record, publishing a notice, visiting metrics and plans, adding photos up to the plan's
 * quota, and the rules for biometric session restore and for the photo quota. The UI tests log in
 * as the seeded provider and use click, which fires the OnClick semantics action instead of a
 * touch. The rule tests take DashboardViewModel and ProviderCameraViewModel from the activity's
 * ViewModelProvider, so they share the instances the screens use. They call these on the UI thread
 * and wait with waitForState, which idles the main looper between checks.
 */
package cl.turismo.santabarbara.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.presentation.dashboard.DashboardViewModel
import cl.turismo.santabarbara.presentation.provider.ProviderCameraViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Jobs 15 and 16: the provider panel and the provider photos, with the session and quota rules. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProviderTest : AppTest() {

    /** Scrolls the screen's list to [text] and clicks it (by its action: a snackbar may cover the list's bottom). */
    private fun click(text: String) {
        // performScrollToNode composes a lazy-list item that may still be off screen.
        // performScrollTo then brings that node fully into view before the action.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun providerPanel() {
        openAccount()
        logIn("provider@demo.example", "YOUR_DEMO_PASSWORD")
        waitForText("Cabañas Los Coigües")
        click("Ficha Comercial")
        compose.onNodeWithText("Teléfono").performTextReplacement("+56 9 5555 1234")
        click("Guardar Cambios")
        waitForText("Ficha comercial actualizada exitosamente")
        openFromDrawer("Mi Panel de Turista")
        click("Ficha Comercial")
        waitForText("+56 9 5555 1234")

        click("Publicaciones & Avisos")
        click("Publicar para Turistas")
        waitForText("Por favor ingresa un título y descripción.")
        compose.onNodeWithText("Título").performTextReplacement("Tinaja gratis en invierno")
        compose.onNodeWithText("Descripción del aviso").performTextReplacement("Por cada dos noches, una tinaja de regalo.")
        click("Promoción")
        click("Feria Miel")
        click("Publicar para Turistas")
        waitForText("¡Aviso publicado con éxito!")
        waitForText("Tinaja gratis en invierno")

        click("Métricas & Clientes")
        waitForText("Rendimiento de la semana")
        click("Planes y Destacados")
        waitForText("MÁS POPULAR")
    }

    private fun pickImage() {
        // A real 64 × 48 PNG is written to the cache, so the picked file URI points to an image
        // that can be decoded.
        val file = File(compose.activity.cacheDir, "foto.png")
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click("Elegir Foto")
        val activity = shadowOf(compose.activity)
        // Elegir Foto starts an activity for a result. The shadow answers that same intent with
        // RESULT_OK and the file's URI, as if the user had chosen foto.png.
        val request = activity.nextStartedActivityForResult
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        waitForText("Cambiar Foto")
    }

    @Test
    fun providerPhotos() {
        openAccount()
        logIn("provider@demo.example", "YOUR_DEMO_PASSWORD")
        waitForText("Cabañas Los Coigües")
        openFromDrawer("Control de Aforos (IA)")
        // The seeded provider starts at 2 of 3 photos. One upload reaches the cap, so a second
        // pick and save must be refused with the plan's limit message.
        waitForText("2 / 3 fotos")
        pickImage()
        click("Guardar en Galería")
        waitForText("3 / 3 fotos")
        waitForText("Cuota de fotos completa")
        pickImage()
        click("Guardar en Galería")
        waitForText("Has alcanzado el límite máximo de 3 fotos para tu Plan Básico")
    }

    @Test
    fun sessionRestoreRules() {
        val vm = ViewModelProvider(compose.activity)[DashboardViewModel::class.java]
        val state = vm.uiState
        // Nothing saved: no session to restore.
        compose.runOnUiThread { vm.onBiometricAuthSuccess() }
        // With nothing saved, onBiometricAuthSuccess must fail with the no-previous-session
        // message and log nobody in.
        waitForState { state.value.errorMessage == "No se encontró una sesión previa para inicio biométrico." }

        // A saved session is restored as it is; the switch saves the user's email.
        compose.runOnUiThread { vm.login("turista@demo.example", "Turista2026!") }
        waitForState { state.value.isAuthenticated && state.value.user != null }
        // Turning the switch on records the logged-in email as biometricSavedEmail. clearFeedback
        // empties the earlier messages so the next wait sees only the new one.
        compose.runOnUiThread { vm.setBiometricEnabled(true) }
        waitForState { state.value.biometricSavedEmail == "turista@demo.example" }
        compose.runOnUiThread { vm.clearFeedback(); vm.onBiometricAuthSuccess() }
        waitForState { state.value.successMessage == "¡Bienvenido! Sesión iniciada con datos biométricos." }

        // Logging out keeps the biometric setting, but only the provider's saved account logs in again.
        compose.runOnUiThread { vm.logout() }
        waitForState { !state.value.isAuthenticated && state.value.user == null }
        // logout keeps isBiometricEnabled true, yet the next biometric attempt for the tourist is
        // refused.
        assertEquals(true, state.value.isBiometricEnabled)
        compose.runOnUiThread { vm.onBiometricAuthSuccess() }
        waitForState { state.value.errorMessage == "No se encontró una sesión previa para inicio biométrico." }

        // A login with biometrics on moves the saved email to the new account.
        compose.runOnUiThread { vm.login("provider@demo.example", "YOUR_DEMO_PASSWORD") }
        waitForState { state.value.biometricSavedEmail == "provider@demo.example" }
        compose.runOnUiThread { vm.logout() }
        waitForState { !state.value.isAuthenticated && state.value.user == null }
        // The app holds no password for it: without the setting it is not restored.
        val password = System.clearProperty("turismo.provider.password")
        try {
            compose.runOnUiThread { vm.onBiometricAuthSuccess() }
            waitForState { state.value.errorMessage == "No se encontró una sesión previa para inicio biométrico." }
        } finally {
            System.setProperty("turismo.provider.password", password)
        }
        compose.runOnUiThread { vm.clearFeedback(); vm.onBiometricAuthSuccess() }
        waitForState { state.value.isAuthenticated && state.value.user?.email == "provider@demo.example" }
    }

    @Test
    fun photoQuotaRules() {
        val dashboard = ViewModelProvider(compose.activity)[DashboardViewModel::class.java]
        compose.runOnUiThread { dashboard.login("provider@demo.example", "YOUR_DEMO_PASSWORD") }
        waitForState { dashboard.uiState.value.user != null }
        val vm = ViewModelProvider(compose.activity)[ProviderCameraViewModel::class.java]
        waitForState { vm.uiState.value.business != null }
        with(vm.uiState.value) {
            // The seeded business starts at 2 of 3 photos on Plan Básico, with the quota not
            // reached.
            assertEquals(listOf(2, 3, false), listOf(currentPhotosCount, maxPhotosAllowed, isQuotaReached))
            assertEquals("Plan Básico", planName)
        }

        // The last free place taken from elsewhere: the reload marks the quota reached.
        val token = StubApi.token("provider@demo.example", "YOUR_DEMO_PASSWORD")
        // The third photo is added through the API with the provider's token, not through the app.
        // Only the call to loadBusinessData lets the view model see 3 of 3.
        assertEquals(201, StubApi.call("POST", "businesses/me/images", """{"url":"/uploads/otra.jpg"}""", token).first)
        compose.runOnUiThread { vm.loadBusinessData() }
        waitForState { vm.uiState.value.isQuotaReached }
        assertEquals(3, vm.uiState.value.currentPhotosCount)

        // The app refuses before sending; the server refuses past the quota too.
        compose.runOnUiThread { vm.onImageSelected(Uri.parse("content://fotos/1")); vm.uploadImage() }
        assertEquals(
            "Has alcanzado el límite máximo de 3 fotos para tu Plan Básico. Actualiza a Plan Pro para subir más fotos.",
            vm.uiState.value.error
        )
        assertEquals(false, vm.uiState.value.isUploading)
        val refused = StubApi.call("POST", "businesses/me/images", """{"url":"/uploads/otra2.jpg"}""", token)
        assertEquals(403, refused.first)
    }
}
