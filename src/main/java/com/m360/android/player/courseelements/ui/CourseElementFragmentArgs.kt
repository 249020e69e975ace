/*
 * Holds the identifiers, mode and offline flag that a course element screen receives, and flattens
 * them into a Parcel so they can be stored and recreated. writeToParcel and the Parcel constructor
 * must handle the fields in the same order: element id, type name, course id, mode, offline flag.
 * The mode is written as an integer tag followed by that variant's own fields. readMode switches
 * on the tag to know which fields follow.
 */
package com.m360.android.player.courseelements.ui

import android.os.Parcel
import android.os.Parcelable
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

data class CourseElementFragmentArgs(
    val elementId: Id<CourseElement>,
    val elementType: CourseElement.Type,
    val courseId: Id<Course>,
    val mode: CourseElementContract.Mode,
    val isOffline: Boolean,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A null id or type string
     * throws through !!, and an unknown type name makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        toId(parcel.readString()!!),
        CourseElement.Type.valueOf(parcel.readString()!!),
        toId(parcel.readString()!!),
        parcel.readMode(),
        parcel.readInt().toBoolean()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(elementId.raw)
        parcel.writeString(elementType.name)
        parcel.writeString(courseId.raw)
        parcel.writeMode(mode)
        // The flag is stored as 1 or 0, and reading treats any non-zero value as true.
        parcel.writeInt(isOffline.toInt())
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The companion is named CREATOR so that the Parcelable machinery finds it as the static
     * CREATOR field when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<CourseElementFragmentArgs> {
        override fun createFromParcel(parcel: Parcel): CourseElementFragmentArgs {
            return CourseElementFragmentArgs(parcel)
        }

        override fun newArray(size: Int): Array<CourseElementFragmentArgs?> = arrayOfNulls(size)

        // read/write mode
        private fun Parcel.readMode(): CourseElementContract.Mode {
            // The tag must equal the number that writeMode wrote for the variant. For example, tag
            // 0 followed by "a1", "true" and "false" yields Player with attempt id a1, isActive
            // true and isSocialActionsEnabled false. parseBoolean returns false for null or for
            // any text other than "true" (ignoring case), so a bad flag reads as false instead of
            // throwing.
            return when (val tag = readInt()) {
                0 -> { // Player
                    CourseElementContract.Mode.Player(
                        toId(readString()!!),
                        java.lang.Boolean.parseBoolean(readString()),
                        java.lang.Boolean.parseBoolean(readString())
                    )
                }
                1 -> { // Viewer
                    CourseElementContract.Mode.Viewer
                }
                2 -> { // Challenge
                    CourseElementContract.Mode.Challenge(toId(readString()!!))
                }
                3 -> { // Retry
                    CourseElementContract.Mode.Retry(readString()!!)
                }
                else -> {
                    // A tag outside 0 to 3 means the data was not written by writeMode. error
                    // throws IllegalStateException and names the tag.
                    error("Can't read CourseElementContract.Mode with ordinal $tag")
                }
            }
        }

        private fun Parcel.writeMode(mode: CourseElementContract.Mode) {
            // Each branch writes its tag first and then that variant's fields, mirroring the
            // branch order in readMode.
            when (mode) {
                is CourseElementContract.Mode.Player -> {
                    writeInt(0)
                    writeString(mode.attemptId.raw)
                    // The booleans are written as the text "true" or "false" so that parseBoolean
                    // in readMode can read them back.
                    writeString(mode.isActive.toString())
                    writeString(mode.isSocialActionsEnabled.toString())
                }
                CourseElementContract.Mode.Viewer -> {
                    writeInt(1)
                }
                is CourseElementContract.Mode.Challenge -> {
                    writeInt(2)
                    writeString(mode.attemptId.raw)
                }
                is CourseElementContract.Mode.Retry -> {
                    writeInt(3)
                    writeString(mode.correctionId)
                }
            }
        }

        // read/write boolean
        private fun Int.toBoolean(): Boolean = this != 0
        private fun Boolean.toInt(): Int = if (this) 1 else 0
    }
}
