/*
 * Supplies the device location in two ways: continuous updates shared by reference count, and
 * one-shot lookups. startLocationUpdates and stopLocationUpdates work in pairs; the first counted
 * start registers one callback with the fused provider and the stop that brings the count to zero
 * removes it, both under trackingLock. refreshLocation, serialized by a coroutine mutex, tries a
 * recent cached fix, then a high-accuracy request, a balanced request, any cached fix, and finally
 * the platform's last-known fixes. The update callback and the lookups both write into
 * userLocation, which getCurrentLocation reads first.
 */
package cl.turismo.santabarbara.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class LocationHelper @Inject constructor(@ApplicationContext private val context: Context) {
    internal val fusedLocationClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val locationMutex = Mutex()
    /**
     * Number of start calls that passed the permission and provider checks and have not yet been
     * matched by a stop.
     */
    private var activeWatchers = 0
    /**
     * Non-null exactly while updates are registered with the fused client.
     */
    private var locationCallback: LocationCallback? = null

    private val _userLocation = MutableStateFlow<Location?>(null)
    val userLocation: StateFlow<Location?> = _userLocation.asStateFlow()

    private val _isTrackingLocation = MutableStateFlow(false)
    val isTrackingLocation: StateFlow<Boolean> = _isTrackingLocation.asStateFlow()

    /**
     * Guards activeWatchers and locationCallback; refreshLocation uses the separate locationMutex
     * instead.
     */
    private val trackingLock = Any()

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        synchronized(trackingLock) {
            // Returns before counting, so a caller refused here does not add to activeWatchers.
            if (!hasLocationPermission() || !isGpsEnabled()) return

            // Later callers only raise the count: two screens starting gives 2, and the first stop
            // leaves 1 with updates still running.
            activeWatchers++

            if (locationCallback != null) return

            // Aims for a fix every 4 s, never faster than 2 s, and only after the device moves at
            // least 5 m.
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000L)
                .setMinUpdateIntervalMillis(2000L)
                .setMinUpdateDistanceMeters(5f)
                .setWaitForAccurateLocation(false)
                .build()

            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // A result without a location is skipped, so userLocation keeps its previous
                    // fix.
                    val loc = result.lastLocation ?: return
                    _userLocation.value = loc
                }
            }

            try {
                // Results are delivered on the main thread.
                fusedLocationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
                locationCallback = callback
                _isTrackingLocation.value = true
            } catch (_: Exception) {
                // Undoes this caller's increment, since no callback was registered for it.
                activeWatchers = (activeWatchers - 1).coerceAtLeast(0)
                locationCallback = null
                _isTrackingLocation.value = false
            }
        }
    }

    fun stopLocationUpdates() {
        synchronized(trackingLock) {
            // The guard keeps extra stops from driving the count negative.
            if (activeWatchers > 0) activeWatchers--
            if (activeWatchers == 0) {
                locationCallback?.let {
                    try {
                        // A failure here is ignored; the callback is cleared regardless.
                        fusedLocationClient.removeLocationUpdates(it)
                    } catch (_: Exception) {
                    }
                }
                locationCallback = null
                _isTrackingLocation.value = false
            }
        }
    }

    /**
     * Either GPS or the network provider being on is enough, so devices with only network location
     * pass.
     */
    fun isGpsEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Coarse permission alone is accepted.
     */
    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * The default ctx is the application context, which cannot start an activity without the
     * new-task flag.
     */
    fun openLocationSettings(ctx: Context = context) {
        try {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ctx.startActivity(intent)
        } catch (_: Exception) {
            // Falls back to the general settings screen; a failure there is not caught.
            val fallback = Intent(Settings.ACTION_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ctx.startActivity(fallback)
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun refreshLocation(): Location? {
        // Concurrent callers wait here rather than issuing parallel requests; each then runs the
        // full sequence itself.
        return locationMutex.withLock {
            if (!hasLocationPermission() || !isGpsEnabled()) return null

            val cached = try {
                fusedLocationClient.lastLocation.await()
            } catch (_: Exception) {
                null
            }

            if (cached != null) {
                val ageMs = System.currentTimeMillis() - cached.time
                // Fresh means 0 to 90 s old. A fix dated ahead of the device clock gives a
                // negative age and counts as stale, as does one 120 s old.
                val isFresh = ageMs in 0..90_000L
                // A fix with no accuracy value is accepted; one with 150 m accuracy is not.
                val accurateEnough = !cached.hasAccuracy() || cached.accuracy <= 100f

                if (isFresh && accurateEnough) {
                    _userLocation.value = cached
                    return@withLock cached
                }
            }

            val freshFast = try {
                // With the 4 s balanced attempt below, a caller can wait about 10 s before the
                // fallbacks.
                withTimeoutOrNull(6_000L) {
                    // On timeout the token source is cancelled, which ends the location request.
                    val tokenSource = CancellationTokenSource()
                    fusedLocationClient.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        tokenSource.token
                    ).await(tokenSource)
                }
            } catch (_: Exception) {
                null
            }

            if (freshFast != null) {
                _userLocation.value = freshFast
                return@withLock freshFast
            }

            val freshBalanced = try {
                withTimeoutOrNull(4_000L) {
                    // On timeout the token source is cancelled, which ends the location request.
                    val tokenSource = CancellationTokenSource()
                    fusedLocationClient.getCurrentLocation(
                        Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                        tokenSource.token
                    ).await(tokenSource)
                }
            } catch (_: Exception) {
                null
            }

            if (freshBalanced != null) {
                _userLocation.value = freshBalanced
                return@withLock freshBalanced
            }

            // A stale or inaccurate cached fix is still better than the platform fallbacks
            if (cached != null) {
                // Reached only when both current-location requests returned nothing.
                _userLocation.value = cached
                return@withLock cached
            }

            val lastKnown = try {
                val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                val gps = lm?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val network = lm?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                val passive = lm?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                // Prefers GPS, then network, then passive, whatever the age of each fix.
                gps ?: network ?: passive
            } catch (_: Exception) {
                null
            }

            if (lastKnown != null) {
                _userLocation.value = lastKnown
            }

            // With no platform fix, returns whatever userLocation already held, possibly a
            // tracking update or null.
            lastKnown ?: _userLocation.value
        }
    }

    /**
     * Returns the shared value without taking the mutex when it is under 90 s old; otherwise runs
     * a full refresh.
     */
    suspend fun getCurrentLocation(): Location? {
        val current = _userLocation.value
        if (current != null) {
            val ageMs = System.currentTimeMillis() - current.time
            if (ageMs in 0..90_000L) return current
        }
        return refreshLocation()
    }
}
