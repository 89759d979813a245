/*
 * Click action for the TikTok link: each invoke records a "social_click" hit, then opens ttUrl.
 */
package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.utils.IntentUtils

internal class TikTokClick(
    private val viewModel: BusinessDetailViewModel,
    private val context: Context,
    private val ttUrl: String
) : Function0<Unit> {
    override fun invoke() = run {
        viewModel.recordHit("social_click")
        IntentUtils.openUrl(context, ttUrl)
    }
}
