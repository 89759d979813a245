/*
 * Emits one LazyColumn row per business and highlights the row whose id matches the shared
 * selectedBusinessIdState. Tapping a row writes that business id back into the same state, which
 * CheckInSubmitAction reads when the method is not "QR". The caller owns the state, so the
 * selection outlives this object.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.BiobioGreenLight

/**
 * Lista de negocios del check-in: contenido del LazyColumn (filas clicables + icono check si está seleccionado).
 *
 * Al pulsar una fila se guarda su negocio como seleccionado.
 */
internal class CheckInBusinessList(
    private val allBusinesses: List<Business>,
    private val selectedBusinessIdState: MutableState<String>,
) : (LazyListScope) -> Unit {
    /**
     * Rows read selectedBusinessIdState, so changing the selection recomposes the affected
     * rows.
     */
    override fun invoke(scope: LazyListScope) {
        // Rows follow list order with no explicit key, so an empty list shows nothing. Because
        // selection is matched by id, businesses sharing an id would all appear selected at once.
        scope.items(allBusinesses) { business ->
            val selected = selectedBusinessIdState.value == business.id
            // Background and clickable come before padding, so the highlight colour and the tap
            // area both cover the padded edges of the row.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .background(if (selected) BiobioGreenLight else Color.Transparent)
                    .clickable { selectedBusinessIdState.value = business.id }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the name all width the icon does not use, so a long name is cut
                // with an ellipsis instead of pushing the check icon out of the row.
                Text(
                    business.name,
                    color = if (selected) Color(0xFF065F46) else Color(0xFF1E293B),
                    fontSize = 12.sp,
                    fontWeight = if (selected) FontWeight.Black else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Unselected rows hold only the name, so SpaceBetween lays out a single child.
                if (selected) {
                    // decorativo accesible vía texto del negocio
                    Icon(Icons.Default.Check, contentDescription = null, tint = Color(0xFF065F46), modifier = Modifier.size(16.dp))
                }
            }
        }
    }
}
