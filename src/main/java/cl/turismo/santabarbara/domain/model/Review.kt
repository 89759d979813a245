/*
 * Holds one review: its rating, comment text, and optional timestamp and author details.
 */
package cl.turismo.santabarbara.domain.model

data class Review(
    val id: String,
    val rating: Int,
    val comment: String,
    val createdAt: String?,
    val userName: String?,
    val userAvatar: String?,
)
