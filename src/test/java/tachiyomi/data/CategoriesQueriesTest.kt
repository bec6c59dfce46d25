/*
 * Exercises the category queries and the manga-to-category link queries against a fresh in-memory
 * database. Each test adds categories through the insert helper, which hands back the new id. It
 * then reads the rows back with getCategory, getCategories or getCategoriesByMangaId and compares
 * whole rows or mapped columns. JUnit Jupiter makes a new instance for every test method by
 * default, so each test starts from an empty schema and ids start again at 1.
 */
package tachiyomi.data

import app.cash.sqldelight.Query
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class CategoriesQueriesTest {
    private val test = TestDatabase()
    private val categories = test.database.categoriesQueries
    private val links = test.database.mangas_categoriesQueries

    /**
     * Runs the insert and the last-row-id read in one transaction, so both run together and the
     * returned id is the one assigned to this row. Sort order and flags default to 0.
     */
    private fun insert(name: String, order: Long = 0, flags: Long = 0): Long =
        categories.transactionWithResult {
            categories.insert(name, order, flags)
            categories.selectLastInsertedRowId().executeAsOne()
        }

    @Test
    fun `insert gives the new id and notifies listeners`() {
        var notified = 0
        // Each insert transaction is expected to notify this getCategories listener once, so two
        // inserts must leave the count at exactly 2.
        categories.getCategories().addListener(Query.Listener { notified++ })
        val first = insert("Reading", 1, 4)
        val second = insert("Done")
        assertEquals(Categories(first, "Reading", 1, 4), categories.getCategory(first).executeAsOne())
        assertEquals("Done", categories.getCategory(second).executeAsOne().name)
        assertEquals(2, notified)
    }

    @Test
    fun `categories come in their sort order`() {
        // The rows are inserted against their sort order, so ids 1 and 2 run opposite to it. The
        // expected list starts with id 2, sort 1, which shows the result is ordered by sort and
        // not by id.
        insert("Second", 2)
        insert("First", 1)
        assertEquals(
            listOf(GetCategories(2, "First", 1, 0), GetCategories(1, "Second", 2, 0)),
            categories.getCategories().executeAsList(),
        )
    }

    @Test
    fun `an unknown category gives no row`() {
        insert("Reading")
        // Id 99 is never assigned. executeAsOneOrNull returns null here instead of throwing as
        // executeAsOne would.
        assertNull(categories.getCategory(99).executeAsOneOrNull())
    }

    @Test
    fun `update keeps the columns passed as null`() {
        val id = insert("Reading", 1, 4)
        // The arguments after the id are sort order, flags and name. A null leaves the stored
        // value, so this call changes only flags from 4 to 8.
        categories.update(id, null, 8, null)
        assertEquals(Categories(id, "Reading", 1, 8), categories.getCategory(id).executeAsOne())
        categories.update(id, 3, null, "Done")
        assertEquals(Categories(id, "Done", 3, 8), categories.getCategory(id).executeAsOne())
    }

    @Test
    fun `updateAllFlags sets every category and null changes nothing`() {
        insert("A", flags = 1)
        insert("B", flags = 2)
        categories.updateAllFlags(5)
        // Passing null after 5 must leave every row at 5, not clear the flags.
        categories.updateAllFlags(null)
        assertEquals(listOf(5L, 5L), categories.getCategories().executeAsList().map { it.flags })
    }

    @Test
    fun `delete removes only that category`() {
        val gone = insert("A")
        val kept = insert("B")
        categories.delete(gone)
        assertEquals(listOf(kept), categories.getCategories().executeAsList().map { it.id })
    }

    @Test
    fun `a manga lists the categories it was put in`() {
        val reading = insert("Reading")
        insert("Done")
        // Manga 7 exists only as a number in the link, and no manga row is created. Done has no
        // link, so only Reading comes back.
        links.insert(7, reading)
        assertEquals(
            listOf(GetCategoriesByMangaId(reading, "Reading", 0, 0)),
            categories.getCategoriesByMangaId(7).executeAsList(),
        )
    }

    @Test
    fun `deleteMangaCategoryByMangaId leaves other mangas' links`() {
        val reading = insert("Reading")
        val done = insert("Done")
        links.insert(7, reading)
        links.insert(7, done)
        links.insert(8, reading)
        // Both of manga 7's links must go, while manga 8's link to Reading stays.
        links.deleteMangaCategoryByMangaId(7)
        assertEquals(emptyList<GetCategoriesByMangaId>(), categories.getCategoriesByMangaId(7).executeAsList())
        assertEquals(listOf(reading), categories.getCategoriesByMangaId(8).executeAsList().map { it.id })
    }
}
