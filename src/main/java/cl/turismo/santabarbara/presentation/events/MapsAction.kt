package cl.turismo.santabarbara.presentation.events

import android.content.Context
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * Navegación externa desde una tarjeta de evento sin comercio asociado.
 */
internal object MapsAction {
    /**
     * Without event coordinates the route goes to the default Santa Bárbara point, the same
     * fallback the detail screen uses.
     */
    fun openWaze(context: Context, lat: Double?, lng: Double?) {
        IntentUtils.openWazeNavigation(context, lat ?: -37.6688, lng ?: -72.0210)
    }
}
