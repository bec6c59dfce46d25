/*
 * Wraps SQL for the categories table and its link table mangas_categories behind a SQLDelight
 * driver. Read methods return Query objects that turn each cursor row into a value through a
 * mapper the caller supplies, while the overloads without a mapper plug in a row class. Write
 * methods run a statement under a numeric identifier and then notify listeners of the tables they
 * touch, so live queries on those tables run again.
 */
package tachiyomi.data

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CategoriesQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Rows come back sorted by the sort column, and the mapper reads columns by index 0 to 3 in
   * SELECT order, so a change to the SELECT list must be matched here.
   */
  public fun <T : Any> getCategories(mapper: (
    id: Long,
    name: String,
    order: Long,
    flags: Long,
  ) -> T): Query<T> = Query(120_891_965, arrayOf("categories"), driver, "categories.sq", "getCategories", """
  |SELECT
  |_id AS id,
  |name,
  |sort AS `order`,
  |flags
  |FROM categories
  |ORDER BY sort
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getCategories(): Query<GetCategories> = getCategories(::GetCategories)

  public fun <T : Any> getCategoriesByMangaId(mangaId: Long, mapper: (
    id: Long,
    name: String,
    order: Long,
    flags: Long,
  ) -> T): Query<T> = GetCategoriesByMangaIdQuery(mangaId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getCategoriesByMangaId(mangaId: Long): Query<GetCategoriesByMangaId> =
      getCategoriesByMangaId(mangaId, ::GetCategoriesByMangaId)

  /**
   * The statement in GetCategoryQuery uses SELECT *, so this mapper reads the table's columns by
   * position as a long, a string and two longs.
   */
  public fun <T : Any> getCategory(id: Long, mapper: (
    id: Long,
    name: String,
    order: Long,
    flags: Long,
  ) -> T): Query<T> = GetCategoryQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getCategory(id: Long): Query<Categories> = getCategory(id, ::Categories)

  /**
   * SQLite returns the rowid of the last insert on the same connection, so this gives the new
   * category's _id only when it runs right after insert.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> = Query(-512_228_298, driver, "categories.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  public fun insert(
    name: String,
    order: Long,
    flags: Long,
  ) {
    driver.execute(65_839_342, """
        |INSERT INTO categories(name, sort, flags)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, name)
          bindLong(1, order)
          bindLong(2, flags)
        }
    // Only categories listeners are notified, and queries by manga id also listen on that table,
    // so they refresh as well.
    notifyQueries(65_839_342) { emit ->
      emit("categories")
    }
  }

  public fun delete(categoryId: Long) {
    driver.execute(-85_826_592, """
        |DELETE FROM categories
        |WHERE _id = ?
        """.trimMargin(), 1) {
          bindLong(0, categoryId)
        }
    // Both tables are announced, so queries that listen on either one refresh after a delete.
    notifyQueries(-85_826_592) { emit ->
      emit("categories")
      emit("mangas_categories")
    }
  }

  /**
   * Each null argument keeps the stored value through coalesce; for example, update(5, null, 3,
   * null) sets only the flags of row 5 to 3. The bind order is name, sort, flags, id, which
   * differs from the parameter order.
   */
  public fun update(
    categoryId: Long,
    order: Long?,
    flags: Long?,
    name: String?,
  ) {
    driver.execute(410_785_534, """
        |UPDATE categories
        |SET name = coalesce(?, name),
        |    sort = coalesce(?, sort),
        |    flags = coalesce(?, flags)
        |WHERE _id = ?
        """.trimMargin(), 4) {
          bindString(0, name)
          bindLong(1, order)
          bindLong(2, flags)
          bindLong(3, categoryId)
        }
    notifyQueries(410_785_534) { emit ->
      emit("categories")
    }
  }

  /**
   * No WHERE clause, so every category gets the value, and null leaves all flags as they are.
   */
  public fun updateAllFlags(`value`: Long?) {
    driver.execute(1_200_750_212, """UPDATE categories SET
        |flags = coalesce(?, flags)""".trimMargin(), 1) {
          bindLong(0, value)
        }
    notifyQueries(1_200_750_212) { emit ->
      emit("categories")
    }
  }

  /**
   * Keeps mangaId and binds it on each run, and it re-runs when either joined table changes.
   */
  private inner class GetCategoriesByMangaIdQuery<out T : Any>(
    public val mangaId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("categories", "mangas_categories", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("categories", "mangas_categories", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_241_405_989, """
    |SELECT
    |C._id AS id,
    |C.name,
    |C.sort AS `order`,
    |C.flags
    |FROM categories C
    |JOIN mangas_categories MC
    |ON C._id = MC.category_id
    |WHERE MC.manga_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, mangaId)
    }

    override fun toString(): String = "categories.sq:getCategoriesByMangaId"
  }

  /**
   * Because of LIMIT 1, the result holds at most one row, and it holds none when the id is absent.
   */
  private inner class GetCategoryQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("categories", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("categories", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_215_515_297, """
    |SELECT *
    |FROM categories
    |WHERE _id = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "categories.sq:getCategory"
  }
}
