/*
 * Adds one offer banner card per post to a lazy list, labelling each card by the post's type and
 * sending every card's click to the same events callback. Items get no stable keys and a null
 * content type, so they are tracked by position.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import cl.turismo.santabarbara.domain.model.Post

class HomeScreenPromoEventsRow(
    private val promoEvents: List<Post>,
    private val onEventsClick: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            count = promoEvents.size,
            key = null,
            contentType = { null }
        ) { index ->
            val promo = promoEvents[index]
            // Matching ignores case: "Promo" gives "OFERTA ESPECIAL", and any unrecognized type
            // falls back to "NOVEDAD".
            val badgeLabel = when (promo.type.lowercase()) {
                "evento" -> "EVENTO LOCAL"
                "promo" -> "OFERTA ESPECIAL"
                else -> "NOVEDAD"
            }

            // Only promo posts get "Ver Oferta"; events and unknown types both get "Ver
            // Cartelera", with one fixed gradient for all.
            OfferBannerCard(
                badge = badgeLabel,
                title = promo.title,
                description = promo.content,
                cta = if (promo.type.equals("promo", ignoreCase = true)) "Ver Oferta" else "Ver Cartelera",
                imageUrl = promo.imageUrl,
                gradientColors = listOf(Color(0xFF0C4A6E), Color(0xFF075985)),
                onClick = onEventsClick
            )
        }
    }
}
