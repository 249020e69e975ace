package com.m360.mobile.util

fun <Type> String.toId(): Id<Type> = Id(this)

fun <Type> Collection<String>.toIds(): List<Id<Type>> = map { Id(it) }

fun <Type> Collection<String>.toIdSet(): Set<Id<Type>> = mapTo(mutableSetOf()) { Id(it) }

val Collection<Id<*>>.raws: List<String> get() = map { it.raw }

fun Collection<Id<*>>.getRaws(): List<String> = raws
