/*
 * Click callback for a visit: it passes the visit's business slug to onBusinessClick and does
 * nothing when the slug is null.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportVisitDto

internal class VisitBusinessClickAction(
    private val visit: PassportVisitDto,
    private val onBusinessClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        visit.businessSlug?.let(onBusinessClick)
    }
}
