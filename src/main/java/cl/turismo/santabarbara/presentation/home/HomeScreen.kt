/*
 * Builds the home screen from HomeViewModel's state as one LazyColumn, with its sections in a
 * fixed order. The slider, error card, featured list, promo events and reviews are added only when
 * their state is non-empty or non-null, and the other sections are always present. Most sections
 * come from holder classes that get the uiState State object and, where they act, the view model,
 * so they read current values themselves. Every navigation leaves through the callback parameters.
 * The notification flag and the permission launcher live here and are shared with the newsletter
 * card, whose button can launch the request whose granted result sets the flag.
 */
package cl.turismo.santabarbara.presentation.home

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.domain.model.CommunityReview
import cl.turismo.santabarbara.domain.model.HomeSlide
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.components.WebStyleHorizontalBusinessCard
import cl.turismo.santabarbara.presentation.map.toSantappCategoryItem
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.FeaturedGold
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * The first screen: search header, slider of posts, categories, the error card with retry, featured
 * and must-see businesses, promo events, the planner card, community reviews, the SOS card and the
 * notifications card. Search and categories open the directory through onSearchClick and
 * onCategoryClick (a null category opens it unfiltered).
 */
@Composable
fun HomeScreen(
    onBusinessClick: (String) -> Unit,
    onDashboardClick: () -> Unit,
    onEventsClick: () -> Unit,
    onMapClick: () -> Unit,
    onSosClick: () -> Unit,
    onPlannerClick: () -> Unit,
    onCategoryClick: (String?) -> Unit,
    onSearchClick: (String) -> Unit,
    onMenuClick: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Kept as a State: the section holders read uiState.value themselves.
    val uiState = viewModel.uiState.collectAsState()
    // Captured for the toasts here and handed to the newsletter card for its permission check and
    // its own toasts.
    val context = LocalContext.current

    // Starts false whenever this composable enters composition. Only a granted permission result
    // or the newsletter card's button sets it to true, and nothing here resets it.
    val notificationsEnabled = remember { mutableStateOf(false) }
    // Registered during composition so it exists before any tap launches it. A denied result does
    // nothing: the flag stays as it was and no toast is shown.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            notificationsEnabled.value = true
            Toast.makeText(context, "Notificaciones del distrito activadas", Toast.LENGTH_SHORT).show()
        }
    }

    val categories = uiState.value.categories
    // Keyed on the categories list, so toSantappCategoryItem mapping reruns only when a list that
    // differs by equals arrives, not on every recomposition.
    val santappCategories = remember(categories) { categories.map { it.toSantappCategoryItem() } }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight),
        contentPadding = PaddingValues(bottom = 28.dp)
    ) {
        // Every item has a stable key, so when conditional sections appear or disappear Compose
        // keeps the remaining items' state and the scroll position tied to the right rows.
        item(key = "header") {
            // The holder is built and then invoked at once with this LazyItemScope as its
            // argument. The newsletter item at the end follows the same pattern.
            HomeScreenSearchHeaderItem(
                onSearchClick, onCategoryClick, onMenuClick, onSosClick, onDashboardClick, uiState, viewModel
            )(this)
        }

        val sliderPosts = uiState.value.sliderPosts
        // An empty slider list adds no item at all, so the categories follow the header directly.
        if (sliderPosts.isNotEmpty()) {
            item(key = "slider") {
                HomeHeroSlider(sliderPosts, onBusinessClick, onEventsClick)
            }
        }

        // Here the holder exposes its item body as a content property, which is passed straight to
        // item instead of being wrapped in a lambda.
        item(
            key = "categories",
            content = HomeScreenCategoriesContent(santappCategories, onEventsClick, onCategoryClick, uiState).content
        )

        // The error card exists only while error is non-null, and then it sits between the
        // categories and the featured list.
        if (uiState.value.error != null) {
            item(key = "error") {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    HomeScreenErrorContent(uiState, viewModel)
                }
            }
        }

        val featured = uiState.value.featuredBusinesses
        if (featured.isNotEmpty()) {
            item(key = "featured_title") {
                HomeSectionTitle("Destacados del mes", "Ver mapa", onMapClick)
            }
            // Each featured business is its own lazy item. The prefix keeps these keys apart from
            // the fixed ones, but ids must still be unique within featured, since LazyColumn
            // throws on a repeated key. Favorite status is read from the current state for each
            // item, and both actions are bound to that one business.
            items(featured, key = { "featured_${it.id}" }) { business ->
                WebStyleHorizontalBusinessCard(
                    business = business,
                    isFavorite = business.id in uiState.value.favoriteBusinessIds,
                    onToggleFavorite = ToggleFavoriteAction(viewModel, business),
                    onClick = BusinessClickAction(onBusinessClick, business),
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp)
                )
            }
        }

        // Always added. What this section shows is decided inside its holder from uiState.
        item(
            key = "imperdibles",
            content = HomeScreenImperdiblesContent(onBusinessClick, onCategoryClick, uiState, viewModel).content
        )

        val promoEvents = uiState.value.publicEvents
        if (promoEvents.isNotEmpty()) {
            item(key = "promo_events") {
                Column {
                    HomeSectionTitle("Eventos y ofertas", "Ver todos", onEventsClick)
                    // A horizontal LazyRow can sit inside one vertical item because the scroll
                    // axes differ. The row gets a click handler built from onEventsClick.
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = HomeScreenPromoEventsRow(promoEvents, HomeScreenPromoEventsClick(onEventsClick))
                    )
                }
            }
        }

        item(key = "planner", content = HomeScreenPlannerContent(onPlannerClick).content)

        val reviews = uiState.value.communityReviews
        // Reviews render only when the list is non-empty, so the heading never stands without
        // cards.
        if (reviews.isNotEmpty()) {
            item(key = "reviews") {
                CommunityReviewsRow(reviews)
            }
        }

        item(key = "sos", content = HomeScreenSosContent(onSosClick).content)

        item(key = "newsletter") {
            HomeScreenNewsletterContent(onEventsClick, notificationsEnabled, notificationPermissionLauncher, context)(this)
        }
    }
}

/**
 * A section heading with an optional action link on the right.
 */
@Composable
private fun HomeSectionTitle(title: String, action: String, onAction: () -> Unit) {
    // The title takes weight(1f), so a long title wraps and the button stays at the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 12.dp, top = 22.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        TextButton(onClick = onAction) {
            Text(action, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Slider posts as slides: the post's business opens its detail, a post without one opens the
 * events list.
 */
@Composable
private fun HomeHeroSlider(
    sliderPosts: List<Post>,
    onBusinessClick: (String) -> Unit,
    onEventsClick: () -> Unit
) {
    LazyRow(
        modifier = Modifier.padding(top = 18.dp),
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are counted rather than keyed, so a slide's identity is its index. contentType
        // maps each index to post.type, so Compose reuses compositions only between slides of the
        // same type.
        items(
            count = sliderPosts.size,
            contentType = IndexedPostContentType({ it.type }, sliderPosts)
        ) { index ->
            val post = sliderPosts[index]
            // A HomeSlide is rebuilt on every composition of the item. Example: a post of type
            // "promo" with no businessName and a blank businessId gives badge "PROMO", call to
            // action "Ver oferta" and businessId null, so a tap opens the events list. A null
            // imageUrl becomes an empty string, which the check below treats as no image.
            val slide = HomeSlide(
                id = post.id,
                imageUrl = post.imageUrl.orEmpty(),
                badge = post.businessName ?: post.type.uppercase(),
                title = post.title,
                subtitle = post.content,
                ctaText = if (post.type.equals("promo", ignoreCase = true)) "Ver oferta" else "Descubrir",
                businessId = post.businessId.takeIf { it.isNotBlank() },
                isDynamic = true
            )
            // clip comes before background and clickable, so the gradient and the touch ripple
            // both keep the 22dp rounded corners. The gradient alone is what shows while the image
            // loads or when there is no image.
            Box(
                modifier = Modifier
                    .width(300.dp)
                    .height(180.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(Brush.linearGradient(listOf(Color(0xFF0C4A6E), Color(0xFF0D9488))))
                    .clickable {
                        // Read into a local so the null check and the call use the same value.
                        val businessId = slide.businessId
                        if (businessId != null) onBusinessClick(businessId) else onEventsClick()
                    }
            ) {
                // isNotBlank also skips URLs made only of whitespace, which leaves just the
                // gradient.
                if (slide.imageUrl.isNotBlank()) {
                    AsyncImage(
                        model = slide.imageUrl,
                        contentDescription = slide.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // Drawn after the image, so this darkening gradient covers it toward the bottom,
                // where the white text sits.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC0F172A))))
                )
                // Anchored bottom-start, so the text block grows upward from the lower edge.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(16.dp)
                ) {
                    Text(slide.badge, color = Color(0xFF7DD3FC), fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    // The title is cut to one line and the subtitle to two, which keeps the text
                    // block inside the 180dp slide.
                    Text(
                        text = slide.title,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = slide.subtitle,
                        color = Color(0xFFE2E8F0),
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(6.dp))
                    // HeroSliderCtaText(slide) is invoked with this RowScope as its argument.
                    Row { HeroSliderCtaText(slide)(this) }
                }
            }
        }
    }
}

/**
 * The latest approved reviews of the community as a horizontal row of cards.
 */
@Composable
private fun CommunityReviewsRow(reviews: List<CommunityReview>) {
    Column {
        Text(
            text = "Lo que dicen los viajeros",
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 22.dp, bottom = 10.dp),
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Review ids are the keys, so they must be unique within the list.
            items(reviews, key = { it.id }) { review ->
                Surface(
                    modifier = Modifier.width(250.dp),
                    shape = RoundedCornerShape(18.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, BorderLight)
                ) {
                    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row {
                            // Five stars with indexes 0 to 4, and star i is gold when i is below
                            // rating. Example: rating 3 gives stars 0, 1 and 2 gold and the last
                            // two grey, and a rating of 5 or more fills all five.
                            repeat(5) { i ->
                                Icon(
                                    Icons.Default.Star,
                                    contentDescription = null,
                                    tint = if (i < review.rating) FeaturedGold else Color(0xFFE2E8F0),
                                    modifier = Modifier.size(14.dp)
                                )
                            }
                        }
                        // The comment is wrapped in quotation marks and cut at four lines.
                        Text(
                            text = "\"${review.comment}\"",
                            color = Color(0xFF334155),
                            fontSize = 12.sp,
                            maxLines = 4,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(review.authorName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        // Origin and business share one line joined by a middle dot, cut with an
                        // ellipsis when too long.
                        Text(
                            text = "${review.authorOrigin} · ${review.businessName}",
                            color = TextSecondary,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
