package com.m360.android.di;

import com.m360.android.navigation.landing.view.LandingActivity;
import com.m360.android.util.di.ActivityScoped;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the activity subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_LandingActivity.LandingActivitySubcomponent.class
)
public abstract class ActivityBindingModule_LandingActivity {

    private ActivityBindingModule_LandingActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one LandingActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent
    public interface LandingActivitySubcomponent
            extends AndroidInjector<LandingActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LandingActivity> {
        }
    }

    /**
     * Binds the mapping of the LandingActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(LandingActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            LandingActivitySubcomponent.Factory builder
    );
}
