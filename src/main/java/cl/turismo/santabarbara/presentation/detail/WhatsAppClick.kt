package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * WhatsApp click handler - opens WhatsApp for the business, falling back to its phone number.
 */
fun WhatsAppClick(viewModel: BusinessDetailViewModel, business: Business, context: Context): () -> Unit = {
    viewModel.recordHit("whatsapp")
    business.whatsapp?.let { phone ->
        IntentUtils.openWhatsApp(context, phone, business.name)
    } ?: business.phone?.let { phone ->
        IntentUtils.openWhatsApp(context, phone, business.name)
    }
}
