package fhp.hlhj.giantfold.utils

/**
 * Hands out a list that was fetched whole one page of pageSize items at a time.
 */
class PageHelper<T>(list: MutableList<T>?, private val pageSize: Int) {
    /**
     * A null list is handled as an empty one, so there is one empty page.
     */
    private val list: List<T> = list ?: mutableListOf()
    private var page = 0

    /**
     * Both ends are clamped to the size. For example, with pageSize 10 and 25 items, page 2 is
     * items 20 to 24.
     */
    fun currentList(): List<T> = list.subList(minOf(page * pageSize, list.size), minOf((page + 1) * pageSize, list.size))

    /**
     * False on the last page, e.g. page 2 of 25 items at 10 per page.
     */
    fun hasNextPage(): Boolean = (page + 1) * pageSize < list.size

    fun nextPage() {
        // On the last page this does nothing, so currentList keeps answering that page.
        if (hasNextPage()) page++
    }
}
