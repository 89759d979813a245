/*
 * Draws a horizontal business card for a list. On the left is a cropped cover photo that can carry
 * a rank badge, a favorite toggle and a bottom-left badge. On the right is a text column with the
 * open status, category, name, location, an optional distance, a tagline and a "Ver más" chip. The
 * public composable first works out every label and fallback from the Business, then lays out
 * Surfaces whose inner rows come from the private badge composables at the end. The card keeps no
 * state of its own and reports taps only through its callbacks.
 */
package cl.turismo.santabarbara.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.map.CategoryVisualType
import cl.turismo.santabarbara.presentation.map.resolveCategoryVisualType
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.BusinessOpenStatusType
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus
import cl.turismo.santabarbara.utils.formatVehicularDistance
import coil.compose.AsyncImage

/**
 * Stateless card whose look is steered by its parameters. A null rankNumber hides the rank badge,
 * and showFavoriteButton = false hides the heart. bottomLeftBadgeText replaces the view-count
 * text, and a bottomLeftBadgeIcon equal to DirectionsCar switches both the bottom-left styling and
 * the placement of the distance. The caller's modifier is applied first, then full width and the
 * click handler are chained after it.
 */
@Composable
fun WebStyleHorizontalBusinessCard(
    business: Business,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    showFavoriteButton: Boolean = true,
    bottomLeftBadgeText: String? = null,
    bottomLeftBadgeIcon: ImageVector = Icons.Filled.Whatshot,
    rankNumber: Int? = null,
    alwaysShowViews: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Prefers the first category without a parent and falls back to the first category of any
    // kind. With no categories at all it stays null, so the label becomes "Turismo" and the visual
    // type is resolved from a null icon.
    val primaryCategory = business.categories.find { it.parentId == null } ?: business.categories.firstOrNull()
    val categoryLabel = primaryCategory?.name ?: "Turismo"

    val categoryVisualType = resolveCategoryVisualType(
        categoryIcon = primaryCategory?.icon,
        categoryName = categoryLabel
    )

    // Cover image order: the first image flagged isCover, then the first image in the list, then a
    // fixed remote URL, so AsyncImage always receives a non-null model.
    val coverImageUrl = business.images.find { it.isCover }?.url
        ?: business.images.firstOrNull()?.url
        ?: "https://images.unsplash.com/photo-1507525428034-b723cf961d3e?auto=format&fit=crop&w=800&q=80"

    val sectorLabel = business.communeName ?: "Santa Bárbara"
    val regionLabel = "Región del Biobío"
    // The region half is constant, so only the commune part changes; a null communeName yields
    // "Santa Bárbara, Región del Biobío".
    val locationLabel = "$sectorLabel, $regionLabel"

    // A description that is null or blank falls through to the address. The address is not checked
    // for blankness, so an empty address is shown as is, and only a null address reaches the fixed
    // text.
    val premiumTagline = business.description
        ?.takeIf { it.isNotBlank() }
        ?: business.address
        ?: "Naturaleza, senderos y aire puro cordillerano."

    // An explicit bottomLeftBadgeText always wins, even a blank one, which then hides the badge at
    // the isNullOrBlank check below. Otherwise views are shown when positive or when forced. For
    // example, 1 gives "1 visita", 5 gives "5 visitas", and 0 gives null unless alwaysShowViews
    // makes it "0 visitas".
    val finalBottomLeftText = bottomLeftBadgeText ?: if (business.monthViews > 0 || alwaysShowViews) {
        "${business.monthViews} ${if (business.monthViews == 1) "visita" else "visitas"}"
    } else {
        null
    }
    
    val mainCardModifier = modifier
        .fillMaxWidth()
        .clickable { onClick() }

    // Outer card surface. Its clickable covers the whole card, including the photo area, except
    // where an inner clickable such as the favorite button takes the tap.
    Surface(
        modifier = mainCardModifier,
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        shadowElevation = 1.5.dp,
        border = BorderStroke(1.dp, Color(0xFFF1F5F9))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Fixed 120 by 112 photo frame. The clip keeps the cropped image and the overlays
            // inside the rounded corners, and the background shows while the image is loading or
            // if it fails.
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(112.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFFF1F5F9))
            ) {
                AsyncImage(
                    model = coverImageUrl,
                    contentDescription = business.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Ranks 1, 2 and 3 each get their own background and text pair. Any other value,
                // including 0 or a negative number, falls to the else pair with white text.
                if (rankNumber != null) {
                    val (rankBg, rankText) = when (rankNumber) {
                        1 -> Color(0xFFFBBF24) to Color(0xFF0F172A)
                        2 -> Color(0xFFE2E8F0) to Color(0xFF0F172A)
                        3 -> Color(0xFFB45309) to Color.White
                        else -> Color(0xD90F172A) to Color.White
                    }
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(6.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = rankBg,
                        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.6f)),
                        shadowElevation = 2.dp
                    ) {
                        RankBadgeContent(rankNumber, rankText)
                    }
                }

                // Round semi-transparent toggle in the top-end corner. It calls onToggleFavorite
                // and never changes isFavorite itself, so the heart only flips when the caller
                // passes a new value.
                if (showFavoriteButton) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp)
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.35f))
                            .clickable { onToggleFavorite() },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = "Favorito",
                            modifier = Modifier.size(14.dp),
                            tint = if (isFavorite) Color(0xFFF43F5E) else Color.White
                        )
                    }
                }

                // Any non-blank text shows the badge. A DirectionsCar icon selects the dark
                // translucent background with a thin border, and any other icon gets the solid
                // background without a border.
                if (!finalBottomLeftText.isNullOrBlank()) {
                    val isCarBadge = bottomLeftBadgeIcon == Icons.Filled.DirectionsCar
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(6.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = if (isCarBadge) Color.Black.copy(alpha = 0.65f) else Color(0xFFF97316),
                        border = if (isCarBadge) BorderStroke(0.5.dp, Color.White.copy(alpha = 0.25f)) else null
                    ) {
                        BottomLeftBadgeContent(isCarBadge, bottomLeftBadgeIcon, finalBottomLeftText)
                    }
                }
            }

            // weight(1f) gives the text column all the width left after the photo and spacing. The
            // 112 dp minimum matches the photo height, so SpaceBetween spreads the five rows over
            // at least the photo's height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 112.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Status is worked out again on every recomposition from hours and the
                    // seasonal fields. The result only picks colors and a label here.
                    val status = evaluateBusinessOpenStatus(business.hours,
                        isSeasonalClosed = business.isSeasonalClosed,
                        seasonalReopenInfo = business.seasonalReopenInfo
                    )

                    // Each branch builds a four-item list of three colors and a label, which is
                    // destructured through component1 to component4. Because the list mixes Color
                    // and String, its element type is Any, which is why each value is cast back
                    // below. Only OPEN shows the status's own shortLabel; the other three types
                    // use fixed labels.
                    val (statBg, statText, dotColor, badgeLabel) = when (status.statusType) {
                        BusinessOpenStatusType.OPEN -> listOf(
                            Color(0xFFECFDF5), Color(0xFF10B981), Color(0xFF047857), status.shortLabel
                        )
                        BusinessOpenStatusType.CLOSED_SEASONAL -> listOf(
                            Color(0xFFF0F9FF), Color(0xFF0284C7), Color(0xFF0369A1), "Fuera temp."
                        )
                        BusinessOpenStatusType.CLOSED_SCHEDULE -> listOf(
                            Color(0xFFFEF2F2), Color(0xFFEF4444), Color(0xFFB91C1C), "Cerrado"
                        )
                        BusinessOpenStatusType.NO_SCHEDULE -> listOf(
                            Color(0xFFF1F5F9), Color(0xFF94A3B8), Color(0xFF475569), "Ver horario"
                        )
                    }

                    // STATUS ABIERTO / CERRADO
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = statBg as Color
                    ) {
                        StatusBadgeContent(statText = statText as Color, badgeLabel = badgeLabel as String, dotColor = dotColor as Color)
                    }

                    // CATEGORY BADGE
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0xFFF0F9FF)
                    ) {
                        // The icon and text color come from the resolved visual type, while the
                        // surrounding surface keeps one fixed light background for every category.
                        CategoryBadgeContent(categoryVisualType, categoryLabel)
                    }
                }

                Text(
                    text = business.name,
                    color = TextPrimary,
                    fontSize = 14.5.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                
                // A blank result from formatVehicularDistance means no distance is shown anywhere
                // on the right.
                val vehicularDistance = formatVehicularDistance(business.distanceMeters)
                // The right-hand distance pill is shown when a distance exists, unless the photo
                // already carries a car-icon badge with visible text. For example, a DirectionsCar
                // icon with text "3 km" hides the pill, while the same icon with no text (no views
                // and no override) still shows it.
                val showDistanceOnRight = vehicularDistance.isNotBlank() && !(bottomLeftBadgeIcon == Icons.Filled.DirectionsCar && !finalBottomLeftText.isNullOrBlank())
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The weighted location row shrinks first and ellipsizes its text, leaving the
                    // distance pill its full width.
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(3.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Place,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = Color(0xFF0284C7)
                        )
                        Text(
                            text = locationLabel,
                            color = Color(0xFF0284C7),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    
                    // The spacer sits inside the condition, so when there is no pill no trailing
                    // gap is left after the location.
                    if (showDistanceOnRight) {
                        Spacer(Modifier.width(6.dp))
                        Surface(
                            shape = RoundedCornerShape(10.dp),
                            color = Color(0xFF0F172A)
                        ) {
                            DistanceBadgeContent(vehicularDistance)
                        }
                    }
                }

                Text(
                    text = premiumTagline,
                    color = TextSecondary,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // The footer row: the weight(1f, fill = false) on the label row lets it take only
                // the width it needs and shrink with an ellipsis when long, which keeps the "Ver
                // más" chip fully visible at the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // CATEGORY ICON + TURISMO LABEL
                    Row(
                        modifier = Modifier.weight(1f, fill = false),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(3.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Spa,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = Color(0xFF059669)
                        )
                        // The label always ends in " · Turismo", so a card without categories
                        // reads "Turismo · Turismo".
                        Text(
                            text = "$categoryLabel · Turismo",
                            color = Color(0xFF475569),
                            fontSize = 10.5.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    
                    Spacer(Modifier.width(4.dp))
                    
                    // The chip has its own clickable that calls the same onClick as the whole
                    // card, so tapping it gives the same result as tapping anywhere else.
                    Surface(
                        modifier = Modifier.clickable { onClick() },
                        shape = RoundedCornerShape(12.dp),
                        color = Color(0xFFE0F2FE)
                    ) {
                        Text(
                            text = "Ver más",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            color = Color(0xFF0284C7),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/** Número del ranking sobre la foto; el fondo lo pone el Surface que lo envuelve. */
@Composable
private fun RankBadgeContent(rankNumber: Int, rankText: Color) {
    // Draws only padded text such as "#4". The color comes from the caller's rank pair so it
    // contrasts with the background set by the wrapping Surface.
    Text(
        text = "#$rankNumber",
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
        color = rankText,
        fontSize = 11.sp,
        fontWeight = FontWeight.ExtraBold
    )
}

/** Icono y texto de la insignia inferior izquierda (distancia en auto o visitas). */
@Composable
private fun BottomLeftBadgeContent(isCarBadge: Boolean, icon: ImageVector, text: String) {
    // Shared by the photo badge and the distance pill. The icon and text are always white, so they
    // depend on the caller's dark or solid background.
    Row(
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(11.dp),
            tint = Color.White
        )
        // The car variant uses slightly larger text (10 sp against 9.5 sp). There is no overflow
        // handling, so long text is cut at one line.
        Text(
            text = text,
            color = Color.White,
            fontSize = if (isCarBadge) 10.sp else 9.5.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/** Punto de color y etiqueta del estado de apertura. */
@Composable
private fun StatusBadgeContent(statText: Color, badgeLabel: String, dotColor: Color) {
    Row(
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The 6 dp dot is clipped to a circle before its background is drawn, so only the round
        // area is colored.
        Box(
            modifier = Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(dotColor)
        )
        Text(
            text = badgeLabel,
            color = statText,
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/** Icono y nombre de la categoría principal, con los colores de su tipo visual. */
@Composable
private fun CategoryBadgeContent(categoryVisualType: CategoryVisualType, categoryLabel: String) {
    Row(
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        // badgeTextHex is passed straight to Color(...), so it must hold a full color value
        // including alpha for the icon and text to be visible.
        Icon(
            imageVector = categoryVisualType.composeIcon,
            contentDescription = null,
            modifier = Modifier.size(11.dp),
            tint = Color(categoryVisualType.badgeTextHex)
        )
        Text(
            text = categoryLabel,
            color = Color(categoryVisualType.badgeTextHex),
            fontSize = 9.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** Distancia en vehículo sobre fondo oscuro, a la derecha de la ubicación: la insignia del auto. */
@Composable
private fun DistanceBadgeContent(vehicularDistance: String) {
    // Reuses the bottom-left badge content with the car icon and car sizing. Its dark background
    // comes from the Surface around the call site, not from this function.
    BottomLeftBadgeContent(isCarBadge = true, icon = Icons.Filled.DirectionsCar, text = vehicularDistance)
}
