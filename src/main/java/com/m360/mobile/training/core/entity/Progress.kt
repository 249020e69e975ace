/*
 * Ranks training progress so that any Running state sorts below Failure, and Failure sorts below
 * Success; the nested Comparator also accepts nulls.
 */
package com.m360.mobile.training.core.entity

sealed class Progress : Comparable<Progress> {
    object Success : Progress() {
        override fun compareTo(other: Progress) = 1
    }

    object Failure : Progress() {
        override fun compareTo(other: Progress) = if (other == Success) -1 else 1
    }

    data class Running(val progress: Int) : Progress() {
        /**
         * Two Running values compare by their number, so Running(30) sorts before Running(70).
         */
        override fun compareTo(other: Progress) = if (other is Running) {
            progress.compareTo(other.progress)
        } else {
            -1
        }
    }

    // Orders nulls before any non-null progress
    class Comparator : java.util.Comparator<Progress> {
        override fun compare(first: Progress?, second: Progress?) = when {
            first != null && second != null -> first.compareTo(second)
            first != null && second == null -> 1
            first == null && second != null -> -1
            else -> 0
        }
    }
}
