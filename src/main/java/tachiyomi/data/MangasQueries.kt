/*
 * Runs the reads and writes of the mangas table through a SqlDriver. Each read returns a Query
 * that binds its arguments, runs the SQL and turns every cursor row into a value with a cursor
 * mapper. The mapper decodes genre and update_strategy with the Mangas.Adapter given at
 * construction, and an overload builds Mangas or a Get* row type with a default mapper. Each write
 * binds values with a binder, then calls notifyQueries with a notifier that emits "mangas". That
 * reaches every listener the reads registered on that table key, so live queries rerun. insert and
 * selectLastInsertedRowId must run on one connection to pair a row with its id.
 */
package tachiyomi.data

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * A mapper of one whole mangas row, in column order. The row mappers differ only in whether
 * source (S), cover_last_modified (C), last_modified_at (M) and favorite_modified_at (F) may be
 * null.
 */
private typealias MangasRowMapper<S, C, M, F, T> = (
  id: Long,
  source: S,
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
  cover_last_modified: C,
  date_added: Long,
  update_strategy: UpdateStrategy,
  calculate_interval: Long,
  last_modified_at: M,
  favorite_modified_at: F,
) -> T

/**
 * Extends TransacterImpl, so callers can wrap several calls in one transaction. Cursor mappers and
 * InsertBinder reach mangasAdapter through their queries reference.
 */
public class MangasQueries(
  driver: SqlDriver,
  internal val mangasAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /**
   * _id is the primary key, so at most one row comes back. This mapper takes source,
   * cover_last_modified, last_modified_at and favorite_modified_at as nullable.
   */
  public fun <T : Any> getMangaById(id: Long, mapper: MangasRowMapper<Long?, Long?, Long?, Long?, T>):
      Query<T> = MangasQuery(-1_830_514_472, "getMangaById", """
  |SELECT *
  |FROM mangas
  |WHERE _id = ?
  """.trimMargin(), 1, MangaByIdCursorMapper(mapper, this)) {
    // Statement indices start at 0, so index 0 fills the only ? placeholder.
    bindLong(0, id)
  }

  /**
   * A missing id gives an empty result: executeAsOne throws on it and executeAsOneOrNull returns
   * null.
   */
  public fun getMangaById(id: Long): Query<Mangas> = getMangaById(id, MangaByIdMapper)

  /**
   * The schema has no unique constraint on url and source, so several rows can match. The mapper
   * here expects source, cover_last_modified and last_modified_at to be set.
   */
  public fun <T : Any> getMangaByUrlAndSource(
    url: String,
    source: Long,
    mapper: MangasRowMapper<Long, Long, Long, Long?, T>,
  ): Query<T> = MangasQuery(1_290_917_434, "getMangaByUrlAndSource", """
  |SELECT *
  |FROM mangas
  |WHERE url = ? AND source = ?
  """.trimMargin(), 2, MangaByUrlAndSourceCursorMapper(mapper, this)) {
    // Bind order follows the WHERE clause: url at index 0, source at index 1.
    bindString(0, url)
    bindLong(1, source)
  }

  public fun getMangaByUrlAndSource(url: String, source: Long): Query<Mangas> =
      getMangaByUrlAndSource(url, source, MangaByUrlAndSourceMapper)

  /**
   * Built as a plain Query with the key "mangas", so its listeners fire on every mangas write.
   * favorite = 1 matches true as bindBoolean stores it.
   */
  public fun <T : Any> getFavorites(mapper: MangasRowMapper<Long?, Long?, Long?, Long?, T>): Query<T> =
      Query(-1_478_329_301, arrayOf("mangas"), driver, "mangas.sq", "getFavorites", """
  |SELECT *
  |FROM mangas
  |WHERE favorite = 1
  """.trimMargin(), FavoritesCursorMapper(mapper, this))

  public fun getFavorites(): Query<Mangas> = getFavorites(FavoritesMapper)

  /**
   * Narrows getFavorites to one source. A row whose favorite is 0 or NULL never matches.
   */
  public fun <T : Any> getFavoriteBySourceId(
    sourceId: Long,
    mapper: MangasRowMapper<Long?, Long?, Long?, Long?, T>,
  ): Query<T> = MangasQuery(-1_201_845_010, "getFavoriteBySourceId", """
  |SELECT *
  |FROM mangas
  |WHERE favorite = 1 AND source = ?
  """.trimMargin(), 1, FavoriteBySourceIdCursorMapper(mapper, this)) {
    bindLong(0, sourceId)
  }

  public fun getFavoriteBySourceId(sourceId: Long): Query<Mangas> =
      getFavoriteBySourceId(sourceId, FavoriteBySourceIdMapper)

  /**
   * Only favorites are library mangas; the title is compared ignoring case.
   */
  public fun <T : Any> getDuplicateLibraryManga(
    title: String,
    mapper: MangasRowMapper<Long?, Long?, Long?, Long?, T>,
  ): Query<T> = MangasQuery(1_044_357_882, "getDuplicateLibraryManga", """
  |SELECT *
  |FROM mangas
  |WHERE favorite = 1 AND lower(title) = lower(?)
  """.trimMargin(), 1, DuplicateLibraryMangaCursorMapper(mapper, this)) {
    // The title is bound as given, and lower() runs on both sides in SQL. So "One Piece" matches a
    // stored "ONE PIECE".
    bindString(0, title)
  }

  public fun getDuplicateLibraryManga(title: String): Query<Mangas> =
      getDuplicateLibraryManga(title, DuplicateLibraryMangaMapper)

  /**
   * Returns every row, favorite or not. It reuses MangaByIdCursorMapper because both read whole
   * rows with the same nullability.
   */
  public fun <T : Any> getAllManga(mapper: MangasRowMapper<Long?, Long?, Long?, Long?, T>): Query<T> =
      Query(-1_763_004_223, arrayOf("mangas"), driver, "mangas.sq", "getAllManga",
      "SELECT * FROM mangas", MangaByIdCursorMapper(mapper, this))

  public fun getAllManga(): Query<Mangas> = getAllManga(GetAllMangaMapper)

  /**
   * The IS NOT NULL filter is what lets the cursor mapper read column 21 with !!. insert sets that
   * column only for favorites, and update sets it when the favorite flag changes.
   */
  public fun <T : Any> getMangasWithFavoriteTimestamp(mapper: MangasRowMapper<Long, Long, Long, Long, T>):
      Query<T> = Query(1_628_706_359, arrayOf("mangas"), driver, "mangas.sq",
      "getMangasWithFavoriteTimestamp", """
  |SELECT *
  |FROM mangas
  |WHERE favorite_modified_at IS NOT NULL
  """.trimMargin(), MangasWithFavoriteTimestampCursorMapper(mapper, this))

  public fun getMangasWithFavoriteTimestamp(): Query<GetMangasWithFavoriteTimestamp> =
      getMangasWithFavoriteTimestamp(MangasWithFavoriteTimestampMapper)

  /**
   * Counts favorites per source. For example, favorites from sources 1, 1 and 2 give rows (1, 2)
   * and (2, 1). A source with no favorites has no row.
   */
  public fun <T : Any> getSourceIdWithFavoriteCount(mapper: (source: Long, count: Long) -> T): Query<T> =
      Query(-1_352_474_113, arrayOf("mangas"), driver, "mangas.sq", "getSourceIdWithFavoriteCount", """
  |SELECT source, count(*)
  |FROM mangas
  |WHERE favorite = 1
  |GROUP BY source
  """.trimMargin(), SourceIdWithFavoriteCountCursorMapper(mapper))

  public fun getSourceIdWithFavoriteCount(): Query<GetSourceIdWithFavoriteCount> =
      getSourceIdWithFavoriteCount(SourceIdWithFavoriteCountMapper)

  /**
   * The complement of getSourceIdWithFavoriteCount: a favorite 0 row counts here, a favorite 1 row
   * counts there, and a favorite NULL row counts in neither.
   */
  public fun <T : Any> getSourceIdsWithNonLibraryManga(mapper: (source: Long, count: Long) -> T): Query<T> =
      Query(587_217_442, arrayOf("mangas"), driver, "mangas.sq", "getSourceIdsWithNonLibraryManga", """
  |SELECT source, count(*)
  |FROM mangas
  |WHERE favorite = 0
  |GROUP BY source
  """.trimMargin(), SourceIdsWithNonLibraryMangaCursorMapper(mapper))

  public fun getSourceIdsWithNonLibraryManga(): Query<GetSourceIdsWithNonLibraryManga> =
      getSourceIdsWithNonLibraryManga(SourceIdsWithNonLibraryMangaMapper)

  /**
   * SQLite's last_insert_rowid() is per connection, so this must run on the same connection right
   * after insert, for example inside the same transaction.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> = Query(-2_095_132_711, driver,
      "mangas.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()",
      LastInsertedRowIdCursorMapper)

  /**
   * last_modified_at is set to now, and favorite_modified_at too when the row is a favorite: ?10
   * reads the favorite value again, bound at index 9.
   */
  public fun insert(
    source: Long,
    url: String,
    artist: String,
    author: String,
    description: String,
    genre: List<String>?,
    title: String,
    status: Long,
    thumbnailUrl: String,
    favorite: Boolean,
    lastUpdate: Long?,
    nextUpdate: Long?,
    initialized: Boolean,
    viewerFlags: Long,
    chapterFlags: Long,
    coverLastModified: Long,
    dateAdded: Long,
    updateStrategy: UpdateStrategy,
    calculateInterval: Long,
  ) {
    // The count is 19 because ?10 adds no new parameter. strftime('%s', 'now') yields epoch
    // seconds, not the milliseconds DateColumnAdapter uses.
    driver.execute(-1_530_180_913, """
        |INSERT INTO mangas(source, url, artist, author, description, genre, title, status,
        |    thumbnail_url, favorite, last_update, next_update, initialized, viewer, chapter_flags,
        |    cover_last_modified, date_added, update_strategy, calculate_interval, last_modified_at,
        |    favorite_modified_at)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', 'now'),
        |    CASE WHEN ?10 THEN strftime('%s', 'now') END)
        """.trimMargin(), 19, InsertBinder(source, url, artist, author, description, genre,
        title, status, thumbnailUrl, favorite, lastUpdate, nextUpdate, initialized, viewerFlags,
        chapterFlags, coverLastModified, dateAdded, this, updateStrategy, calculateInterval))
    // Without this, listeners on "mangas", such as getFavorites', would not learn of the new row.
    notifyQueries(-1_530_180_913, InsertNotifier)
  }

  /**
   * A null argument leaves that column unchanged, since coalesce falls back to the current value.
   * last_modified_at is set to now, and favorite_modified_at too when ?10, the favorite value bound
   * at index 9, differs from the stored flag.
   */
  public fun update(
    source: Long?,
    url: String,
    artist: String,
    author: String,
    description: String,
    genre: String,
    title: String,
    status: Long?,
    thumbnailUrl: String,
    favorite: Boolean?,
    lastUpdate: Long?,
    nextUpdate: Long?,
    initialized: Boolean?,
    viewer: Long?,
    chapterFlags: Long?,
    coverLastModified: Long?,
    dateAdded: Long?,
    updateStrategy: Long?,
    calculateInterval: Long?,
    mangaId: Long,
  ) {
    // There are 20 parameters. The plain ? take numbers 1 to 19, ?10 reuses 10, and the ? in WHERE
    // becomes 20, since a bare ? takes one more than the largest number used so far. If favorite
    // is null, ?10 <> favorite is NULL and the ELSE keeps favorite_modified_at. A stored 1 and new
    // 0 set it to now; a stored 1 and new 1 keep it.
    driver.execute(1_119_545_627, """
        |UPDATE mangas
        |SET source = coalesce(?, source),
        |    url = coalesce(?, url),
        |    artist = coalesce(?, artist),
        |    author = coalesce(?, author),
        |    description = coalesce(?, description),
        |    genre = coalesce(?, genre),
        |    title = coalesce(?, title),
        |    status = coalesce(?, status),
        |    thumbnail_url = coalesce(?, thumbnail_url),
        |    favorite = coalesce(?, favorite),
        |    last_update = coalesce(?, last_update),
        |    next_update = coalesce(?, next_update),
        |    initialized = coalesce(?, initialized),
        |    viewer = coalesce(?, viewer),
        |    chapter_flags = coalesce(?, chapter_flags),
        |    cover_last_modified = coalesce(?, cover_last_modified),
        |    date_added = coalesce(?, date_added),
        |    update_strategy = coalesce(?, update_strategy),
        |    calculate_interval = coalesce(?, calculate_interval),
        |    last_modified_at = strftime('%s', 'now'),
        |    favorite_modified_at = CASE WHEN ?10 <> favorite THEN strftime('%s', 'now')
        |        ELSE favorite_modified_at END
        |WHERE _id = ?
        """.trimMargin(), 20, UpdateBinder(source, url, artist, author, description, genre,
        title, status, thumbnailUrl, favorite, lastUpdate, nextUpdate, initialized, viewer,
        chapterFlags, coverLastModified, dateAdded, updateStrategy, calculateInterval, mangaId))
    // Notifies the same "mangas" listeners as insert, so live reads see the changed row.
    notifyQueries(1_119_545_627, UpdateNotifier)
  }

  /**
   * Sets viewer to 0 on every row and leaves last_modified_at and favorite_modified_at untouched,
   * unlike update.
   */
  public fun resetViewerFlags() {
    driver.execute(-1_896_322_705, """UPDATE mangas SET viewer = 0""", 0)
    notifyQueries(-1_896_322_705, ResetViewerFlagsNotifier)
  }

  /**
   * Query for the parameterized reads. It carries the SQL, its placeholder count and a binder, and
   * ties listeners to the "mangas" key, which the notifiers of insert, update and resetViewerFlags
   * emit.
   */
  private inner class MangasQuery<out T : Any>(
    private val identifier: Int,
    private val label: String,
    private val sql: String,
    private val parameters: Int,
    mapper: (SqlCursor) -> T,
    private val binders: SqlPreparedStatement.() -> Unit,
  ) : Query<T>(mapper) {
    /**
     * The key must equal the name the notifiers emit. Otherwise this query would not rerun after
     * writes.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mangas", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mangas", listener = listener)
    }

    /**
     * Runs the SQL on each execution and binds arguments through binders. identifier lets the
     * driver key any caching of the prepared statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, parameters, binders)

    /**
     * Gives, for example, mangas.sq:getMangaById.
     */
    override fun toString(): String = "mangas.sq:$label"
  }
}

/**
 * Turns one cursor row into T by handing columns 0 to 21 to the mapper in the same order as its
 * parameters, so column index and parameter position must stay aligned.
 */
private class MangaByUrlAndSourceCursorMapper<out T : Any>(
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
    last_modified_at: Long,
    favorite_modified_at: Long?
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

/**
 * Default row mapper for this query. It passes the 22 decoded values to Mangas unchanged and in
 * column order, from id to favorite_modified_at.
 */
private object MangaByUrlAndSourceMapper : Function22<Long, Long, String, String?, String?, String?, List<String>?, String, Long, String?, Boolean, Long?, Long?, Boolean, Long, Long, Long, Long, UpdateStrategy, Long, Long, Long?, Mangas> {
  override fun invoke(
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
    last_modified_at: Long,
    favorite_modified_at: Long?,
  ): Mangas = Mangas(
    id,
    source,
    url,
    artist,
    author,
    description,
    genre,
    title,
    status,
    thumbnail_url,
    favorite,
    last_update,
    next_update,
    initialized,
    viewer,
    chapter_flags,
    cover_last_modified,
    date_added,
    update_strategy,
    calculate_interval,
    last_modified_at,
    favorite_modified_at
  )
}

/**
 * Reads source, cover_last_modified, last_modified_at and favorite_modified_at as non-null. Of
 * these, only favorite_modified_at is guaranteed by getMangasWithFavoriteTimestamp's WHERE clause.
 */
private class MangasWithFavoriteTimestampCursorMapper<out T : Any>(
  private val mapper: MangasRowMapper<Long, Long, Long, Long, T>,
  private val queries: MangasQueries,
) : Function1<SqlCursor, T> {
  /**
   * Columns are read in order 0 to 21. A null in any column read with !! raises before any later
   * column is read, so column 21 must be set in every row.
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
    cursor.getLong(21)!!
  )
}

/**
 * Builds GetMangasWithFavoriteTimestamp from 22 values in column order. Unlike Mangas, the final
 * value is a non-null Long, so that column must always be filled in this query's rows.
 */
private object MangasWithFavoriteTimestampMapper : Function22<Long, Long, String, String?, String?, String?, List<String>?, String, Long, String?, Boolean, Long?, Long?, Boolean, Long, Long, Long, Long, UpdateStrategy, Long, Long, Long, GetMangasWithFavoriteTimestamp> {
  override fun invoke(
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
    last_modified_at: Long,
    favorite_modified_at: Long,
  ): GetMangasWithFavoriteTimestamp = GetMangasWithFavoriteTimestamp(
    id,
    source,
    url,
    artist,
    author,
    description,
    genre,
    title,
    status,
    thumbnail_url,
    favorite,
    last_update,
    next_update,
    initialized,
    viewer,
    chapter_flags,
    cover_last_modified,
    date_added,
    update_strategy,
    calculate_interval,
    last_modified_at,
    favorite_modified_at
  )
}

/**
 * Source id comes from column 0 and count from column 1. A null in either raises.
 */
private class SourceIdWithFavoriteCountCursorMapper<out T : Any>(
  private val mapper: (source: Long, count: Long) -> T,
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getLong(1)!!
  )
}

/**
 * Wraps source and count, in that order, as GetSourceIdWithFavoriteCount.
 */
private object SourceIdWithFavoriteCountMapper : Function2<Long, Long, GetSourceIdWithFavoriteCount> {
  override fun invoke(source: Long, count: Long): GetSourceIdWithFavoriteCount =
      GetSourceIdWithFavoriteCount(
    source,
    count
  )
}

/**
 * Source id comes from column 0 and count from column 1. A null in either raises.
 */
private class SourceIdsWithNonLibraryMangaCursorMapper<out T : Any>(
  private val mapper: (source: Long, count: Long) -> T,
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getLong(1)!!
  )
}

/**
 * Wraps source and count, in that order, as GetSourceIdsWithNonLibraryManga.
 */
private object SourceIdsWithNonLibraryMangaMapper : Function2<Long, Long, GetSourceIdsWithNonLibraryManga> {
  override fun invoke(source: Long, count: Long): GetSourceIdsWithNonLibraryManga =
      GetSourceIdsWithNonLibraryManga(
    source,
    count
  )
}

/**
 * Binds the 19 insert values at indices 0 to 18. Id is never bound here, so the bound values start
 * with source.
 */
private class InsertBinder(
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
    // Index 0 is SQLite parameter 1, so each index is one below its placeholder number. Index 9 is
    // parameter 10, which the statement also reads as ?10.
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
    // This one value fills the favorite column and, through ?10, decides whether
    // favorite_modified_at gets a timestamp or stays NULL.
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

/**
 * Reports the mangas table as changed, so queries reading it get notified after an insert.
 */
private object InsertNotifier : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("mangas")
  }
}

/**
 * Reports the mangas table as changed, so queries reading it get notified after the reset.
 */
private object ResetViewerFlagsNotifier : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("mangas")
  }
}

/**
 * Returns the single id column. A null raises NullPointerException.
 */
private object LastInsertedRowIdCursorMapper : Function1<SqlCursor, Long> {
  /**
   * SQLite gives 0 when this connection has not inserted a row yet, so 0 means no insert ran on
   * this connection before the lookup.
   */
  override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}

/**
 * Takes values already in storage form: genre as an encoded string and updateStrategy as a number,
 * so no adapter runs here, unlike insert. A null nullable field binds NULL.
 */
private class UpdateBinder(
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
    // A null source binds NULL, and coalesce then keeps the stored source.
    statement.bindLong(0, source)
    statement.bindString(1, url)
    statement.bindString(2, artist)
    statement.bindString(3, author)
    statement.bindString(4, description)
    // genre arrives already encoded, for example "Action, Comedy". StringListColumnAdapter is not
    // applied here.
    statement.bindString(5, genre)
    statement.bindString(6, title)
    statement.bindLong(7, status)
    statement.bindString(8, thumbnailUrl)
    // A null favorite binds NULL. It keeps the favorite column through coalesce and
    // favorite_modified_at through the ELSE branch of the ?10 test.
    statement.bindBoolean(9, favorite)
    statement.bindLong(10, lastUpdate)
    statement.bindLong(11, nextUpdate)
    statement.bindBoolean(12, initialized)
    statement.bindLong(13, viewer)
    statement.bindLong(14, chapterFlags)
    statement.bindLong(15, coverLastModified)
    statement.bindLong(16, dateAdded)
    // The raw number is written as is, for example 1 for ONLY_FETCH_ONCE by ordinal. A number with
    // no matching entry fails only when decode later reads it.
    statement.bindLong(17, updateStrategy)
    statement.bindLong(18, calculateInterval)
    // Index 19 is parameter 20, the placeholder in WHERE.
    statement.bindLong(19, mangaId)
  }
}

/**
 * Reports the mangas table as changed, so queries reading it get notified after an update.
 */
private object UpdateNotifier : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("mangas")
  }
}
