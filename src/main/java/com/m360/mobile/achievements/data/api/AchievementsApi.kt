/*
 * Fetches a user's achievements from the users/{id}/achievements path relative to the client's
 * base URL and decodes the body into loosely typed records.
 */
package com.m360.mobile.achievements.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.Serializable

/**
 * Errors are thrown; the repository turns them into failures.
 */
class AchievementsApi(private val httpClient: HttpClient) {

    suspend fun getAchievements(userId: String): List<ApiAchievement> =
        httpClient.get("users/$userId/achievements").body()
}

/**
 * Every field is nullable with a null default, so partial records still decode; the mapper then
 * drops the invalid ones.
 */
@Serializable
data class ApiAchievement(
    val type: String? = null,
    val index: Long? = null,
    val status: String? = null,
    val score: Long? = null,
    val targetScore: Long? = null,
)
