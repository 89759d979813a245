/*
 * Function object that, when invoked, opens WhatsApp for the stored phone number through
 * IntentUtils, passing the pin's name along.
 */
package cl.turismo.santabarbara.presentation.map

import android.content.Context
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.utils.IntentUtils

internal class OpenWhatsAppAction(

    private val context: Context,

    private val whatsappPhone: String,

    private val pin: MapPin

) : () -> Unit {

    override fun invoke() {

        IntentUtils.openWhatsApp(context, whatsappPhone, pin.name)

    }

}
