package cl.turismo.santabarbara.presentation.detail

// Maps an item index to the key computed from that index and its item.
private class ImageItemKey(
    private val key: (Int, Any?) -> Any, private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws if index is outside items.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
