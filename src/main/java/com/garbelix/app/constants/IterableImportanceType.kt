/*
 * Ranks in-app message importance in three levels, from LOW at ordinal 0 to HIGH at ordinal 2.
 */
package com.garbelix.app.constants

enum class IterableImportanceType {

    LOW,
    MEDIUM,
    HIGH

}
