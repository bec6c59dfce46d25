/*
 * Runs the data layer end to end on a throwaway in-memory SQLite database. It builds the schema,
 * inserts a category and a manga, links them, adds a chapter row and a history entry, then prints
 * what several queries return. Each insert that needs its new id does the insert and the id lookup
 * inside one transaction.
 */
package example

import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.data.Database
import java.util.Date

/**
 * Creates the data layer on an in-memory SQLite database, adds a category, a manga and a read of
 * one of its chapters, and prints what the queries give back.
 */
fun main() {
    val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
    // create runs plain CREATE statements without IF NOT EXISTS, so it only suits a fresh database
    // such as this in-memory one.
    Database.Schema.create(driver)
    val database = Database(driver)

    val categories = database.categoriesQueries
    // The insert and selectLastInsertedRowId share one transaction, so the id read back belongs to
    // this insert.
    val categoryId = categories.transactionWithResult {
        categories.insert("Reading", 1, 0)
        categories.selectLastInsertedRowId().executeAsOne()
    }
    val mangas = database.mangasQueries
    val mangaId = mangas.transactionWithResult {
        // favorite is true here, so the insert also stamps favorite_modified_at, and ALWAYS_UPDATE
        // is stored as ordinal 0.
        mangas.insert(
            1, "/manga/1", "An artist", "An author", "A story", listOf("Action", "Comedy"), "Example",
            1, "/cover/1", true, null, null, true, 0, 0, 0, System.currentTimeMillis(),
            UpdateStrategy.ALWAYS_UPDATE, 0,
        )
        mangas.selectLastInsertedRowId().executeAsOne()
    }
    // The schema declares no foreign keys, so nothing checks that both ids exist.
    database.mangas_categoriesQueries.insert(mangaId, categoryId)
    // Chapters have no query class here; the example adds one as a plain row.
    driver.execute(null, "INSERT INTO chapters(_id, manga_id, url, chapter_number) VALUES (?, ?, ?, ?)", 4) {
        // historyView joins history to chapters and mangas with inner joins, so a history row is
        // listed only if this chapter row and its manga exist.
        bindLong(0, 1)
        bindLong(1, mangaId)
        bindString(2, "/chapter/1")
        bindDouble(3, 1.0)
    }
    database.historyQueries.upsert(1, Date(), 90_000)

    println("Categories: ${categories.getCategories().executeAsList()}")
    println("Categories of manga $mangaId: ${categories.getCategoriesByMangaId(mangaId).executeAsList()}")
    // Returns the manga inserted above, since it was inserted with favorite true.
    println("Library: ${mangas.getFavorites().executeAsList()}")
    // The single favorite from source 1 gives one row: source 1, count 1.
    println("Favorites per source: ${mangas.getSourceIdWithFavoriteCount().executeAsList()}")
    println("History: ${database.historyViewQueries.history("").executeAsList()}")
    println("Read for ${database.historyQueries.getReadDuration().executeAsOne()} ms")
    // Closing the in-memory driver discards the whole database.
    driver.close()
}
