package com.garbelix.app.annotations

/**
 * Class or method annotated with this annotation should only be used in the mobile app.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION
)
/**
 * Source-only retention means compilation drops this marker, so nothing checks it at runtime.
 */
@MustBeDocumented
annotation class PhoneOnlyUsage
