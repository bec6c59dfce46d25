package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor

/**
 * Source id comes from column 0 and count from column 1. A null in either raises.
 */
private class MangasQueriesGetSourceIdWithFavoriteCount1<out T : Any>(
  private val mapper: (source: Long, count: Long) -> T,
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getLong(1)!!
  )
}
