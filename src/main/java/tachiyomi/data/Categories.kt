/*
 * Holds one categories table row, with fields in column order.
 */
package tachiyomi.data

data class Categories(
    val _id: Long,
    val name: String,
    val sort: Long,
    val flags: Long,
)
