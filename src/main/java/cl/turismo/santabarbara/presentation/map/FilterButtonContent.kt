/*
 * Places the filter toggle icon with a count badge on its corner, and passes the expanded state
 * through so the icon can be chosen.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.material3.BadgedBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun FilterButtonContent(
    activeFiltersCount: Int,
    areFiltersExpanded: MutableState<Boolean>
) {
    BadgedBox(
        badge = { FilterBadgeBox(activeFiltersCount) }
    ) {
        FilterIconBox(activeFiltersCount, areFiltersExpanded)
    }
}
