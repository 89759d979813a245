/*
 * Builds one entry of the directory list by stacking the shared horizontal business card over an
 * optional row of contact buttons. Favorite state, login state and every click handler come from
 * the caller. The card itself only decides which buttons to show, based on the business's phone
 * and whatsapp fields. The call and WhatsApp callbacks receive no number, so the caller must work
 * out which number to dial or open.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.components.WebStyleHorizontalBusinessCard
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ElectricAzure

/**
 * Tarjeta del directorio: la tarjeta horizontal común más los botones de llamar y WhatsApp. El
 * corazón solo aparece con sesión iniciada; cada botón de contacto solo si el comercio tiene un
 * número para él (WhatsApp también usa el teléfono cuando no hay número de WhatsApp).
 */
@Composable
internal fun DirectoryBusinessCard(
    business: Business,
    isFavorite: Boolean,
    onFavoriteClick: () -> Unit,
    isLoggedIn: Boolean,
    onClick: () -> Unit,
    onCallClick: () -> Unit,
    onWhatsAppClick: () -> Unit,
) {
    // Null and blank count the same here, so a phone of "  " hides the call button.
    val hasPhone = !business.phone.isNullOrBlank()
    // WhatsApp falls back on the phone. For example, phone "123" with whatsapp null still gives
    // hasWhatsApp = true, so a business with only a phone shows both buttons.
    val hasWhatsApp = !business.whatsapp.isNullOrBlank() || hasPhone
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp)) {
        WebStyleHorizontalBusinessCard(
            business = business,
            isFavorite = isFavorite,
            onToggleFavorite = onFavoriteClick,
            showFavoriteButton = isLoggedIn,
            onClick = onClick
        )
        // Because hasWhatsApp already includes hasPhone, this is true exactly when either field is
        // non-blank. With neither, no spacer or button row is added and the entry keeps the bare
        // card height.
        if (hasPhone || hasWhatsApp) {
            Spacer(Modifier.height(6.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (hasPhone) {
                    // Both buttons take weight 1f, so a single button spans the full row and two
                    // buttons split it evenly.
                    OutlinedButton(
                        onClick = onCallClick,
                        modifier = Modifier.weight(1f).height(34.dp),
                        shape = RoundedCornerShape(12.dp),
                        contentPadding = PaddingValues(horizontal = 8.dp)
                    ) {
                        Icon(Icons.Default.Phone, contentDescription = null, modifier = Modifier.size(14.dp), tint = ElectricAzure)
                        Spacer(Modifier.width(4.dp))
                        Text("Llamar", color = ElectricAzure, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                if (hasWhatsApp) {
                    OutlinedButton(
                        onClick = onWhatsAppClick,
                        modifier = Modifier.weight(1f).height(34.dp),
                        shape = RoundedCornerShape(12.dp),
                        contentPadding = PaddingValues(horizontal = 8.dp)
                    ) {
                        // The WhatsApp button uses BiobioGreen for its icon and label, while the
                        // call button uses ElectricAzure.
                        Icon(Icons.AutoMirrored.Filled.Chat, contentDescription = null, modifier = Modifier.size(14.dp), tint = BiobioGreen)
                        Spacer(Modifier.width(4.dp))
                        Text("WhatsApp", color = BiobioGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
