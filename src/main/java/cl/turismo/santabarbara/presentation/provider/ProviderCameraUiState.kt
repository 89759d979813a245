/*
 * Holds the immutable screen state for picking, flagging and uploading a business photo, plus the
 * photo count, limit and plan label that gate uploading.
 */
package cl.turismo.santabarbara.presentation.provider

import android.net.Uri

import cl.turismo.santabarbara.domain.model.Business

data class ProviderCameraUiState(
    val selectedImageUri: Uri? = null,
    val isUploading: Boolean = false,
    val isCover: Boolean = false,
    val uploadSuccess: Boolean = false,
    val error: String? = null,
    val business: Business? = null,
    val currentPhotosCount: Int = 0,
    val maxPhotosAllowed: Int = 5,
    val planName: String = "Plan Inicial Básico",
    val isQuotaReached: Boolean = false
)
