/*
 * Click action for the website link: each invoke records a "social_click" hit, then opens
 * business.website, read at click time.
 */
package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.utils.IntentUtils

internal class WebsiteClick(
    private val viewModel: BusinessDetailViewModel,
    private val context: Context,
    private val business: Business
) : Function0<Unit> {
    override fun invoke() = run {
        viewModel.recordHit("social_click")
        IntentUtils.openUrl(context, business.website)
    }
}
