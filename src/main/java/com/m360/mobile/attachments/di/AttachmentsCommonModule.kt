/*
 * Koin module for attachments. Each request gets a new file size validator, or a new repository
 * wrapping the AttachmentDao resolved from the same Koin graph.
 */
package com.m360.mobile.attachments.di

import com.m360.mobile.attachments.core.boundary.AttachmentRepository
import com.m360.mobile.attachments.core.interactor.ValidateFileSizeInteractor
import com.m360.mobile.attachments.data.AttachmentDao
import com.m360.mobile.attachments.data.AttachmentRepositoryImpl
import org.koin.dsl.module

fun attachmentsCommonModule() = module {

    factory<AttachmentRepository> {
        AttachmentRepositoryImpl(get<AttachmentDao>())
    }

    factory {
        ValidateFileSizeInteractor()
    }
}
