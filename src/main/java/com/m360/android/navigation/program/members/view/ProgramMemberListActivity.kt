/*
 * Lists the members of one program session, whose id comes from the launch intent, and opens a
 * member's profile on tap. onCreate builds a MembersView over the layout's refresh, list and empty
 * views, then sends its taps to UserProfileActivity and its pull-to-refresh to the presenter. It
 * then starts the presenter with the session id, and the presenter replies through setUiModel.
 */
package com.m360.android.navigation.program.members.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.m360.android.R
import com.m360.android.navigation.user.members.MemberListContract
import com.m360.android.navigation.user.members.model.MemberListUiModel
import com.m360.android.navigation.user.members.view.MembersView
import com.m360.android.navigation.userprofile.view.UserProfileActivity
import com.m360.mobile.design.UserUiModel
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * The members of a program session, by role; a member opens its profile.
 */
class ProgramMemberListActivity : DaggerAppCompatActivity(), MemberListContract.View {

    companion object {
        private const val EXTRA_PROGRAM_SESSION_ID = "programSessionId"

        /**
         * The session id is the only extra, and onCreate cannot proceed without it.
         */
        fun createIntent(context: Context, programSessionId: String): Intent =
            Intent(context, ProgramMemberListActivity::class.java).putExtra(EXTRA_PROGRAM_SESSION_ID, programSessionId)
    }

    @Inject
    lateinit var presenter: MemberListContract.Presenter

    private lateinit var membersView: MembersView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_list)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title).setText(R.string.program_members_title)
        membersView = MembersView(
            findViewById(R.id.swipeRefreshLayout),
            findViewById(R.id.recyclerView),
            findViewById(R.id.emptyView),
        ).also {
            it.listener = object : MembersView.Listener {
                override fun onUserClick(user: UserUiModel) {
                    startActivity(UserProfileActivity.createIntent(this@ProgramMemberListActivity, user.id))
                }

                override fun onRefresh() = presenter.onRefresh()
            }
        }
        // If the extra is absent, requireNotNull throws IllegalArgumentException with this
        // message, so an intent not built by createIntent fails in onCreate instead of loading
        // nothing.
        presenter.start(
            requireNotNull(intent.getStringExtra(EXTRA_PROGRAM_SESSION_ID)) { "Extra $EXTRA_PROGRAM_SESSION_ID is required" },
        )
    }

    /**
     * Forwards each model straight to membersView. A call before onCreate assigns it would fail on
     * the uninitialised lateinit.
     */
    override fun setUiModel(uiModel: MemberListUiModel) = membersView.setUiModel(uiModel)
}
