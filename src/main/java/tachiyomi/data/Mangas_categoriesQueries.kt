/*
 * Runs write statements on mangas_categories through a SqlDriver. After each write, it notifies
 * listeners on that table so any query reading it can refresh.
 */
package tachiyomi.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class Mangas_categoriesQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    public fun deleteMangaCategoryByMangaId(manga_id: Long) {
        // The integer identifies this statement to the driver, and notifyQueries below reuses the
        // same value.
        driver.execute(230241328, """
            |DELETE FROM mangas_categories
            |WHERE manga_id = ?
            """.trimMargin(), 1) {
            bindLong(0, manga_id)
        }
        notifyQueries(230241328) { emit ->
            emit("mangas_categories")
        }
    }

    public fun insert(manga_id: Long, category_id: Long) {
        // SQLite fills last_modified_at with the current Unix seconds, so only the two ids are
        // bound, at indexes 0 and 1.
        driver.execute(-1151465032,
                    """
                    |INSERT INTO mangas_categories(manga_id, category_id, last_modified_at)
                    |VALUES (?, ?, strftime('%s', 'now'))
                    """.trimMargin(), 2) {
            bindLong(0, manga_id)
            bindLong(1, category_id)
        }
        notifyQueries(-1151465032) { emit ->
            emit("mangas_categories")
        }
    }
}
