/*
 * Renders an icon followed by a label as a row-scoped composable, so an instance can be passed
 * wherever RowScope content is expected. The label wording depends on whether the business already
 * has a user.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue

// Content of the OutlinedButton that assigns a provider user to a business.
internal class AdminBusinessCardAssignLabel(
    private val business: Business,
) : @Composable (RowScope) -> Unit {
    /**
     * The rowScope parameter is not used; the icon, spacer and text are emitted into the caller's
     * row in that order.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(
            imageVector = Icons.Default.PersonAdd,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = CordilleraBlue
        )
        Spacer(Modifier.width(6.dp))
        // A non-null business.user selects "Cambiar Prestador Asignado" and null selects "Asignar
        // Usuario Prestador"; the text shares the icon's tint.
        Text(
            text = if (business.user != null) "Cambiar Prestador Asignado" else "Asignar Usuario Prestador",
            color = CordilleraBlue,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
