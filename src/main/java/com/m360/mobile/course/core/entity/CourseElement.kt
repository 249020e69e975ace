/*
 * Models the playable parts of a course as a sealed hierarchy: Sheet and Media are leaves, and
 * Question is a sealed branch with one data class per question kind. Each subclass reports a Type
 * whose raw string is the API collection name. The flags on the base class read either that Type
 * or the runtime class. Question defaults its type to QUESTION, but MultipleChoices, Open and
 * Bongo return their contentType instead, which is how a poll is told apart from a question of the
 * same shape.
 */
package com.m360.mobile.course.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.media.core.entity.Media as MediaEntity

/**
 * One playable part of a course: a sheet, a media, or a question (or poll).
 */
sealed class CourseElement {
    /**
     * Subclasses either fix type or forward contentType; isPoll relies on this value alone.
     */
    abstract val id: Id<CourseElement>
    abstract val type: Type

    /**
     * True only for MultipleChoices, Open or Bongo built with a POLL contentType; every other
     * subclass has a fixed type that is never POLL.
     */
    val isPoll: Boolean get() = type == Type.POLL
    /**
     * isQuestion checks the class, so a poll is also a question; isOpenEnded likewise holds for an
     * open poll.
     */
    val isQuestion: Boolean get() = this is Question
    val isOpenEnded: Boolean get() = this is Question.Open
    /**
     * True only for a Media whose mediaType is StandardLearningContent. The JvmName keeps this
     * getter from sharing its JVM signature with Media's own isStandardLearningContent() method.
     */
    @get:JvmName("getIsStandardLearningContent")
    val isStandardLearningContent: Boolean get() = this is Media && isStandardLearningContent()

    /**
     * [raw] is the collection name the API uses for the element.
     */
    enum class Type(val raw: String) {
        SHEET("sheets"),
        MEDIA("medias"),
        QUESTION("questions"),
        POLL("polls"),
        EXTERNAL_CONTENT("externalContents"),
        ;

        companion object {
            /**
             * Looks up by wire string, so "polls" gives POLL; an unknown or differently cased
             * string gives null instead of throwing.
             */
            fun init(raw: String): Type? = entries.firstOrNull { it.raw == raw }
        }
    }

    /**
     * [raw] is the qtype the API uses for the question.
     */
    enum class QuestionType(val raw: String) {
        TRUE_FALSE("questionTrueFalse"),
        LINKER("questionLinker"),
        FILL_THE_GAPS("questionFillTheGaps"),
        /**
         * ApiCorrection.toModel matches these raw qtype strings to pick the correction subtype,
         * and MULTIPLE_CHOICES and SINGLE_CHOICE both lead to Correction.MultipleChoices.
         */
        MULTIPLE_CHOICES("questionMC"),
        SINGLE_CHOICE("questionSingleSelection"),
        ORDER("questionOrder"),
        AREA("questionArea"),
        SCREENCAST("questionScreencast"),
        VIDEO_PITCH("questionVideoPitch"),
        OPEN("questionOpen"),
        BONGO("questionBongo"),
    }

    data class Sheet(
        override val id: Id<CourseElement>,
        val title: String?,
        val htmlBody: String?,
        val linkedMediaId: Id<MediaEntity>?,
        val createdForCourseId: String?,
        val createdAt: Timestamp,
        val isDownloadable: Boolean,
    ) : CourseElement() {
        override val type: Type get() = Type.SHEET
    }

    data class Media(
        override val id: Id<CourseElement>,
        val companyId: Id<Company>,
        val translatedId: Id<CourseElement>?,
        val name: String?,
        val mediaType: MediaType,
        val syncedAt: Timestamp,
        val isDownloadable: Boolean,
        val convertedToPdf: Boolean,
        val hideSubtitle: Boolean,
        val extension: String?,
        val urlSuffix: String?,
    ) : CourseElement() {
        override val type: Type get() = Type.MEDIA

        /**
         * This is the only test behind the base class's isStandardLearningContent flag.
         */
        fun isStandardLearningContent(): Boolean = mediaType == MediaType.StandardLearningContent
    }

    sealed class Question : CourseElement() {
        abstract val question: String
        abstract val description: String?
        abstract val linkedMediaId: Id<MediaEntity>?
        abstract val createdAt: Timestamp

        /**
         * Default for every question kind; the three kinds carrying a contentType override it so
         * that they can also be polls.
         */
        override val type: Type get() = Type.QUESTION

        data class TrueFalse(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            override val createdAt: Timestamp,
        ) : Question()

        data class Linker(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val items: Pair<List<String>, List<String>>,
            override val createdAt: Timestamp,
        ) : Question()

        data class FillTheGaps(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val htmlText: String,
            override val createdAt: Timestamp,
        ) : Question()

        /**
         * Covers both multiple and single selection, told apart by isSingleSelection, while
         * contentType decides whether it counts as a question or a poll.
         */
        data class MultipleChoices(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val contentType: Type,
            val choices: List<String>,
            val isSingleSelection: Boolean,
            val shouldChoicesBeRandomized: Boolean,
            override val createdAt: Timestamp,
        ) : Question() {
            override val type: Type get() = contentType
        }

        data class Order(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val items: List<String>,
            override val createdAt: Timestamp,
        ) : Question()

        data class Area(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val image: Image,
            override val createdAt: Timestamp,
        ) : Question() {
            data class Image(
                val id: String,
                val company: Id<Company>?,
                val extension: String?,
                val modifiedAt: Timestamp,
                val width: Int,
                val height: Int,
            )
        }

        data class Screencast(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            override val createdAt: Timestamp,
        ) : Question()

        data class VideoPitch(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            override val createdAt: Timestamp,
        ) : Question()

        data class Open(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val contentType: Type,
            val openMode: OpenMode,
            override val createdAt: Timestamp,
        ) : Question() {
            override val type: Type get() = contentType

            enum class OpenMode { TEXT, MEDIAS, BOTH }
        }

        data class Bongo(
            override val id: Id<CourseElement>,
            override val question: String,
            override val description: String?,
            override val linkedMediaId: Id<MediaEntity>?,
            val contentType: Type,
            override val createdAt: Timestamp,
        ) : Question() {
            override val type: Type get() = contentType
        }
    }
}
