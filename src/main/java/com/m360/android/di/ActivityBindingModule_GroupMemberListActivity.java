/*
 * Dagger module that declares an activity-scoped subcomponent for GroupMemberListActivity, with
 * LifecycleBoundScopeModule installed in it. It binds that subcomponent's factory into the
 * class-keyed map of AndroidInjector factories, which dagger.android uses to find the injector for
 * this activity class.
 */
package com.m360.android.di;

import com.m360.android.navigation.groups.members.view.GroupMemberListActivity;
import com.m360.android.util.di.ActivityScoped;
import com.m360.android.util.di.LifecycleBoundScopeModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here lets Dagger generate it, so the factory parameter of the binding
 * below can be resolved.
 */
@dagger.Module(
        subcomponents = ActivityBindingModule_GroupMemberListActivity.GroupMemberListActivitySubcomponent.class
)
public abstract class ActivityBindingModule_GroupMemberListActivity {

    /**
     * Private, so the module cannot be subclassed; Dagger only reads its annotations and abstract
     * binding.
     */
    private ActivityBindingModule_GroupMemberListActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one GroupMemberListActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = LifecycleBoundScopeModule.class)
    public interface GroupMemberListActivitySubcomponent
            extends AndroidInjector<GroupMemberListActivity> {

        /**
         * Dagger generates this factory; each create call builds a new subcomponent for one
         * activity instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<GroupMemberListActivity> {
        }
    }

    /**
     * Binds the mapping of the GroupMemberListActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(GroupMemberListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            GroupMemberListActivitySubcomponent.Factory builder
    );
}
