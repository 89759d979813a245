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
    fun drawerCheckFindsNewerVersionThatDownloadsAndInstallsAfterAllowingUnknownSources() {
        waitForText("Gastronomía", 30_000)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " waitForText('Gastronomía', 30_000)")
        checkFromDrawer()
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " checkFromDrawer()")
        compose.waitUntil(20_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast()?.contains("última versión") == true }

        server.publishAppVersion(22, "1.5.0", "Nuevas rutas del Alto Biobío.")
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " server.publishAppVersion(22, '1.5.0', 'N")
        compose.onNodeWithText("Buscar actualización").performClick()
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " compose.onNodeWithText('Buscar actualiza")
        try { waitForText("Versión 1.5.0", 20_000) } catch (e: Throwable) {
            System.err.println("DBG2 toasts=" + ShadowToast.shownToastCount() + " latest=" + ShadowToast.getTextOfLatestToast())
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " System.err.println('DBG2 toasts=' + Shad")
            System.err.println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(Int.MAX_VALUE)); throw e }
        waitForText("Nuevas rutas del Alto Biobío.")
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " waitForText('Nuevas rutas del Alto Biobí")

        // Without the install permission the download is kept and the dialog offers the settings.
        compose.onNodeWithText("Instalar").performClick()
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " compose.onNodeWithText('Instalar').perfo")
        try { waitForText("Abrir ajustes", 30_000) } catch (e: Throwable) {
            System.err.println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(Int.MAX_VALUE)); throw e }
        val apk = File(app.cacheDir, "updates/santapp-v1.5.0-22.apk")
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " val apk = File(app.cacheDir, 'updates/sa")
        assertTrue(apk.length() > 1_000_000)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " assertTrue(apk.length() > 1_000_000)")
        compose.onNodeWithText("Abrir ajustes").performClick()
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " compose.onNodeWithText('Abrir ajustes').")
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " assertEquals(Settings.ACTION_MANAGE_UNKN")
        assertEquals("package:${app.packageName}", settings.dataString)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " assertEquals('package:${app.packageName}")

        // Back from the settings with the permission granted, the installer opens on the APK.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " shadowOf(app.packageManager).setCanReque")
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " compose.activityRule.scenario.moveToStat")
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " compose.activityRule.scenario.moveToStat")
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " assertEquals(Intent.ACTION_VIEW, install")
        assertEquals("application/vnd.android.package-archive", install.type)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " assertEquals('application/vnd.android.pa")
        assertEquals("content://${app.packageName}.fileprovider/updates/${apk.name}", install.dataString)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " content")
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        System.err.println("DBGT " + System.currentTimeMillis() % 1000000 + " assertTrue(install.flags and Intent.FLAG")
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
