package cl.turismo.santabarbara.components

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.printToLog
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import cl.turismo.santabarbara.AppTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** App update from the drawer: up to date, then a newer version downloaded and installed. */
class AppUpdateTest : AppTest() {

    private val app get() = compose.activity.application

    private fun checkFromDrawer() {
        // A click while the start's own check runs is ignored, so wait for it to end.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Verificando...").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("Abrir menú").performClick()
        compose.onNodeWithText("Buscar actualización").performClick()
    }

    @Test
    fun dismissClosesTheDialogAndInstallWithPermissionOpensTheInstaller() {
        waitForText("Gastronomía", 30_000)
        server.publishAppVersion(22, "1.5.0", "Nuevas rutas del Alto Biobío.")
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        checkFromDrawer()
        waitForText("Versión 1.5.0", 20_000)
        compose.onNodeWithText("Más tarde").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Versión 1.5.0").fetchSemanticsNodes().isEmpty() }

        compose.onNodeWithText("Buscar actualización").performClick()
        waitForText("Versión 1.5.0", 20_000)
        compose.onNodeWithText("Instalar").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://${app.packageName}.fileprovider/updates/santapp-v1.5.0-22.apk", install.dataString)
    }
}
