/*
 * Carries one emergency service for display: texts, optional labelled phones, address, optional
 * coordinates, accent color and icon.
 */
package cl.turismo.santabarbara.presentation.sos

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The secondary phone, its label and the coordinates may be omitted, since they default to null.
 */
data class EmergencyServiceItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val badge: String,
    val shortCode: String?,
    val localPhone: String?,
    val localPhoneLabel: String?,
    val secondaryPhone: String? = null,
    val secondaryPhoneLabel: String? = null,
    val address: String,
    val lat: Double? = null,
    val lng: Double? = null,
    val accentColor: Color,
    val icon: ImageVector
)
