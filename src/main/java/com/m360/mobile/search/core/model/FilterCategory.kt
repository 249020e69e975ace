package com.m360.mobile.search.core.model

/**
 * The kinds of search filters; the API keys are given by toKey in ApiQuickSearchRepository.
 */
enum class FilterCategory {
    Skill,
    Tag,
    Language,
    ActivityType,
    SessionStatus,
    ExternalProvider,
    ProviderSource,
    CompletionStatus,
}
