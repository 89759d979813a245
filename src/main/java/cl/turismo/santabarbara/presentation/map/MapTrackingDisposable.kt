/*
 * Cleanup for a disposable effect. It unregisters the lifecycle observer and, if the shared flag
 * says live location tracking was started, stops tracking.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class MapTrackingDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val trackingStarted: Ref.BooleanRef,
    private val viewModel: MapViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        if (trackingStarted.element) {
            viewModel.stopLiveLocationTracking()
            // Clearing the shared flag means a later dispose or observer check does not stop
            // tracking a second time.
            trackingStarted.element = false
        }
    }
}
