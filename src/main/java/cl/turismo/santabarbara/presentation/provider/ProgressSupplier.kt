package cl.turismo.santabarbara.presentation.provider

// Entrega un valor de progreso fijo a indicadores que reciben el progreso como función.
internal class ProgressSupplier(private val progress: Float) : () -> Float {
    /**
     * Every call returns the same value given at construction.
     */
    override fun invoke(): Float = progress
}
