/*
 * Converts the server's collection-type enum to the domain enum and back, one branch per constant.
 * Both conversions are `when` expressions with no else branch. Adding a constant to either enum
 * therefore stops compilation until a matching branch is written. Most names match apart from
 * casing, but two pairs differ in form, so the two functions must be kept as exact inverses for
 * values to round-trip.
 */
package com.m360.mobile.forum.data

import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.data.api.ApiPostCollectionType

/**
 * Used when reading server data, so every API constant must resolve to a domain constant.
 */
internal fun ApiPostCollectionType.toModel() = when (this) {
    ApiPostCollectionType.users -> PostCollectionType.Users
    ApiPostCollectionType.questions -> PostCollectionType.Questions
    ApiPostCollectionType.medias -> PostCollectionType.Medias
    ApiPostCollectionType.sheets -> PostCollectionType.Sheets
    ApiPostCollectionType.polls -> PostCollectionType.Polls
    // The plural API name maps to the singular domain name.
    ApiPostCollectionType.programSessions -> PostCollectionType.ProgramSession
    ApiPostCollectionType.courses -> PostCollectionType.Courses
    ApiPostCollectionType.groups -> PostCollectionType.Groups
    ApiPostCollectionType.learningNeeds -> PostCollectionType.LearningNeeds
    ApiPostCollectionType.responses -> PostCollectionType.Responses
    ApiPostCollectionType.posts -> PostCollectionType.Posts
    ApiPostCollectionType.projects -> PostCollectionType.Projects
    // The snake-case API name maps to PathSessions, and the branch in toApi must give it back
    // unchanged.
    ApiPostCollectionType.paths_sessions -> PostCollectionType.PathSessions
}

/**
 * Used by ApiMentionRepository to send targetCollection to the server.
 */
internal fun PostCollectionType.toApi() = when (this) {
    PostCollectionType.Users -> ApiPostCollectionType.users
    PostCollectionType.Questions -> ApiPostCollectionType.questions
    PostCollectionType.Medias -> ApiPostCollectionType.medias
    PostCollectionType.Sheets -> ApiPostCollectionType.sheets
    PostCollectionType.Polls -> ApiPostCollectionType.polls
    PostCollectionType.ProgramSession -> ApiPostCollectionType.programSessions
    PostCollectionType.Courses -> ApiPostCollectionType.courses
    PostCollectionType.Groups -> ApiPostCollectionType.groups
    PostCollectionType.LearningNeeds -> ApiPostCollectionType.learningNeeds
    PostCollectionType.Responses -> ApiPostCollectionType.responses
    PostCollectionType.Posts -> ApiPostCollectionType.posts
    PostCollectionType.Projects -> ApiPostCollectionType.projects
    PostCollectionType.PathSessions -> ApiPostCollectionType.paths_sessions
}
