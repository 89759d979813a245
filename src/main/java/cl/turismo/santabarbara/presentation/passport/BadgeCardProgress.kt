package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportBadgeDto

/**
 * Fracción de progreso de la insignia: el porcentaje dividido por 100.
 */
internal class BadgeCardProgress(
    private val badge: PassportBadgeDto,
) : () -> Float {
    /**
     * Example: 75 percent gives 0.75. Values outside 0..100 are not clamped.
     */
    override fun invoke(): Float = badge.progressPercent / 100f
}
