/*
 * Dagger module with no bindings of its own that only includes RepositoriesModule.
 */
package com.garbelix.app.di.modules;

@dagger.Module(
    includes = {
        RepositoriesModule.class
    }
)
public final class HiltWrapper_RepositoriesModule {
}
