/*
 * Holds one source id and how many of its mangas are not favorites.
 */
package tachiyomi.data

data class GetSourceIdsWithNonLibraryManga(
    val source: Long,
    val count: Long,
)
