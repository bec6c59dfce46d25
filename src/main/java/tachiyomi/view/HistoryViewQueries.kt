/*
 * Runs two read queries on historyView and turns each cursor row into a type the caller picks,
 * through a mapper lambda. Both queries read the same eleven columns in the same order. They treat
 * every column as non-null except thumbnailUrl and readAt, and decode readAt from a stored Long
 * through historyAdapter's last_readAdapter. Each query listens to the history, mangas and
 * chapters tables, so a write to any of them makes observers run it again. getLatestHistory gives
 * at most one row, while history filters by title and returns every match.
 */
package tachiyomi.view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class HistoryViewQueries(
  driver: SqlDriver,
  private val historyAdapter: tachiyomi.data.History.Adapter,
) : TransacterImpl(driver) {
  /**
   * Keeps only rows with readAt > 0, sorts them newest first and, through LIMIT 1, returns just
   * the most recent one; if no row qualifies, the result is empty. Cursor indexes 0 to 10 follow
   * the SELECT order, so any change to the column list needs matching changes here.
   */
  public fun <T : Any> getLatestHistory(mapper: (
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
  ) -> T): Query<T> = Query(-1018064882, arrayOf("history", "mangas", "chapters"), driver, "historyView.sq", "getLatestHistory", """
  |SELECT
  |id,
  |mangaId,
  |chapterId,
  |title,
  |thumbnailUrl,
  |source,
  |favorite,
  |cover_last_modified,
  |chapterNumber,
  |readAt,
  |readDuration
  |FROM historyView
  |WHERE historyView.readAt > 0
  |ORDER BY readAt DESC
  |LIMIT 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)?.let { historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(10)!!
    )
  }

  public fun getLatestHistory(): Query<GetLatestHistory> = getLatestHistory(GetLatestHistoryMapper)

  /**
   * The query text goes between two % signs, so a row matches when its lowercased title contains
   * that text. Only rows whose chapterId equals maxReadAtChapterId are kept, with no row limit,
   * newest readAt first.
   */
  public fun <T : Any> history(query: String, mapper: (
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
  ) -> T): Query<T> = HistoryQuery(query) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)?.let { historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(10)!!
    )
  }

  public fun history(query: String): Query<History> = history(query, HistoryMapper)

  /**
   * Inner class, so it uses the outer driver; it keeps the query text so that each run of execute
   * binds it again.
   */
  private inner class HistoryQuery<out T : Any>(
    public val query: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("history", "mangas", "chapters", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("history", "mangas", "chapters", listener = listener)
    }

    /**
     * SQLite's LIKE ignores ASCII case, so the query matches titles in any case. An empty query
     * matches every title, and % or _ in it act as wildcards.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1805864445, """
    |SELECT
    |id,
    |mangaId,
    |chapterId,
    |title,
    |thumbnailUrl,
    |source,
    |favorite,
    |cover_last_modified,
    |chapterNumber,
    |readAt,
    |readDuration
    |FROM historyView
    |WHERE historyView.readAt > 0
    |AND maxReadAtChapterId = historyView.chapterId
    |AND lower(historyView.title) LIKE ('%' || ? || '%')
    |ORDER BY readAt DESC
    """.trimMargin(), mapper, 1) {
      // Fills the single ? placeholder, counted by the 1 passed above, with the query text exactly
      // as given.
      bindString(0, query)
    }

    override fun toString(): String = "historyView.sq:history"
  }
}
