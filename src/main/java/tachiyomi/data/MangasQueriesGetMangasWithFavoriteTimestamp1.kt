package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor

// Has neither a mapper nor queries to read through, so every row ends in a NullPointerException.
private class MangasQueriesGetMangasWithFavoriteTimestamp1 : Function1<SqlCursor, Nothing> {
  /**
   * Columns are read in order 0 to 17. A null in any column read with !! raises before any later
   * column is read.
   */
  override fun invoke(cursor: SqlCursor): Nothing {
    cursor.getLong(0)!!
    cursor.getLong(1)!!
    cursor.getString(2)!!
    cursor.getString(3)
    cursor.getString(4)
    cursor.getString(5)
    if (cursor.getString(6) != null) {
      throw NullPointerException()
    }
    cursor.getString(7)!!
    cursor.getLong(8)!!
    cursor.getString(9)
    cursor.getBoolean(10)!!
    cursor.getLong(11)
    cursor.getLong(12)
    cursor.getBoolean(13)!!
    cursor.getLong(14)!!
    cursor.getLong(15)!!
    cursor.getLong(16)!!
    cursor.getLong(17)!!
    throw NullPointerException()
  }
}
