package com.m360.mobile.classroom.ui

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

class ClassroomAnalytics(private val analyticsManager: AnalyticsManager) {

    /**
     * The learner added a classroom slot to the device calendar.
     */
    fun onAddToCalendar() {
        analyticsManager.logEvent("classroom - add to calendar")
    }

    /**
     * The learner opened the attendance sheet of a slot.
     */
    fun onCheckIn(attendanceSheetId: String) {
        analyticsManager.logEvent("classroom - check in", mapOf("attendanceSheetId" to attendanceSheetId))
    }
}
