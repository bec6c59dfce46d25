/*
 * Immutable record of the eleven columns read by getLatestHistory; only thumbnailUrl and readAt
 * may be null.
 */
package tachiyomi.view

data class GetLatestHistory(
    val id: kotlin.Long,
    val mangaId: kotlin.Long,
    val chapterId: kotlin.Long,
    val title: kotlin.String,
    val thumbnailUrl: kotlin.String?,
    val source: kotlin.Long,
    val favorite: kotlin.Boolean,
    val cover_last_modified: kotlin.Long,
    val chapterNumber: kotlin.Double,
    val readAt: java.util.Date?,
    val readDuration: kotlin.Long
)
