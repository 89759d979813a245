/*
 * Immutable user record; only id, email and role must be supplied.
 */
package cl.turismo.santabarbara.domain.model

data class User(
    val id: String,
    val email: String,
    val role: String,
    val fullName: String? = null,
    val avatarUrl: String? = null,
    val preferredCity: String? = null
)
