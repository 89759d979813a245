/*
 * Defers to the wrapped candidate comparator. On a tie, candidates whose match reason label begins
 * with "⭐" or "✨" come before the rest.
 */
package cl.turismo.santabarbara.presentation.planner

class ThenByMatchReasonComparator(private val thenBy: Comparator<StageCandidateOption>) : Comparator<StageCandidateOption> {
    override fun compare(a: StageCandidateOption, b: StageCandidateOption): Int {
        var score = thenBy.compare(a, b)
        if (score == 0) {
            // A label with any other start, including an empty label, counts as non-matching.
            val isMatchA = a.matchReasonLabel.startsWith("⭐") || a.matchReasonLabel.startsWith("✨")
            val isMatchB = b.matchReasonLabel.startsWith("⭐") || b.matchReasonLabel.startsWith("✨")
            return isMatchB.compareTo(isMatchA) // Matching first
        }
        return score
    }
}
