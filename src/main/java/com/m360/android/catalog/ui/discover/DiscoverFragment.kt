/*
 * Shows the discover catalog for an optional group by rendering the UI models of a presenter kept
 * in a ViewModel. Each model flips a ViewFlipper to a loading, placeholder, content or offline
 * child. The presenter's navigation events are split by type and sent to injected navigators, and
 * search picks one of two navigators from a config flag. Search taps, pull-to-refresh and item
 * clicks go back to the presenter, while the placeholder button calls onRedirectToHomeGroup. The
 * device language is saved in the instance state, so a recreated fragment can tell the presenter
 * whether the language changed.
 */
package com.m360.android.catalog.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import com.m360.android.catalog.databinding.FragmentDiscoverBinding
import com.m360.android.catalog.ui.main.view.DiscoverContentView
import com.m360.android.catalog.ui.main.view.DiscoverOfflineContentView
import com.m360.android.catalog.ui.main.view.TrainingAdapter
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.list.PlaceholderView
import com.m360.android.design.training.TrainingDiscoverUiModel
import com.m360.android.search.navigation.SearchNavigator
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.catalog.navigation.DiscoverNavigation
import com.m360.mobile.catalog.navigation.DiscoverNavigator
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.DiscoverUiModel
import com.m360.mobile.catalog.ui.model.SlideUiModel
import com.m360.mobile.catalog.ui.presenter.DiscoverPresenter
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.WithGroup
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.search.config.SearchConfig
import com.m360.mobile.search.navigation.SearchNavigation
import com.m360.mobile.search.navigation.SearchV2Navigator
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class DiscoverFragment : Fragment(), WithGroup {

    private lateinit var binding: FragmentDiscoverBinding

    /**
     * Read once, on first access, from the string argument "argGroupId"; it stays null when the
     * fragment has no arguments or no string under that key.
     */
    override val groupId: Id<Group>? by lazy {
        arguments?.getString("argGroupId")?.toId()
    }

    // Presenter lives in a ViewModel; its UI model and navigation events are bound to this fragment
    internal val presenter: DiscoverPresenter by presenterInViewModel(
        { scope: CoroutineScope -> getKoinScope().get<DiscoverPresenter> { parametersOf(scope) } },
        PresenterInitializer,
        { presenter -> presenter.uiModel.collect(::bindUiModel) },
        bindNavigations = listOf(
            { presenter -> presenter.navigation.filterIsInstance<CourseNavigation>().collect(courseNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<DiscoverNavigation>().collect(discoverNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<PathNavigation>().collect(pathNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<ProgramNavigation>().collect(programNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<ExternalNavigation>().collect(externalNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<SearchNavigation>().collect(::navigateToSearch) },
        ),
    )

    /**
     * Each navigator is resolved from Koin lazily, on first use, such as when the matching
     * navigation type is collected.
     */
    private val courseNavigator: CourseNavigator by inject()
    private val programNavigator: ProgramNavigator by inject()
    private val discoverNavigator: DiscoverNavigator by inject()
    private val pathNavigator: PathNavigator by inject()
    private val searchNavigator: SearchNavigator by inject()
    private val searchV2Navigator: SearchV2Navigator by inject()
    private val externalNavigator: AndroidExternalNavigator by inject()
    private val configRepository: ConfigRepository by inject()
    private val localeRepository: LocaleRepository by inject()
    /**
     * Defaults to a no-op, so the placeholder's action button does nothing until the host assigns
     * a callback.
     */
    var onRedirectToHomeGroup: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Every later binding access, including bindUiModel and initViews, depends on this
        // assignment; reading the lateinit before it throws.
        binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Worked out before start so the presenter gets the flag together with the group id on
        // every view creation.
        val didLanguageChange = didLanguageChange(savedInstanceState)
        presenter.start(groupId, didLanguageChange)
    }

    /**
     * With saved "fr" and a device now on "en" this returns true; on first creation there is no
     * saved state, so the device language is compared with itself and the result is false.
     */
    private fun didLanguageChange(savedInstanceState: Bundle?): Boolean {
        val deviceLanguage = localeRepository.getDeviceLanguage()
        val language = savedInstanceState?.getString(LANG) ?: deviceLanguage
        return language != deviceLanguage
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current device language under LANG, which is what didLanguageChange compares
        // against after recreation.
        outState.putString(LANG, localeRepository.getDeviceLanguage())
    }

    private fun initViews() {
        binding.searchEditText.setOnClickListener {
            presenter.onSearchSelected()
        }
        binding.searchEditTextV2.setOnClickListener {
            presenter.onSearchSelected()
        }
        binding.refreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }
        binding.placeholderView.setOnActionButtonClickListener {
            onRedirectToHomeGroup()
        }
        // The flag is read when the views are set up, and only the matching search field is made
        // visible; the other keeps its visibility from the layout. Both fields have the same click
        // handler.
        if (configRepository.getConfigValue(SearchConfig.isSearchV2Enabled)) {
            binding.searchEditTextV2.visibility = View.VISIBLE

        } else {
            binding.searchEditText.visibility = View.VISIBLE

        }
        // The banner is a Compose host, and its content receives this fragment inside the app
        // theme.
        binding.banner.setContent {
            M360Theme {
                DiscoverFragmentContent(this)
            }
        }
    }

    /**
     * Every DiscoverUiModel case is handled here; Loading is matched by equality rather than by
     * type.
     */
    private fun bindUiModel(uiModel: DiscoverUiModel) {
        when (uiModel) {
            is DiscoverUiModel.Content -> showContent(uiModel)

            is DiscoverUiModel.Error -> showError(uiModel)
            DiscoverUiModel.Loading -> showLoading()
            is DiscoverUiModel.Empty -> showEmpty(uiModel)
            is DiscoverUiModel.OfflineContent -> showOfflineContent(uiModel)
        }
    }

    private fun showContent(uiModel: DiscoverUiModel.Content) {
        // Pull-to-refresh stays usable, and its spinner follows the model's loading flag.
        updateRefreshLayoutState(isEnabled = true, isRefreshing = uiModel.loading)
        binding.viewFlipper.displayedChildWhenDifferentFrom(ViewState.CONTENT)

        // The cast works only if the flipper's children are laid out in ViewState order; if they
        // are not, it throws ClassCastException.
        val discoverView = binding.viewFlipper.currentView as DiscoverContentView
        // A new listener is attached on every content emission, along with the small-item mode and
        // the sections.
        discoverView.setListener(ContentListener())
        discoverView.setUseBigItems(false)
        discoverView.setContent(uiModel.sections)
    }

    private fun showError(uiModel: DiscoverUiModel.Error) {
        // Pull-to-refresh is disabled while the error placeholder shows.
        updateRefreshLayoutState(isEnabled = false, isRefreshing = false)
        // The index is assigned directly, with no same-child check, before the placeholder is read
        // back as currentView.
        binding.viewFlipper.displayedChild = ViewState.PLACEHOLDER.ordinal

        val placeholderView = binding.viewFlipper.currentView as PlaceholderView
        placeholderView.bind(uiModel.error)
    }

    private fun showLoading() {
        binding.viewFlipper.displayedChildWhenDifferentFrom(ViewState.LOADING)

        // A refresh gesture cannot start while the first load runs.
        updateRefreshLayoutState(isEnabled = false, isRefreshing = false)
    }

    private fun showEmpty(uiModel: DiscoverUiModel.Empty) {
        updateRefreshLayoutState(isEnabled = true, isRefreshing = false)

        // The empty state reuses the error placeholder by mapping its fields to an ErrorUiModel;
        // its action text labels the button that calls onRedirectToHomeGroup.
        val model = ErrorUiModel(
            icon = uiModel.illustration,
            title = uiModel.title,
            errorDescription = uiModel.message,
            actionText = uiModel.actionTitle,
        )
        binding.viewFlipper.displayedChild = ViewState.PLACEHOLDER.ordinal
        val placeholderView = binding.viewFlipper.currentView as PlaceholderView
        placeholderView.bind(model)
    }

    private fun showOfflineContent(uiModel: DiscoverUiModel.OfflineContent) {
        // Like showContent, the spinner follows the model's loading flag, so a refresh can run
        // over offline data.
        updateRefreshLayoutState(isEnabled = true, isRefreshing = uiModel.loading)

        binding.viewFlipper.displayedChildWhenDifferentFrom(ViewState.OFFLINE_CONTENT)
        val discoverView = binding.viewFlipper.currentView as DiscoverOfflineContentView
        discoverView.setListener(ContentListener())
        discoverView.setContent(uiModel.trainings.toTrainings())
    }

    // Switches the flipper only when another child is shown
    private fun ViewFlipper.displayedChildWhenDifferentFrom(state: ViewState) {
        // Skipping the assignment when the child is already shown keeps repeated emissions of one
        // state from replaying the flipper's switch.
        if (displayedChild != state.ordinal) {
            displayedChild = state.ordinal
        }
    }

    private fun updateRefreshLayoutState(
        isEnabled: Boolean,
        isRefreshing: Boolean,
    ) {
        // Both values are applied on every call, so a stale spinner is cleared whenever a state
        // passes false.
        binding.refreshLayout.isRefreshing = isRefreshing
        binding.refreshLayout.isEnabled = isEnabled
    }

    internal fun navigateToSearch(navigation: SearchNavigation) {
        // The flag is read again on each navigation. Only the V2 navigator receives the navigation
        // object; the older navigator opens search without it.
        if (configRepository.getConfigValue(SearchConfig.isSearchV2Enabled)) {
            searchV2Navigator.navigate(navigation)
        } else {
            searchNavigator.navigateToSearch()
        }
    }

    /**
     * One listener type serves the adapter, the content view and the offline view, and forwards
     * their events to the presenter.
     */
    private inner class ContentListener :
        TrainingAdapter.Listener,
        DiscoverContentView.Listener,
        DiscoverOfflineContentView.Listener {

        override fun onTrainingClick(trainingUiModel: TrainingUiModel) {
            presenter.onTrainingClick(trainingUiModel)
        }

        override fun onTrainingFavoriteClick(trainingUiModel: TrainingUiModel) {
            presenter.onTrainingFavoriteClick()
        }

        override fun onDiscoverMoreClick(section: DiscoverSectionUiModel.Trainings) {
            presenter.onDiscoverMoreClick(section)
        }

        override fun onSlideClick(slide: SlideUiModel) {
            // Slides whose url is null are ignored.
            slide.url?.let(presenter::onCarouselNavigation)
        }

        /**
         * Retrying reuses the same refresh path as the pull-to-refresh gesture.
         */
        override fun onTryAgainClick() {
            presenter.onRefresh()
        }

        /**
         * Clicks on discover training items are accepted and ignored.
         */
        override fun onTrainingDiscoverClick(discoverUiModel: TrainingDiscoverUiModel) = Unit
    }

    /**
     * The ordinals are used as ViewFlipper child indexes, so their order must match the order of
     * the layout's children.
     */
    private enum class ViewState {
        LOADING,
        PLACEHOLDER,
        CONTENT,
        OFFLINE_CONTENT,
    }

    companion object {

        /**
         * Bundle key that holds the device language across recreation.
         */
        private const val LANG = "language"

        /**
         * The id, which may be null, is packed by WithGroup.arguments, and groupId reads it back
         * lazily.
         */
        fun newInstance(id: Id<Group>?): DiscoverFragment {
            return DiscoverFragment().apply {
                arguments = WithGroup.arguments(id)
            }
        }
    }
}
