/*
 * Shows search filters in a bottom sheet whose body is a Compose screen driven by a filter
 * presenter. The presenter is resolved from the fragment's Koin scope, started with the query and
 * optional group id read from the arguments, and its UI model stream picks which view is drawn.
 * Its navigation events either just dismiss the sheet, or post an empty fragment result under TAG
 * and then dismiss. Callers build the sheet with newInstance and listen for that result key.
 */
package com.m360.android.search.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.databinding.FragmentSearchFilterBinding
import com.m360.android.util.argument
import com.m360.android.util.di.fragmentCustomScope
import com.m360.android.util.optionalArgument
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.search.ui.filter.FilterPresenter
import com.m360.mobile.search.ui.filter.FilterResultNavigation
import com.m360.mobile.search.ui.filter.FilterUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.parameter.parametersOf

internal class FilterDialogFragment : BottomSheetDialogFragment(), AndroidScopeComponent {
    /**
     * Named Koin scope from which getKoinScope() resolves FilterPresenter below.
     */
    override val scope by fragmentCustomScope("filtersScope")

    private val query by argument<String>(FilterDialogFragment.ARG_QUERY_ID)

    private val groupId by optionalArgument<String>(FilterDialogFragment.ARG_GROUP_ID)

    /**
     * The factory gets a coroutine scope and passes it to Koin as the presenter's parameter.
     * Starting uses both arguments, and navigation is collected so that presenter decisions close
     * the sheet.
     */
    private val presenter by presenterInViewModel(createPresenter = { coroutineScope ->
        getKoinScope().get<FilterPresenter> { parametersOf(coroutineScope) }
    }, startPresenter = { _ ->
        start(query, groupId)
    }, bindNavigation = { presenter ->
        presenter.resultNavigation.collect { navigation ->
            when (navigation) {
                FilterResultNavigation.Cancel -> dismiss()
                FilterResultNavigation.Refresh -> {
                    // The result key is the whole signal, and the bundle carries no data. It is
                    // posted before dismiss so the listener receives it as the sheet closes.
                    setFragmentResult(FilterDialogFragment.TAG, bundleOf())
                    dismiss()
                }
            }
        }
    })

    private lateinit var binding: FragmentSearchFilterBinding

    /**
     * Moving from Content to SectionDetail slides the new screen in from the right (offset = full
     * width) and the old one out to the left. Going back reverses both directions. Any other
     * change, such as Loading to Content, fades. SizeTransform(false) turns off clipping while the
     * size animates.
     */
    private val transitionSpec: AnimatedContentTransitionScope<FilterUiModel>.() -> ContentTransform = {
        if (targetState is FilterUiModel.SectionDetail && initialState is FilterUiModel.Content) {
            slideInHorizontally { it } togetherWith slideOutHorizontally { -it } using SizeTransform(false)
        } else if (targetState is FilterUiModel.Content && initialState is FilterUiModel.SectionDetail) {
            slideInHorizontally { -it } togetherWith slideOutHorizontally { it } using SizeTransform(false)
        } else {
            fadeIn() togetherWith fadeOut() using SizeTransform(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchFilterBinding.inflate(inflater, container, false)
        binding.content.apply {
            // Ties disposal of the composition to the fragment view's lifecycle instead of the
            // window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                M360Theme {
                    FiltersScreen()
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isFitToContents = false
            isDraggable = false
        }
    }

    @Composable
    fun FiltersScreen(modifier: Modifier = Modifier) {
        // collectAsState() without an initial value requires a StateFlow, so the screen starts
        // from the presenter's current model.
        val state by presenter.uiModel.collectAsState()
        // Kept outside AnimatedContent so the Content list keeps its scroll position after
        // returning from a section detail.
        val scrollState = rememberScrollState()
        // contentKey uses the model's class, so a new Content with, say, a changed selection
        // updates in place. Only a change of subtype runs transitionSpec.
        AnimatedContent(
            targetState = state,
            modifier = modifier,
            transitionSpec = transitionSpec,
            label = "FiltersStateTransitionAnimation",
            contentKey = { it::class },
        ) {
            // Error retry calls start again with the same query and groupId. Content and
            // SectionDetail forward every user event straight to the presenter.
            when (it) {
                FilterUiModel.Loading -> FiltersLoadingView()
                is FilterUiModel.Error -> ErrorPlaceholderView(uiModel = it.error, onRetry = { presenter.start(query, groupId) })
                is FilterUiModel.Content -> FiltersContent(
                    model = it,
                    onCancel = presenter::onCancel,
                    onGroupSelected = presenter::onGroupSelected,
                    onTypeSelected = presenter::onTypeSelected,
                    onSectionSelected = presenter::onSectionSelected,
                    onApply = presenter::onApply,
                    onReset = presenter::onReset,
                    contentScrollState = scrollState,
                )
                is FilterUiModel.SectionDetail -> FiltersSectionDetail(
                    uiModel = it,
                    onBack = presenter::onBack,
                    onAction = presenter::onAction,
                    onFilterSelected = presenter::onFilterSelected,
                    onFilterSearchQuery = presenter::onFilterSearchQuery
                )
            }
        }
    }

    @Composable
    private fun FiltersLoadingView() {
        // Fills the sheet so the spinner sits centered while filters load.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            LoadingView()
        }
    }

    companion object {
        const val TAG = "FilterBottomSheet"

        private const val ARG_QUERY_ID = "query"
        private const val ARG_GROUP_ID = "groupId"

        /**
         * query is required, and groupId may be omitted, in which case it is stored in the
         * arguments as null.
         */
        fun newInstance(query: String, groupId: String? = null): FilterDialogFragment {
            return FilterDialogFragment().apply {
                arguments = bundleOf(ARG_GROUP_ID to groupId, ARG_QUERY_ID to query)
            }
        }
    }
}
