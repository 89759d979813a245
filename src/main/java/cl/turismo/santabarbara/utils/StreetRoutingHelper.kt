/*
 * Fetches street distances and travel times from an OSRM routing server, for one destination or
 * for many at once, and turns them into StreetRoute values with formatted text. Both public
 * methods run on the IO dispatcher and share one OkHttp client and one concurrent cache keyed by
 * coordinates rounded to four decimals and the mode. Only routes the server actually returned are
 * cached. getStreetRoute falls back to an estimate from calculateVehicularDistanceMeters when the
 * request or parsing fails, while getBatchStreetRoutes simply leaves out destinations it could not
 * resolve.
 */
package cl.turismo.santabarbara.utils

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

@Singleton
class StreetRoutingHelper @Inject constructor() {
    /**
     * Connect and read timeouts are both 8 seconds. A stalled server makes getStreetRoute use its
     * fallback and makes the batch method skip that chunk.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(8000, TimeUnit.MILLISECONDS)
        .readTimeout(8000, TimeUnit.MILLISECONDS)
        .build()

    // Local in-memory route cache to prevent redundant calls to OSRM
    private val routeCache = ConcurrentHashMap<String, StreetRoute>()

    private fun getCacheKey(originLat: Double, originLng: Double, destLat: Double, destLng: Double, mode: String): String {
        // Four decimals is roughly 11 m of latitude, so nearby points share an entry: -37.66661
        // and -37.66659 both become -37.6666. The key puts latitude first, unlike the URLs below.
        return String.format(Locale.US, "%.4f,%.4f->%.4f,%.4f:%s", originLat, originLng, destLat, destLng, mode)
    }

    /**
     * Calculates a single street route from OSRM with fallback to an estimated distance and duration.
     */
    suspend fun getStreetRoute(
        originLat: Double,
        originLng: Double,
        destLat: Double,
        destLng: Double,
        mode: String = "driving" // "driving" or "walking"
    ): StreetRoute = withContext(Dispatchers.IO) {
        val key = getCacheKey(originLat, originLng, destLat, destLng, mode)
        // A hit skips the network entirely; since only real routes are stored, a hit is never an
        // estimate.
        routeCache[key]?.let { return@withContext it }

        // Only the exact string "walking" selects the foot profile; any other mode value routes as
        // driving.
        val profile = if (mode == "walking") "foot" else "driving"
        // OSRM expects longitude before latitude, so the order is swapped against the parameters.
        // overview=false asks for totals without route geometry.
        val url = NetworkConfig.ROUTING_URL + String.format(
            Locale.US,
            "route/v1/%s/%.6f,%.6f;%.6f,%.6f?overview=false",
            profile,
            originLng,
            originLat,
            destLng,
            destLat
        )

        try {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "SantappTurismo/1.0 (Android)")
                .build()

            // execute blocks the thread, which is why the method runs on Dispatchers.IO; use
            // closes the response even on early return.
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val bodyString = response.body?.string()
                    if (!bodyString.isNullOrBlank()) {
                        val json = JSONObject(bodyString)
                        // OSRM reports success in the "code" field, so an HTTP 200 carrying an
                        // error code still ends in the fallback.
                        if (json.optString("code") == "Ok") {
                            val routes = json.optJSONArray("routes")
                            if (routes != null && routes.length() > 0) {
                                val route = routes.getJSONObject(0)
                                // The -1.0 default together with the check below rejects missing,
                                // negative or NaN values, and any failed check falls through to
                                // the fallback.
                                val distanceMeters = route.optDouble("distance", -1.0)
                                val durationSeconds = route.optDouble("duration", -1.0)

                                if (distanceMeters >= 0 && !distanceMeters.isNaN() && durationSeconds >= 0 && !durationSeconds.isNaN()) {
                                    // Rounds to whole metres and seconds before formatting, e.g.
                                    // 1234.56 m becomes 1235.0.
                                    val dist = distanceMeters.roundToLong().toDouble()
                                    val dur = durationSeconds.roundToLong().toDouble()

                                    val streetRoute = StreetRoute(
                                        distanceMeters = dist,
                                        durationSeconds = dur,
                                        distanceText = formatVehicularDistance(dist),
                                        durationText = formatTravelDuration(dur, mode),
                                        isRealRoute = true
                                    )
                                    // This is the only place getStreetRoute writes to the cache.
                                    routeCache[key] = streetRoute
                                    return@withContext streetRoute
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Proceed to fallback
        }

        // Fallback: estimated vehicular distance
        // No road or detour factor is applied to this estimate.
        val fallbackDist = calculateVehicularDistanceMeters(originLat, originLng, destLat, destLng)
        // Estimation of duration
        val speedKph = if (mode == "walking") 4.5 else 45.0
        // Example: 9000 m by driving is 9 km / 45 kph = 0.2 h, which is 720 s. Walking at 4.5 kph
        // gives 7200 s.
        val fallbackDur = ((fallbackDist / 1000.0) / speedKph * 3600.0).roundToLong().toDouble()

        val fallbackRoute = StreetRoute(
            distanceMeters = fallbackDist,
            durationSeconds = fallbackDur,
            distanceText = formatVehicularDistance(fallbackDist),
            durationText = formatTravelDuration(fallbackDur, mode),
            isRealRoute = false
        )
        // Fallback routes are not cached
        return@withContext fallbackRoute
    }

    /**
     * Calculates batches of routes from an origin to multiple destinations using OSRM Table API,
     * with one network call per group of destinations.
     */
    suspend fun getBatchStreetRoutes(
        originLat: Double,
        originLng: Double,
        destinations: List<Triple<String, Double, Double>>, // Triple of (ID, Lat, Lng)
        mode: String = "driving"
    ): Map<String, StreetRoute> = withContext(Dispatchers.IO) {
        // An empty input returns an empty map with no request.
        if (destinations.isEmpty()) return@withContext emptyMap()

        val resultMap = mutableMapOf<String, StreetRoute>()

        // 1. Check which destinations are already in our cache
        val uncachedDestinations = mutableListOf<Triple<String, Double, Double>>()
        for (dest in destinations) {
            // A destination with latitude or longitude exactly 0.0 is dropped and never appears in
            // the result.
            if (dest.second == 0.0 || dest.third == 0.0) continue
            val key = getCacheKey(originLat, originLng, dest.second, dest.third, mode)
            val cached = routeCache[key]
            // Entries with the same ID overwrite each other in resultMap, so the last one wins.
            if (cached != null && cached.isRealRoute) {
                resultMap[dest.first] = cached
            } else {
                uncachedDestinations.add(dest)
            }
        }

        if (uncachedDestinations.isEmpty()) {
            return@withContext resultMap
        }

        // 2. Split uncached destinations into groups of 35
        val chunks = uncachedDestinations.chunked(35)
        val profile = if (mode == "walking") "foot" else "driving"

        // Each request carries the origin plus up to 35 destinations, 36 coordinates in all. With
        // 80 uncached destinations, the chunks are 35, 35 and 10, so three requests are made.
        for (chunk in chunks) {
            // OSRM Table API format: /table/v1/profile/lon1,lat1;lon2,lat2;...;lonN,latN?sources=0&annotations=distance,duration
            val coordsBuilder = StringBuilder()
            // The origin is always coordinate 0, which the sources=0 query relies on.
            coordsBuilder.append(String.format(Locale.US, "%.6f,%.6f", originLng, originLat)) // Source 0 is origin
            for (dest in chunk) {
                coordsBuilder.append(String.format(Locale.US, ";%.6f,%.6f", dest.third, dest.second))
            }

            // sources=0 limits the matrices to one row from the origin, and annotations asks for
            // both distances and durations.
            val url = "${NetworkConfig.ROUTING_URL}table/v1/$profile/${coordsBuilder}?sources=0&annotations=distance,duration"

            try {
                val request = Request.Builder()
                    .url(url)
                    .header("User-Agent", "SantappTurismo/1.0 (Android)")
                    .build()

                httpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val bodyString = response.body?.string()
                        if (!bodyString.isNullOrBlank()) {
                            val json = JSONObject(bodyString)
                            if (json.optString("code") == "Ok") {
                                val distancesArray = json.optJSONArray("distances")
                                val durationsArray = json.optJSONArray("durations")

                                // Source 0 is the first sub-array
                                val srcDistances = distancesArray?.optJSONArray(0)
                                val srcDurations = durationsArray?.optJSONArray(0)

                                // If either matrix is missing, no destination in this chunk gets a
                                // route.
                                if (srcDistances != null && srcDurations != null) {
                                    // Indices in the arrays from 1..N correspond to chunk indices 0..N-1
                                    for (i in chunk.indices) {
                                        val targetParams = chunk[i] // Triple(ID, Lat, Lng)
                                        val targetId = targetParams.first
                                        val targetLat = targetParams.second
                                        val targetLng = targetParams.third

                                        // Column 0 is the origin itself, so destination i sits at
                                        // column i + 1.
                                        val arrIndex = i + 1 // offset by 1

                                        // Check if index is valid and is not null
                                        if (srcDistances.isNull(arrIndex) || srcDurations.isNull(arrIndex)) continue

                                        // Null cells, which OSRM uses for unreachable pairs, were
                                        // skipped above. A missing or non-numeric cell becomes
                                        // -1.0 and is rejected by the next check.
                                        val distVal = srcDistances.optDouble(arrIndex, -1.0)
                                        val durVal = srcDurations.optDouble(arrIndex, -1.0)

                                        if (distVal >= 0 && durVal >= 0) {
                                            val dist = distVal.roundToLong().toDouble()
                                            val dur = durVal.roundToLong().toDouble()

                                            val streetRoute = StreetRoute(
                                                distanceMeters = dist,
                                                durationSeconds = dur,
                                                distanceText = formatVehicularDistance(dist),
                                                durationText = formatTravelDuration(dur, mode),
                                                isRealRoute = true
                                            )

                                            // Store in cache and output map
                                            val cacheKey = getCacheKey(originLat, originLng, targetLat, targetLng, mode)
                                            // The key is built the same way as in getStreetRoute,
                                            // so a later single lookup for these points and mode
                                            // hits this entry.
                                            routeCache[cacheKey] = streetRoute
                                            resultMap[targetId] = streetRoute
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Ignore failures for specific batches
            }
        }

        // The map may hold fewer entries than the destinations passed in. Skipped, unreachable or
        // failed IDs are simply absent.
        return@withContext resultMap
    }
}
