/*
 * Checks Rating's JSON decoding: a numeric rating becomes a Float, and a missing field becomes
 * null.
 */
package eu.kanade.tachiyomi.data.track.mangaupdates.dto

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class RatingTest {
    @Test
    fun `decodes the rating and a missing one as null`() {
        assertEquals(8.5f, Json.decodeFromString<Rating>("""{"rating": 8.5}""").rating)
        // Default Json rejects missing fields that have no default, so this passes only if rating
        // has one.
        assertNull(Json.decodeFromString<Rating>("{}").rating)
    }
}
