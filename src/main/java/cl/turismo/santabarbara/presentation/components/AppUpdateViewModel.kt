/*
 * Checks a remote version endpoint for a newer build, downloads the APK into the app cache and
 * hands it to the system package installer, exposing every step through one StateFlow of
 * AppUpdateUiState. checkForUpdates fills availableUpdate and opens the dialog.
 * downloadAndInstallUpdate reads that update, tries a primary and then a fallback address, records
 * the saved path and calls triggerApkInstall. When install permission is missing,
 * needsInstallPermission is raised, openInstallPermissionSettings sends the user to settings, and
 * checkIfStaleOnResume resumes the install on return. All writes copy the single MutableStateFlow,
 * so fields not named in a copy keep their earlier values.
 */
package cl.turismo.santabarbara.presentation.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.data.remote.AppVersionDto
import cl.turismo.santabarbara.data.remote.TurismoApiService
import cl.turismo.santabarbara.utils.NetworkConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Hilt supplies the API service. Creating the view model immediately starts a silent update check
 * through init.
 */
@HiltViewModel
class AppUpdateViewModel @Inject constructor(
    private val apiService: TurismoApiService
) : ViewModel() {

    /**
     * Single source for the dialog, the progress and the messages. Each writer replaces the value
     * with a copy, so fields such as downloadedApkPath survive unrelated updates.
     */
    private val _uiState = MutableStateFlow(AppUpdateUiState())
    val uiState: StateFlow<AppUpdateUiState> = _uiState.asStateFlow()

    /**
     * Holds the running download so that dismissDialog and a new download can cancel it.
     */
    private var downloadJob: Job? = null
    /**
     * Time in epoch milliseconds when the latest check started. Because it starts at 0, the first
     * resume check always passes the elapsed-time test.
     */
    private var lastAutoCheckAtMs = 0L

    /**
     * A separate client is used for the APK. The 90-second read timeout allows slow transfers, and
     * redirects are followed, including switches between http and https, so the download address
     * may point elsewhere.
     */
    private val downloadClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .build()

    init {
        checkForUpdates(isManualCheck = false)
    }

    /**
     * Meant to run when the screen resumes. If an install was blocked for lack of permission and
     * the user has since granted it, the saved APK is installed right away and no check runs.
     * Otherwise a silent check starts only when the interval has passed and neither the dialog nor
     * a download is active.
     */
    fun checkIfStaleOnResume(context: Context) {
        val state = _uiState.value

        if (state.needsInstallPermission) {
            val stashed = state.downloadedApkPath
            if (!stashed.isNullOrBlank() && context.packageManager.canRequestPackageInstalls()) {
                val file = File(stashed)
                if (file.exists()) {
                    triggerApkInstall(context, file)
                    return
                }
            }
        }

        val now = System.currentTimeMillis()
        // The interval is 30 × 60 × 1000 = 1,800,000 ms. For example, a check that last ran 10
        // minutes ago is skipped, while one that last ran 31 minutes ago runs again.
        val intervalMs = 30 * 60 * 1000L
        if (now - lastAutoCheckAtMs >= intervalMs && !state.showDialog && !state.isDownloading) {
            checkForUpdates(isManualCheck = false)
        }
    }

    fun checkForUpdates(isManualCheck: Boolean = false) {
        // Guards against overlapping work: a running check or a download in progress makes this
        // call a no-op.
        if (_uiState.value.isChecking || _uiState.value.isDownloading) return

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isChecking = true, statusMessage = null)
            // The timestamp is taken when the check starts, not when it succeeds, so a failed
            // check also restarts the 30-minute resume interval.
            lastAutoCheckAtMs = System.currentTimeMillis()

            try {
                val response = apiService.getAppVersion()
                if (response.isSuccessful) {
                    val dto = response.body()
                    if (dto != null) {
                        // The installed build is compared as a fixed code. A server versionCode of
                        // 22 counts as newer, while 21 or less does not.
                        val currentVersion = 21
                        val latestVersion = dto.versionCode
                        val isNewer = latestVersion > currentVersion

                        if (isNewer) {
                            // For a newer build, the DTO is stored for downloadAndInstallUpdate
                            // and the dialog opens, clearing any earlier error or permission
                            // prompt.
                            _uiState.value = _uiState.value.copy(
                                isChecking = false,
                                availableUpdate = dto,
                                showDialog = true,
                                errorMessage = null,
                                needsInstallPermission = false
                            )
                        } else {
                            // Only manual checks produce statusMessage text; automatic checks stay
                            // silent on every outcome except a newer version.
                            _uiState.value = _uiState.value.copy(
                                isChecking = false,
                                statusMessage = if (isManualCheck) {
                                    "¡Tienes la última versión oficial instalada (v1.4.0)!"
                                } else {
                                    null
                                }
                            )
                        }
                    } else {
                        // An empty body is treated the same as being up to date.
                        _uiState.value = _uiState.value.copy(
                            isChecking = false,
                            statusMessage = if (isManualCheck) {
                                "¡Tienes la última versión oficial instalada (v1.4.0)!"
                            } else {
                                null
                            }
                        )
                    }
                } else {
                    // Reached for a non-2xx HTTP response.
                    _uiState.value = _uiState.value.copy(
                        isChecking = false,
                        statusMessage = if (isManualCheck) {
                            "No se pudo verificar actualizaciones en este momento."
                        } else {
                            null
                        }
                    )
                }
            } catch (e: Exception) {
                // Any thrown exception, such as a network failure, ends the check. isChecking is
                // reset in every branch, so later checks are not blocked by the guard.
                _uiState.value = _uiState.value.copy(
                    isChecking = false,
                    statusMessage = if (isManualCheck) {
                        "Sin conexión al servidor de actualizaciones."
                    } else {
                        null
                    }
                )
            }
        }
    }

    /**
     * Closes the dialog and cancels a running download. availableUpdate and downloadedApkPath are
     * kept, so a later download call can reuse a finished file.
     */
    fun dismissDialog() {
        if (_uiState.value.isDownloading) {
            downloadJob?.cancel()
        }
        _uiState.value = _uiState.value.copy(
            showDialog = false,
            isDownloading = false,
            needsInstallPermission = false,
            errorMessage = null
        )
    }

    fun clearStatusMessage() {
        _uiState.value = _uiState.value.copy(statusMessage = null)
    }

    /**
     * Turns the server's downloadPath into an absolute address with a version query. http and
     * https paths pass through unchanged. Relative paths are joined to BASE_URL after dropping one
     * leading slash and then an api/v1/ prefix. For example, with BASE_URL ending in /api/v1/, the
     * path /api/v1/app.apk and versionCode 22, the result is BASE_URL + app.apk?v=22.
     */
    fun buildDownloadUrl(dto: AppVersionDto): String {
        var path = dto.downloadPath ?: "public/app-download"

        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            val baseUrl = if (NetworkConfig.BASE_URL.endsWith("/")) {
                NetworkConfig.BASE_URL
            } else {
                "${NetworkConfig.BASE_URL}/"
            }
            val cleanPath = path.removePrefix("/").removePrefix("api/v1/")
            path = baseUrl + cleanPath
        }

        // The version query gives each release its own address. An ampersand is used instead when
        // the path already carries a query.
        val separator = if (path.contains("?")) "&" else "?"
        return "$path${separator}v=${dto.versionCode}"
    }

    /**
     * Builds the second address from BASE_URL with /api/v1 removed and the trailing slash trimmed,
     * followed by turismo.apk and the version query.
     */
    private fun buildWebFallbackUrl(dto: AppVersionDto): String {
        val apiBase = NetworkConfig.BASE_URL
            .replace("/api/v1/", "")
            .replace("/api/v1", "")
            .trimEnd('/')
        return "$apiBase/turismo.apk?v=${dto.versionCode}"
    }

    /**
     * Downloads and installs the update found by the last check; without availableUpdate it does
     * nothing.
     */
    fun downloadAndInstallUpdate(context: Context) {
        val update = _uiState.value.availableUpdate ?: return

        // Reuse an already downloaded APK if it looks complete
        val stashed = _uiState.value.downloadedApkPath
        if (!stashed.isNullOrBlank()) {
            val stashedFile = File(stashed)
            // Uses the same completeness rule as after a download: the file must be larger than
            // 1,000,000 bytes.
            if (stashedFile.exists() && stashedFile.length() > 1_000_000L) {
                triggerApkInstall(context, stashedFile)
                return
            }
        }

        // This test comes after the reuse step, so a finished file can still be installed. A
        // second tap during a download is ignored.
        if (_uiState.value.isDownloading) return

        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                isDownloading = true,
                downloadProgress = 0f,
                downloadStatus = "Conectando...",
                needsInstallPermission = false,
                errorMessage = null
            )

            // distinct() drops the fallback when both builders produce the same address, so that
            // address is not fetched twice.
            val urls = listOf(
                buildDownloadUrl(update),
                buildWebFallbackUrl(update)
            ).distinct()

            var downloadedFile: File? = null
            // Holds the message of the most recent failed attempt, which is shown only when every
            // address fails.
            var lastError = "No se pudo descargar la actualización."

            withContext(Dispatchers.IO) {
                val updatesDir = File(context.cacheDir, "updates").apply { mkdirs() }
                // Old APKs in the updates folder are deleted before each download, so only one
                // file is kept at a time.
                updatesDir.listFiles()?.forEach { file ->
                    if (file.name.endsWith(".apk")) {
                        file.delete()
                    }
                }
                // Characters other than letters, digits, dot, underscore and hyphen become
                // underscores, so versionName can be used in a file name.
                val versionLabel = "${update.versionName}".replace(Regex("[^A-Za-z0-9._-]"), "_")
                val apkFile = File(updatesDir, "santapp-v$versionLabel-${update.versionCode}.apk")

                // Addresses are tried in order, and the loop stops at the first one that yields a
                // complete file.
                for (candidate in urls) {
                    // A dismissed dialog cancels the job: no further address is tried.
                    ensureActive()
                    try {
                        val request = Request.Builder()
                            .url(candidate)
                            .header("Cache-Control", "no-cache")
                            .build()

                        downloadClient.newCall(request).execute().use { response ->
                            if (!response.isSuccessful) {
                                lastError = "Error del servidor (${response.code})"
                                // return@use leaves only the use block, so the loop moves on to
                                // the next address.
                                return@use
                            }

                            val body = response.body ?: return@use

                            // contentLength is -1 when the server sends no length. Progress then
                            // stays at 0, and only the megabytes read are shown.
                            val totalBytes = body.contentLength()
                            var writtenBytes = 0L
                            var lastUiUpdateMs = 0L

                            body.byteStream().use { input ->
                                FileOutputStream(apkFile).use { output ->
                                    val buffer = ByteArray(16 * 1024)
                                    while (true) {
                                        // Cancellation stops the download between reads.
                                        ensureActive()
                                        val readBytes = input.read(buffer)
                                        if (readBytes == -1) break
                                        output.write(buffer, 0, readBytes)
                                        writtenBytes += readBytes

                                        val nowMs = System.currentTimeMillis()
                                        // UI updates are throttled to at most one every 120 ms.
                                        // For example, 5,242,880 of 20,971,520 bytes gives
                                        // progress 0.25 and the text 5.0 / 20.0 MB.
                                        if (nowMs - lastUiUpdateMs >= 120) {
                                            lastUiUpdateMs = nowMs
                                            val mbRead = writtenBytes.toDouble() / (1024.0 * 1024.0)
                                            val progress = if (totalBytes > 0) {
                                                (writtenBytes.toFloat() / totalBytes.toFloat())
                                                    .coerceIn(0f, 1f)
                                            } else {
                                                0f
                                            }
                                            val status = if (totalBytes > 0) {
                                                val mbTotal = totalBytes.toDouble() / (1024.0 * 1024.0)
                                                String.format(Locale.US, "%.1f / %.1f MB", mbRead, mbTotal)
                                            } else {
                                                String.format(Locale.US, "%.1f MB descargados", mbRead)
                                            }

                                            _uiState.value = _uiState.value.copy(
                                                downloadProgress = progress,
                                                downloadStatus = status
                                            )
                                        }
                                    }
                                    output.flush()
                                }
                            }

                            // A file of 1,000,000 bytes or less is deleted and counted as a
                            // failure, so the next address is tried.
                            if (apkFile.exists() && apkFile.length() > 1_000_000L) {
                                downloadedFile = apkFile
                            } else {
                                apkFile.delete()
                                lastError = "El archivo descargado está incompleto."
                            }
                        }

                        if (downloadedFile != null) break
                    } catch (e: Exception) {
                        // A failed address only records its message, and the loop continues with
                        // the next address.
                        lastError = e.localizedMessage ?: "Error de conexión al descargar."
                    }
                }
            }

            // Copies the captured var into a local val so that the non-null smart cast applies.
            val resultFile = downloadedFile
            if (resultFile != null) {
                // Saving downloadedApkPath lets checkIfStaleOnResume and a repeated call install
                // the file without downloading it again.
                _uiState.value = _uiState.value.copy(
                    isDownloading = false,
                    downloadProgress = 1f,
                    downloadStatus = "Descarga completa",
                    downloadedApkPath = resultFile.absolutePath,
                    errorMessage = null
                )
                triggerApkInstall(context, resultFile)
            } else {
                _uiState.value = _uiState.value.copy(
                    isDownloading = false,
                    errorMessage = lastError
                )
            }
        }
    }

    /**
     * Hands the APK to the system installer through the FileProvider authority
     * packageName.fileprovider. Without permission to request installs, it only raises
     * needsInstallPermission and returns.
     */
    fun triggerApkInstall(context: Context, apkFile: File) {
        val canInstall = context.packageManager.canRequestPackageInstalls()
        if (!canInstall) {
            _uiState.value = _uiState.value.copy(needsInstallPermission = true)
            return
        }

        try {
            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                apkFile
            )
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI, and NEW_TASK allows
                // starting from a non-activity context.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            _uiState.value = _uiState.value.copy(needsInstallPermission = false)
            context.startActivity(installIntent)
        } catch (e: Exception) {
            // Failures become an errorMessage, for example when getUriForFile rejects a file
            // outside the provider's paths or when no activity handles the intent.
            _uiState.value = _uiState.value.copy(
                errorMessage = "No se pudo abrir el instalador: ${e.localizedMessage ?: "usa el navegador"}"
            )
        }
    }

    /**
     * Opens the unknown-sources screen for this package. If that throws, the general security
     * settings screen opens instead, and a failure there is not caught.
     */
    fun openInstallPermissionSettings(context: Context) {
        try {
            val intent = Intent(
                android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${context.packageName}")
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (_: Exception) {
            val fallback = Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(fallback)
        }
    }
}
