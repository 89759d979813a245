/*
 * Renders a slide's call-to-action label as bold white 12sp text with an arrow appended, invoked
 * as a function inside a row scope.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.HomeSlide

class HeroSliderCtaText(
    private val slide: HomeSlide
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // A space and arrow follow the text, so "Ver" renders as "Ver →".
        Text(
            text = slide.ctaText + " →",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
