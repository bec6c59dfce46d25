/*
 * Wraps SQL reads and writes on the history table for a SQLDelight driver. Each read method
 * returns a Query whose SELECT runs only when results are requested. The generic overloads decode
 * the columns by position and pass them to a caller's mapper, and the History overloads supply the
 * History constructor as that mapper. Each write method runs its statement and then calls
 * notifyQueries with "history", so queries listening on that table can re-run. last_read is stored
 * as a Long and converted to and from Date through historyAdapter's last_readAdapter.
 */
package tachiyomi.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import java.util.Date

class HistoryQueries(
    driver: SqlDriver,
    private val historyAdapter: History.Adapter,
) : TransacterImpl(driver) {
    /**
     * Cursor positions 0 to 3 follow the column order of the SELECT in GetHistoryByMangaIdQuery.
     * Only last_read may be null, and a null value skips the adapter and stays null.
     */
    public fun <T : Any> getHistoryByMangaId(mangaId: Long, mapper: (_id: Long, chapter_id: Long, last_read: Date?, time_read: Long) -> T): Query<T> = GetHistoryByMangaIdQuery(mangaId) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getLong(2)?.let { historyAdapter.last_readAdapter.decode(it) },
        cursor.getLong(3)!!
      )
    }

    /**
     * Builds one History per row by routing through the generic overload above.
     */
    public fun getHistoryByMangaId(mangaId: Long): Query<History> = getHistoryByMangaId(mangaId) { _id, chapter_id, last_read, time_read ->
      History(
        _id,
        chapter_id,
        last_read,
        time_read
      )
    }

    public fun <T : Any> getHistoryByChapterUrl(chapterUrl: String, mapper: (
      _id: Long,
      chapter_id: Long,
      last_read: Date?,
      time_read: Long,
    ) -> T): Query<T> = GetHistoryByChapterUrlQuery(chapterUrl) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getLong(2)?.let { historyAdapter.last_readAdapter.decode(it) },
        cursor.getLong(3)!!
      )
    }

    /**
     * Same column decoding as the manga-id variant, but rows come from
     * GetHistoryByChapterUrlQuery.
     */
    public fun getHistoryByChapterUrl(chapterUrl: String): Query<History> = getHistoryByChapterUrl(chapterUrl) { _id, chapter_id, last_read, time_read ->
      History(
        _id,
        chapter_id,
        last_read,
        time_read
      )
    }

    /**
     * coalesce turns the NULL sum of an empty table into 0, so getLong(0)!! always has a value.
     * For example, rows with time_read 30 and 45 give 75.
     */
    public fun getReadDuration(): Query<Long> = Query(-648176407, arrayOf("history"), driver, "history.sq", "getReadDuration", "SELECT coalesce(sum(time_read), 0)\nFROM history") { cursor ->
      cursor.getLong(0)!!
    }

    public fun removeAllHistory() {
      driver.execute(794086222, """DELETE FROM history""", 0)
      notifyQueries(794086222) { emit ->
        emit("history")
      }
    }

    /**
     * Deletes only the rows whose last_read is 0, which is the value written by resetHistoryById
     * and resetHistoryByMangaId.
     */
    public fun removeResettedHistory() {
      driver.execute(-769134379, """
          |DELETE FROM history
          |WHERE last_read = 0
          """.trimMargin(), 0)
      notifyQueries(-769134379) { emit ->
        emit("history")
      }
    }

    public fun resetHistoryById(historyId: Long) {
      driver.execute(-752063058, """
          |UPDATE history
          |SET last_read = 0
          |WHERE _id = ?
          """.trimMargin(), 1) {
            bindLong(0, historyId)
      }
      notifyQueries(-752063058) { emit ->
        emit("history")
      }
    }

    public fun resetHistoryByMangaId(mangaId: Long) {
      // The subquery collects the ids of history rows whose chapter belongs to the given manga.
      // Only those rows get last_read set to 0, and their time_read is left as it was.
      driver.execute(1177793340, """
          |UPDATE history
          |SET last_read = 0
          |WHERE _id IN (
          |    SELECT H._id
          |    FROM mangas M
          |    INNER JOIN chapters C
          |    ON M._id = C.manga_id
          |    INNER JOIN history H
          |    ON C._id = H.chapter_id
          |    WHERE M._id = ?
          |)
          """.trimMargin(), 1) {
            bindLong(0, mangaId)
      }
      notifyQueries(1177793340) { emit ->
        emit("history")
      }
    }

    /**
     * Inserts a row for chapterId, or updates the existing row when one is already there. On
     * update, last_read is overwritten and time_read is added to the stored total. For example, a
     * stored 100 plus a call with 20 becomes 120.
     */
    public fun upsert(
      chapterId: Long,
      readAt: Date?,
      time_read: Long,
    ) {
      driver.execute(1816461798, """
          |INSERT INTO history(chapter_id, last_read, time_read)
          |VALUES (?, ?, ?)
          |ON CONFLICT(chapter_id)
          |DO UPDATE
          |SET
          |    last_read = ?,
          |    time_read = time_read + ?
          |WHERE chapter_id = ?
          """.trimMargin(), 6) {
            // The conflict clause repeats values, so there are six parameters: indexes 3 to 5
            // rebind readAt, time_read and chapterId.
            bindLong(0, chapterId)
        // A null readAt binds NULL, so the inserted or updated last_read is null.
        bindLong(1, readAt?.let(historyAdapter.last_readAdapter::encode))
        bindLong(2, time_read)
        bindLong(3, readAt?.let(historyAdapter.last_readAdapter::encode))
        bindLong(4, time_read)
        bindLong(5, chapterId)
      }
      notifyQueries(1816461798) { emit ->
        emit("history")
      }
    }

    /**
     * Listens on both history and chapters because the SELECT joins chapters, so a change to
     * either table invalidates the results.
     */
    private inner class GetHistoryByMangaIdQuery<out T : Any>(
      public val mangaId: Long,
      mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
      override fun addListener(listener: Query.Listener) {
        driver.addListener("history", "chapters", listener = listener)
      }

      override fun removeListener(listener: Query.Listener) {
        driver.removeListener("history", "chapters", listener = listener)
      }

      /**
       * Runs again each time the Query is executed, binding mangaId as the only parameter.
       */
      override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1407958403, """
          |SELECT
          |H._id,
          |H.chapter_id,
          |H.last_read,
          |H.time_read
          |FROM history H
          |JOIN chapters C
          |ON H.chapter_id = C._id
          |WHERE C.manga_id = ? AND C._id = H.chapter_id
          """.trimMargin(), mapper, 1) {
        bindLong(0, mangaId)
      }

      override fun toString(): String = "history.sq:getHistoryByMangaId"
    }

    private inner class GetHistoryByChapterUrlQuery<out T : Any>(
      public val chapterUrl: String,
      mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
      override fun addListener(listener: Query.Listener) {
        driver.addListener("history", "chapters", listener = listener)
      }

      override fun removeListener(listener: Query.Listener) {
        driver.removeListener("history", "chapters", listener = listener)
      }

      /**
       * Matches chapters by url, so every chapter with that url contributes its history row.
       */
      override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(822242254, """
          |SELECT
          |H._id,
          |H.chapter_id,
          |H.last_read,
          |H.time_read
          |FROM history H
          |JOIN chapters C
          |ON H.chapter_id = C._id
          |WHERE C.url = ? AND C._id = H.chapter_id
          """.trimMargin(), mapper, 1) {
        bindString(0, chapterUrl)
      }

      override fun toString(): String = "history.sq:getHistoryByChapterUrl"
    }
}
