package cl.turismo.santabarbara.presentation.dashboard

/**
 * Ignores its argument and always returns null, whatever item is passed.
 */
object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
