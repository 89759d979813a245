/*
 * Fills a lazy row with active filter chips followed by a clear-all link. One chip is added for
 * each of category, city, radius and filter type whose flag is set, always in that order. The
 * caller works out the flags and category visuals; the city, radius and type chips read the shared
 * UI state, and every chip and the link act through the same view model.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.presentation.map.CategoryChipItem
import cl.turismo.santabarbara.presentation.theme.ChileCoral

internal class DirectoryFilterRowContent(private val hasCategory: Boolean, private val hasCity: Boolean, private val hasRadius: Boolean, private val hasFilterType: Boolean, private val categoryLabel: String, private val selectedCategoryVisual: CategoryChipItem, private val viewModel: DirectoryViewModel, private val uiState: State<DirectoryUiState>) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        if (hasCategory) {
          lazyRow.item {
            // ActiveCategoryChip returns a function that is applied to this item scope, so the
            // chip is drawn inside this item.
            ActiveCategoryChip(
                categoryLabel = categoryLabel,
                selectedCategoryVisual = selectedCategoryVisual,
                viewModel = viewModel,
            )(this)
          }
        }
        if (hasCity) {
          lazyRow.item { ActiveCityChip(uiState = uiState, viewModel = viewModel)(this) }
        }
        if (hasRadius) {
          lazyRow.item { ActiveRadiusChip(uiState = uiState, viewModel = viewModel)(this) }
        }
        if (hasFilterType) {
          lazyRow.item {
            ActiveFilterTypeChip(uiState = uiState, viewModel = viewModel)(this)
          }
        }
        // Added even when no flag is set, so the row always holds at least this link.
        lazyRow.item {
          Text(
              text = "Limpiar",
              color = ChileCoral,
              fontSize = 11.sp,
              fontWeight = FontWeight.Bold,
              modifier = Modifier.clickable(onClick = ClearAllFiltersAction(viewModel))
                  .padding(horizontal = 6.dp, vertical = 4.dp),
          )
        }
    }
    }
