/*
 * Dagger module with no bindings of its own that only includes WebModule.
 */
package com.garbelix.app.di.modules;

@dagger.Module(
    includes = {
        WebModule.class
    }
)
public final class HiltWrapper_WebModule {
}
