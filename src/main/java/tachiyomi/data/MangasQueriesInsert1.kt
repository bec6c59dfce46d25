package tachiyomi.data

import app.cash.sqldelight.db.SqlPreparedStatement
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * Binds the 19 insert values at indices 0 to 18. Id is never bound here, so the bound values start
 * with source.
 */
private class MangasQueriesInsert1(
  private val source: Long,
  private val url: String,
  private val artist: String,
  private val author: String,
  private val description: String,
  private val genre: List<String>?,
  private val title: String,
  private val status: Long,
  private val thumbnailUrl: String,
  private val favorite: Boolean,
  private val lastUpdate: Long?,
  private val nextUpdate: Long?,
  private val initialized: Boolean,
  private val viewerFlags: Long,
  private val chapterFlags: Long,
  private val coverLastModified: Long,
  private val dateAdded: Long,
  private val queries: MangasQueries,
  private val updateStrategy: UpdateStrategy,
  private val calculateInterval: Long,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Bind indices must follow the placeholder order of the insert statement. A null lastUpdate or
   * nextUpdate binds NULL.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, source)
    statement.bindString(1, url)
    statement.bindString(2, artist)
    statement.bindString(3, author)
    statement.bindString(4, description)
    // The genre list is stored as one encoded string, and a null list binds NULL.
    statement.bindString(5, genre?.let { queries.mangasAdapter.genreAdapter.encode(it) })
    statement.bindString(6, title)
    statement.bindLong(7, status)
    statement.bindString(8, thumbnailUrl)
    statement.bindBoolean(9, favorite)
    statement.bindLong(10, lastUpdate)
    statement.bindLong(11, nextUpdate)
    statement.bindBoolean(12, initialized)
    statement.bindLong(13, viewerFlags)
    statement.bindLong(14, chapterFlags)
    statement.bindLong(15, coverLastModified)
    statement.bindLong(16, dateAdded)
    // UpdateStrategy is stored as a number through the same adapter that decodes it on read.
    statement.bindLong(17, queries.mangasAdapter.update_strategyAdapter.encode(updateStrategy))
    statement.bindLong(18, calculateInterval)
  }
}
