package com.garbelix.app.annotations

/**
 * Class or method annotated with this annotation should only be used in the tablet app.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION
)
/**
 * Kept only in source, so reflection at runtime cannot see it.
 */
@MustBeDocumented
annotation class TabletOnlyUsage
