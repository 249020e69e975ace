/*
 * Maps a course play link to the free-course screen, opened from the Discover tab. It first checks
 * through CourseRepository that the course can be loaded. Provider reads the id from the URL and
 * supplies the repository from Koin.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import org.koin.core.Koin
import kotlin.reflect.KClass
import kotlin.time.Duration

data class CourseRoute(
    val courseId: Id<Course>,
) : DeepLink.Route {

    override val isAuthenticationNeeded: Boolean = true

    /**
     * The constructor is internal, so outside the module the Processor is obtained through
     * Provider.getProcessor.
     */
    class Processor internal constructor(
        private val courseRepository: CourseRepository,
    ) : DeepLinkRouteProcessor<CourseRoute> {

        override val routeClass: KClass<CourseRoute> = CourseRoute::class

        override fun getAnalyticsTargetName(route: CourseRoute): String = "course"

        /**
         * The course value returned on success is never read. The outcome only decides between
         * navigating and returning the error. Freshness is passed as Duration.ZERO.
         */
        override suspend fun process(route: CourseRoute): Either<Navigation, Throwable> = when (
            val either = courseRepository.getCourse(courseId = route.courseId, freshness = Duration.ZERO)
        ) {
            is Either.First -> Either.first(
                value = CourseNavigation.FreeCourse(
                    courseId = route.courseId.raw,
                    fromTab = HomeTab.Discover,
                )
            )
            is Either.Second -> Either.second(either.value)
        }
    }

    object Provider : DeepLink.Route.Provider {

        override val resolver: RegexResolver
            get() = RegexResolver(
                pattern = "/course/play/[a-fA-F0-9]{24}",
                resolve = { url ->
                    val courseId = url.pathSegments[3].toId<Course>()
                    CourseRoute(courseId = courseId)
                }
            )

        override fun getProcessor(koin: Koin) = Processor(
            courseRepository = koin.get(),
        )
    }
}
