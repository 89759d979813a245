/*
 * Defines a fixed catalogue of place categories. Each entry pairs a lookup id and a Spanish
 * display label with two packed colours, a Material icon, a badge background and text colour, and
 * a fallback image URL. All values are set once per entry through the constructor, and the enum
 * has no methods, so callers read the fields directly. To pick an entry, callers compare its id,
 * which for several entries differs from the constant's name. Many entries reuse the same colour
 * set, so on screen a category is told apart by its icon and label more than by its colours.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Bed
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Cabin
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Coffee
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.DirectionsBike
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.EmojiNature
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Forest
import androidx.compose.material.icons.filled.Hiking
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.LocalPizza
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Nightlife
import androidx.compose.material.icons.filled.Phishing
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.SportsBar
import androidx.compose.material.icons.filled.Terrain
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.Waves
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WineBar
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * colorStart and colorEnd are Int. Hex literals such as 0xFF0284C7 exceed Int.MAX_VALUE, so Kotlin
 * types them as Long, and .toInt() keeps the low 32 bits. That gives a negative Int with the same
 * bit pattern, the packed ARGB form Android colour APIs take. badgeBgHex and badgeTextHex stay
 * Long, the form Compose's Color(Long) accepts, so the two pairs need different conversions when
 * read. No entry passes defaultImageUrl, so every entry shares the default URL until one names
 * that argument to override it.
 */
enum class CategoryVisualType(
    val id: String,
    val label: String,
    val colorStart: Int,
    val colorEnd: Int,
    val composeIcon: ImageVector,
    val badgeBgHex: Long,
    val badgeTextHex: Long,
    val defaultImageUrl: String = "https://images.unsplash.com/photo-1506744038136-46273834b3fb?auto=format&fit=crop&w=600&q=80"
) {
    /**
     * ALL is the only entry with an empty id. It shares the Explore icon, colorEnd and both badge
     * colours with GENERAL, and differs from it only in id, label and colorStart, so a colour
     * change meant to apply to both must be made in both places.
     */
    ALL(
        id = "",
        label = "Todos",
        colorStart = 0xFF0284C7.toInt(),
        colorEnd = 0xFF1E40AF.toInt(),
        composeIcon = Icons.Default.Explore,
        badgeBgHex = 0xFFEFF6FF,
        badgeTextHex = 0xFF1E40AF
    ),
    /**
     * RAFTING and MAP_PIN carry identical colour and badge values and differ only in id, label and
     * icon.
     */
    RAFTING(
        id = "rafting",
        label = "Rafting & Ríos",
        colorStart = 0xFF38BDF8.toInt(),
        colorEnd = 0xFF0284C7.toInt(),
        composeIcon = Icons.Default.Waves,
        badgeBgHex = 0xFFF0F9FF,
        badgeTextHex = 0xFF0369A1
    ),
    /**
     * The id is alojamiento rather than the constant name, so matching stored ids against name()
     * would miss this entry. HOTEL and HOME repeat the same four colour values.
     */
    CABANAS(
        id = "alojamiento",
        label = "Alojamiento / Cabañas",
        colorStart = 0xFF818CF8.toInt(),
        colorEnd = 0xFF4F46E5.toInt(),
        composeIcon = Icons.Default.Bed,
        badgeBgHex = 0xFFEEF2FF,
        badgeTextHex = 0xFF4338CA
    ),
    /**
     * PIZZA repeats all four colour values of this entry, so the two categories are told apart on
     * screen only by label and icon.
     */
    GASTRONOMIA(
        id = "gastronomia",
        label = "Gastronomía",
        colorStart = 0xFFFB923C.toInt(), // orange-400
        colorEnd = 0xFFEA580C.toInt(), // orange-600
        composeIcon = Icons.Default.Restaurant,
        badgeBgHex = 0xFFFFF7ED,
        badgeTextHex = 0xFFC2410C
    ),
    /**
     * The badge background and badge text equal those of BOSQUES, while the gradient pair differs.
     */
    CAMPING(
        id = "camping",
        label = "Camping & Naturaleza",
        colorStart = 0xFF34D399.toInt(), // emerald-400
        colorEnd = 0xFF059669.toInt(),
        composeIcon = Icons.Default.Cabin,
        badgeBgHex = 0xFFECFDF5,
        badgeTextHex = 0xFF047857
    ),
    /**
     * The id apicola is unrelated to the constant name. colorEnd and both badge colours are the
     * same values SERVICIOS uses.
     */
    MIEL(
        id = "apicola",
        label = "Apiturismo / Miel",
        colorStart = 0xFFFCD34D.toInt(),
        colorEnd = 0xFFD97706.toInt(),
        composeIcon = Icons.Default.EmojiNature,
        badgeBgHex = 0xFFFFFBEB,
        badgeTextHex = 0xFFB45309
    ),
    /**
     * TREKKING, FOOTPRINTS and MAP share the same teal colours and badge values. FOOTPRINTS' label
     * also begins with Trekking, so only id and icon reliably separate these entries.
     */
    TREKKING(
        id = "trekking",
        label = "Trekking & Aventura",
        colorStart = 0xFF2DD4BF.toInt(), // teal-400
        colorEnd = 0xFF0F766E.toInt(), // teal-700
        composeIcon = Icons.Default.Terrain,
        badgeBgHex = 0xFFF0FDFA,
        badgeTextHex = 0xFF115E59
    ),
    /**
     * colorEnd and badgeTextHex hold the same value here, so the end colour is reused as the badge
     * text colour.
     */
    CAFETERIA(
        id = "cafeteria",
        label = "Cafetería & Salón de Té",
        colorStart = 0xFFD97706.toInt(),
        colorEnd = 0xFF78350F.toInt(),
        composeIcon = Icons.Default.Coffee,
        badgeBgHex = 0xFFFEF3C7,
        badgeTextHex = 0xFF78350F
    ),
    /**
     * colorStart equals SOL's. The badge background is the one MIEL, SERVICIOS and SOL use.
     */
    CERVECERIA(
        id = "cerveceria",
        label = "Cervecería & Botillería",
        colorStart = 0xFFF59E0B.toInt(),
        colorEnd = 0xFFB45309.toInt(),
        composeIcon = Icons.Default.SportsBar,
        badgeBgHex = 0xFFFFFBEB,
        badgeTextHex = 0xFF92400E
    ),
    /**
     * The id enoturismo differs from the constant name. colorStart and both badge colours equal
     * MUSICA's; only colorEnd and the icon differ.
     */
    VINAS(
        id = "enoturismo",
        label = "Viña & Enoturismo",
        colorStart = 0xFFA855F7.toInt(),
        colorEnd = 0xFF701A75.toInt(),
        composeIcon = Icons.Default.WineBar,
        badgeBgHex = 0xFFFAF5FF,
        badgeTextHex = 0xFF7E22CE
    ),
    /**
     * This label and SHOPPING_CART's label both contain the word Comercio, so a search by that
     * word finds two entries.
     */
    COMERCIO(
        id = "comercio",
        label = "Comercio & Artesanías",
        colorStart = 0xFFF472B6.toInt(),
        colorEnd = 0xFFDB2777.toInt(),
        composeIcon = Icons.Default.ShoppingBag,
        badgeBgHex = 0xFFFDF2F8,
        badgeTextHex = 0xFFBE185D
    ),
    /**
     * The colour and badge values equal VIDA_NOCTURNA's. The id keeps its underscore as written,
     * like map_pin and user_check.
     */
    SHOPPING_CART(
        id = "shopping_cart",
        label = "Supermercado & Comercio",
        colorStart = 0xFFFB7185.toInt(),
        colorEnd = 0xFFE11D48.toInt(),
        composeIcon = Icons.Default.ShoppingCart,
        badgeBgHex = 0xFFFFF1F2,
        badgeTextHex = 0xFFBE123C
    ),
    /**
     * Every colour value here is identical to CABANAS and HOME; only the id, label and Hotel icon
     * differ.
     */
    HOTEL(
        id = "hotel",
        label = "Hotel & Residencial",
        colorStart = 0xFF818CF8.toInt(),
        colorEnd = 0xFF4F46E5.toInt(),
        composeIcon = Icons.Default.Hotel,
        badgeBgHex = 0xFFEEF2FF,
        badgeTextHex = 0xFF4338CA
    ),
    /**
     * The label mentions Cabañas like CABANAS, but the id is home, so the two stay separate
     * categories with the same colours.
     */
    HOME(
        id = "home",
        label = "Lodges & Cabañas",
        colorStart = 0xFF818CF8.toInt(),
        colorEnd = 0xFF4F46E5.toInt(),
        composeIcon = Icons.Default.Home,
        badgeBgHex = 0xFFEEF2FF,
        badgeTextHex = 0xFF4338CA
    ),
    /**
     * The Hiking icon is the only visual difference from TREKKING, which uses Terrain with the
     * same colours.
     */
    FOOTPRINTS(
        id = "footprints",
        label = "Trekking & Senderos",
        colorStart = 0xFF2DD4BF.toInt(), // teal-400
        colorEnd = 0xFF0F766E.toInt(), // teal-700
        composeIcon = Icons.Default.Hiking,
        badgeBgHex = 0xFFF0FDFA,
        badgeTextHex = 0xFF115E59
    ),
    PIZZA(
        id = "pizza",
        label = "Comida Rápida",
        colorStart = 0xFFFB923C.toInt(), // orange-400
        colorEnd = 0xFFEA580C.toInt(), // orange-600
        composeIcon = Icons.Default.LocalPizza,
        badgeBgHex = 0xFFFFF7ED,
        badgeTextHex = 0xFFC2410C
    ),
    MAP_PIN(
        id = "map_pin",
        label = "Punto de Interés",
        colorStart = 0xFF38BDF8.toInt(),
        colorEnd = 0xFF0284C7.toInt(),
        composeIcon = Icons.Default.Place,
        badgeBgHex = 0xFFF0F9FF,
        badgeTextHex = 0xFF0369A1
    ),
    /**
     * colorEnd and badgeTextHex share one value, so the badge text matches the end colour.
     */
    TAG(
        id = "tag",
        label = "General / Otros",
        colorStart = 0xFF64748B.toInt(), // slate-500
        colorEnd = 0xFF334155.toInt(), // slate-700
        composeIcon = Icons.Default.LocalOffer,
        badgeBgHex = 0xFFF1F5F9,
        badgeTextHex = 0xFF334155
    ),
    /**
     * colorStart equals TRANSPORTE's. The badge background is the one ALL, GENERAL, TRANSPORTE and
     * SEGURIDAD use.
     */
    USER_CHECK(
        id = "user_check",
        label = "Guías Certificados",
        colorStart = 0xFF60A5FA.toInt(), // blue-400
        colorEnd = 0xFF2563EB.toInt(),
        composeIcon = Icons.Default.VerifiedUser,
        badgeBgHex = 0xFFEFF6FF,
        badgeTextHex = 0xFF1D4ED8
    ),
    /**
     * This is the third entry with the TREKKING colour set; the Map icon and label are what
     * separate it.
     */
    MAP(
        id = "map",
        label = "Tour Operador",
        colorStart = 0xFF2DD4BF.toInt(), // teal-400
        colorEnd = 0xFF0F766E.toInt(), // teal-700
        composeIcon = Icons.Default.Map,
        badgeBgHex = 0xFFF0FDFA,
        badgeTextHex = 0xFF115E59
    ),
    /**
     * No other entry uses any of these four colour values.
     */
    CICLOTURISMO(
        id = "cicloturismo",
        label = "Cicloturismo & Rutas",
        colorStart = 0xFF84CC16.toInt(), // lime-500
        colorEnd = 0xFF15803D.toInt(),
        composeIcon = Icons.Default.DirectionsBike,
        badgeBgHex = 0xFFF7FEE7,
        badgeTextHex = 0xFF3F6212
    ),
    /**
     * This shares its badge colours with CAMPING; its colorStart and colorEnd differ from
     * CAMPING's.
     */
    BOSQUES(
        id = "bosques",
        label = "Parques & Reservas",
        colorStart = 0xFF10B981.toInt(), // emerald-500
        colorEnd = 0xFF065F46.toInt(),
        composeIcon = Icons.Default.Forest,
        badgeBgHex = 0xFFECFDF5,
        badgeTextHex = 0xFF047857
    ),
    /**
     * colorEnd here is the value RAFTING and MAP_PIN use as badge text.
     */
    PESCA(
        id = "pesca",
        label = "Pesca Deportiva",
        colorStart = 0xFF06B6D4.toInt(), // cyan-500
        colorEnd = 0xFF0369A1.toInt(),
        composeIcon = Icons.Default.Phishing,
        badgeBgHex = 0xFFECFEFF,
        badgeTextHex = 0xFF0E7490
    ),
    /**
     * colorEnd equals both this entry's badgeTextHex and MUSICA's colorEnd.
     */
    FOTOGRAFIA(
        id = "fotografia",
        label = "Miradores & Fotografía",
        colorStart = 0xFFA78BFA.toInt(), // violet-400
        colorEnd = 0xFF6D28D9.toInt(),
        composeIcon = Icons.Default.CameraAlt,
        badgeBgHex = 0xFFF5F3FF,
        badgeTextHex = 0xFF6D28D9
    ),
    /**
     * colorEnd and badgeTextHex hold one shared value.
     */
    CULTURA(
        id = "cultura",
        label = "Cultura & Patrimonio",
        colorStart = 0xFFA8A29E.toInt(),
        colorEnd = 0xFF44403C.toInt(),
        composeIcon = Icons.Default.AccountBalance,
        badgeBgHex = 0xFFF5F5F4,
        badgeTextHex = 0xFF44403C
    ),
    /**
     * The id nocturna is shorter than the constant name, so lookups must use the id field.
     */
    VIDA_NOCTURNA(
        id = "nocturna",
        label = "Vida Nocturna & Bares",
        colorStart = 0xFFFB7185.toInt(),
        colorEnd = 0xFFE11D48.toInt(),
        composeIcon = Icons.Default.Nightlife,
        badgeBgHex = 0xFFFFF1F2,
        badgeTextHex = 0xFFBE123C
    ),
    /**
     * The badge colours match VINAS, and colorEnd matches FOTOGRAFIA.
     */
    MUSICA(
        id = "musica",
        label = "Música & Shows",
        colorStart = 0xFFA855F7.toInt(),
        colorEnd = 0xFF6D28D9.toInt(),
        composeIcon = Icons.Default.MusicNote,
        badgeBgHex = 0xFFFAF5FF,
        badgeTextHex = 0xFF7E22CE
    ),
    /**
     * The badge background and text equal those of SHOPPING_CART and VIDA_NOCTURNA.
     */
    EVENTOS(
        id = "eventos",
        label = "Eventos & Ferias",
        colorStart = 0xFFF43F5E.toInt(), // rose-500
        colorEnd = 0xFF9F1239.toInt(),
        composeIcon = Icons.Default.ConfirmationNumber,
        badgeBgHex = 0xFFFFF1F2,
        badgeTextHex = 0xFFBE123C
    ),
    /**
     * The badge colours are the same as ALL, GENERAL and SEGURIDAD, and colorEnd equals
     * SEGURIDAD's.
     */
    TRANSPORTE(
        id = "transporte",
        label = "Transporte & Traslados",
        colorStart = 0xFF60A5FA.toInt(), // blue-400
        colorEnd = 0xFF1D4ED8.toInt(),
        composeIcon = Icons.Default.DirectionsCar,
        badgeBgHex = 0xFFEFF6FF,
        badgeTextHex = 0xFF1E40AF
    ),
    /**
     * colorEnd and badgeTextHex hold the same value.
     */
    COMBUSTIBLE(
        id = "combustible",
        label = "Servicentro & Bencina",
        colorStart = 0xFFEF4444.toInt(), // red-500
        colorEnd = 0xFF991B1B.toInt(), // red-800
        composeIcon = Icons.Default.LocalGasStation,
        badgeBgHex = 0xFFFEF2F2,
        badgeTextHex = 0xFF991B1B
    ),
    /**
     * badgeTextHex equals the colorEnd of the TREKKING colour set.
     */
    BIENESTAR(
        id = "bienestar",
        label = "Bienestar & Termas",
        colorStart = 0xFF5EEAD4.toInt(), // teal-300
        colorEnd = 0xFF0D9488.toInt(),
        composeIcon = Icons.Default.Spa,
        badgeBgHex = 0xFFF0FDFA,
        badgeTextHex = 0xFF0F766E
    ),
    /**
     * This mixes values from other entries: colorStart from CERVECERIA, and colorEnd and badge
     * text from GASTRONOMIA.
     */
    SOL(
        id = "sol",
        label = "Aventura & Aire Libre",
        colorStart = 0xFFF59E0B.toInt(),
        colorEnd = 0xFFEA580C.toInt(),   // orange-600
        composeIcon = Icons.Default.WbSunny,
        badgeBgHex = 0xFFFFFBEB,
        badgeTextHex = 0xFFC2410C
    ),
    SEGURIDAD(
        id = "seguridad",
        label = "Sello & Seguridad",
        colorStart = 0xFF3B82F6.toInt(),
        colorEnd = 0xFF1D4ED8.toInt(),
        composeIcon = Icons.Default.Security,
        badgeBgHex = 0xFFEFF6FF,
        badgeTextHex = 0xFF1E40AF
    ),
    /**
     * colorEnd and both badge colours are shared with MIEL.
     */
    SERVICIOS(
        id = "servicios",
        label = "Servicios & Oficios",
        colorStart = 0xFFFBBF24.toInt(),
        colorEnd = 0xFFD97706.toInt(),
        composeIcon = Icons.Default.Build,
        badgeBgHex = 0xFFFFFBEB,
        badgeTextHex = 0xFFB45309
    ),
    /**
     * values() and entries return constants in declaration order, so placing new categories after
     * GENERAL leaves ALL first at ordinal 0.
     */
    GENERAL(
        id = "general",
        label = "Turismo",
        colorStart = 0xFF38BDF8.toInt(),
        colorEnd = 0xFF1E40AF.toInt(),
        composeIcon = Icons.Default.Explore,
        badgeBgHex = 0xFFEFF6FF,
        badgeTextHex = 0xFF1E40AF
    )
}
