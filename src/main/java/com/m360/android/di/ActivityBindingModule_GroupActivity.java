package com.m360.android.di;

import com.m360.android.navigation.groups.detailed.view.GroupActivity;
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
        subcomponents = ActivityBindingModule_GroupActivity.GroupActivitySubcomponent.class
)
public abstract class ActivityBindingModule_GroupActivity {

    private ActivityBindingModule_GroupActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one GroupActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = LifecycleBoundScopeModule.class)
    public interface GroupActivitySubcomponent
            extends AndroidInjector<GroupActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<GroupActivity> {
        }
    }

    /**
     * Binds the mapping of the GroupActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(GroupActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            GroupActivitySubcomponent.Factory builder
    );
}
