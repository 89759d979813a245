/*
 * Drives the provider photo upload screen: it reads the current user and their business to work
 * out the photo quota, keeps the picked image and cover flag, and uploads the image as a resized
 * JPEG data URI. All screen state lives in one StateFlow, and each method replaces it with a
 * modified copy. Creating the view model starts a business load, and a successful upload starts
 * another so the count and quota refresh. An image must be selected before uploadImage does
 * anything.
 */
package cl.turismo.santabarbara.presentation.provider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.ByteArrayOutputStream

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class ProviderCameraViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val authRepository: AuthRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Only this class writes the state; the screen observes the read-only view exposed below.
     */
    private val _uiState = MutableStateFlow(ProviderCameraUiState())
    val uiState: StateFlow<ProviderCameraUiState> = _uiState.asStateFlow()

    init {
        // Loads the quota data as soon as the view model is created, so count and plan can show
        // before any image is picked.
        loadBusinessData()
    }

    fun loadBusinessData() {
        viewModelScope.launch {
            // Takes only the first emitted user; if none is emitted or the role differs, isAdmin
            // is false and the plan limits apply.
            val user = authRepository.currentUser.firstOrNull()
            val isAdmin = user?.role == "admin" || user?.role == "superadmin"
            
            // Only success is handled, so a failure or a null business leaves the defaults or the
            // last loaded values in place.
            repository.getMyBusiness().onSuccess { business ->
                if (business == null) return@onSuccess
                val currentCount = business.images.size
                // Admins get 999 as the cap instead of the business's maxPhotos.
                val maxAllowed = if (isAdmin) 999 else business.maxPhotos
                // Falls back to the default plan label when the business has none.
                val displayPlanName = if (isAdmin) "Acceso Administrador (Ilimitado)" else (business.planName ?: "Plan Inicial Básico")
                
                // Example: with 5 images and maxPhotos 5 a non-admin gets isQuotaReached true;
                // admins are never marked as reached.
                _uiState.value = _uiState.value.copy(
                    business = business,
                    currentPhotosCount = currentCount,
                    maxPhotosAllowed = maxAllowed,
                    planName = displayPlanName,
                    isQuotaReached = if (isAdmin) false else currentCount >= maxAllowed
                )
            }
        }
    }

    fun onImageSelected(uri: Uri?) {
        // Picking a new image, or clearing with null, resets the previous success flag and error.
        _uiState.value = _uiState.value.copy(selectedImageUri = uri, uploadSuccess = false, error = null)
    }

    fun onCoverToggled(isCover: Boolean) {
        _uiState.value = _uiState.value.copy(isCover = isCover)
    }

    fun uploadImage() {
        // Without a selected image the call returns at once.
        val uri = _uiState.value.selectedImageUri ?: return
        
        // Bloqueo preventivo de validación de cuota:
        if (_uiState.value.isQuotaReached) {
            // The quota check uses the values from the last loadBusinessData and runs before any
            // decoding; it only sets an error message.
            _uiState.value = _uiState.value.copy(
                error = "Has alcanzado el límite máximo de ${_uiState.value.maxPhotosAllowed} fotos para tu ${_uiState.value.planName}. Actualiza a Plan Pro para subir más fotos."
            )
            return
        }

        viewModelScope.launch {
            // Every exit path below sets isUploading back to false.
            _uiState.value = _uiState.value.copy(isUploading = true, error = null)
            
            try {
                // 1. Cargar Bitmap desde la URI del Content Resolver
                val inputStream = context.contentResolver.openInputStream(uri)
                // A null result is turned into a user-facing error just below.
                var originalBitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()

                if (originalBitmap == null) {
                    _uiState.value = _uiState.value.copy(isUploading = false, error = "No se pudo leer la imagen seleccionada.")
                    return@launch
                }

                // 2. Escalar si es muy grande (lado mayor máx.: 1600px)
                val maxDim = 1600
                val width = originalBitmap.width
                val height = originalBitmap.height
                // Shrinks the longer side to at most 1600 px and never enlarges; 4000x3000 gives
                // 0.4 and 1600x1200, while 1200x800 gives 1 and keeps the original.
                val scale = minOf(1f, maxDim.toFloat() / maxOf(width, height))
                
                val scaledWidth = (width * scale).toInt()
                val scaledHeight = (height * scale).toInt()
                
                // A new bitmap is built only when shrinking; the true flag enables filtering for a
                // smoother downscale.
                val scaledBitmap = if (scale < 1f) {
                    Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true)
                } else {
                    originalBitmap
                }

                // 3. Comprimir el Bitmap en formato JPEG con calidad 85%
                val outputStream = ByteArrayOutputStream()
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
                val jpegBytes = outputStream.toByteArray()
                
                // 4. Convertir a Base64 con prefijo Data URI
                val base64String = Base64.encodeToString(jpegBytes, Base64.NO_WRAP)
                // NO_WRAP keeps the Base64 text free of line breaks, so the data URI is a single
                // string.
                val finalDataUri = "data:image/jpeg;base64,$base64String"
                
                // 5. Subir la imagen con todos los parámetros (fileName, isCover, id opcional)
                val fileName = "foto_${System.currentTimeMillis()}.jpg"
                // Cover flag and business id are read after decoding, so a toggle made during
                // processing still counts; the id is null if no business was loaded.
                val isCover = _uiState.value.isCover
                val businessId = _uiState.value.business?.id
                
                // On success the picked image is cleared and the business reloaded, which
                // refreshes the count and may set isQuotaReached for the next upload.
                repository.uploadBusinessImageBase64(finalDataUri, fileName, isCover, businessId).onSuccess {
                    _uiState.value = _uiState.value.copy(isUploading = false, uploadSuccess = true, selectedImageUri = null)
                    // Recargar datos actualizados
                    loadBusinessData()
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(isUploading = false, error = error.message ?: "Error al subir la fotografía")
                }
            } catch (e: Exception) {
                // Catches exceptions thrown while reading, decoding or encoding, and from the
                // upload call, and resets the uploading flag.
                _uiState.value = _uiState.value.copy(isUploading = false, error = e.message ?: "Error al procesar la imagen")
            }
        }
    }
}
