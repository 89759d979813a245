package cl.turismo.santabarbara.presentation.detail

import cl.turismo.santabarbara.domain.model.BusinessHour
import kotlin.comparisons.compareValues

internal class DayOfWeekComparator : Comparator<BusinessHour> {
    // Shifts day numbers so that day 1 sorts first and day 0 last.
    override fun compare(
        o1: BusinessHour,
        o2: BusinessHour
    ): Int = run {
        // Example: day 1 maps to 0, day 6 to 5, and day 0 to 6, giving the order 1…6 then 0.
        compareValues(
            (o1.dayOfWeek + 6) % 7,
            (o2.dayOfWeek + 6) % 7
        )
    }
}
