package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * Turns one cursor row into T by handing columns 0 to 21 to the mapper in the same order as its
 * parameters, so column index and parameter position must stay aligned.
 */
private class MangasQueriesGetMangaByUrlAndSource1<out T : Any>(
  private val mapper: (
    id: Long,
    source: Long,
    url: String,
    artist: String?,
    author: String?,
    description: String?,
    genre: List<String>?,
    title: String,
    status: Long,
    thumbnail_url: String?,
    favorite: Boolean,
    last_update: Long?,
    next_update: Long?,
    initialized: Boolean,
    viewer: Long,
    chapter_flags: Long,
    cover_last_modified: Long,
    date_added: Long,
    update_strategy: UpdateStrategy,
    calculate_interval: Long,
    last_fetch: Long,
    next_fetch: Long?
  ) -> T,
  private val queries: MangasQueries,
) : Function1<SqlCursor, T> {
  /**
   * Columns read with !! raise NullPointerException when null. Genre and update_strategy are
   * decoded through the table adapters, and a null genre column stays null without reaching the
   * adapter.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getLong(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5),
    cursor.getString(6)?.let { queries.mangasAdapter.genreAdapter.decode(it) },
    cursor.getString(7)!!,
    cursor.getLong(8)!!,
    cursor.getString(9),
    cursor.getBoolean(10)!!,
    cursor.getLong(11),
    cursor.getLong(12),
    cursor.getBoolean(13)!!,
    cursor.getLong(14)!!,
    cursor.getLong(15)!!,
    cursor.getLong(16)!!,
    cursor.getLong(17)!!,
    queries.mangasAdapter.update_strategyAdapter.decode(cursor.getLong(18)!!),
    cursor.getLong(19)!!,
    cursor.getLong(20)!!,
    cursor.getLong(21)
  )
}
