package com.m360.mobile.util

data class Id<Type>(
    val raw: String,
) {

    override fun toString(): String = raw

    // An Id is also considered equal to its raw string value.
    override fun equals(other: Any?): Boolean = raw == other || raw == (other as? Id<*>)?.raw

    /**
     * Hashes like the raw string, matching equals, so an Id and its raw string land in the same
     * hash bucket.
     */
    override fun hashCode(): Int = raw.hashCode()
}
