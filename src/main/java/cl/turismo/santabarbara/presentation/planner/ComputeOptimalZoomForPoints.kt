package cl.turismo.santabarbara.presentation.planner

import kotlin.math.ln
import org.osmdroid.util.GeoPoint

/**
 * Zoom level that fits every point on a phone-wide map. The wider of the latitude and longitude
 * spans decides: each halving of the span adds one level. One point, or points closer than about
 * 200 m, give the closest level, 16.5; the widest spans stop at 10.
 */
internal fun computeOptimalZoomForPoints(points: List<GeoPoint>): Double {
    if (points.size < 2) return 16.5
    val latSpan = points.maxOf { it.latitude } - points.minOf { it.latitude }
    val lonSpan = points.maxOf { it.longitude } - points.minOf { it.longitude }
    val span = maxOf(latSpan, lonSpan).coerceAtLeast(0.002)
    // log2(360 / span) is the level at which the span fills about one 256 px tile row; 0.6 less
    // leaves a margin around the outer pins.
    val zoom = ln(360.0 / span) / ln(2.0) - 0.6
    return zoom.coerceIn(10.0, 16.5)
}
