/*
 * Creates a presenter inside an Android ViewModel and hooks it to an activity, fragment or
 * composable. The activity and fragment helpers look the model up lazily in the owner's
 * ViewModelProvider. They register binders that run on the lifecycle scope each time the owner is
 * started, and they start the model the first time the owner is started. The composable helpers
 * get the model from the composition's store through viewModel with a key, start it in a
 * LaunchedEffect and collect navigation binders in a remembered scope. Before binding, self turns
 * binders that take the presenter as both receiver and parameter into receiver-only ones.
 */
package com.m360.android.util

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.withStarted
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

/**
 * Extension function to use [PresenterViewModel] in the [ComponentActivity]
 */
inline fun <reified Presenter : Any> ComponentActivity.presenterInViewModel(
    noinline createPresenter: (CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit,
    noinline bindUiModel: (suspend Presenter.(Presenter) -> Unit)? = null,
    noinline bindNavigation: (suspend Presenter.(Presenter) -> Unit)? = null,
    bindNavigations: List<suspend Presenter.(Presenter) -> Unit> = listOf(),
): Lazy<Presenter> {
    // No model exists yet: the first read of value looks it up or builds it. NONE adds no locking,
    // and the coroutines here that read it run on lifecycleScope's main dispatcher.
    val lazyModel = lazy(LazyThreadSafetyMode.NONE) {
        getPresenterViewModel(createPresenter, startPresenter)
    }
    // Binders are registered now, but each reads lazyModel.value only inside its coroutine once
    // the owner reaches STARTED, so registering alone does not build the model.
    lazyModel.startBinding(this, bindUiModel?.self(), bindNavigation?.self(), bindNavigations.map { it.self() })
    // Creates the view model and starts its presenter once the owner is started
    whenStarted { lazyModel.value.start() }
    // The caller gets the presenter, not the model. Reading it before the owner starts forces the
    // lookup early, and the factory builds the model if none is stored.
    return lazy { lazyModel.value.presenter }
}

/**
 * Extension function to use [PresenterViewModel] in the [Fragment]
 */
inline fun <reified Presenter : Any> Fragment.presenterInViewModel(
    noinline createPresenter: (CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit,
    noinline bindUiModel: (suspend Presenter.(Presenter) -> Unit)? = null,
    noinline bindNavigation: (suspend Presenter.(Presenter) -> Unit)? = null,
    bindNavigations: List<suspend Presenter.(Presenter) -> Unit> = listOf(),
): Lazy<Presenter> {
    // The fragment itself, not its view lifecycle owner, is both the store and the lifecycle, so
    // binders run while the fragment is STARTED, even with no view.
    val lazyModel = lazy(LazyThreadSafetyMode.NONE) {
        getPresenterViewModel(createPresenter, startPresenter)
    }
    lazyModel.startBinding(this, bindUiModel?.self(), bindNavigation?.self(), bindNavigations.map { it.self() })
    // Creates the view model and starts its presenter once the owner is started
    whenStarted { lazyModel.value.start() }
    return lazy { lazyModel.value.presenter }
}

/**
 * Composable function to use [PresenterViewModel] in Composable
 */
@Composable
inline fun <reified Presenter : Any> presenterInViewModel(
    noinline createPresenter: Koin.(CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit,
    key: String? = Presenter::class.qualifiedName,
    bindNavigations: List<suspend Presenter.() -> Unit> = listOf(),
): Presenter {
    // The Koin instance comes from the default platform context on every composition and is passed
    // as the receiver of createPresenter.
    val koin = KoinPlatformTools.defaultContext().get()
    // The model is stored under key in the current ViewModelStoreOwner, and the initializer runs
    // only when nothing is stored there. Recompositions keep the same presenter, and two calls
    // with the same presenter type and default key share one model.
    val model: PresenterViewModel<Presenter> = viewModel(
        key = key,
        initializer = {
            val handle = createSavedStateHandle()
            PresenterViewModel({ scope -> createPresenter(koin, scope) }, startPresenter, handle)
        }
    )
    val coroutineScope = rememberCoroutineScope()
    // Each binder gets its own LaunchedEffect keyed on Unit, so it runs once when the call enters
    // composition. The effect only launches into the remembered scope, so collection ends when
    // that scope is cancelled as the call leaves composition.
    bindNavigations.forEach { collect ->
        LaunchedEffect(Unit) { coroutineScope.launch { model.presenter.collect() } }
    }
    // The model starts its presenter once, with the handle created in the initializer, however
    // often the call enters composition.
    LaunchedEffect(Unit) { model.start() }
    return model.presenter
}

/**
 * Extension function to use [PresenterViewModel] in the [ComponentActivity]
 */
inline fun <reified Presenter : Any> ComponentActivity.presenterViewModel(
    noinline createPresenter: (CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit,
    noinline bindUiModel: (suspend Presenter.(Presenter) -> Unit)? = null,
    noinline bindNavigation: (suspend Presenter.(Presenter) -> Unit)? = null,
    bindNavigations: List<suspend Presenter.(Presenter) -> Unit> = listOf(),
): Lazy<PresenterViewModel<Presenter>> {
    // This is the same as presenterInViewModel, except that the model lazy itself is returned, so
    // the caller can reach the model as well as its presenter.
    val lazyModel = lazy(LazyThreadSafetyMode.NONE) {
        getPresenterViewModel(createPresenter, startPresenter)
    }
    lazyModel.startBinding(this, bindUiModel?.self(), bindNavigation?.self(), bindNavigations.map { it.self() })
    // Creates the view model and starts its presenter once the owner is started
    whenStarted { lazyModel.value.start() }
    return lazyModel
}

/**
 * Extension function to use [PresenterViewModel] in the [Fragment]
 */
inline fun <reified Presenter : Any> Fragment.presenterViewModel(
    noinline createPresenter: (CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit,
    noinline bindUiModel: (suspend Presenter.(Presenter) -> Unit)? = null,
    noinline bindNavigation: (suspend Presenter.(Presenter) -> Unit)? = null,
    bindNavigations: List<suspend Presenter.(Presenter) -> Unit> = listOf(),
): Lazy<PresenterViewModel<Presenter>> {
    val lazyModel = lazy(LazyThreadSafetyMode.NONE) {
        getPresenterViewModel(createPresenter, startPresenter)
    }
    lazyModel.startBinding(this, bindUiModel?.self(), bindNavigation?.self(), bindNavigations.map { it.self() })
    // Creates the view model and starts its presenter once the owner is started
    whenStarted { lazyModel.value.start() }
    return lazyModel
}

/**
 * Composable function to use [PresenterViewModel] in Composable
 */
@Composable
inline fun <reified Presenter : Any> presenterViewModel(
    noinline createPresenter: Koin.(CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit,
    key: String? = Presenter::class.qualifiedName,
    bindNavigations: List<suspend Presenter.() -> Unit> = listOf(),
): PresenterViewModel<Presenter> {
    val koin = KoinPlatformTools.defaultContext().get()
    val model: PresenterViewModel<Presenter> = viewModel(
        key = key,
        initializer = {
            val handle = createSavedStateHandle()
            PresenterViewModel({ scope -> createPresenter(koin, scope) }, startPresenter, handle)
        }
    )
    val coroutineScope = rememberCoroutineScope()
    bindNavigations.forEach { collect ->
        LaunchedEffect(Unit) { coroutineScope.launch { model.presenter.collect() } }
    }
    // LaunchedEffect runs after composition, so on the first composition the model is returned
    // before start has run.
    LaunchedEffect(Unit) { model.start() }
    return model
}

/**
 * The lookup key is the presenter's Java class name, so within one store each presenter class maps
 * to one model, whichever helper asks for it.
 */
inline fun <reified Presenter : Any> ViewModelStoreOwner.getPresenterViewModel(
    noinline createPresenter: (CoroutineScope) -> Presenter,
    noinline startPresenter: Presenter.(SavedStateHandle) -> Unit
): PresenterViewModel<Presenter> {
    val store = this
    // Owners that also hold a SavedStateRegistry, as ComponentActivity and Fragment do, get
    // Factory, which is handed the owner. Any other store gets StatelessFactory.
    val factory =
        if (store is SavedStateRegistryOwner) PresenterViewModel.Factory(
            createPresenter,
            startPresenter,
            store
        )
        else PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
    // The class token has no type argument, so the cast restores Presenter. The class-name key
    // ties each stored model to one presenter class.
    @Suppress("UNCHECKED_CAST")
    return ViewModelProvider(store, factory)[Presenter::class.java.name, PresenterViewModel::class.java] as PresenterViewModel<Presenter>
}

/**
 * Each non-null binder and each list entry gets its own repeatWhenStarted coroutine, and these run
 * concurrently. Null binders and an empty list register nothing.
 */
fun <Presenter : Any> Lazy<PresenterViewModel<Presenter>>.startBinding(
    lifecycleOwner: LifecycleOwner,
    bindUiModel: (suspend Presenter.() -> Unit)?,
    bindNavigation: (suspend Presenter.() -> Unit)?,
    bindNavigations: List<suspend Presenter.() -> Unit>,
) {
    // value is read inside the block, so the first STARTED triggers the model lookup if nothing
    // did before. The binder is cancelled when the owner stops and run again at the next start.
    bindUiModel?.let {
        lifecycleOwner.repeatWhenStarted { value.presenter.it() }
    }
    bindNavigation?.let {
        lifecycleOwner.repeatWhenStarted { value.presenter.it() }
    }
    bindNavigations.forEach { navigation ->
        lifecycleOwner.repeatWhenStarted { value.presenter.navigation() }
    }
}

/**
 * The same binding called with the lazy model as first argument and binders taking the presenter.
 */
@JvmName("startBindingOf")
fun <Presenter : Any> startBinding(
    lazyModel: Lazy<PresenterViewModel<Presenter>>,
    lifecycleOwner: LifecycleOwner,
    bindUiModel: (suspend (Presenter) -> Unit)?,
    bindNavigation: (suspend (Presenter) -> Unit)?,
    bindNavigations: List<suspend (Presenter) -> Unit>,
) = lazyModel.startBinding(lifecycleOwner, bindUiModel, bindNavigation, bindNavigations)

/**
 * A binder written either on the presenter as receiver or with the presenter as parameter.
 */
fun <Presenter> (suspend Presenter.(Presenter) -> Unit).self(): suspend Presenter.() -> Unit = { this@self(this, this) }

/**
 * Runs block once. It waits until the owner is at least STARTED, or goes on at once if it already
 * is. Unlike repeatWhenStarted, stopping the owner does not cancel it; only the end of
 * lifecycleScope does.
 */
fun LifecycleOwner.whenStarted(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        withStarted {
            // withStarted takes a non-suspending block, so the suspend block is launched as a new
            // coroutine in lifecycleScope instead of being called here.
            lifecycleScope.launch(block = block)
        }
    }
}

fun LifecycleOwner.repeatWhenStarted(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        // repeatOnLifecycle starts block each time the owner reaches STARTED and cancels it when
        // the owner drops below. It returns only at destruction, so this outer coroutine lasts the
        // whole lifecycle.
        repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
