/*
 * Defers to the wrapped business comparator and breaks its ties by putting featured businesses
 * before non-featured ones.
 */
package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

class ThenByFeaturedComparator(private val thenBy: Comparator<Business>) : Comparator<Business> {
    override fun compare(a: Business, b: Business): Int {
        val score = thenBy.compare(a, b)
        return if (score != 0) score else b.isFeatured.compareTo(a.isFeatured)
    }
}
