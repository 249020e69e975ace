/*
 * Collects a ForumNavigation flow by handing each emitted value directly to the navigator's
 * navigate method, in emission order.
 */
package com.m360.android.inbox

import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.forum.navigation.ForumNavigator

import kotlinx.coroutines.flow.FlowCollector

private class ForumNavigationCollector(private val navigator: ForumNavigator) :
    FlowCollector<ForumNavigation>{
    override suspend fun emit(value: ForumNavigation) {
        return navigator.navigate(value)
    }
}
