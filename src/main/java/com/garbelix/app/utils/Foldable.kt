/*
 * Decides whether the running device should be treated as a foldable by combining a platform
 * hardware check with hard-coded lists of device identifiers. isFold is the entry point. From API
 * 30 it first asks the package manager for the hinge-angle sensor feature. When that feature is
 * reported, the flip-model list can veto the result, and the fold-model list is not consulted at
 * all. When the feature is absent, the context is null, or the API level is older, the answer
 * comes only from isFoldModel. Both list checks read the static Build fields and compare them
 * case-insensitively.
 */
package com.garbelix.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object Foldable {
    fun isFold(context: Context?, removeFlipModels: Boolean = true): Boolean {
        // FEATURE_SENSOR_HINGE_ANGLE exists only from API 30 (R), so older devices skip the
        // hardware check and go straight to the model list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A null context or package manager makes the safe-call chain yield null, which is not
            // equal to true, so control falls through to the model-list check at the end.
            if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE) == true) {
                // With removeFlipModels left at its default of true, a device that reports a hinge
                // but matches the flip list returns false. Passing false accepts every device that
                // reports a hinge.
                return if (removeFlipModels) !isFlipModel() else true
            }
        } else {
            // Below API 30 the result depends only on the hard-coded fold list.
            return isFoldModel()
        }
        // Reached on API 30 and above when no hinge feature was found, so listed devices still
        // count as foldable without reporting the sensor.
        return isFoldModel()
    }

    // Known foldable devices, matched by manufacturer, model and product
    private fun isFoldModel(): Boolean {
        // The manufacturer branches form an else-if chain, so at most one brand-specific block
        // runs. If its identifiers don't match, control continues to the shared list below rather
        // than returning false.
        if (Build.MANUFACTURER.equals("Huawei", true)) {
            if (Build.MODEL.equals("TET-AL00", true) ||
                Build.PRODUCT.equals("TET-AL00", true) ||
                Build.MODEL.equals("TET-AN00", true) ||
                Build.PRODUCT.equals("TET-AN00", true) ||
                Build.MODEL.equals("TET-AN50", true) ||
                Build.PRODUCT.equals("TET-AN50", true) ||
                Build.MODEL.equals("TAH-AN00", true) ||
                Build.PRODUCT.equals("TAH-AN00", true) ||
                Build.MODEL.equals("TAH-N29", true) ||
                Build.PRODUCT.equals("TAH-N29", true) ||
                Build.MODEL.equals("PAL-AL00", true) ||
                Build.PRODUCT.equals("PAL-AL00", true) ||
                Build.MODEL.equals("PAL-LX9", true) ||
                Build.PRODUCT.equals("PAL-LX9", true) ||
                Build.MODEL.equals("ALT-AL00", true) ||
                Build.PRODUCT.equals("ALT-AL00", true) ||
                Build.MODEL.equals("ALT-L29", true) ||
                Build.PRODUCT.equals("ALT-L29", true) ||
                Build.MODEL.equals("ALT-AL10", true) ||
                Build.PRODUCT.equals("ALT-AL10", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("OnePlus", true)) {
            // The product is matched by prefix, so product names carrying a suffix after the
            // listed code still match.
            if (Build.MODEL.equals("CPH2551", true) ||
                Build.PRODUCT.startsWith("CPH2551", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Xiaomi", true)) {
            if (Build.MODEL.equals("M2011J18C", true) ||
                Build.PRODUCT.equals("cetus", true) ||
                Build.MODEL.equals("22061218C", true) ||
                Build.PRODUCT.equals("zizhan", true) ||
                Build.MODEL.equals("2308CPXD0C", true) ||
                Build.PRODUCT.equals("babylon", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Oppo", true)) {
            if (Build.MODEL.equals("PHN110", true) ||
                Build.PRODUCT.equals("PHN110", true) ||
                Build.MODEL.equals("CPH2499", true) ||
                Build.PRODUCT.equals("CPH2499", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Vivo", true)) {
            // Vivo models are matched by prefix, so a suffixed model still passes. Products must
            // match exactly. Each pair is its own early return.
            if (Build.MODEL.startsWith("V2178", true) ||
                Build.PRODUCT.equals("PD2178", true)
            ) return true
            if (Build.MODEL.startsWith("V2229", true) ||
                Build.PRODUCT.equals("PD2229", true)
            ) return true
            if (Build.MODEL.startsWith("V2266", true) ||
                Build.PRODUCT.equals("PD2266", true)
            ) return true
            if (Build.MODEL.startsWith("V2303", true) ||
                Build.PRODUCT.equals("PD2303", true)
            ) return true
            if (Build.MODEL.startsWith("V2337", true) ||
                Build.PRODUCT.equals("PD2337", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Tecno", true)) {
            if (Build.MODEL.equals("AD10", true) ||
                Build.PRODUCT.startsWith("AD10", true) ||
                Build.MODEL.equals("TECNO AD10", true) ||
                Build.PRODUCT.startsWith("AD10", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Honor", true)) {
            if (Build.MODEL.equals("VER-AN10", true) ||
                Build.PRODUCT.equals("VER-AN10", true) ||
                Build.MODEL.equals("VER-N49", true) ||
                Build.PRODUCT.equals("VER-N49", true) ||
                Build.MODEL.equals("VCA-AN00", true) ||
                Build.PRODUCT.equals("VCA-AN00", true) ||
                Build.MODEL.equals("VER-AN00", true) ||
                Build.PRODUCT.equals("AD10-GL", true) ||
                Build.MODEL.equals("MGI-AN00", true) ||
                Build.PRODUCT.equals("AD10-GL", true) ||
                Build.MODEL.equals("FRI-AN00", true) ||
                Build.PRODUCT.equals("AD10-GL", true) ||
                Build.MODEL.equals("FRI-AN10", true) ||
                Build.PRODUCT.equals("AD10-GL", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Google", true)) {
            // Both conditions must hold. For example, a model "G123FPL" matches, while "G123" or
            // "X123FPL" does not.
            if (Build.MODEL.startsWith("G", true) && Build.MODEL.endsWith("FPL", true)
            ) return true
        }
        // Checked for every manufacturer, including one whose branch above ran without a match.
        // The "SM-F9xx" entries are prefix matches, so regional suffixes after the listed code
        // still count.
        if (Build.MODEL.equals("Pixel Fold", true) ||
            Build.PRODUCT.equals("felix", true) ||
            Build.MODEL.equals("GGH2X", true) ||
            Build.PRODUCT.equals("GGH2X", true) ||
            Build.MODEL.equals("GC15S", true) ||
            Build.PRODUCT.equals("GC15S", true) ||
            Build.MODEL.startsWith("SM-F900", true) ||
            Build.MODEL.startsWith("SM-F916", true) ||
            Build.MODEL.startsWith("SM-F926", true) ||
            Build.MODEL.startsWith("SM-F936", true) ||
            Build.MODEL.startsWith("SM-F946", true) ||
            Build.MODEL.startsWith("SM-F956", true)
        ) return true
        // Nothing matched in the brand branch or the shared list.
        return false
    }

    // Known flip devices, matched by manufacturer, model and product
    private fun isFlipModel(): Boolean {
        // Same structure as isFoldModel: one manufacturer-specific block chosen by an else-if
        // chain, followed by a shared model-prefix list. This list is consulted only from isFold's
        // hinge-sensor path.
        if (Build.MANUFACTURER.equals("Blackview", true)) {
            if (Build.MODEL.equals("hero10", true) ||
                Build.PRODUCT.equals("hero10_neu", true) ||
                Build.MODEL.equals("hero 10", true) ||
                Build.PRODUCT.equals("hero10_neu", true) ||
                Build.MODEL.equals("hero10_neu", true) ||
                Build.PRODUCT.equals("hero10_neu", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Huawei", true)) {
            if (Build.MODEL.equals("BAL-AL00", true) ||
                Build.PRODUCT.equals("BAL-AL00", true) ||
                Build.MODEL.equals("BAL-L49", true) ||
                Build.PRODUCT.equals("BAL-L49", true) ||
                Build.MODEL.equals("BAL-AL60", true) ||
                Build.PRODUCT.equals("BAL-AL60", true) ||
                Build.MODEL.equals("LEM-AL00", true) ||
                Build.PRODUCT.equals("LEM-AL00", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Motorola", true)) {
            // A match on either the model prefix or the product prefix in any pair is enough to
            // return true.
            if (Build.MODEL.startsWith("XT2321", true) || Build.PRODUCT.startsWith("zeekr_g", true) ||
                Build.MODEL.startsWith("XT2323", true) || Build.PRODUCT.startsWith("aito_g_sysu", true) ||
                Build.MODEL.startsWith("XT2323", true) || Build.PRODUCT.startsWith("arcfox_g", true) ||
                Build.MODEL.startsWith("XT2323", true) || Build.PRODUCT.startsWith("lynkco_g", true) ||
                Build.MODEL.startsWith("XT2323", true) || Build.PRODUCT.startsWith("zeekr_g", true) ||
                Build.MODEL.startsWith("XT2071", true) || Build.PRODUCT.equals("smith_retailu", true) ||
                Build.MODEL.startsWith("XT2251", true) || Build.PRODUCT.startsWith("oneli_g", true) ||
                Build.MODEL.startsWith("XT2000", true) || Build.PRODUCT.startsWith("zeekr_g", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Oppo", true)) {
            if (Build.MODEL.equals("CPH2437", true) ||
                Build.PRODUCT.equals("CPH2437", true) ||
                Build.MODEL.equals("PGT110", true) ||
                Build.PRODUCT.equals("PGT110", true) ||
                Build.MODEL.equals("PHT110", true) ||
                Build.PRODUCT.equals("PHT110", true) ||
                Build.MODEL.equals("CPH2519", true) ||
                Build.PRODUCT.equals("CPH2519", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Nubia", true)) {
            if (Build.MODEL.equals("NX724J", true) ||
                Build.PRODUCT.equals("EEA_P745F01", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Vivo", true)) {
            if (Build.MODEL.equals("V2256", true) ||
                Build.PRODUCT.equals("PD2256", true)
            ) return true
        } else if (Build.MANUFACTURER.equals("Tecno", true)) {
            if (Build.MODEL.equals("AD11", true) ||
                Build.PRODUCT.startsWith("AD11", true)
            ) return true
        }
        // The shared prefix list applies to any manufacturer. The if/else just yields the value of
        // the condition.
        return if (Build.MODEL.startsWith("SM-F700", true) ||
            Build.MODEL.startsWith("SM-F707", true) ||
            Build.MODEL.startsWith("SM-F711", true) ||
            Build.MODEL.startsWith("SM-F721", true) ||
            Build.MODEL.startsWith("SM-F731", true) ||
            Build.MODEL.startsWith("SM-F741", true)
        ) true else false
    }
}
