/*
 * Each instance opens its own in-memory connection, so tests never see each other's rows.
 * insertManga and insertChapter add the rows the queries need. A chapter's manga id should be one
 * returned by insertManga.
 */
package tachiyomi.data

import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * A Database on a new in-memory SQLite driver, as a caller creates it, and the rows tests build on.
 */
class TestDatabase {
    /**
     * Schema.create runs on the driver before Database wraps it. Without it the tables would not
     * exist in the new empty database.
     */
    val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY).also { Database.Schema.create(it) }
    val database = Database(driver)

    fun insertManga(
        title: String,
        source: Long = 1,
        favorite: Boolean = true,
        genre: List<String>? = null,
        viewerFlags: Long = 0,
        updateStrategy: UpdateStrategy = UpdateStrategy.ALWAYS_UPDATE,
    ): Long = database.mangasQueries.transactionWithResult {
        // The URL is the title after a slash, for example "/B", which getMangaByUrlAndSource looks
        // up.
        database.mangasQueries.insert(
            source, "/$title", "artist", "author", "description", genre, title, 0, "/cover", favorite,
            null, null, true, viewerFlags, 0, 0, 0, updateStrategy, 0,
        )
        database.mangasQueries.selectLastInsertedRowId().executeAsOne()
    }

    fun insertChapter(id: Long, mangaId: Long, url: String = "/chapter/$id") {
        // Raw SQL sets only four columns, and 4 is the parameter count. Binding indexes start at
        // 0. chapter_number copies the id, so chapter 3 gets 3.0.
        driver.execute(null, "INSERT INTO chapters(_id, manga_id, url, chapter_number) VALUES (?, ?, ?, ?)", 4) {
            bindLong(0, id)
            bindLong(1, mangaId)
            bindString(2, url)
            bindDouble(3, id.toDouble())
        }
    }
}
