/*
 * Defers to another candidate comparator and, only when it reports a tie, orders by distance from
 * the previous stop, nearest first. A missing distance counts as 99 km.
 */
package cl.turismo.santabarbara.presentation.planner

class ThenByDistanceComparator(private val thenBy: Comparator<StageCandidateOption>) : Comparator<StageCandidateOption> {
    override fun compare(a: StageCandidateOption, b: StageCandidateOption): Int {
        var score = thenBy.compare(a, b)
        if (score == 0) {
            val distA = a.distanceFromPrevKm ?: 99.0
            val distB = b.distanceFromPrevKm ?: 99.0
            return distA.compareTo(distB)
        }
        return score
    }
}
