/*
 * Holds one history row, and its Adapter carries the Date-to-Long converter for last_read.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import java.util.Date

data class History(
    val _id: Long,
    val chapter_id: Long,
    val last_read: Date?,
    val time_read: Long,
) {
    class Adapter(
        val last_readAdapter: ColumnAdapter<Date, Long>,
    )
}
