/*
 * Shows the business profile form: six text fields bound to the profile values in uiState and a
 * save button. Each field shows its uiState value and hands edits to its own change handler built
 * around the view model, so the draft lives only in the view model. When no business is loaded a
 * notice appears, but the fields and the button are still composed.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Pestaña Ficha Comercial: edita los datos públicos del comercio y los guarda con saveProfile.
 */
@Composable
internal fun ProfileTabContent(uiState: DashboardUiState, viewModel: DashboardViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Ficha Comercial", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The notice is added above the fields, not in place of them, so the form stays
            // editable with a null business.
            if (uiState.business == null) {
                Text("Aún no tienes un comercio asociado a tu cuenta.", color = TextSecondary, fontSize = 12.sp)
            }
            // Name, phone, WhatsApp, website and Instagram are single-line; only the description
            // can wrap, and it starts at three lines.
            OutlinedTextField(
                value = uiState.profileName, onValueChange = ProfileNameChange(viewModel),
                label = { Text("Nombre del negocio") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = uiState.profileDescription, onValueChange = ProfileDescChange(viewModel),
                label = { Text("Descripción") }, minLines = 3, modifier = Modifier.fillMaxWidth()
            )
            // KeyboardType.Phone only picks the soft keyboard layout; it does not filter what is
            // typed, so any text can still reach ProfilePhoneChange, and the same holds for the
            // WhatsApp field.
            OutlinedTextField(
                value = uiState.profilePhone, onValueChange = ProfilePhoneChange(viewModel),
                label = { Text("Teléfono") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = uiState.profileWhatsapp, onValueChange = ProfileWhatsappChange(viewModel),
                label = { Text("WhatsApp") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), modifier = Modifier.fillMaxWidth()
            )
            // The Uri keyboard is likewise a hint only; no address check happens here.
            OutlinedTextField(
                value = uiState.profileWebsite, onValueChange = ProfileWebsiteChange(viewModel),
                label = { Text("Sitio web") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri), modifier = Modifier.fillMaxWidth()
            )
            // Instagram uses the default keyboard, so a handle and a full address can both be
            // typed.
            OutlinedTextField(
                value = uiState.profileInstagram, onValueChange = ProfileInstagramChange(viewModel),
                label = { Text("Instagram") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            // Disabled while isSavingProfile is true, so a second press cannot happen while that
            // flag is set; the fixed 48dp height keeps the button from resizing when the spinner
            // replaces the label.
            Button(
                onClick = SaveProfileAction(viewModel),
                enabled = !uiState.isSavingProfile,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
            ) {
                // The 18dp white spinner replaces the label for as long as isSavingProfile stays
                // true.
                if (uiState.isSavingProfile) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text("Guardar Cambios", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
