/*
 * Checks the history queries over three chapters: 1 and 2 belong to manga A, and 3 belongs to
 * manga B under the URL /shared. Tests write rows with upsert, passing the chapter id, the
 * last-read date and the time read. They read them back by manga, by chapter URL, or as a total
 * duration.
 */
package tachiyomi.data

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.Date

class HistoryQueriesTest {
    private val test = TestDatabase()
    private val history = test.database.historyQueries
    private val first = test.insertManga("A")
    private val second = test.insertManga("B")

    init {
        test.insertChapter(1, first)
        test.insertChapter(2, first)
        test.insertChapter(3, second, url = "/shared")
    }

    @Test
    fun `upsert keeps one row a chapter, adding up the time read`() {
        history.upsert(1, Date(1_000), 300)
        // A second upsert for the same chapter replaces the date and adds to the time read: 300 +
        // 120 = 420, still in one row.
        history.upsert(1, Date(2_000), 120)
        assertEquals(listOf(History(1, 1, Date(2_000), 420)), history.getHistoryByMangaId(first).executeAsList())
    }

    @Test
    fun `history is found by manga and by chapter url`() {
        history.upsert(1, Date(1_000), 10)
        history.upsert(2, Date(2_000), 20)
        history.upsert(3, Date(3_000), 30)
        assertEquals(listOf(1L, 2L), history.getHistoryByMangaId(first).executeAsList().map { it.chapter_id })
        assertEquals(listOf(3L), history.getHistoryByChapterUrl("/shared").executeAsList().map { it.chapter_id })
    }

    @Test
    fun `read duration is the sum of time read, 0 without history`() {
        // An empty table must total 0, not null.
        assertEquals(0, history.getReadDuration().executeAsOne())
        history.upsert(1, Date(1_000), 10)
        history.upsert(3, Date(2_000), 20)
        assertEquals(30, history.getReadDuration().executeAsOne())
    }

    @Test
    fun `only reset history is removed as reset`() {
        history.upsert(1, Date(1_000), 10)
        history.upsert(2, Date(2_000), 20)
        history.upsert(3, Date(3_000), 30)
        // Resetting sets last_read to Date(0) for both of A's rows and keeps the rows.
        history.resetHistoryByMangaId(first)
        assertEquals(listOf(Date(0), Date(0)), history.getHistoryByMangaId(first).executeAsList().map { it.last_read })
        history.resetHistoryById(history.getHistoryByChapterUrl("/shared").executeAsOne()._id)
        // This moves chapter 1 off Date(0), so it no longer counts as reset. Only chapters 2 and 3
        // are then removed.
        history.upsert(1, Date(4_000), 0)
        history.removeResettedHistory()
        assertEquals(listOf(1L), history.getHistoryByMangaId(first).executeAsList().map { it.chapter_id })
        assertEquals(emptyList<History>(), history.getHistoryByChapterUrl("/shared").executeAsList())
        history.removeAllHistory()
        assertEquals(0, history.getReadDuration().executeAsOne())
    }
}
