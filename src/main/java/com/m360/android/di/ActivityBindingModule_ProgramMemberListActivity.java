/*
 * Tells dagger.android how to inject a ProgramMemberListActivity: an activity-scoped subcomponent
 * with the lifecycle-bound scope module, whose factory is stored in the injector map under the
 * activity's class, where a lookup by the activity's runtime class finds it.
 */
package com.m360.android.di;

import com.m360.android.navigation.program.members.view.ProgramMemberListActivity;
import com.m360.android.util.di.ActivityScoped;
import com.m360.android.util.di.LifecycleBoundScopeModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Declaring the subcomponent here makes it a child of the including component and makes its
 * Factory injectable.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_ProgramMemberListActivity.ProgramMemberListActivitySubcomponent.class
)
public abstract class ActivityBindingModule_ProgramMemberListActivity {

    private ActivityBindingModule_ProgramMemberListActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one ProgramMemberListActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = LifecycleBoundScopeModule.class)
    public interface ProgramMemberListActivitySubcomponent
            extends AndroidInjector<ProgramMemberListActivity> {

        /**
         * The activity passed to create() is bound as an instance inside the subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProgramMemberListActivity> {
        }
    }

    /**
     * Binds the mapping of the ProgramMemberListActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(ProgramMemberListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ProgramMemberListActivitySubcomponent.Factory builder
    );
}
