package org.jetbrains.bio.npy

import java.util.Arrays
import java.util.StringJoiner

/**
 * A simple n-dimensional array.
 *
 * @property data can be one of BooleanArray, ByteArray, ShortArray, IntArray,
 *  LongArray, FloatArray, DoubleArray, String[]
 * @property shape the extents of the array.
 */
class NpyArray(val data: Any, val shape: IntArray) {
    /**
     * Each accessor throws ClassCastException when data holds another array type; nothing is
     * converted.
     */
    fun asBooleanArray(): BooleanArray = data as BooleanArray
    fun asByteArray(): ByteArray = data as ByteArray
    fun asShortArray(): ShortArray = data as ShortArray
    fun asIntArray(): IntArray = data as IntArray
    fun asLongArray(): LongArray = data as LongArray
    fun asFloatArray(): FloatArray = data as FloatArray
    fun asDoubleArray(): DoubleArray = data as DoubleArray
    fun asStringArray(): Array<String> = data as Array<String>

    override fun toString(): String {
        // Wrapping data in arrayOf lets contentDeepToString print any array type, and the extra
        // brackets are then stripped: intArrayOf(1, 2) gives "data=[1, 2]".
        return StringJoiner(", ", "NpyArray{", "}")
                .add("data=" + arrayOf(data).contentDeepToString().removeSurrounding("[", "]"))
                .add("shape=" + Arrays.toString(shape))
                .toString()
    }
}
