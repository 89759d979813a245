package cl.turismo.santabarbara.presentation.planner

/**
 * Every start-hour chip gets the null content type, as the end-hour chips do.
 */
internal object StartHourNoContentType : (Any?) -> Any? {
    override fun invoke(hour: Any?): Any? = null
}
