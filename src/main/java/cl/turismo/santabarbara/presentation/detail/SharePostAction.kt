/*
 * Shares an event post through IntentUtils, passing along the optional business's coordinates and
 * address, which are all null without a business.
 */
package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.utils.IntentUtils

internal class SharePostAction(
    private val context: Context,
    private val event: Post,
    private val business: Business?,
) : () -> Unit {
    override fun invoke() {
        // Fall back to the business name when the post does not carry one
        val evtToShare = event.copy(businessName = event.businessName ?: business?.name)
        // The copy leaves the original event untouched. Only the shared copy carries the filled-in
        // name.
        IntentUtils.sharePostEvent(
            context,
            evtToShare,
            business?.latitude,
            business?.longitude,
            business?.address
        )
    }
}
