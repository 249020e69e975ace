package com.m360.mobile.analytics.core.entity

/**
 * Who the analytics events are attached to.
 */
data class AnalyticsIdentification(
    val userId: String,
    val companyId: String,
    val companyName: String?,
    val companySalesType: String?,
)
