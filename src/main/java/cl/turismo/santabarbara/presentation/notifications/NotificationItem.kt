/*
 * Holds one notification's id, texts, age label and type, and it starts unread unless isRead is
 * passed.
 */
package cl.turismo.santabarbara.presentation.notifications

data class NotificationItem(
    val id: String,
    val title: String,
    val message: String,
    val timeAgo: String,
    val type: String,
    val isRead: Boolean = false
)
