/*
 * Renders one business in a stage's candidate list as a clickable Material3 Surface, and the
 * chosen state sets both its border and its button colour. The open status is worked out from the
 * business's hours and seasonal fields each time the card composes, and its status type picks the
 * badge colours. Helper types built here from the option, business and stage (MarkBusinessAction,
 * SelectBusinessAction, MatchReasonText, CategoryNameText, StatusLabelText,
 * ChooseStageButtonContent) are created and invoked in place on each composition. Their texts and
 * click targets therefore always follow the current arguments.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.utils.BusinessOpenStatusType
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus
import coil.compose.AsyncImage

/**
 * One candidate of the current stage: photo with the match reason, name, categories and open
 * status, the transfer from the previous stop, and the choose button. A tap on the card marks the
 * business for the stage without moving on; the button chooses it and goes to the next stage.
 */
@Composable
internal fun StageCandidateCard(
    option: StageCandidateOption,
    currentStage: PlannedStageSlot,
    isChosen: Boolean,
    isChosenElsewhere: Boolean,
    onMarkBusiness: (Business) -> Unit,
    onSelectBusiness: (Business) -> Unit
) {
    val business = option.business
    // Recomputed on every recomposition, with no remember, so the badge follows whatever hours and
    // seasonal fields the business holds right now; only statusType and shortLabel are read below.
    val openStatus = evaluateBusinessOpenStatus(business.hours, business.isSeasonalClosed, business.seasonalReopenInfo)
    // The card's own click goes through MarkBusinessAction, while the inner Button handles its own
    // taps, so pressing the button does not also fire this Surface's click. The border is 2 dp
    // green when chosen and 1 dp BorderLight otherwise.
    Surface(
        onClick = MarkBusinessAction(onMarkBusiness, business),
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        border = BorderStroke(if (isChosen) 2.dp else 1.dp, if (isChosen) Color(0xFF059669) else BorderLight)
    ) {
        Column {
            // Fixed 130 dp photo band. The grey background sits behind the image and shows through
            // when nothing is drawn, for example when the business has no images and the model is
            // null.
            Box(modifier = Modifier.fillMaxWidth().height(130.dp).background(Color(0xFFE2E8F0))) {
                AsyncImage(
                    model = business.images.firstOrNull()?.url,
                    contentDescription = business.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The match-reason pill is pinned to the photo's bottom-left corner on a mostly
                // opaque dark fill, so it stays readable over any photo.
                Surface(
                    modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
                    shape = RoundedCornerShape(50),
                    color = Color(0xE60F172A)
                ) {
                    // MatchReasonText is built from the option and its composable is called at
                    // once, inside this pill Surface.
                    MatchReasonText(option)()
                }
            }
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = business.name,
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Only the first two categories get a chip, which keeps the row short; a
                    // business with no categories shows just the status badge.
                    business.categories.take(2).forEach { category ->
                        Surface(shape = RoundedCornerShape(50), color = Color(0xFFF1F5F9)) {
                            CategoryNameText(category)()
                        }
                    }
                    // Green pair for OPEN, neutral slate for NO_SCHEDULE, and red for every other
                    // status type.
                    val (statusBg, statusText) = when (openStatus.statusType) {
                        BusinessOpenStatusType.OPEN -> Color(0xFFECFDF5) to Color(0xFF047857)
                        BusinessOpenStatusType.NO_SCHEDULE -> Color(0xFFF1F5F9) to Color(0xFF475569)
                        else -> Color(0xFFFEF2F2) to Color(0xFFB91C1C)
                    }
                    Surface(shape = RoundedCornerShape(50), color = statusBg) {
                        StatusLabelText(openStatus.shortLabel, statusText)()
                    }
                }
                // Null, empty and whitespace-only descriptions all produce no Text, so no blank
                // gap is left in the spaced column.
                business.description?.takeIf { it.isNotBlank() }?.let { description ->
                    Text(
                        text = description,
                        color = Color(0xFF475569),
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Transfer label from the previous stop; nothing is shown when the option carries
                // no label.
                option.travelTimeLabel?.let { label ->
                    Text(label, color = Color(0xFF0369A1), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
                // A warning only: the button stays enabled, so a business already used on another
                // stop can still be chosen here.
                if (isChosenElsewhere) {
                    Text(
                        "Ya elegido en otra parada de tu viaje",
                        color = Color(0xFFB45309),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Chosen cards keep the green fill, others are dark slate, matching the border
                // colour above.
                Button(
                    onClick = SelectBusinessAction(onSelectBusiness, business),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isChosen) Color(0xFF059669) else Color(0xFF0F172A)
                    ),
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    // The button's RowScope is passed explicitly, and the content depends on both
                    // isChosen and the stage.
                    ChooseStageButtonContent(isChosen, currentStage)(this)
                }
            }
        }
    }
}
