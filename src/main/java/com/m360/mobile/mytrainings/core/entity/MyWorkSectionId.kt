/*
 * Identifies the three my-work sections: assigned, ongoing and completed.
 */
package com.m360.mobile.mytrainings.core.entity

enum class MyWorkSectionId {
    Assigned, Ongoing, Completed
}
