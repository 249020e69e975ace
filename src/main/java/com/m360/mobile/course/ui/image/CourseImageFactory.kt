/*
 * Builds a CourseImage for a course. It reads the current account user, then asks the media
 * repository for that course's image under the user's company id.
 */
package com.m360.mobile.course.ui.image

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.getOrNull
import kotlinx.coroutines.runBlocking

internal class CourseImageFactory(
    private val accountRepository: AccountRepository,
    private val mediaContentRepository: MediaContentRepository,
) {

    fun getImage(courseId: Id<Course>): CourseImage {
        // runBlocking holds the calling thread until the account read on the IO dispatcher
        // finishes, which lets getImage stay a plain function.
        val user = runBlocking(Dispatchers.IO) {
            accountRepository.getAccountUser().getOrNull()
        }
        // Without a known user, fall back to an empty company id
        val companyId = user?.companyId ?: Id<Company>("")

        // This call sits outside the coroutine, so it is non-suspending. With no user, it still
        // runs with the empty company id.
        val mediaContent = mediaContentRepository.getCourseImage(courseId, companyId)

        return CourseImage(
            mediaContent = mediaContent,
        )
    }
}
