/*
 * Tests the history view over Alpha, with chapters 1 and 2 read at 3000 and 1000 ms, and Beta,
 * with chapter 3 read at 2000 ms.
 */
package tachiyomi.view

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import tachiyomi.data.TestDatabase
import java.util.Date

class HistoryViewQueriesTest {
    private val test = TestDatabase()
    private val view = test.database.historyViewQueries
    private val alpha = test.insertManga("Alpha")
    private val beta = test.insertManga("Beta")

    init {
        test.insertChapter(1, alpha)
        test.insertChapter(2, alpha)
        test.insertChapter(3, beta)
        test.database.historyQueries.upsert(1, Date(3_000), 10)
        test.database.historyQueries.upsert(2, Date(1_000), 20)
        test.database.historyQueries.upsert(3, Date(2_000), 30)
    }

    @Test
    fun `the latest history is the one newest read`() {
        // Chapter 1, read at 3000 ms, is the newest, so it is the only row.
        assertEquals(
            listOf(GetLatestHistory(1, alpha, 1, "Alpha", "/cover", 1, true, 0, 1.0, Date(3_000), 10)),
            view.getLatestHistory().executeAsList(),
        )
    }

    @Test
    fun `history gives each manga's newest read, newest first, filtered by title`() {
        // Alpha's newest is chapter 1 and Beta's is chapter 3, so chapter 2 drops out. The empty
        // filter keeps both mangas, while "et" matches only Beta.
        assertEquals(listOf(1L to alpha, 3L to beta), view.history("").executeAsList().map { it.chapterId to it.mangaId })
        assertEquals(listOf("Beta"), view.history("et").executeAsList().map { it.title })
    }
}
