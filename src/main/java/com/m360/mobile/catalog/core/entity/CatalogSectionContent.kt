/*
 * A discover section holds either trainings or carousel slides, never both.
 */
package com.m360.mobile.catalog.core.entity

sealed class CatalogSectionContent {
    data class Trainings(val trainings: List<CatalogTraining>) : CatalogSectionContent()
    data class Slides(val slides: List<CatalogSlide>) : CatalogSectionContent()
}
