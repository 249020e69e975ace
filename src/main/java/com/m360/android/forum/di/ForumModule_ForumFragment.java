package com.m360.android.forum.di;

import com.m360.android.forum.ui.forum.di.ForumFragmentModule;
import com.m360.android.forum.ui.forum.view.ForumFragment;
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
        subcomponents = ForumModule_ForumFragment.ForumFragmentSubcomponent.class
)
public abstract class ForumModule_ForumFragment {

    private ForumModule_ForumFragment() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one ForumFragment instance, per the
     * fragment scope.
     */
    @FragmentScoped
    @Subcomponent(modules = ForumFragmentModule.class)
    public interface ForumFragmentSubcomponent
            extends AndroidInjector<ForumFragment> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ForumFragment> {
        }
    }

    /**
     * Binds the mapping of the ForumFragment to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(ForumFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ForumFragmentSubcomponent.Factory builder
    );
}
