/*
 * Holds one row returned by the getCategories query, in column order.
 */
package tachiyomi.data

data class GetCategories(
    val id: Long,
    val name: String,
    val order: Long,
    val flags: Long,
)
