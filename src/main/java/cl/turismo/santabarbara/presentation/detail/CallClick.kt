package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * Call click handler - opens dialer with phone number.
 */
fun CallClick(viewModel: BusinessDetailViewModel, business: Business, context: Context): () -> Unit =
    {
        viewModel.recordHit("call")
        business.phone?.let { phone ->
            IntentUtils.makePhoneCall(context, phone)
        }
    }
