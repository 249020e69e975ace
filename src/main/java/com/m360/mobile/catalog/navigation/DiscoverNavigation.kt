package com.m360.mobile.catalog.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class DiscoverNavigation : Navigation() {
    /**
     * Opens the screen listing all the trainings of a section; [sectionId] is the section id as
     * encoded by toExtra.
     */
    data class More(
        val sectionId: String,
        val title: String,
        val groupId: String?,
    ) : DiscoverNavigation()
}
