/*
 * Orders stage candidates so that those whose business id is not in the given set come first,
 * because false sorts before true.
 */
package cl.turismo.santabarbara.presentation.planner

class AlreadyChosenComparator(private val alreadyChosenIds: Set<String>) : Comparator<StageCandidateOption> {
    override fun compare(a: StageCandidateOption, b: StageCandidateOption): Int {
        val chosenA = a.business.id in alreadyChosenIds
        val chosenB = b.business.id in alreadyChosenIds
        return chosenA.compareTo(chosenB) // Already chosen go to the end
    }
}
