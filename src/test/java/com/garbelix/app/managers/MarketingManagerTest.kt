/*
 * Checks how MarketingManager reads marketing parameters from a link's query. A non-empty value
 * overwrites the stored one, while an absent or empty parameter keeps the earlier value.
 */
package com.garbelix.app.managers

import android.net.Uri
import com.garbelix.app.ActivTraderApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Marketing parameters of a link: saved when present, kept when absent. */
@RunWith(RobolectricTestRunner::class)
class MarketingManagerTest {
    @Test
    fun linkParametersAreSavedAndAbsentOnesKeepTheirValue() {
        val marketing = (RuntimeEnvironment.getApplication() as ActivTraderApplication).marketingManager
        // Empty before any link has been read.
        assertEquals("", marketing.affId)
        marketing.checkAndSaveMarketingParametersIfHave(Uri.parse("https://example.com/open?affId=77&utm_source=mail&u=m1"))
        // The empty utm_source keeps "mail", the missing affId keeps "77", and gclid is stored as
        // googleLinkClick.
        marketing.checkAndSaveMarketingParametersIfHave(Uri.parse("https://example.com/open?utm_source=&gclid=g9"))
        assertEquals("77", marketing.affId)
        assertEquals("mail", marketing.utmSource)
        assertEquals("g9", marketing.googleLinkClick)
        // An empty value here leaves "m1", the value taken from the link's u parameter.
        marketing.setMemberId("")
        assertEquals("m1", marketing.memberId)
        // an opaque link carries no query
        marketing.checkAndSaveMarketingParametersIfHave(Uri.parse("mailto:a@b.c?affId=1"))
        assertEquals("77", marketing.affId)
    }
}
