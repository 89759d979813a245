package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Post

class PromoEventsKey(
    private val key: (Post) -> Any?,
    private val items: List<Post>
) : (Int) -> Any? {
    /**
     * Index must be within 0 until items.size, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
