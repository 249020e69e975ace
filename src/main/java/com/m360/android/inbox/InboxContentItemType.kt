/*
 * Maps a list index to the content type of the item there, which may be null.
 */
package com.m360.android.inbox

internal class InboxContentItemType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
