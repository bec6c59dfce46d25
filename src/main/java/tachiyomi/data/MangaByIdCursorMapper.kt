/*
 * Converts one SqlCursor row into a value of the caller's type T by reading 22 columns at indices
 * 0 to 21 and passing them in order to the mapper lambda. The genre column (6) is decoded by
 * outer.mangasAdapter.genreAdapter, and column 18's Long is turned into an UpdateStrategy by
 * update_strategyAdapter. Apart from mapper and outer it holds no state, so invoke depends only on
 * the cursor passed in.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor
import eu.kanade.tachiyomi.source.model.UpdateStrategy

// Reads one mangas row column by column and hands the values to the mapper.
internal class MangaByIdCursorMapper<out T : Any>(
    private val mapper: (
        id: Long,
        source: Long?,
        url: String,
        artist: String?,
        author: String?,
        description: String?,
        genre: List<String>?,
        title: String,
        status: Long,
        thumbnailUrl: String?,
        favorite: Boolean,
        lastUpdate: Long?,
        nextUpdate: Long?,
        initialized: Boolean,
        viewerFlags: Long,
        chapterFlags: Long,
        coverLastModified: Long?,
        dateAdded: Long,
        updateStrategy: UpdateStrategy,
        calculateInterval: Long,
        lastModifiedAt: Long?,
        favoriteModifiedAt: Long?,
    ) -> T,
    private val outer: MangasQueries,
) : Function1<SqlCursor, T> {
    /**
     * The indices must follow the query's column order. Columns 0, 2, 7, 8, 10, 13, 14, 15, 17, 18
     * and 19 are read with !!, so a NULL in any of them throws NullPointerException. A NULL column
     * 6 yields null without calling the adapter.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1),
        cursor.getString(2)!!,
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6)?.let { outer.mangasAdapter.genreAdapter.decode(it) },
        cursor.getString(7)!!,
        cursor.getLong(8)!!,
        cursor.getString(9),
        cursor.getBoolean(10)!!,
        cursor.getLong(11),
        cursor.getLong(12),
        cursor.getBoolean(13)!!,
        cursor.getLong(14)!!,
        cursor.getLong(15)!!,
        cursor.getLong(16),
        cursor.getLong(17)!!,
        outer.mangasAdapter.update_strategyAdapter.decode(cursor.getLong(18)!!),
        cursor.getLong(19)!!,
        cursor.getLong(20),
        cursor.getLong(21),
    )
}
