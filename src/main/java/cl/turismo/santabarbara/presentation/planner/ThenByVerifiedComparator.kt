/*
 * Defers to the wrapped business comparator and breaks its ties by putting verified businesses
 * before unverified ones.
 */
package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

class ThenByVerifiedComparator(private val thenBy: Comparator<Business>) : Comparator<Business> {
    override fun compare(a: Business, b: Business): Int {
        val score = thenBy.compare(a, b)
        return if (score != 0) score else b.isVerified.compareTo(a.isVerified)
    }
}
