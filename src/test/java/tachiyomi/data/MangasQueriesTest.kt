/*
 * Exercises the manga queries. Rows are added through TestDatabase.insertManga, whose URL is the
 * title after a slash, and changed through the update helper. They are read back by id, by URL and
 * source, as library lists, as duplicate matches and as per-source counts. Genre and update
 * strategy pass through column adapters, so they come back as a list and an enum.
 */
package tachiyomi.data

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class MangasQueriesTest {
    private val test = TestDatabase()
    private val mangas = test.database.mangasQueries

    /**
     * Every column left as null should keep its stored value: source, status, favorite and the
     * trailing ones. The last argument is the manga id. The genre goes in as the plain string
     * Drama.
     */
    private fun update(mangaId: Long, status: Long? = null, favorite: Boolean? = null) = mangas.update(
        null, "/url", "artist", "author", "description", "Drama", "Title", status, "/cover", favorite,
        null, null, null, null, null, null, null, null, null, mangaId,
    )

    @Test
    fun `insert stores the genre list and update strategy through their adapters`() {
        val id = test.insertManga("A", genre = listOf("Action", "Comedy"), updateStrategy = UpdateStrategy.ONLY_FETCH_ONCE)
        val manga = mangas.getMangaById(id).executeAsOne()
        assertEquals(listOf("Action", "Comedy"), manga.genre)
        assertEquals(UpdateStrategy.ONLY_FETCH_ONCE, manga.update_strategy)
        // last_modified_at holds epoch seconds, so current milliseconds are divided by 1000 and
        // the assertion allows 5 seconds either way.
        assertEquals(System.currentTimeMillis() / 1000.0, manga.last_modified_at.toDouble(), 5.0)
    }

    @Test
    fun `a manga is read by id and by url and source`() {
        test.insertManga("A", source = 1)
        val b = test.insertManga("B", source = 2)
        assertEquals("B", mangas.getMangaById(b).executeAsOne().title)
        assertEquals(b, mangas.getMangaByUrlAndSource("/B", 2).executeAsOne()._id)
        // The same URL under another source must find nothing.
        assertNull(mangas.getMangaByUrlAndSource("/B", 1).executeAsOneOrNull())
    }

    @Test
    fun `update keeps the columns passed as null`() {
        val id = test.insertManga("A", favorite = true)
        update(id, status = 2)
        val manga = mangas.getMangaById(id).executeAsOne()
        assertEquals(2, manga.status)
        assertEquals(true, manga.favorite)
        // The plain string written by update reads back through the adapter as the one-element
        // list.
        assertEquals(listOf("Drama"), manga.genre)
        assertEquals(1, manga.source)
    }

    @Test
    fun `the library is the favorites, of all sources or of one`() {
        test.insertManga("A", source = 1)
        test.insertManga("B", source = 2)
        test.insertManga("C", source = 1, favorite = false)
        // Only favorites count as library, so C appears only in getAllManga.
        assertEquals(listOf("A", "B"), mangas.getFavorites().executeAsList().map { it.title })
        assertEquals(listOf("A"), mangas.getFavoriteBySourceId(1).executeAsList().map { it.title })
        assertEquals(listOf("A", "B", "C"), mangas.getAllManga().executeAsList().map { it.title })
    }

    @Test
    fun `duplicates are library mangas of the same title in any case`() {
        val favorite = test.insertManga("One Piece")
        test.insertManga("One Piece", source = 2, favorite = false)
        test.insertManga("Two Piece")
        // The lowercase query matches the favorite One Piece. The non-favorite with the same title
        // and Two Piece are left out.
        assertEquals(listOf(favorite), mangas.getDuplicateLibraryManga("one piece").executeAsList().map { it._id })
    }

    @Test
    fun `counts per source split favorites from the rest`() {
        test.insertManga("A", source = 1)
        test.insertManga("B", source = 1)
        test.insertManga("C", source = 1, favorite = false)
        test.insertManga("D", source = 2, favorite = false)
        // Only favorites are counted, so source 1 shows 2 and source 2, with none, is absent. Each
        // source has one non-library manga.
        assertEquals(listOf(GetSourceIdWithFavoriteCount(1, 2)), mangas.getSourceIdWithFavoriteCount().executeAsList())
        assertEquals(
            listOf(GetSourceIdsWithNonLibraryManga(1, 1), GetSourceIdsWithNonLibraryManga(2, 1)),
            mangas.getSourceIdsWithNonLibraryManga().executeAsList(),
        )
    }

    @Test
    fun `the favorite timestamp is set when a manga is added to the library`() {
        val favorite = test.insertManga("A")
        val later = test.insertManga("B", favorite = false)
        // A manga inserted outside the library has no favorite timestamp until update makes it a
        // favorite.
        assertNull(mangas.getMangaById(later).executeAsOne().favorite_modified_at)
        update(later, favorite = true)
        val rows = mangas.getMangasWithFavoriteTimestamp().executeAsList()
        assertEquals(listOf(favorite, later), rows.map { it._id })
        assertNotNull(mangas.getMangaById(later).executeAsOne().favorite_modified_at)
    }

    @Test
    fun `resetViewerFlags clears the viewer of every manga`() {
        test.insertManga("A", viewerFlags = 3)
        test.insertManga("B", viewerFlags = 5)
        mangas.resetViewerFlags()
        // Viewer flags of 3 and 5 must both become 0.
        assertEquals(listOf(0L, 0L), mangas.getAllManga().executeAsList().map { it.viewer })
    }
}
