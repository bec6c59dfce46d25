/*
 * Builds a GetLatestHistory from the eleven values of a getLatestHistory row, so this object can
 * serve as that query's default mapper function.
 */
package tachiyomi.view

internal object GetLatestHistoryMapper : Function11<kotlin.Long, kotlin.Long, kotlin.Long, kotlin.String, kotlin.String?, kotlin.Long, kotlin.Boolean, kotlin.Long, kotlin.Double, java.util.Date?, kotlin.Long, GetLatestHistory>
{
  /**
   * Each argument goes to the constructor by position. Several arguments are Longs, so putting
   * them in the wrong order would still compile but fill the wrong fields.
   */
  override fun invoke(
    id: kotlin.Long,
    mangaId: kotlin.Long,
    chapterId: kotlin.Long,
    title: kotlin.String,
    thumbnailUrl: kotlin.String?,
    source: kotlin.Long,
    favorite: kotlin.Boolean,
    cover_last_modified: kotlin.Long,
    chapterNumber: kotlin.Double,
    readAt: java.util.Date?,
    readDuration: kotlin.Long,
  ): GetLatestHistory  = GetLatestHistory (
    id,
    mangaId,
    chapterId,
    title,
    thumbnailUrl,
    source,
    favorite,
    cover_last_modified,
    chapterNumber,
    readAt,
    readDuration
  )
}
