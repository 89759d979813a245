/*
 * Draws the trip-planning wizard straight from TripPlannerUiState and sends every choice to
 * TripPlannerViewModel. It holds no state of its own: the step, companion, days, hours, stops per
 * day and interest ids are all read from uiState and changed only through view-model calls. A tap
 * therefore shows on screen only once the caller passes a uiState that reflects it. The header and
 * WizardNavigationRow keep their natural height, and a weighted LazyColumn between them holds the
 * body of the current step. The interest step groups SANTAPP_INTEREST_CHIPS by their group field
 * and lays them out two per row.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/** Companion choices of wizard step 1: the label kept in state, its emoji and a short hint. */
private val COMPANION_OPTIONS = listOf(
    Triple("Solo/a", "🎒", "A tu propio ritmo"),
    Triple("En Pareja", "💑", "Escapada de a dos"),
    Triple("En Familia", "👨‍👩‍👧", "Panoramas para todos"),
    Triple("Con Amigos", "🧑‍🤝‍🧑", "Aventura en grupo")
)

/**
 * The wizard: a header with the progress bar and the four step circles, the body of the current
 * step (1 company and days, 2 hours and stops per day, 3 interests), and the back/next row. Step 4
 * is the stage builder, which opens its own mode.
 */
@Composable
internal fun PlannerWizardContent(
    uiState: TripPlannerUiState,
    viewModel: TripPlannerViewModel
) {
    // These lambdas are built on each composition. onStartStageBuilder is used by both the step
    // circles and the navigation row, so both routes reach the same view-model call.
    val onSetWizardStep: (Int) -> Unit = { step -> viewModel.setWizardStep(step) }
    val onStartStageBuilder: () -> Unit = { viewModel.startStepByStepStageBuilder() }
    // Only the body column gets weight, so the header and the navigation row keep their natural
    // height and the body scrolls between them.
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color(0xFF065F46), Color(0xFF047857))))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Planifica tu viaje", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
            // Any step other than 1 or 2 is titled "Intereses", including 4 or an out-of-range
            // value, so this text never fails on an unexpected number.
            Text(
                text = "Paso ${uiState.wizardCurrentStep} de 4 • " + when (uiState.wizardCurrentStep) {
                    1 -> "Compañía y días"
                    2 -> "Horarios y paradas"
                    else -> "Intereses"
                },
                color = Color(0xFFA7F3D0),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // Clipping to a 50 percent rounded shape gives the 6 dp bar rounded ends.
            LinearProgressIndicator(
                progress = wizardProgressFraction(uiState),
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(50)),
                color = Color.White,
                trackColor = Color(0x33FFFFFF)
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                for (stepNum in 1..4) {
                    // A circle is filled when its step is at or before the current one: on step 2,
                    // circles 1 and 2 are white and circles 3 and 4 are translucent.
                    val reached = stepNum <= uiState.wizardCurrentStep
                    // Each circle hands both the step setter and the stage-builder starter to
                    // wizardStepAction, which chooses what the tap does.
                    Surface(
                        onClick = wizardStepAction(stepNum, onSetWizardStep, onStartStageBuilder),
                        shape = CircleShape,
                        color = if (reached) Color.White else Color(0x33FFFFFF)
                    ) {
                        Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                            Text(
                                text = stepNum.toString(),
                                color = if (reached) Color(0xFF065F46) else Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    }
                }
            }
        }

        // Taking the remaining height makes this list scroll while the header and navigation stay
        // fixed.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Only 1 and 2 have their own branches; any other value, such as 3, shows the interest
            // chips.
            when (uiState.wizardCurrentStep) {
                1 -> {
                    item { WizardSectionTitle("¿Con quién viajas?", "Ajustamos las sugerencias a tu compañía.") }
                    // chunked(2) turns the four options into two rows of two, and each row becomes
                    // one LazyColumn item.
                    COMPANION_OPTIONS.chunked(2).forEach { rowOptions ->
                        item {
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                // A card is selected when its title string equals
                                // selectedCompanion, so the title is also the stored value.
                                // Renaming a title would leave a previously stored companion with
                                // no highlighted card.
                                rowOptions.forEach { (title, emoji, hint) ->
                                    val selected = uiState.selectedCompanion == title
                                    // The setter and the title are passed to
                                    // SelectCompanionAction, which builds the click handler.
                                    Surface(
                                        onClick = SelectCompanionAction({ viewModel.setCompanion(it) }, title),
                                        modifier = Modifier.weight(1f),
                                        shape = RoundedCornerShape(16.dp),
                                        color = if (selected) Color(0xFFECFDF5) else Color.White,
                                        border = BorderStroke(
                                            if (selected) 2.dp else 1.dp,
                                            if (selected) Color(0xFF059669) else BorderLight
                                        )
                                    ) {
                                        Column(
                                            modifier = Modifier.padding(14.dp),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text(emoji, fontSize = 26.sp)
                                            Text(title, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                                            Text(hint, color = TextSecondary, fontSize = 10.sp, textAlign = TextAlign.Center)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    item { WizardSectionTitle("¿Cuántos días?", "Hasta 4 días de recorrido.") }
                    item {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Only 1 to 4 days are offered. If selectedDaysCount is outside that
                            // range, no button is highlighted.
                            for (days in 1..4) {
                                val selected = uiState.selectedDaysCount == days
                                Surface(
                                    onClick = { viewModel.setDaysCount(days) },
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(12.dp),
                                    color = if (selected) Color(0xFF0F172A) else Color(0xFFF8FAFC),
                                    border = BorderStroke(1.dp, if (selected) Color(0xFF0F172A) else Color(0xFFCBD5E1))
                                ) {
                                    // The singular form is used only for 1.
                                    Text(
                                        text = if (days == 1) "1 día" else "$days días",
                                        modifier = Modifier.padding(vertical = 10.dp),
                                        color = if (selected) Color.White else TextPrimary,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    }
                }
                2 -> {
                    item { WizardSectionTitle("Hora de inicio", "¿A qué hora comienzas cada día?") }
                    item {
                        // StartHourRowBuilder returns the LazyRow's content block from uiState and
                        // the setter; the end-hour row below follows the same pattern.
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            content = StartHourRowBuilder(uiState) { viewModel.setStartHour(it) }
                        )
                    }
                    item { WizardSectionTitle("Hora de término", "¿Hasta qué hora quieres recorrer?") }
                    item {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            content = EndHourRowBuilder(uiState) { viewModel.setEndHour(it) }
                        )
                    }
                    // The buttons send the current count minus or plus one, with no bound check
                    // here.
                    item { WizardSectionTitle("Paradas por día", "Entre 2 y 8 paradas.") }
                    item {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The lambda reads uiState when tapped. Two taps before the next
                            // uiState arrives both send the same value, so a double tap moves the
                            // count by one.
                            OutlinedButton(onClick = { viewModel.setStopsPerDayCount(uiState.stopsPerDayCount - 1) }) {
                                Text("−", fontSize = 16.sp, fontWeight = FontWeight.Black)
                            }
                            Text(
                                "${uiState.stopsPerDayCount} paradas",
                                color = TextPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Black
                            )
                            OutlinedButton(onClick = { viewModel.setStopsPerDayCount(uiState.stopsPerDayCount + 1) }) {
                                Text("+", fontSize = 16.sp, fontWeight = FontWeight.Black)
                            }
                        }
                    }
                    item {
                        Surface(shape = RoundedCornerShape(14.dp), color = Color(0xFFECFDF5)) {
                            // Whole hours are turned into minutes before formatting.
                            // formatMinutesToHhMm clamps to 06:00–23:30, so a startHour of 5 shows
                            // 06:00 and an endHour of 24 shows 23:30.
                            Text(
                                text = "Tu jornada: ${formatMinutesToHhMm(uiState.startHour * 60)} a " +
                                    "${formatMinutesToHhMm(uiState.endHour * 60)} hrs • ${uiState.stopsPerDayCount} paradas por día",
                                modifier = Modifier.fillMaxWidth().padding(12.dp),
                                color = Color(0xFF065F46),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                else -> {
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                // The count is the size of selectedInterestIds compared with the
                                // number of chips, so any id that matches no chip still adds to
                                // it.
                                WizardSectionTitle(
                                    "¿Qué te interesa?",
                                    "${uiState.selectedInterestIds.size} de ${SANTAPP_INTEREST_CHIPS.size} seleccionados"
                                )
                            }
                            TextButton(onClick = { viewModel.selectAllInterests() }) {
                                Text("Todos", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                            TextButton(onClick = { viewModel.resetRecommendedInterests() }) {
                                Text("Recomendados", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                    // groupBy keeps the order in which groups and chips first appear, so the
                    // sections follow the list order, starting with "Atractivos Principales". Each
                    // group is one LazyColumn item.
                    SANTAPP_INTEREST_CHIPS.groupBy { it.group }.forEach { (group, chips) ->
                        item {
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text(group, color = Color(0xFF475569), fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                                chips.chunked(2).forEach { rowChips ->
                                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                        // A chip is highlighted when its id is in the selected
                                        // set, and a tap toggles only that id.
                                        rowChips.forEach { chip ->
                                            InterestChip(
                                                chip = chip,
                                                selected = chip.id in uiState.selectedInterestIds,
                                                onClick = { viewModel.toggleInterest(chip.id) },
                                                modifier = Modifier.weight(1f)
                                            )
                                        }
                                        // A lone chip in the last row gets an empty weighted Box
                                        // beside it so it stays half width. With three chips,
                                        // "Atractivos Principales" ends in such a row.
                                        if (rowChips.size == 1) Box(modifier = Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Back and next are separate callbacks from leaving for the hub. The row also gets
        // onStartStageBuilder, so it can start the stage builder as well as step.
        WizardNavigationRow(
            uiState = uiState,
            onPrevWizardStep = { viewModel.prevWizardStep() },
            onBackClick = { viewModel.setScreenMode(PlannerScreenMode.HUB) },
            onNextWizardStep = { viewModel.nextWizardStep() },
            onStartStageBuilder = onStartStageBuilder
        )
    }
}

/**
 * Stacks a bold title over a grey hint. The interest step wraps it in a weighted column so the two
 * buttons fit beside it.
 */
@Composable
private fun WizardSectionTitle(title: String, hint: String) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Black)
        Text(hint, color = TextSecondary, fontSize = 12.sp)
    }
}

/**
 * A stateless chip: the caller decides whether it is selected and what a tap does. The row passes
 * a weighted modifier so two chips share its width.
 */
@Composable
private fun InterestChip(
    chip: InterestChipItem,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = if (selected) Color(0xFFECFDF5) else Color.White,
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) Color(0xFF059669) else BorderLight)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(chip.emoji, fontSize = 18.sp)
            // No maxLines is set, so a long label wraps; the 13 sp line height keeps two lines of
            // 11 sp text close together.
            Text(
                chip.label,
                color = if (selected) Color(0xFF065F46) else Color(0xFF334155),
                fontSize = 11.sp,
                fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Medium,
                lineHeight = 13.sp
            )
        }
    }
}
