/*
 * Turns a classroom slot link into navigation to the program session or learning path that owns
 * the slot. Provider's resolver matches the URL and builds the route from the slot id in its path.
 * Provider also builds the Processor with a ClassroomRepository taken from Koin. Processor then
 * loads the slot's context and picks the destination from its type. Repository failures are passed
 * on unchanged as the error side.
 */
package com.m360.mobile.deeplink.route

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.entity.ClassroomSlotContext
import com.m360.mobile.deeplink.DeepLink
import com.m360.mobile.deeplink.DeepLinkRouteProcessor
import com.m360.mobile.deeplink.RegexResolver
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.toId
import org.koin.core.Koin
import kotlin.reflect.KClass

data class ClassroomSlotRoute(
    val slotId: Id<ClassroomSlot>,
) : DeepLink.Route {

    /**
     * The slot context is only fetched once a user is signed in.
     */
    override val isAuthenticationNeeded: Boolean = true

    class Processor(
        private val repository: ClassroomRepository,
    ) : DeepLinkRouteProcessor<ClassroomSlotRoute> {

        override val routeClass: KClass<ClassroomSlotRoute> = ClassroomSlotRoute::class

        override fun getAnalyticsTargetName(route: ClassroomSlotRoute): String = "classroom_slot"

        /**
         * Only the context's id and type are used. The slot id serves just as the lookup key and
         * never reaches the resulting navigation.
         */
        override suspend fun process(route: ClassroomSlotRoute): Either<Navigation, Throwable> = when (
            val either = repository.getClassroomSlotContext(slotId = route.slotId)
        ) {
            is Either.First -> Either.first(
                when(either.value.type) {
                    // The context id is reused as the session id. Both branches open from the My
                    // Work tab.
                    ClassroomSlotContext.Type.program -> ProgramNavigation.Session(
                        sessionId = either.value.id,
                        fromTab = HomeTab.MyWork,
                    )
                    // Because this `when` is an expression with no else branch, any new context
                    // type must get a branch here before the code compiles.
                    ClassroomSlotContext.Type.path -> PathNavigation.Path(
                        pathId = either.value.id,
                        fromTab = HomeTab.MyWork,
                    )
                }
            )
            is Either.Second -> Either.second(either.value)
        }
    }

    object Provider : DeepLink.Route.Provider {

        /**
         * This is a getter, so each read builds a new RegexResolver.
         */
        override val resolver: RegexResolver
            get() = RegexResolver(
                pattern = "/classrooms/slots/[a-fA-F0-9]{24}/context/home",
                resolve = { url ->
                    val slotId = url.pathSegments[3].toId<ClassroomSlot>()
                    ClassroomSlotRoute(slotId = slotId)
                }
            )

        /**
         * koin.get() resolves the ClassroomRepository from whatever Koin has registered for that
         * type.
         */
        override fun getProcessor(koin: Koin) = Processor(
            repository = koin.get(),
        )
    }
}
