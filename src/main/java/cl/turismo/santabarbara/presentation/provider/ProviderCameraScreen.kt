/*
 * Shows the provider's photo screen by reading the view model's state, registering a system photo
 * picker and laying out a top bar over a scrolling list. The list items get the state, the picker
 * launcher and the model, so a picker started from an item returns its result to the model through
 * the launcher's callback.
 */
package cl.turismo.santabarbara.presentation.provider

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.PaddingValues
import cl.turismo.santabarbara.presentation.theme.BackgroundLight

/**
 * Pantalla principal para gestionar la cámara del proveedor turístico.
 * Implementa una Top App Bar y una lista con el contenido de la pantalla.
 */
@Composable
fun ProviderCameraScreen(
    model: ProviderCameraViewModel = hiltViewModel()
) {
    // Each new state emission recomposes the screen with the latest counts and flags.
    val uiState by model.uiState.collectAsState()

    // The picker passes a null Uri when the user cancels, and onImageSelected receives that null
    // unchanged.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri: Uri? ->
            model.onImageSelected(uri)
        }
    )
    // The list applies the Scaffold's padding so its first items are not drawn under the top bar.
    Scaffold(
        topBar = {
            ProviderCameraTopBar()
        },
        content = { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(BackgroundLight),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ProviderCameraItems(uiState = uiState, launcher = launcher, model = model)
            }



        },
    )
}
