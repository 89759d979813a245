package cl.turismo.santabarbara.components

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import cl.turismo.santabarbara.AppTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** App update from the drawer: up to date, then a newer version downloaded and installed. */
class AppUpdateTest : AppTest() {

    private val app get() = compose.activity.application

    /** A click while the start's own check runs is ignored, so tests wait for it to end. */
    private fun waitForStartCheck() {
        waitForText("Gastronomía", 30_000)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Verificando...").fetchSemanticsNodes().isEmpty() }
    }

    private fun checkFromDrawer() {
        compose.onNodeWithContentDescription("Abrir menú").performClick()
        compose.onNodeWithText("Buscar actualización").performClick()
    }

    @Test
    fun drawerCheckFindsNewerVersionThatDownloadsAndInstallsAfterAllowingUnknownSources() {
        waitForStartCheck()
        checkFromDrawer()
        compose.waitUntil(20_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast()?.contains("última versión") == true }

        server.publishAppVersion(22, "1.5.0", "Nuevas rutas del Alto Biobío.")
        compose.onNodeWithText("Buscar actualización").performClick()
        waitForText("Versión 1.5.0", 20_000)
        waitForText("Nuevas rutas del Alto Biobío.")

        // Without the install permission the download is kept and the dialog offers the settings.
        compose.onNodeWithText("Instalar").performClick()
        waitForText("Abrir ajustes", 30_000)
        val apk = File(app.cacheDir, "updates/santapp-v1.5.0-22.apk")
        assertTrue(apk.length() > 1_000_000)
        compose.onNodeWithText("Abrir ajustes").performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        // Back from the settings with the permission granted, the installer opens on the APK.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://${app.packageName}.fileprovider/updates/${apk.name}", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun laterClosesTheDialogAndTheNextCheckOffersItAgain() {
        waitForStartCheck()
        server.publishAppVersion(22, "1.5.0", "Nuevas rutas del Alto Biobío.")
        checkFromDrawer()
        waitForText("Versión 1.5.0", 20_000)
        compose.onNodeWithText("Más tarde").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Versión 1.5.0").fetchSemanticsNodes().isEmpty() }

        compose.onNodeWithText("Buscar actualización").performClick()
        waitForText("Versión 1.5.0", 20_000)
    }

    // Robolectric keeps this flag between tests, and FileProvider keeps its first roots, so only
    // one test installs.
    @After
    fun denyInstalls() = shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
}
