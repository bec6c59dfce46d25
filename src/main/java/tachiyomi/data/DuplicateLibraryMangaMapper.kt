/*
 * Builds a Mangas from 22 nullable values, passed to the constructor in the same order they
 * arrive. The object keeps no state and implements Function22, so it can be passed wherever a
 * 22-argument function returning Mangas is expected. Fourteen arguments are checked for null
 * first. The other eight, artist, author, description, genre, thumbnailUrl, lastUpdate, nextUpdate
 * and favoriteModifiedAt, pass through unchanged, null included.
 */
package tachiyomi.data

import eu.kanade.tachiyomi.source.model.UpdateStrategy

internal object DuplicateLibraryMangaMapper : Function22<Long?, Long?, String?, String?, String?, String?, List<String>?, String?, Long?, String?, Boolean?, Long?, Long?, Boolean?, Long?, Long?, Long?, Long?, UpdateStrategy?, Long?, Long?, Long?, Mangas> {
    override fun invoke(
        id: Long?,
        source: Long?,
        url: String?,
        artist: String?,
        author: String?,
        description: String?,
        genre: List<String>?,
        title: String?,
        status: Long?,
        thumbnailUrl: String?,
        favorite: Boolean?,
        lastUpdate: Long?,
        nextUpdate: Long?,
        initialized: Boolean?,
        viewerFlags: Long?,
        chapterFlags: Long?,
        coverLastModified: Long?,
        dateAdded: Long?,
        updateStrategy: UpdateStrategy?,
        calculateInterval: Long?,
        lastModifiedAt: Long?,
        favoriteModifiedAt: Long?,
    ): Mangas {
        // Each bare !! throws NullPointerException on null and otherwise smart-casts the parameter
        // to its non-null type for the rest of the function. For example, a null lastModifiedAt
        // fails at the last check, before any Mangas is built.
        id!!
        source!!
        url!!
        title!!
        status!!
        favorite!!
        initialized!!
        viewerFlags!!
        chapterFlags!!
        coverLastModified!!
        dateAdded!!
        updateStrategy!!
        calculateInterval!!
        lastModifiedAt!!
        return Mangas(
            id,
            source,
            url,
            artist,
            author,
            description,
            genre,
            title,
            status,
            thumbnailUrl,
            favorite,
            lastUpdate,
            nextUpdate,
            initialized,
            viewerFlags,
            chapterFlags,
            coverLastModified,
            dateAdded,
            updateStrategy,
            calculateInterval,
            lastModifiedAt,
            favoriteModifiedAt,
        )
    }
}
