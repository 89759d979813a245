/*
 * Holds, as one immutable value, the state of checking for, downloading and installing an app
 * update.
 */
package cl.turismo.santabarbara.presentation.components

import cl.turismo.santabarbara.data.remote.AppVersionDto

/**
 * Defaults describe an idle state: not checking, no update offered, no dialog, nothing downloaded
 * and no messages.
 */
data class AppUpdateUiState(
    val isChecking: Boolean = false,
    val availableUpdate: AppVersionDto? = null,
    val showDialog: Boolean = false,
    val isDownloading: Boolean = false,
    val downloadProgress: Float = 0f,
    val downloadStatus: String = "",
    val downloadedApkPath: String? = null,
    val needsInstallPermission: Boolean = false,
    val errorMessage: String? = null,
    val statusMessage: String? = null
)
