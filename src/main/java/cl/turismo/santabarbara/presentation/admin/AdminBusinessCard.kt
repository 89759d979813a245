/*
 * Draws one admin business entry from the Business it is given and passes taps on to the caller's
 * callbacks. It keeps no state of its own: the buttons follow the upper-cased status, and the
 * chips follow isVerified and isMustSee. The approve, reject and suspend handlers are built from
 * their callback together with the business. The toggle and assignment callbacks take no
 * arguments, so the caller has to bind them to this business.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.FeaturedGold
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * One business of the admin list: name, status, place and assigned provider; the status buttons
 * (approve unless APROBADO, reject while PENDIENTE, suspend while APROBADO), the verified and
 * must-see toggles and the provider assignment button.
 */
@Composable
internal fun AdminBusinessCard(
    business: Business,
    onApprove: (String) -> Unit,
    onReject: (String) -> Unit,
    onSuspend: (String) -> Unit,
    onToggleVerify: () -> Unit,
    onToggleMustSee: () -> Unit,
    onAssignProvider: () -> Unit,
) {
    // Upper-casing lets "aprobado" match "APROBADO". A null status matches neither value, so only
    // the approve button shows.
    val status = business.status?.uppercase()
    AdminCard {
        // The title gets the raw status, not the upper-cased one.
        AdminCardTitle(business.name, business.status)
        // Null parts are dropped before the join. For example, a category A and a commune B with
        // no address give "A · B".
        val place = listOfNotNull(
            business.categories.firstOrNull()?.name,
            business.address,
            business.communeName
        ).joinToString(" · ")
        // If the category, address and commune are all missing, this line is left out.
        if (place.isNotEmpty()) {
            Text(place, color = TextSecondary, fontSize = 12.sp)
        }
        // Shows the provider's fullName, or the email if fullName is null; with no user it shows
        // the unassigned text.
        Text(
            text = business.user?.let { "Prestador: ${it.fullName ?: it.email}" } ?: "Sin prestador asignado",
            color = TextSecondary,
            fontSize = 12.sp
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Approve appears for every status except APROBADO, including null and any
            // unrecognised value.
            if (status != "APROBADO") {
                Button(
                    onClick = ApproveBusinessAction(onApprove, business),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
                ) {
                    with(AdminApproveButtonContent) { Content() }
                }
            }
            // So PENDIENTE shows both Approve and Reject, APROBADO shows only Suspend, and every
            // other status shows only Approve.
            if (status == "PENDIENTE") {
                OutlinedButton(
                    onClick = RejectBusinessAction(onReject, business),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626))
                ) {
                    with(AdminRejectButtonContent) { Content() }
                }
            }
            if (status == "APROBADO") {
                OutlinedButton(
                    onClick = SuspendBusinessAction(onSuspend, business),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626))
                ) {
                    Text("Suspender", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chip does not switch itself; it only changes when the caller passes in a
            // Business with an updated isVerified.
            FilterChip(
                selected = business.isVerified,
                onClick = AdminBusinessCardToggleVerify(onToggleVerify),
                label = { Text("Verificado", fontSize = 11.sp) },
                shape = RoundedCornerShape(12.dp),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = BiobioGreen,
                    selectedLabelColor = Color.White
                )
            )
            // Works the same way as the verified chip, driven by isMustSee.
            FilterChip(
                selected = business.isMustSee,
                onClick = AdminBusinessCardToggleMustSee(onToggleMustSee),
                label = { Text("Imperdible", fontSize = 11.sp) },
                shape = RoundedCornerShape(12.dp),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = FeaturedGold,
                    selectedLabelColor = Color.White
                )
            )
        }
        // Shown for every status, even when a provider is already assigned.
        OutlinedButton(
            onClick = onAssignProvider,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            content = { AdminBusinessCardAssignLabel(business)(this) }
        )
    }
}
