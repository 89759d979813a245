package cl.turismo.santabarbara.data.repository

import cl.turismo.santabarbara.data.local.FavoriteBusinessEntity
import cl.turismo.santabarbara.domain.model.Business
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flujo que entrega los negocios favoritos locales convertidos al modelo de dominio.
 */
internal class FavoriteBusinessesMappedFlow(
    private val source: Flow<List<FavoriteBusinessEntity>>
) : Flow<List<Business>> {
    /**
     * Each collect call collects the source again and maps every list it emits, so no result is
     * shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<Business>>) {
        source.collect(FavoriteBusinessesMappingCollector(collector))
    }
}
