package com.m360.android.di;

import com.m360.android.navigation.user.list.view.UserListActivity;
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
        subcomponents = ActivityBindingModule_UserListActivity.UserListActivitySubcomponent.class
)
public abstract class ActivityBindingModule_UserListActivity {

    private ActivityBindingModule_UserListActivity() {
    }

    /**
     * Everything bound in this subcomponent lives as long as one UserListActivity instance, per the
     * activity scope.
     */
    @ActivityScoped
    @Subcomponent(modules = LifecycleBoundScopeModule.class)
    public interface UserListActivitySubcomponent
            extends AndroidInjector<UserListActivity> {

        /**
         * Dagger implements this factory; the map binding below exposes it to the injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserListActivity> {
        }
    }

    /**
     * Binds the mapping of the UserListActivity to its {@link AndroidInjector.Factory}.
     */
    @Binds
    @IntoMap
    @ClassKey(UserListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UserListActivitySubcomponent.Factory builder
    );
}
