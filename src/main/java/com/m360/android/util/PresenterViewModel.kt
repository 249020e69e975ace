/*
 * Keeps one presenter per ViewModel, built in viewModelScope so its coroutines are cancelled when
 * the ViewModel is cleared and it outlives configuration changes. The host calls start(), which
 * runs the start callback only on the first call. The two factories decide which SavedStateHandle
 * that callback gets: one restored from a SavedStateRegistryOwner, or a fresh handle that is never
 * saved.
 */
package com.m360.android.util

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope

/**
 * A [ViewModel] providing a [presenter] bound to the ViewModel's [viewModelScope] that is
 * started at most once.
 */
class PresenterViewModel<out Presenter : Any>(
  createPresenter: (CoroutineScope) -> Presenter,
  private val startPresenter: (Presenter, SavedStateHandle) -> Unit,
  val state: SavedStateHandle,
) : ViewModel() {
  /**
   * Constructs a [PresenterViewModel] for given [presenter] factory and [startPresenter] callback.
   */
  constructor(
    createPresenter: (CoroutineScope) -> Presenter,
    startPresenter: (Presenter) -> Unit,
  ) : this(createPresenter, { presenter, _ -> startPresenter(presenter) }, SavedStateHandle())

  /**
   * Built during construction, so the presenter exists before start() runs, and exists even if
   * start() is never called.
   */
  val presenter: Presenter = createPresenter(viewModelScope)

  /**
   * Returns Unit. The lazy value is cached after the first call, so the callback does not run
   * again when the view is recreated.
   */
  fun start() = startOnce

  private val startOnce by lazy {
    startPresenter(presenter, state)
  }

  /**
   * Ignores saved state. The two-argument constructor gives each ViewModel a fresh handle, while
   * the alternate constructor creates one handle per factory that all its ViewModels share.
   */
  class StatelessFactory<Presenter : Any>(
    private val createPresenter: (CoroutineScope) -> Presenter,
    private val startPresenter: (Presenter) -> Unit,
  ) : ViewModelProvider.Factory {
    /**
     * Constructor for stateless factories.
     * Uses a throwaway SavedStateHandle created together with the factory.
     */
    constructor(
      createPresenter: (CoroutineScope) -> Presenter,
      unusedStateStartPresenter: (Presenter, SavedStateHandle) -> Unit,
    ) : this(
      createPresenter,
      startPresenter = SavedStateHandle().let { handle -> { p: Presenter -> unusedStateStartPresenter(p, handle) } },
    )

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) =
      PresenterViewModel(createPresenter, startPresenter) as T
  }

  /**
   * The handle comes from the owner's saved-state registry and is seeded with defaultArgs, so
   * values the start callback stores survive process recreation.
   */
  class Factory<Presenter : Any>(
    private val createPresenter: (CoroutineScope) -> Presenter,
    private val startPresenter: (Presenter, SavedStateHandle) -> Unit,
    savedStateRegistryOwner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
  ) : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
      key: String,
      modelClass: Class<T>,
      handle: SavedStateHandle,
    ) = PresenterViewModel(createPresenter, startPresenter, handle) as T
  }
}
