/*
 * Click action for the Facebook link: each invoke records a "social_click" hit, then opens fbUrl.
 */
package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.utils.IntentUtils

internal class FacebookClick(
    private val viewModel: BusinessDetailViewModel,
    private val context: Context,
    private val fbUrl: String
) : Function0<Unit> {
    override fun invoke() = run {
        viewModel.recordHit("social_click")
        IntentUtils.openUrl(context, fbUrl)
    }
}
