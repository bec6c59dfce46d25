package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor

/**
 * Returns the single id column. A null raises NullPointerException.
 */
private object MangasQueriesSelectLastInsertedRowId1 : Function1<SqlCursor, Long> {
  override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
