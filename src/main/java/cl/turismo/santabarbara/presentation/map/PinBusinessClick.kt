/*
 * Function object that, when invoked, passes the stored pin's id to the business click callback.
 */
package cl.turismo.santabarbara.presentation.map

import cl.turismo.santabarbara.domain.model.MapPin

internal class PinBusinessClick(

    private val onBusinessClick: (String) -> Unit,

    private val pin: MapPin

) : () -> Unit {

    override fun invoke() {

        onBusinessClick(pin.id)

    }

}
