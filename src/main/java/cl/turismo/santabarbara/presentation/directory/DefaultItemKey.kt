/*
 * Function object that maps any item, including null, to a null key.
 */
package cl.turismo.santabarbara.presentation.directory

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
