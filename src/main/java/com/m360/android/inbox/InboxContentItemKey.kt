/*
 * Maps a list index to the key function's result for the item at that index.
 */
package com.m360.android.inbox

internal class InboxContentItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
