/*
 * Adapters that turn the lifecycle of one download item into calls on the shared
 * GlobalDownloadNotificationHandler. Each subclass contributes a fixed byte weight. start adds
 * that weight to the expected total, and end or failed adds it to the completed total. Subclasses
 * also bump their own item counter on start and, where overridden, a failure counter on failed.
 */
package com.m360.android.offline.download.notification

abstract class NotificationTypeWrapper(protected val notificationHandler: GlobalDownloadNotificationHandler, val id: String) {

    /**
     * A fixed weight per item type, not a measured size. It is used both to raise the expected
     * total and to mark completion.
     */
    protected abstract val length: Long

    abstract val description: String

    open fun start() = notificationHandler.addLength(length, id)

    open fun end() = notificationHandler.endLength(length, id)

    /**
     * Reports the same weight as finished after flagging the error, so the byte totals still
     * balance and the completion job shows the error summary.
     */
    open fun failed() {
        notificationHandler.error()
        notificationHandler.endLength(length, id)
    }

    override fun toString(): String {
        return "${this::class.java.simpleName} ($length)"
    }

    class CourseNotificationWrapper(notificationHandler: GlobalDownloadNotificationHandler, id: String) : NotificationTypeWrapper(notificationHandler, id) {

        /**
         * Example: a course plus an element give 7002 bytes expected. When the course ends, 5001
         * of them are done, which is 4 of 6 KB, or 66%.
         */
        override val length: Long = 5001

        override val description = "course"

        override fun start() {
            super.start()
            notificationHandler.addCourse()
        }

        /**
         * The course failure is counted before super.failed(), so the count is already recorded
         * when error() refreshes the notification.
         */
        override fun failed() {
            notificationHandler.failCourse()
            super.failed()
        }
    }

    class ProgramNotificationWrapper(notificationHandler: GlobalDownloadNotificationHandler, id: String) : NotificationTypeWrapper(notificationHandler, id) {

        override val length: Long = 13001

        override val description = "program"

        override fun start() {
            super.start()
            notificationHandler.addProgram()
        }

        override fun failed() {
            notificationHandler.failProgram()
            super.failed()
        }
    }

    /**
     * Does not override failed. An element failure therefore sets the error flag but adds no
     * per-type failure count.
     */
    class ElementNotificationWrapper(notificationHandler: GlobalDownloadNotificationHandler, id: String) : NotificationTypeWrapper(notificationHandler, id) {

        override val length: Long = 2001

        override val description = "element"

        override fun start() {
            super.start()
            notificationHandler.addCourseElement()
        }
    }

    class RusticiNotificationWrapper(notificationHandler: GlobalDownloadNotificationHandler, id: String) : NotificationTypeWrapper(notificationHandler, id) {

        override val length: Long = 7500001

        override val description = "rustici_player"

        override fun start() {
            super.start()
            notificationHandler.addRusticiPlayer()
        }

        override fun failed() {
            notificationHandler.failRusticiPlayer()
            super.failed()
        }
    }
}
