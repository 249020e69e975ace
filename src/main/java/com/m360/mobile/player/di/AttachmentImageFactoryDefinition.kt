/*
 * Koin module that builds a new AttachmentImageFactory for each request from two resolved
 * dependencies.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.attachment.image.AttachmentImageFactory
import org.koin.dsl.module

val AttachmentImageFactoryDefinition = module {
    factory { AttachmentImageFactory(get(), get()) }
}
