/*
 * Registers how SearchActivity gets injected with Dagger. The activity's class is a key in a map
 * of AndroidInjector factories, so dagger.android can find this subcomponent's factory and build
 * an activity-scoped injector that includes ActivityModule's bindings.
 */
package com.m360.android.search.di;

import com.m360.android.search.ui.main.SearchActivity;
import com.m360.android.util.di.ActivityModule;
import com.m360.android.util.di.ActivityScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchModule_SearchActivity.SearchActivitySubcomponent.class
)
public abstract class SearchModule_SearchActivity {

    /**
     * The private constructor stops anyone from creating this module, since it holds only abstract
     * bindings.
     */
    private SearchModule_SearchActivity() {
    }

    @ActivityScoped
    @Subcomponent(modules = ActivityModule.class)
    public interface SearchActivitySubcomponent
            extends AndroidInjector<SearchActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SearchActivity> {
        }
    }

    /**
     * Binds the mapping of the SearchActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(SearchActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SearchActivitySubcomponent.Factory builder
    );
}
