/*
 * Holds the lists of the catalog discover page with the time they were loaded. Read-only getters
 * expose the same lists under other names, and an all-empty instance serves as a default.
 */
package com.m360.mobile.catalog.core.entity

import com.m360.mobile.util.Timestamp

/**
 * The discover page of the catalog, as loaded at [timestamp].
 */
data class CatalogDiscover(
    val newTrainings: List<CatalogTraining>,
    val trainingsToResume: List<CatalogTraining>,
    val trainingsCompleted: List<CatalogTraining>,
    val mostViewed: List<CatalogTraining>,
    val displayedExternalCatalogs: List<CatalogExternalTrainingSection>,
    val displayedSkills: List<CatalogSkill>,
    val timestamp: Timestamp,
) {
    /**
     * Each of these getters returns the constructor list itself, so an alias and its field always
     * match.
     */
    val toResumeTrainings: List<CatalogTraining> get() = trainingsToResume
    val completedTrainings: List<CatalogTraining> get() = trainingsCompleted
    val mostViewedTrainings: List<CatalogTraining> get() = mostViewed
    val skills: List<CatalogSkill> get() = displayedSkills
    val externalTrainingCatalogs: List<CatalogExternalTrainingSection> get() = displayedExternalCatalogs

    companion object {
        /**
         * The timestamp of empty is taken once, when the companion object is initialized, not on
         * each access.
         */
        val empty = CatalogDiscover(
            newTrainings = emptyList(),
            trainingsToResume = emptyList(),
            trainingsCompleted = emptyList(),
            mostViewed = emptyList(),
            displayedExternalCatalogs = emptyList(),
            displayedSkills = emptyList(),
            timestamp = Timestamp.now(),
        )
    }
}
