// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
package com.iterable.iterableapi;

public enum IterableDataRegion {
    EU
}
