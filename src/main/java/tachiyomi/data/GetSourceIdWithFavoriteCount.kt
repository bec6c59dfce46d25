/*
 * Holds one source id and its number of favorite mangas.
 */
package tachiyomi.data

data class GetSourceIdWithFavoriteCount(
    val source: Long,
    val count: Long,
)
