/*
 * Hosts a forum fragment for a course element inside a bare FrameLayout. newIntent writes the
 * element id, the type name and the optional course, program and path session ids as extras.
 * onCreate reads them back, maps the element type to a post collection type and creates the
 * fragment from them. Intents must be built by newIntent, because onCreate requires the element id
 * and type.
 */
package com.m360.android.forum.ui.forum.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.m360.android.forum.R
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.util.Id
import dagger.android.support.DaggerAppCompatActivity

/**
 * The forum of a course element, opened from the player; it never redirects out of the player.
 */
class PlayerForumActivity : DaggerAppCompatActivity() {

    companion object Factory {
        private const val EXTRA_ELEMENT_ID = "elementId"
        private const val EXTRA_ELEMENT_TYPE = "elementType"
        private const val EXTRA_COURSE_ID = "courseId"
        private const val EXTRA_PROGRAM_ID = "programId"
        private const val EXTRA_PATH_SESSION_ID = "pathSessionId"

        /**
         * elementType is stored by name and read back with valueOf. courseId, programId and
         * pathSessionId may be null and reach the fragment as null.
         */
        fun newIntent(
            context: Context,
            elementId: Id<CourseElement>,
            elementType: CourseElement.Type,
            courseId: String?,
            programId: String?,
            pathSessionId: String?,
        ): Intent = Intent(context, PlayerForumActivity::class.java)
            .putExtra(EXTRA_ELEMENT_ID, elementId.raw)
            .putExtra(EXTRA_ELEMENT_TYPE, elementType.name)
            .putExtra(EXTRA_COURSE_ID, courseId)
            .putExtra(EXTRA_PROGRAM_ID, programId)
            .putExtra(EXTRA_PATH_SESSION_ID, pathSessionId)

        /**
         * The when covers each element type with no else, so adding a type forces a new branch
         * here. External content is filed under course posts.
         */
        private fun CourseElement.Type.toPostCollectionType() = when (this) {
            CourseElement.Type.SHEET -> PostCollectionType.Sheets
            CourseElement.Type.MEDIA -> PostCollectionType.Medias
            CourseElement.Type.QUESTION -> PostCollectionType.Questions
            CourseElement.Type.POLL -> PostCollectionType.Polls
            CourseElement.Type.EXTERNAL_CONTENT -> PostCollectionType.Courses
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets a fixed id so the transaction can target it and the fragment manager
        // can reattach the fragment after recreation.
        val container = FrameLayout(this).apply { id = R.id.forumContainer }
        setContentView(container)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding again would stack a second fragment.
        if (savedInstanceState == null) {
            // A missing type or element id throws IllegalArgumentException from requireNotNull,
            // and an unknown type name throws from valueOf.
            val elementType = CourseElement.Type.valueOf(requireNotNull(intent.getStringExtra(EXTRA_ELEMENT_TYPE)))
            val fragment = ForumFragment.newInstancePlayerForum(
                activityId = requireNotNull(intent.getStringExtra(EXTRA_ELEMENT_ID)),
                type = elementType.toPostCollectionType(),
                courseId = intent.getStringExtra(EXTRA_COURSE_ID),
                programId = intent.getStringExtra(EXTRA_PROGRAM_ID),
                pathSessionId = intent.getStringExtra(EXTRA_PATH_SESSION_ID),
            )
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }
}
