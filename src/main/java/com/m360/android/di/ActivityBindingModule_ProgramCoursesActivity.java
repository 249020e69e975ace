/*
 * Tells dagger.android how to inject a ProgramModulesActivity: an activity-scoped subcomponent
 * with the activity-context, lifecycle-bound scope and program-modules modules, whose factory goes
 * into the injector map keyed by the activity class.
 */
package com.m360.android.di;

import com.m360.android.navigation.program.modules.di.ProgramModulesModule;
import com.m360.android.navigation.program.modules.view.ProgramModulesActivity;
import com.m360.android.util.di.ActivityContextModule;
import com.m360.android.util.di.ActivityScoped;
import com.m360.android.util.di.LifecycleBoundScopeModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent makes it a child of whichever component includes this module, so Dagger
 * can supply the Factory used by the binding below.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_ProgramCoursesActivity.ProgramModulesActivitySubcomponent.class
)
public abstract class ActivityBindingModule_ProgramCoursesActivity {

    /**
     * Never called; Dagger reads the abstract declarations and needs no instance.
     */
    private ActivityBindingModule_ProgramCoursesActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one ProgramModulesActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = {ActivityContextModule.class, LifecycleBoundScopeModule.class, ProgramModulesModule.class})
    public interface ProgramModulesActivitySubcomponent
            extends AndroidInjector<ProgramModulesActivity> {

        // Dagger generates this factory; the activity handed to its create() becomes a bound
        // instance inside the subcomponent.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProgramModulesActivity> {
        }
    }

    /**
     * Binds the mapping of the ProgramModulesActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(ProgramModulesActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ProgramModulesActivitySubcomponent.Factory builder
    );
}
