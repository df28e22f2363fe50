/*
 * Dagger module with no bindings of its own that only includes LightStreamerModule.
 */
package com.garbelix.app.di.modules;

@dagger.Module(
    includes = {
        LightStreamerModule.class
    }
)
public final class HiltWrapper_LightStreamerModule {
}
