/*
 * Shows a group's challenges as a sectioned list, or a placeholder when there are none or loading
 * failed, all driven by a ChallengeHomePresenter. The presenter is built through
 * presenterInViewModel with a mapper delegate that reads this fragment's context. Its uiModel
 * stream feeds setUiModel and its navigation stream goes to the injected ChallengeNavigator. User
 * input flows back to it through the adapter callbacks, pull-to-refresh, the retry action and the
 * result of the creation screen. The optional group id comes from the fragment arguments and is
 * passed on every start.
 */
package com.m360.android.challenge.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.m360.android.challenge.R
import com.m360.android.challenge.databinding.ChallengeHomeFragmentBinding
import com.m360.android.challenge.ui.creation.ChallengeCreationActivity
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.challenge.navigation.ChallengeNavigator
import com.m360.mobile.challenge.ui.home.model.ChallengeHomeUiModel
import com.m360.mobile.challenge.ui.home.presenter.ChallengeHomePresenter
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.WithGroup
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

internal class ChallengeHomeFragment :
    Fragment(),
    WithGroup,
    KoinComponent {

    /**
     * Set in onCreateView, so every show method needs the view to exist before a UI model arrives.
     */
    private lateinit var binding: ChallengeHomeFragmentBinding

    /**
     * Stays null when there are no arguments or no "argGroupId" entry, and a null id is still
     * passed to start and to the creation intent.
     */
    override val groupId: Id<Group>? by lazy { arguments?.getString("argGroupId")?.toId() }

    private val challengeNavigator: ChallengeNavigator by inject()

    /**
     * The lambdas give the presenter-creation factory, the first start with the group id, and the
     * collectors that route UI models to setUiModel and navigation events to the navigator.
     */
    private val presenter: ChallengeHomePresenter by presenterInViewModel(
        createPresenter = { scope ->
            val delegate = ChallengeUiModelMapperDelegate { context }
            getKoinScope().get<ChallengeHomePresenter> { parametersOf(scope, delegate) }
        },
        startPresenter = { start(groupId) },
        bindUiModel = { presenter -> presenter.uiModel.collect { setUiModel(it) } },
        bindNavigation = { presenter -> presenter.navigation.collect(challengeNavigator::navigate) },
        bindNavigations = emptyList(),
    )

    /**
     * Created on first use in initView, and sends section and challenge actions straight to the
     * presenter.
     */
    private val adapter by lazy {
        ChallengeHomeAdapter(
            onSectionAction = presenter::onSectionAction,
            onChallengeAction = presenter::onChallengeAction,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChallengeHomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.newChallengeButton.setOnClickListener {
            startActivityForResult(ChallengeCreationActivity.createIntent(requireContext(), groupId?.raw), REQUEST_CODE_CREATE)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.refresh()
        }

        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning from another screen asks the
        // presenter to start again for the same group.
        presenter.start(groupId)
    }

    private fun setUiModel(uiModel: ChallengeHomeUiModel) {
        // Error and Loading are matched by equality as single instances, while Empty and Content
        // are matched by type because they carry data.
        when (uiModel) {
            ChallengeHomeUiModel.Error -> showError()
            ChallengeHomeUiModel.Loading -> showLoading()
            is ChallengeHomeUiModel.Empty -> showEmpty(uiModel)
            is ChallengeHomeUiModel.Content -> showContent(uiModel)
        }
    }

    /**
     * The list container is shown and the placeholder hidden, and the spinner follows the model's
     * isRefreshing.
     */
    private fun showContent(uiModel: ChallengeHomeUiModel.Content) {
        adapter.setSections(uiModel.sections)
        binding.newChallengeButton.isVisible = uiModel.isCreateChallengeButtonVisible

        binding.swipeRefreshLayout.isRefreshing = uiModel.isRefreshing
        binding.swipeRefreshLayout.isVisible = true
        binding.placeholderView.isVisible = false
    }

    /**
     * Only the create button follows the model here; the list is hidden behind the no-content
     * placeholder.
     */
    private fun showEmpty(uiModel: ChallengeHomeUiModel.Empty) {
        binding.newChallengeButton.isVisible = uiModel.isCreateChallengeButtonVisible

        binding.placeholderView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_content,
                title = getString(R.string.challengeHome_empty_title),
                errorDescription = getString(R.string.challengeHome_empty_description),
            ),
        )
        binding.swipeRefreshLayout.isVisible = false
        binding.placeholderView.isVisible = true
    }

    /**
     * The create button is always hidden on error, and the placeholder's retry action calls
     * presenter.retry.
     */
    private fun showError() {
        binding.newChallengeButton.isVisible = false

        binding.placeholderView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_connection,
                title = getString(R.string.placeholder_no_connection_title),
                errorDescription = getString(R.string.placeholder_no_connection_description),
                actionText = getString(R.string.retry),
                action = { presenter.retry() },
            ),
        )
        binding.swipeRefreshLayout.isVisible = false
        binding.placeholderView.isVisible = true
    }

    private fun showLoading() {
        binding.newChallengeButton.isVisible = false

        // Clears old sections so stale rows don't show under the loading spinner.
        adapter.setSections(emptyList())
        binding.swipeRefreshLayout.isRefreshing = true

        binding.swipeRefreshLayout.isVisible = true
        binding.placeholderView.isVisible = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Calls onChallengeCreated for this request code whatever resultCode is, and other
            // request codes are ignored.
            REQUEST_CODE_CREATE -> presenter.onChallengeCreated()
        }
    }

    companion object {
        private const val REQUEST_CODE_CREATE = 5732

        /**
         * Puts the optional id into the arguments through WithGroup.arguments, where groupId reads
         * it back later.
         */
        fun newInstance(id: Id<Group>? = null): ChallengeHomeFragment = ChallengeHomeFragment().apply {
            arguments = WithGroup.arguments(id)
        }
    }
}
