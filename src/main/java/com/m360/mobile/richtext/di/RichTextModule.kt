/*
 * Registers the rich text URL activator, dark mode adapter, parser and UI model mapper in Koin as
 * factories, so each injection builds a new instance.
 */
package com.m360.mobile.richtext.di

import com.m360.mobile.richtext.RichTextDarkModeAdapter
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.richtext.RichTextUrlActivator
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun richTextModule() = module {
    factoryOf(::RichTextUrlActivator)
    factoryOf(::RichTextDarkModeAdapter)
    factoryOf(::RichTextParser)
    factoryOf(::RichTextUiModelMapper)
}
