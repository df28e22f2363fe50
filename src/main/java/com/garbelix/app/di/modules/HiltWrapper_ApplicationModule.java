/*
 * Dagger module with no bindings of its own that only includes ApplicationModule.
 */
package com.garbelix.app.di.modules;

@dagger.Module(
    includes = {
        ApplicationModule.class
    }
)
public final class HiltWrapper_ApplicationModule {
}
