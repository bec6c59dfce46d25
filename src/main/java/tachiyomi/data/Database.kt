/*
 * Wires one SqlDriver to every query class. The history classes share one Date adapter, and the
 * mangas queries get their genre and strategy adapters. Schema builds the tables and historyView
 * on a new database. All query classes of one Database share the driver, so writes and listeners
 * meet on its table keys.
 */
package tachiyomi.data

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import tachiyomi.view.HistoryViewQueries

/**
 * The data layer on one driver: the query classes with the column adapters they read through.
 * A new database needs [Schema] created on the driver first.
 */
class Database(driver: SqlDriver) {
    /**
     * One adapter instance serves both history query classes, so history rows and historyView rows
     * decode last_read the same way.
     */
    private val historyAdapter = History.Adapter(last_readAdapter = DateColumnAdapter)

    val categoriesQueries = CategoriesQueries(driver)
    val historyQueries = HistoryQueries(driver, historyAdapter)
    val historyViewQueries = HistoryViewQueries(driver, historyAdapter)
    /**
     * By type, StringListColumnAdapter can only fit genre and UpdateStrategyColumnAdapter only
     * update_strategy. The cursor mappers and InsertBinder reach them through mangasAdapter.
     */
    val mangasQueries = MangasQueries(driver, Mangas.Adapter(StringListColumnAdapter, UpdateStrategyColumnAdapter))
    val mangas_categoriesQueries = Mangas_categoriesQueries(driver)

    /**
     * Columns stand in the order the queries read them by position. historyView has one row a
     * history row; maxReadAtChapterId is the chapter of that manga read most recently.
     */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // Reported as 1, and migrate changes nothing for any version.
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // The statements run in list order, tables first and the view last, each without
            // parameters. history.chapter_id is UNIQUE, so a chapter has at most one history row.
            // In historyView both joins are inner, so a history row shows only when its chapter
            // and that chapter's manga exist. first_value, taken over each manga's rows newest
            // read first, puts the latest-read chapter on every row. For example, chapter 10 read
            // at 100 and chapter 11 read at 200 of one manga both get maxReadAtChapterId 11.
            listOf(
                """
                CREATE TABLE mangas(
                    _id INTEGER PRIMARY KEY,
                    source INTEGER,
                    url TEXT,
                    artist TEXT,
                    author TEXT,
                    description TEXT,
                    genre TEXT,
                    title TEXT,
                    status INTEGER,
                    thumbnail_url TEXT,
                    favorite INTEGER,
                    last_update INTEGER,
                    next_update INTEGER,
                    initialized INTEGER,
                    viewer INTEGER,
                    chapter_flags INTEGER,
                    cover_last_modified INTEGER,
                    date_added INTEGER,
                    update_strategy INTEGER,
                    calculate_interval INTEGER,
                    last_modified_at INTEGER,
                    favorite_modified_at INTEGER
                )
                """,
                "CREATE TABLE categories(_id INTEGER PRIMARY KEY, name TEXT, sort INTEGER, flags INTEGER)",
                """
                CREATE TABLE mangas_categories(
                    _id INTEGER PRIMARY KEY,
                    manga_id INTEGER,
                    category_id INTEGER,
                    last_modified_at INTEGER
                )
                """,
                "CREATE TABLE chapters(_id INTEGER PRIMARY KEY, manga_id INTEGER, url TEXT, chapter_number REAL)",
                """
                CREATE TABLE history(
                    _id INTEGER PRIMARY KEY,
                    chapter_id INTEGER UNIQUE,
                    last_read INTEGER,
                    time_read INTEGER
                )
                """,
                """
                CREATE VIEW historyView AS
                SELECT
                    H._id AS id,
                    C.manga_id AS mangaId,
                    H.chapter_id AS chapterId,
                    M.title,
                    M.thumbnail_url AS thumbnailUrl,
                    M.source,
                    M.favorite,
                    M.cover_last_modified,
                    C.chapter_number AS chapterNumber,
                    H.last_read AS readAt,
                    H.time_read AS readDuration,
                    first_value(H.chapter_id) OVER (
                        PARTITION BY C.manga_id ORDER BY H.last_read DESC
                    ) AS maxReadAtChapterId
                FROM history H
                JOIN chapters C ON H.chapter_id = C._id
                JOIN mangas M ON C.manga_id = M._id
                """,
            ).forEach { driver.execute(null, it, 0) }
            return QueryResult.Unit
        }

        // Runs nothing and ignores the callbacks, whatever oldVersion and newVersion are.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
