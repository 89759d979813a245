/*
 * Returns a callback that asks for both fine and coarse location through the caller's launcher;
 * nothing launches until it is invoked.
 */
package cl.turismo.santabarbara.presentation.sos

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher

internal fun SosPermissionRequest(
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
): () -> Unit = {
    permissionLauncher.launch(
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )
}
