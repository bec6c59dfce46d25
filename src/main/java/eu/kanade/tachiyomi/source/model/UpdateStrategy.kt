/*
 * Holds the refresh policies that UpdateStrategyColumnAdapter turns into stored numbers and back.
 */
package eu.kanade.tachiyomi.source.model

/**
 * How a manga is refreshed: always updated with the library, or fetched only once. Stored by its
 * ordinal, so new entries go last.
 */
enum class UpdateStrategy {
    ALWAYS_UPDATE,
    ONLY_FETCH_ONCE,
}
