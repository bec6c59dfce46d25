/*
 * Converts Kotlin values to and from the types SQLite columns hold: genre lists to text, update
 * strategies to ordinals, dates to epoch milliseconds. The query classes call encode when binding
 * values and decode when reading rows.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import java.util.Date

/**
 * Stores a genre list in one text column, joined by ", "; an empty text is an empty list.
 */
object StringListColumnAdapter : ColumnAdapter<List<String>, String> {
    override fun decode(databaseValue: String): List<String> =
        if (databaseValue.isEmpty()) emptyList() else databaseValue.split(", ")

    override fun encode(value: List<String>): String = value.joinToString(", ")
}

object UpdateStrategyColumnAdapter : ColumnAdapter<UpdateStrategy, Long> {
    /**
     * Ordinal 0 gives ALWAYS_UPDATE and 1 gives ONLY_FETCH_ONCE. Any other number raises
     * IndexOutOfBoundsException.
     */
    override fun decode(databaseValue: Long): UpdateStrategy = UpdateStrategy.entries[databaseValue.toInt()]

    override fun encode(value: UpdateStrategy): Long = value.ordinal.toLong()
}

/**
 * A Date as epoch milliseconds.
 */
object DateColumnAdapter : ColumnAdapter<Date, Long> {
    override fun decode(databaseValue: Long): Date = Date(databaseValue)

    override fun encode(value: Date): Long = value.time
}
