package com.m360.mobile.rustici.data

import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.util.Id

/**
 * The Rustici course being played offline, set before the offline player opens.
 */
object Constants {
    var courseId: Id<RusticiCourse>? = null
}
