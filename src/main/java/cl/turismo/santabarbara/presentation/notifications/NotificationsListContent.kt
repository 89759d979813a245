/*
 * Builds a lazy list's content: an instance can stand in for a LazyListScope lambda, and its
 * invoke adds the notifications-enabled row, the recent header, then one row per notification, in
 * that order. Only the first row gets the shared enabled state and the permission launcher.
 */
package cl.turismo.santabarbara.presentation.notifications

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import cl.turismo.santabarbara.presentation.notifications.NotificationsFixedContent.recentHeader

internal class NotificationsListContent(
    private val sampleNotifications: List<NotificationItem>,
    private val notificationsEnabled: MutableState<Boolean>,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            NotificationsEnabledItemContent(notificationsEnabled, permissionLauncher)
        }
        scope.item {
            recentHeader()
        }
        // Default content type of the items: none
        val contentType: (NotificationItem) -> Any? = { null }
        // A null key leaves rows keyed by their index. Each index from 0 until size reads
        // sampleNotifications for both its content type and its row.
        scope.items(
            sampleNotifications.size,
            null,
            { index -> contentType(sampleNotifications[index]) },
            { index -> NotificationItemContent(sampleNotifications[index]) }
        )
    }
}
