package com.m360.android.search.di;

import com.m360.android.search.ui.main.di.SearchMainModule;
import com.m360.android.search.ui.main.view.SearchFragment;
import com.m360.android.util.di.FragmentScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the fragment subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = SearchModule_SearchFragment.SearchFragmentSubcomponent.class
)
public abstract class SearchModule_SearchFragment {

    private SearchModule_SearchFragment() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one SearchFragment instance, per the
     * fragment scope.
     */
    @FragmentScoped
    @Subcomponent(modules = SearchMainModule.class)
    public interface SearchFragmentSubcomponent
            extends AndroidInjector<SearchFragment> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SearchFragment> {
        }
    }

    /**
     * Binds the mapping of the SearchFragment to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(SearchFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SearchFragmentSubcomponent.Factory builder
    );
}
