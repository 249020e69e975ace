package com.m360.mobile.catalog.core.entity

/**
 * The visible, known widgets of a group's discover layout, in display order.
 */
data class CatalogLayoutConfiguration(val widgets: List<CatalogWidget>) {
    val widgetTypes: List<CatalogWidget> get() = widgets
}
