/*
 * Enumerates collection types; the names keep their exact mixed camelCase and snake_case spelling.
 */
package com.m360.mobile.forum.data.api

internal enum class ApiPostCollectionType {
    users, questions, medias, sheets, polls, programSessions, paths_sessions, courses, groups, learningNeeds, responses, posts, projects
}
