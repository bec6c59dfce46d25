/*
 * Carries an optional numeric rating for kotlinx serialization.
 */
package eu.kanade.tachiyomi.data.track.mangaupdates.dto

import kotlinx.serialization.Serializable

/**
 * An absent rating field decodes to null through the default.
 */
@Serializable
data class Rating(
    val rating: Float? = null,
)
