/*
 * Stores country links and a domain in Urls' settings manager, then checks what changeToCountryUrl
 * makes of each template.
 */
package com.garbelix.app.utils

import com.garbelix.app.utils.Urls.changeToCountryUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The country links and domain stored from the IP lookup go into the URL templates. */
@RunWith(RobolectricTestRunner::class)
class UrlsCountryTest {
    @Test
    fun placeholdersTakeTheCountryLinksWithoutTheirSlashAndElseTheDomainIsSwapped() {
        val settings = Urls.applicationSettingsManager
        settings.setIpAddressPAUrl("https://pa.country.test/")
        settings.setIpAddressCORPUrl("https://corp.country.test")
        settings.setIpAddressDomain("broker.other")
        with(Urls) {
            // The stored PA link's trailing slash is dropped, so the path gets no double slash.
            assertEquals("https://pa.country.test/en/login", "{PA_LINK}/en/login".changeToCountryUrl())
            assertEquals("https://corp.country.test/about", "{CORP_LINK}/about".changeToCountryUrl())
            // Only the domain in the host is swapped; the same text in the query is left as it is.
            assertEquals("https://www.broker.other/help?a=broker.example", "https://www.broker.example/help?a=broker.example".changeToCountryUrl())
        }
    }
}
