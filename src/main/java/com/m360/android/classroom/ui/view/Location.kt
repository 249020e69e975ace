package com.m360.android.classroom.ui.view

/**
 * Where a classroom slot takes place: an address to open in maps, or the link of a virtual
 * meeting.
 */
sealed class Location {
    data class InPerson(val address: String) : Location()

    data class Virtual(val hyperlink: String) : Location()
}
