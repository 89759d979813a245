package cl.turismo.santabarbara.presentation.passport

internal object NullItemLambda1 : (Any?) -> Nothing? {
    /**
     * Returns null for every item, whatever value is passed in.
     */
    override fun invoke(value: Any?): Nothing? = null
}
