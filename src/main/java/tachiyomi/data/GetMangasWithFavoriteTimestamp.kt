/*
 * Holds one getMangasWithFavoriteTimestamp row: a whole mangas row, but with source,
 * cover_last_modified, last_modified_at and favorite_modified_at non-null. The query keeps only
 * rows whose favorite_modified_at is set.
 */
package tachiyomi.data

import eu.kanade.tachiyomi.source.model.UpdateStrategy

data class GetMangasWithFavoriteTimestamp(
    val _id: Long,
    val source: Long,
    val url: String,
    val artist: String?,
    val author: String?,
    val description: String?,
    val genre: List<String>?,
    val title: String,
    val status: Long,
    val thumbnail_url: String?,
    val favorite: Boolean,
    val last_update: Long?,
    val next_update: Long?,
    val initialized: Boolean,
    val viewer: Long,
    val chapter_flags: Long,
    val cover_last_modified: Long,
    val date_added: Long,
    val update_strategy: UpdateStrategy,
    val calculate_interval: Long,
    val last_modified_at: Long,
    val favorite_modified_at: Long,
)
