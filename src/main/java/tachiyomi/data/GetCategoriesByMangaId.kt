/*
 * Holds one row of getCategoriesByMangaId, shaped like GetCategories.
 */
package tachiyomi.data

data class GetCategoriesByMangaId(
    val id: Long,
    val name: String,
    val order: Long,
    val flags: Long,
)
