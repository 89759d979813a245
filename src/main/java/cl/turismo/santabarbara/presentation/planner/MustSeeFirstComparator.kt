/*
 * Puts must-see businesses first by comparing b against a, which reverses Boolean's
 * false-before-true order.
 */
package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

class MustSeeFirstComparator : Comparator<Business> {
    override fun compare(a: Business, b: Business): Int {
        return b.isMustSee.compareTo(a.isMustSee)
    }
}
