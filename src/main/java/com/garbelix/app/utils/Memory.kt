/*
 * Reports the app's free heap and the device's total RAM in bytes, with -1 when a reading fails;
 * the string variants turn -1 into N/A and any other value into whole megabytes.
 */
package com.garbelix.app.utils

import android.app.ActivityManager
import android.content.Context
import com.garbelix.app.ActivTraderApplication

object Memory {
    /**
     * @return value in bytes
     * */
    fun availableAppHeapMemory(): Long {
        return try {
            // freeMemory counts only unused space inside the heap the VM has allocated so far, not
            // up to its maximum.
            Runtime.getRuntime().freeMemory()
        } catch (e: Exception) {
            -1
        } catch (e: Error) {
            -1
        }
    }

    fun availableAppHeapMemoryToMBString(): String {
        availableAppHeapMemory().let {
            if (it == -1L) {
                return "N/A"
            }
            // Integer division truncates, so 5,767,168 bytes becomes 5632 KB and then 5MB.
            return "${(it/1024).div(1024)}MB"
        }
    }

    /**
     * @return value in bytes
     * */
    fun deviceTotalMemory(): Long {
        try {
            ActivTraderApplication.instance.getSystemService(Context.ACTIVITY_SERVICE)
                .let { obj ->
                    return if (obj is ActivityManager) {
                        val memoryInfo = ActivityManager.MemoryInfo().apply {
                            obj.getMemoryInfo(this)
                        }
                        memoryInfo.totalMem
                    } else {
                        -1
                    }
                }
        } catch (e: Exception) {
            return -1
        }
    }

    fun deviceTotalMemoryToMBString(): String {
        deviceTotalMemory().let {
            if (it == -1L) {
                return "N/A"
            }
            return "${(it/1024).div(1024)}MB"
        }
    }
}
