package com.m360.android.forum.ui.forum.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.m360.android.forum.R
import com.m360.mobile.forum.core.entity.PostCollectionType
import dagger.android.support.DaggerAppCompatActivity

/**
 * The forum opened from the feed or the inbox: one post (its thread) or a whole collection. The
 * forum fragment sets the result (the post's new reply count) on this activity.
 */
class NewsFeedForumActivity : DaggerAppCompatActivity() {

    companion object {
        private const val EXTRA_POST_ID = "postId"
        private const val EXTRA_IS_REPLY_MODE = "isReplyMode"
        private const val EXTRA_COLLECTION_TYPE = "collectionType"
        private const val EXTRA_COLLECTION_ID = "collectionId"

        fun newIntent(context: Context, postId: String, isReplyMode: Boolean = false): Intent =
            Intent(context, NewsFeedForumActivity::class.java)
                .putExtra(EXTRA_POST_ID, postId)
                .putExtra(EXTRA_IS_REPLY_MODE, isReplyMode)

        /** [collectionType] is the name of a [PostCollectionType], as ForumNavigation.Collection carries it. */
        fun newIntent(context: Context, collectionType: String, collectionId: String): Intent =
            Intent(context, NewsFeedForumActivity::class.java)
                .putExtra(EXTRA_COLLECTION_TYPE, collectionType)
                .putExtra(EXTRA_COLLECTION_ID, collectionId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.forumContainer }
        setContentView(container)
        // The fragment is added once; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            val postId = intent.getStringExtra(EXTRA_POST_ID)
            val fragment = if (postId != null) {
                ForumFragment.newInstanceNewsFeed(postId, intent.getBooleanExtra(EXTRA_IS_REPLY_MODE, false))
            } else {
                ForumFragment.newInstanceNewsFeed(
                    PostCollectionType.valueOf(requireNotNull(intent.getStringExtra(EXTRA_COLLECTION_TYPE))),
                    requireNotNull(intent.getStringExtra(EXTRA_COLLECTION_ID)),
                )
            }
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }
}
