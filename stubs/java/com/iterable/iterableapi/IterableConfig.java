// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// Here there is no push registration, embedded messaging, in-app display or storage, so the
// settings change nothing.
package com.iterable.iterableapi;

public class IterableConfig {

    public static class Builder {

        public Builder setAutoPushRegistration(boolean autoPushRegistration) {
            return this;
        }

        public Builder setDataRegion(IterableDataRegion dataRegion) {
            return this;
        }

        public Builder setEnableEmbeddedMessaging(boolean enableEmbeddedMessaging) {
            return this;
        }

        public Builder setInAppHandler(IterableInAppHandler inAppHandler) {
            return this;
        }

        public Builder setUrlHandler(IterableUrlHandler urlHandler) {
            return this;
        }

        public Builder setUseInMemoryStorageForInApps(boolean useInMemoryStorageForInApps) {
            return this;
        }

        public IterableConfig build() {
            return new IterableConfig();
        }
    }
}
