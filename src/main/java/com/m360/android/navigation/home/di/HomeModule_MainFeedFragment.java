package com.m360.android.navigation.home.di;

import com.m360.android.navigation.feed.main.view.MainFeedFragment;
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
        subcomponents = HomeModule_MainFeedFragment.MainFeedFragmentSubcomponent.class
)
public abstract class HomeModule_MainFeedFragment {

    private HomeModule_MainFeedFragment() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one MainFeedFragment instance, per the
     * fragment scope.
     */
    @FragmentScoped
    @Subcomponent
    public interface MainFeedFragmentSubcomponent
            extends AndroidInjector<MainFeedFragment> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainFeedFragment> {
        }
    }

    /**
     * Binds the mapping of the MainFeedFragment to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(MainFeedFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MainFeedFragmentSubcomponent.Factory builder
    );
}
