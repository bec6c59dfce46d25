/*
 * Holds one row of manga data. The nested Adapter carries the two column converters a database
 * driver needs for this row: genre, held as a list and stored as a String, and update_strategy,
 * held as an UpdateStrategy and stored as a Long.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import eu.kanade.tachiyomi.source.model.UpdateStrategy

data class Mangas(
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
    val favorite_modified_at: Long?,
) {
    class Adapter(
        genreAdapter: StringListColumnAdapter,
        update_strategyAdapter: UpdateStrategyColumnAdapter,
    ) {
        /**
         * Typed as the ColumnAdapter interface, so users see only the List<String>-to-String
         * mapping and not the concrete adapter class.
         */
        val genreAdapter: ColumnAdapter<List<String>, String> = genreAdapter
        val update_strategyAdapter: ColumnAdapter<UpdateStrategy, Long> = update_strategyAdapter
    }
}
