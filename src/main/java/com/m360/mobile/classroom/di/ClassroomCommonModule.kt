/*
 * Koin bindings for the classroom feature. Every entry is a factory, so each get() builds a new
 * instance. The repository is bound to the ClassroomRepository interface, and presenters receive
 * their CoroutineScope as a parameter when they are injected.
 */
package com.m360.mobile.classroom.di

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.interactor.CheckInToAttendanceSheetInteractor
import com.m360.mobile.classroom.core.interactor.GetAttendanceSheetInteractor
import com.m360.mobile.classroom.core.interactor.GetClassroomSlotsInteractor
import com.m360.mobile.classroom.data.CachedClassroomRepository
import com.m360.mobile.classroom.data.api.ClassroomApi
import com.m360.mobile.classroom.ui.ClassroomAnalytics
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetPresenter
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Classroom slots, attendance sheets and their presenters; RsvpToSlotInteractor is registered by
 * the path module. The ClassroomDao comes from the database module.
 */
fun classroomCommonModule(): Module = module {
    factory { ClassroomApi(httpClient = get()) }
    // Bound to the interface, so the interactors and SlotSelectionPresenter, which ask for
    // ClassroomRepository, get this cached implementation.
    factory<ClassroomRepository> { CachedClassroomRepository(api = get(), dao = get()) }
    factory { ClassroomAnalytics(analyticsManager = get()) }

    factory { GetClassroomSlotsInteractor(pathRepository = get(), classroomRepository = get()) }
    factory {
        GetAttendanceSheetInteractor(
            classroomRepository = get(),
            accountRepository = get(),
            userRepository = get(),
        )
    }
    factory { CheckInToAttendanceSheetInteractor(classroomRepository = get()) }

    // The scope comes from the parameters passed at lookup, so the caller must pass its
    // CoroutineScope; the presenter launches all its work in it.
    factory { (scope: CoroutineScope) ->
        SlotSelectionPresenter(
            uiScope = scope,
            getClassroomSlots = get(),
            classroomRepository = get(),
            errorUiModelMapper = get(),
        )
    }
    factory { (scope: CoroutineScope) ->
        AttendanceSheetPresenter(
            uiScope = scope,
            getAttendanceSheet = get(),
            checkInToAttendanceSheet = get(),
            errorUiModelMapper = get(),
        )
    }
}
