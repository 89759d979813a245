package cl.turismo.santabarbara.data.repository

import cl.turismo.santabarbara.data.local.FavoriteBusinessEntity
import cl.turismo.santabarbara.domain.model.Business
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteBusinessesMappingCollector(
    private val downstream: FlowCollector<List<Business>>
) : FlowCollector<List<FavoriteBusinessEntity>> {
    /**
     * The whole list is mapped on each emission, keeping its order; an empty list is passed on as
     * an empty list.
     */
    override suspend fun emit(value: List<FavoriteBusinessEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
