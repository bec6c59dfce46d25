package tachiyomi.data

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Takes values already in storage form: genre as an encoded string and updateStrategy as a number,
 * so no adapter runs here, unlike insert. A null nullable field binds NULL.
 */
private class MangasQueriesUpdate1(
  private val source: Long?,
  private val url: String,
  private val artist: String,
  private val author: String,
  private val description: String,
  private val genre: String,
  private val title: String,
  private val status: Long?,
  private val thumbnailUrl: String,
  private val favorite: Boolean?,
  private val lastUpdate: Long?,
  private val nextUpdate: Long?,
  private val initialized: Boolean?,
  private val viewer: Long?,
  private val chapterFlags: Long?,
  private val coverLastModified: Long?,
  private val dateAdded: Long?,
  private val updateStrategy: Long?,
  private val calculateInterval: Long?,
  private val mangaId: Long,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Indices must match the update statement's placeholders. Column values fill 0 to 18, and
   * mangaId is bound last at 19.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, source)
    statement.bindString(1, url)
    statement.bindString(2, artist)
    statement.bindString(3, author)
    statement.bindString(4, description)
    statement.bindString(5, genre)
    statement.bindString(6, title)
    statement.bindLong(7, status)
    statement.bindString(8, thumbnailUrl)
    statement.bindBoolean(9, favorite)
    statement.bindLong(10, lastUpdate)
    statement.bindLong(11, nextUpdate)
    statement.bindBoolean(12, initialized)
    statement.bindLong(13, viewer)
    statement.bindLong(14, chapterFlags)
    statement.bindLong(15, coverLastModified)
    statement.bindLong(16, dateAdded)
    statement.bindLong(17, updateStrategy)
    statement.bindLong(18, calculateInterval)
    statement.bindLong(19, mangaId)
  }
}
