package com.m360.android.di;

import com.m360.android.navigation.home.HomeActivity;
import com.m360.android.navigation.home.di.HomeModule;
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
        subcomponents = ActivityBindingModule_HomeActivity.HomeActivitySubcomponent.class
)
public abstract class ActivityBindingModule_HomeActivity {

    private ActivityBindingModule_HomeActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one HomeActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = HomeModule.class)
    public interface HomeActivitySubcomponent
            extends AndroidInjector<HomeActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeActivity> {
        }
    }

    /**
     * Binds the mapping of the HomeActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(HomeActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            HomeActivitySubcomponent.Factory builder
    );
}
