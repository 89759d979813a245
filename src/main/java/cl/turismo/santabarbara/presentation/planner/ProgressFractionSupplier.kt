/*
 * Wraps a fixed fraction as a supplier, and each call returns that same captured value.
 */
package cl.turismo.santabarbara.presentation.planner

internal class ProgressFractionSupplier(private val progressFraction: Float) : () -> Float {
    override fun invoke(): Float = progressFraction
}
