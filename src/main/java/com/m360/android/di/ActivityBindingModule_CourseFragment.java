package com.m360.android.di;

import com.m360.android.navigation.course.view.CourseFragment;
import com.m360.android.util.di.FragmentScoped;
import com.m360.android.util.di.LifecycleBoundScopeModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the fragment subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_CourseFragment.CourseFragmentSubcomponent.class
)
public abstract class ActivityBindingModule_CourseFragment {

    private ActivityBindingModule_CourseFragment() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one CourseFragment instance, per the
     * fragment scope.
     */
    @FragmentScoped
    @Subcomponent(modules = LifecycleBoundScopeModule.class)
    public interface CourseFragmentSubcomponent
            extends AndroidInjector<CourseFragment> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CourseFragment> {
        }
    }

    /**
     * Binds the mapping of the CourseFragment to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(CourseFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CourseFragmentSubcomponent.Factory builder
    );
}
