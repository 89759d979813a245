/*
 * Adapts a per-post content type function to an index lookup over the given list; an out-of-range
 * index throws.
 */
package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Post

class IndexedPostContentType(
    private val contentType: (Post) -> Any?,
    private val items: List<Post>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
