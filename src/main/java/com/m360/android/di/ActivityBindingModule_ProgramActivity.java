package com.m360.android.di;

import com.m360.android.navigation.program.main.view.ProgramActivity;
import com.m360.android.util.di.ActivityScoped;
import com.m360.android.util.di.LifecycleBoundScopeModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the activity subcomponent so its factory can be bound into the injector map below.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_ProgramActivity.ProgramActivitySubcomponent.class
)
public abstract class ActivityBindingModule_ProgramActivity {

    private ActivityBindingModule_ProgramActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one ProgramActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = LifecycleBoundScopeModule.class)
    public interface ProgramActivitySubcomponent
            extends AndroidInjector<ProgramActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProgramActivity> {
        }
    }

    /**
     * Binds the mapping of the ProgramActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(ProgramActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ProgramActivitySubcomponent.Factory builder
    );
}
