/*
 * Keeps per-account cached data as plain files under the application's cache directory, and clears
 * that data. Login web responses go into one text file per account in "wac", named by a
 * Hash-derived prefix plus a version suffix. Protocol message bytes go to
 * "tac/<accountId>/<message>_<version>", and chart history goes into a further "cc" folder, keyed
 * by symbol and period. Chart screenshots are written as JPEG files in "cs". Every web and proto
 * write appends "3.22.4", and every web and proto read checks the stored version with
 * isProtoVersionSupported. Reads delete the files that fail that check. Most methods swallow
 * exceptions and answer null or an empty result instead.
 */
package com.garbelix.app.io.file_cache.account

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.utils.Hash
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter

/**
 * Holds no state of its own: every method rebuilds its paths from
 * ActivTraderApplication.instance.cacheDir, so methods can be called in any order and on any
 * instance.
 */
class AccountCacheRepository {

    /**
     * Removes the folders "UserCache", "ChartScreenshots" and "CM_Styles";
     * clearCurrentApplicationData uses other names, so the two methods touch separate folders.
     */
    suspend fun clearOldApplicationData() {
        try {
            // clear old caches
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (cacheDir.exists()) {
                val userCache = File(cacheDir.path, "UserCache")
                if (userCache.exists()) {
                    // Each deletion has its own catch, so a failure here still lets the later
                    // folders be tried; the last folder relies on the outer catch alone.
                    try { userCache.deleteRecursively() } catch (ex: Exception) { }
                }
                val chartScreenshots = File(cacheDir.path, "ChartScreenshots")
                if (chartScreenshots.exists()) {
                    try { chartScreenshots.deleteRecursively() } catch (ex: Exception) { }
                }
                val styles = File(cacheDir.path, "CM_Styles")
                if (styles.exists()) {
                    styles.deleteRecursively()
                }
            }
        } catch (ex: Exception) { }
    }

    /**
     * Clears the "wac" web cache, and then, unless onlyWebCache is true, also clears "tac", "cs",
     * "cms" and "sagi".
     */
    suspend fun clearCurrentApplicationData(
            onlyWebCache: Boolean = false
    ) {
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (cacheDir.exists()) {
                val webCache = File(cacheDir.path, "wac")
                if (webCache.exists()) {
                    // Files inside are deleted first through deleteAllWebCaches, and then the
                    // folder itself is removed recursively.
                    deleteAllWebCaches()
                    try { webCache.deleteRecursively() } catch (ex: Exception) { }
                }

                // With onlyWebCache true, the method returns here, so proto caches, screenshots
                // and the other folders stay on disk.
                if (onlyWebCache) { return };

                val protoCache = File(cacheDir.path, "tac")
                if (protoCache.exists()) {
                    // deleteAllProtoCaches only reaches files one level inside each account
                    // folder; the deleteRecursively call after it removes the whole tree.
                    deleteAllProtoCaches()
                    try { protoCache.deleteRecursively() } catch (ex: Exception) { }
                }
                val chartScreenshots = File(cacheDir.path, "cs")
                if (chartScreenshots.exists()) {
                    try { chartScreenshots.deleteRecursively() } catch (ex: Exception) { }
                }
                val changeLog = File(cacheDir.path, "cms")
                if (changeLog.exists()) {
                    try { changeLog.deleteRecursively() } catch (ex: Exception) { }
                }
                val mobileStyles = File(cacheDir.path, "sagi")
                if (mobileStyles.exists()) {
                    mobileStyles.deleteRecursively()
                }
            }
        } catch (ex: Exception) { }
    }

    /**
     * Builds the file-name prefix for an account's web cache from Hash.encodeBase64; getWebCache
     * reverses it with getAccountByWebCacheFilePrefix to find the owner of a file.
     */
    private fun getWebCacheFilePrefixByAccount(account: String): String {
        return Hash.encodeBase64(account)
    }

    private fun getAccountByWebCacheFilePrefix(webCacheFilePrefix: String): String {
        return Hash.decodeBase64(webCacheFilePrefix)
    }

    /**
     * Deletes only the file for the current suffix "3.22.4"; files for this account stored under
     * other versions stay until getWebCache purges them as unsupported.
     */
    fun deleteWebCache(account: String) {
        if (account.isNotNullAndEmpty()) {
            try {
                val cacheDir = ActivTraderApplication.instance.cacheDir
                if (cacheDir.exists()) {
                    val webCache = File(cacheDir.path, "wac")
                    if (webCache.exists()) {
                        val pre = getWebCacheFilePrefixByAccount(account)
                        // If the prefix is empty, no file name is built and nothing is deleted.
                        if (pre.isNotNullAndEmpty()) {
                            val wCacheFile = File(webCache.path, pre + "_" + "3.22.4")
                            if (wCacheFile.exists()) { wCacheFile.delete() }
                        }
                    }
                }
            } catch (ex: Exception) { }
        }
    }

    /**
     * Deletes the direct entries of "wac" but leaves the folder itself in place. File.delete
     * returns false rather than throwing on a non-empty subfolder, so any such subfolder would
     * survive.
     */
    suspend fun deleteAllWebCaches() {
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (cacheDir.exists()) {
                val webCache = File(cacheDir.path, "wac")
                if (webCache.exists()) {
                    val filesList = webCache.listFiles()
                    if (filesList != null && filesList.isNotEmpty()) {
                        val files = ArrayList<File>()
                        // The listing is copied into a list before deleting, so the deletions
                        // never run over the array that listFiles returned.
                        for (file in filesList) { files.add(file) }
                        if (!files.isNullOrEmpty()) {
                            for (file in files) { file.delete() }
                        }
                    }
                }
            }
        } catch (ex: Exception) { }
    }

    /**
     * Walks each entry of "tac", such as one folder per account id, and collects the entries
     * directly inside it. A nested folder like "cc" is collected as one entry; File.delete does
     * not remove it while it still holds files.
     */
    suspend fun deleteAllProtoCaches() {
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (cacheDir.exists()) {
                val protoCache = File(cacheDir.path, "tac")
                if (protoCache.exists()) {
                    val filesList = protoCache.listFiles()
                    if (filesList != null && filesList.isNotEmpty()) {
                        val files = ArrayList<File>()
                        for (dir in filesList) {
                            if (dir.isDirectory) {
                                val filesInsideList = dir.listFiles()
                                if (filesInsideList != null && filesInsideList.isNotEmpty()) {
                                    for (fileInside in filesInsideList) {
                                        files.add(fileInside)
                                    }
                                }
                            }
                        }
                        if (!files.isNullOrEmpty()) {
                            for (file in files) {
                                file.delete()
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) { }
    }

    /**
     * Overwrites the web cache file for a non-empty account through updateFileContent; a null or
     * empty account writes nothing.
     */
    suspend fun saveWebCache(
            account: String?,
            loginWebResponse: String?
    ) {
        try {
            if (account?.isNotEmpty() == true) {
                val cacheDir = ActivTraderApplication.instance.cacheDir
                // The cache folders are created on demand, so a first save after
                // clearCurrentApplicationData still has somewhere to write.
                if (!cacheDir.exists()) { cacheDir.mkdir(); }

                val webCache = File(cacheDir.path, "wac")
                if (!webCache.exists()) { webCache.mkdir(); }

                val pre = getWebCacheFilePrefixByAccount(account!!)
                updateFileContent(File(webCache.path, pre + "_" + "3.22.4"), loginWebResponse)
            }
        } catch (ex: Exception) { }
    }

    /**
     * Returns the content of the first file in "wac" whose prefix decodes to the given account and
     * whose version is supported; otherwise it returns null, including when account is null.
     */
    suspend fun getWebCache(
            account: String?
    ) : String? {
        var content: String? = null
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val webCache = File(cacheDir.path, "wac")
            if (!webCache.exists()) { webCache.mkdir(); }

            val filesList = webCache.listFiles()
            val markToDeleteFiles = ArrayList<File>()
            if (filesList != null && filesList.isNotEmpty()) {
                for (file in filesList) {
                    // Subfolders and names without "_" are skipped, so the split below always has
                    // at least two parts.
                    if (!file.isFile) { continue }
                    if (!file.name.contains("_")) { continue }
                    // The part after the first "_" is the version: "<prefix>_3.22.4" yields
                    // "3.22.4", which is supported. A name ending "_3.21.0" is marked for deletion
                    // instead.
                    if (!isProtoVersionSupported(file.name.split("_")[1])) {
                        markToDeleteFiles.add(file)
                        continue
                    }
                    val accountFromFileName = getAccountByWebCacheFilePrefix(file.name.split("_")[0])
                    if (file.name.split("_")[0].isNotNullAndEmpty() && accountFromFileName.isNotNullAndEmpty() && accountFromFileName == account) {
                        content = getFileContent(file)
                        // The loop stops at the first match, so stale files listed after it are
                        // not seen or purged on this call.
                        break
                    }
                }
            }
            // Marked files are deleted only after the scan, so no file is removed from the folder
            // while the loop is still reading its listing.
            if (!markToDeleteFiles.isNullOrEmpty()) {
                for (file in markToDeleteFiles) { file.delete(); }
            }
        } catch (ex: Exception) { }
        return content
    }

    /**
     * There is no try here, so a failed write throws to the caller. Null bytes do nothing and leave
     * any earlier file in place; empty bytes (an answer with no content) are written as an empty file.
     */
    suspend fun saveProtoCache(
            accountId: Int,
            byteArray: ByteArray?,
            messageFileName: String?
    ) {
        // The version suffix is fixed, so each save replaces the same file "<message>_3.22.4"
        // inside the folder named after accountId.
        if (byteArray != null) {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val protoCacheDir = File(cacheDir.path, "tac")
            if (!protoCacheDir.exists()) { protoCacheDir.mkdir(); }

            // Each account id gets its own folder, so messages cached for one account never match
            // a read for another.
            val protoMessagesFolder = File(protoCacheDir.path, accountId.toString())
            if (!protoMessagesFolder.exists()) { protoMessagesFolder.mkdir(); }

            val protoMessageFile = File(protoMessagesFolder.path, messageFileName + "_" + "3.22.4")
            protoMessageFile.writeBytes(byteArray)
        }
    }

    /**
     * Reads the single file whose name begins with "<message>_", ignoring case.
     */
    suspend fun getProtoCache(
            accountId: Int,
            messageFileName: String?
    ): ByteArray? {
        // When nothing matches, or the stored version is unsupported, this returns null: no cache.
        // An empty array is an answer that was stored with no content.
        var byteArray: ByteArray? = null
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val protoCacheDir = File(cacheDir.path, "tac")
            if (!protoCacheDir.exists()) { protoCacheDir.mkdir(); }

            val protoMessagesFolder = File(protoCacheDir.path, accountId.toString())
            if (!protoMessagesFolder.exists()) { protoMessagesFolder.mkdir(); }

            // The folders are created on read as well, so listFiles runs on an existing folder; a
            // null listing is still handled.
            val filesList = protoMessagesFolder.listFiles()
            val markToDeleteFiles = ArrayList<File>()
            if (filesList != null && filesList.isNotEmpty()) {
                for (file in filesList) {
                    if (!file.isFile) { continue }
                    if (!file.name.contains("_")) { continue }
                    // match the whole message name, so "st" does not pick up "stsfam"
                    if (messageFileName?.let { file.name.startsWith(it + "_", ignoreCase = true) } == true) {
                        // A file in an unsupported version is deleted after the loop, and null is
                        // returned in its place.
                        if (!isProtoVersionSupported(file.name.split("_")[1])) {
                            markToDeleteFiles.add(file)
                        } else {
                            // readBytes returns the stored array as it is, so an empty file comes
                            // back as an empty array rather than null.
                            byteArray = file.readBytes()
                        }
                        break
                    }
                }
            }
            if (!markToDeleteFiles.isNullOrEmpty()) {
                for (file in markToDeleteFiles) { file.delete(); }
            }

            return byteArray
        } catch (ex: Exception) {
            // On any exception, whatever was read so far is returned; the purge step is skipped,
            // and marked files stay until a later read.
            return byteArray
        }
    }

    /**
     * Writes one chart history blob to "cc/<message>_<symbol>_<period>__3.22.4". Unlike
     * saveProtoCache, it ignores an empty array, and a write failure throws to the caller.
     */
    suspend fun saveChartProtoCache(
            accountId: Int,
            symbolId: String?,
            period: String?,
            byteArray: ByteArray? = null,
            messageFileName: String?
    ) {
        if (byteArray?.isNotEmpty() == true) {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val protoCacheDir = File(cacheDir.path, "tac")
            if (!protoCacheDir.exists()) { protoCacheDir.mkdir(); }

            val protoMessagesFolder = File(protoCacheDir.path, accountId.toString())
            if (!protoMessagesFolder.exists()) { protoMessagesFolder.mkdir(); }

            val chartProtoCacheDir = File(protoMessagesFolder.path, "cc")
            if (!chartProtoCacheDir.exists()) { chartProtoCacheDir.mkdir(); }

            // The folders are created before this check, so an empty symbol or period leaves the
            // folders in place but writes no file.
            if (symbolId.isNotNullAndEmpty() && period.isNotNullAndEmpty()) {
                // With message "hqm", symbol "7" and period "M5", the name is "hqm_7_M5__3.22.4".
                // The doubled "_" leaves an empty fourth part, so the readers find the version at
                // index 4.
                val protoMessageFile = File(chartProtoCacheDir.path, messageFileName + "_" + symbolId + "_" + period + "_" + "_" + "3.22.4")
                protoMessageFile.writeBytes(byteArray)
            }
        }
    }

    /**
     * Writes every symbol-to-period entry of the map as its own file, using the same naming as
     * saveChartProtoCache. Files for pairs not in the map are left untouched, and a write failure
     * throws to the caller.
     */
    suspend fun saveChartsProtoCache(
            accountId: Int,
            byteArrayMap: HashMap<String, HashMap<String, ByteArray?>>? = null,
            messageFileName: String?
    ) {
        if (byteArrayMap?.isNotEmpty() == true) {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val protoCacheDir = File(cacheDir.path, "tac")
            if (!protoCacheDir.exists()) { protoCacheDir.mkdir(); }

            val protoMessagesFolder = File(protoCacheDir.path, accountId.toString())
            if (!protoMessagesFolder.exists()) { protoMessagesFolder.mkdir(); }

            val chartProtoCacheDir = File(protoMessagesFolder.path, "cc")
            if (!chartProtoCacheDir.exists()) { chartProtoCacheDir.mkdir(); }

            for (symbolMap in byteArrayMap) {
                if (symbolMap.key.isNotNullAndEmpty()) {
                    symbolMap.value?.let {
                        for (chartMap in it) {
                            // Entries with an empty key, a null value or an empty array are
                            // skipped one by one; the rest of the map is still written.
                            if (chartMap.key.isNotNullAndEmpty() && chartMap.value != null) {
                                 val byteArray = chartMap.value
                                if (byteArray?.isNotEmpty() == true) {
                                    val protoMessageFile = File(chartProtoCacheDir.path, messageFileName + "_" + symbolMap.key + "_" + chartMap.key + "_" + "_" + "3.22.4")
                                    protoMessageFile.writeBytes(chartMap.value!!)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the symbol-to-period map from every supported file whose name starts with the
     * message name, ignoring case. It returns null, not an empty map, when nothing matched.
     */
    private suspend fun getChartsProtoCache(
            accountId: Int,
            messageFileName: String?
    ): HashMap<String, HashMap<String, ByteArray?>>? {
        var byteArrayMap: HashMap<String, HashMap<String, ByteArray?>>? = null
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val protoCacheDir = File(cacheDir.path, "tac")
            if (!protoCacheDir.exists()) { protoCacheDir.mkdir(); }

            val protoMessagesFolder = File(protoCacheDir.path, accountId.toString())
            if (!protoMessagesFolder.exists()) { protoMessagesFolder.mkdir(); }

            val chartProtoCacheDir = File(protoMessagesFolder.path, "cc")
            if (!chartProtoCacheDir.exists()) { chartProtoCacheDir.mkdir(); }

            val filesList = chartProtoCacheDir.listFiles()
            val markToDeleteFiles = ArrayList<File>()
            if (filesList != null && filesList.isNotEmpty()) {
                for (file in filesList) {
                    if (!file.isFile) { continue }
                    if (!file.name.contains("_")) { continue }
                    if (messageFileName?.let { file.name.startsWith(it, ignoreCase = true) } == true) {
                        // file name: <message>_<symbol>_<period>__<version>
                        if (!isProtoVersionSupported(file.name.split("_").getOrNull(4))) {
                            markToDeleteFiles.add(file)
                            continue
                        } else {
                            val symbolId = file.name.split("_")[1]
                            val chart = file.name.split("_")[2]
                            val byteArray = file.readBytes()
                            // The outer map is created lazily on the first kept file, so no
                            // matches leave it null.
                            if (byteArrayMap.isNullOrEmpty()) { byteArrayMap = HashMap() }
                            if (byteArrayMap?.containsKey(symbolId) == false) { byteArrayMap?.put(symbolId, HashMap()) }
                            // For files "hqm_7_M5__3.22.4" and "hqm_7_H1__3.22.4", the result is
                            // {"7": {"M5": bytes, "H1": bytes}}.
                            byteArrayMap?.get(symbolId)?.put(chart, byteArray)
                        }
                    }
                }
            }
            if (!markToDeleteFiles.isNullOrEmpty()) {
                for (file in markToDeleteFiles) { file.delete(); }
            }

            return byteArrayMap
        } catch (ex: Exception) {
            return byteArrayMap
        }
    }

    /**
     * Returns the bytes for one symbol and period, compared without regard to case, or null when
     * either is null or empty or when no file matches.
     */
    private suspend fun getChartProtoCache(
            accountId: Int,
            symbolId: String? = null,
            period: String? = null,
            messageFileName: String?
    ): ByteArray? {
        // Like getProtoCache, this returns null when there is no match or no files.
        var byteArray: ByteArray? = null
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val protoCacheDir = File(cacheDir.path, "tac")
            if (!protoCacheDir.exists()) { protoCacheDir.mkdir(); }

            val protoMessagesFolder = File(protoCacheDir.path, accountId.toString())
            if (!protoMessagesFolder.exists()) { protoMessagesFolder.mkdir(); }

            val chartProtoCacheDir = File(protoMessagesFolder.path, "cc")
            if (!chartProtoCacheDir.exists()) { chartProtoCacheDir.mkdir(); }

            val filesList = chartProtoCacheDir.listFiles()
            val markToDeleteFiles = ArrayList<File>()
            // An empty folder returns null at once, before any purge step.
            if (filesList == null || filesList.isEmpty()) { return null }
            // The loop does not stop at a match, so every file with this message prefix has its
            // version checked, and unsupported ones are purged on each call.
            for (file in filesList) {
                if (!file.isFile) { continue }
                if (!file.name.contains("_")) { continue }
                if (messageFileName?.let { file.name.startsWith(it, ignoreCase = true) } == true) {
                    // file name: <message>_<symbol>_<period>__<version>
                    if (!isProtoVersionSupported(file.name.split("_").getOrNull(4))) {
                        markToDeleteFiles.add(file)
                        continue
                    } else {
                        val symbolIdFromFile = file.name.split("_")[1]
                        val chartFromFile = file.name.split("_")[2]
                        // Symbol and period are checked only after the version check, so even a
                        // call with empty arguments still marks stale files for deletion.
                        if (symbolId.isNotNullAndEmpty() && period.isNotNullAndEmpty()) {
                            if (symbolId.equals(symbolIdFromFile, ignoreCase = true) && period.equals(chartFromFile, ignoreCase = true)) {
                                byteArray = file.readBytes()
                            }
                        }
                    }
                }
            }
            if (!markToDeleteFiles.isNullOrEmpty()) {
                for (file in markToDeleteFiles) { file.delete(); }
            }
        } catch (ex: Exception) { }

        return byteArray
    }

    /**
     * Each get/save pair below reads and writes one message type under a fixed message name passed
     * to getProtoCache or saveProtoCache. Reads match the whole name, and both methods of a pair
     * must use the same string.
     */
    suspend fun getServerTimeMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "st") }

    suspend fun saveServerTimeMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "st") }

    suspend fun getAccountDetailsForAccountMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "adfam") }

    suspend fun saveAccountDetailsForAccountMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "adfam") }

    suspend fun getSymbolsByTradeSetMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "sbtsm") }

    suspend fun saveSymbolsByTradeSetMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "sbtsm") }

    suspend fun getOpenedOrdersForAccountMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "oofam") }

    suspend fun saveOpenedOrdersForAccountMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "oofam") }

    suspend fun getSymbolsMarkupSettingsByMarkupSetMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "smsbmsm") }

    suspend fun saveSymbolsMarkupSettingsByMarkupSetMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "smsbmsm") }

    suspend fun getSymbolTradingSessionsForAccountMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "stsfam") }

    suspend fun saveSymbolTradingSessionsForAccountMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "stsfam") }

    suspend fun getSymbolsHedgeSettingsByHedgeSetMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "shsbhsm") }

    suspend fun saveSymbolsHedgeSettingsByHedgeSetMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "shsbhsm") }

    suspend fun getClosedOrdersForAccountMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "cofam") }

    suspend fun saveClosedOrdersForAccountMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "cofam") }

    suspend fun getNewsMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "nm") }

    suspend fun saveNewsMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "nm") }

    suspend fun getOpenPortfolioForAccountMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "opfam") }

    suspend fun saveOpenPortfolioForAccountMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "opfam") }

    suspend fun getClosedPortfoliosForAccountMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "cpfam") }

    suspend fun saveClosedPortfoliosForAccountMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "cpfam") }

    suspend fun getActivePriceAlertsMessage(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "apam") }

    suspend fun saveActivePriceAlertsMessage(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "apam") }

    /**
     * Chart history uses the "cc" folder through the chart variants, so "hqm" never collides with
     * the plain message files one level up.
     */
    suspend fun getHistoryQuotesMessage(
            accountId: Int,
            symbolId: String?,
            period: String?
    ): ByteArray? { return getChartProtoCache(accountId, symbolId, period, "hqm") }

    suspend fun saveHistoryQuotesMessage(
            accountId: Int,
            symbolId: String?,
            period: String?,
            byteArray: ByteArray?
    ) { saveChartProtoCache(accountId, symbolId, period, byteArray,"hqm") }

    suspend fun getHistoryQuotesMessages(
            accountId: Int
    ): HashMap<String, HashMap<String, ByteArray?>>? { return getChartsProtoCache(accountId, "hqm") }

    suspend fun saveHistoryQuotesMessages(
            accountId: Int,
            byteArrayMap: HashMap<String, HashMap<String, ByteArray?>>?
    ) { saveChartsProtoCache(accountId, byteArrayMap, "hqm") }

    /**
     * Micro charts are stored as one plain message per account, not per symbol, so they go through
     * getProtoCache rather than the chart folder.
     */
    suspend fun getMicroCharts(
            accountId: Int
    ): ByteArray? { return getProtoCache(accountId, "mc") }

    suspend fun saveMicroCharts(
            accountId: Int,
            byteArray: ByteArray?
    ) { saveProtoCache(accountId, byteArray, "mc") }

    /**
     * Decodes a Base64 image, which may carry a JPEG or PNG data-URL header, and re-encodes it as
     * JPEG at quality 30 into "cs/<accountId>_<symbolId>.jpg". It returns the absolute path, or
     * null on any failure.
     */
    suspend fun insertUpdateChartScreenshot(
            accountId: Int,
            symbolId: String?,
            base64: String?
    ) : String? {
        if (base64 != null && base64.isNotNullAndEmpty()) {
            try {
                val cacheDir = ActivTraderApplication.instance.cacheDir
                if (!cacheDir.exists()) { cacheDir.mkdir(); }

                if (cacheDir.exists()) {
                    val chartScreenshots = File(cacheDir.path, "cs")
                    if (!chartScreenshots.exists()) { chartScreenshots.mkdir(); }

                    if (chartScreenshots.exists()) {
                        val imageFile = File(chartScreenshots.path, "${accountId}_${symbolId}.jpg")
                        // Both data-URL headers are replaced with String.EMPTY from
                        // StringExtensions before decoding. Android's Base64.decode throws
                        // IllegalArgumentException on bad input, which the catch turns into a null
                        // result.
                        val byteArrayDecoded = Base64.decode(base64?.replace("data:image/jpeg;base64,", with(StringExtensions) { String.EMPTY })?.replace("data:image/png;base64,", with(StringExtensions) { String.EMPTY }), Base64.DEFAULT)
                        if (byteArrayDecoded.isNotEmpty()) {
                            // BitmapFactory.decodeByteArray returns null when the bytes are not an
                            // image it can read, so no file is written in that case.
                            val bmp = BitmapFactory.decodeByteArray(byteArrayDecoded, 0, byteArrayDecoded.size) ?: return null
                            // FileOutputStream replaces any earlier screenshot for the same
                            // account and symbol.
                            val stream = FileOutputStream(imageFile)
                            bmp.compress(Bitmap.CompressFormat.JPEG, 30, stream)
                            stream.flush()
                            stream.close()
                            // The bitmap is recycled once compressed, because only the file path
                            // is handed back.
                            bmp.recycle()
                            return imageFile.absolutePath
                        }
                    }
                }
            } catch (ex: Exception) { }
        }
        return null
    }

    /**
     * Maps each symbol id to the path of its screenshot for one account; the map is empty when
     * there are none or when anything fails.
     */
    suspend fun initializeChartScreenshots(
            accountId: Int
    ) : HashMap<String, String> {
        val screenshotsMap = HashMap<String,String>()
        try {
            val cacheDir = ActivTraderApplication.instance.cacheDir
            if (!cacheDir.exists()) { cacheDir.mkdir(); }

            val chartScreenshots = File(cacheDir.path, "cs")
            if (!chartScreenshots.exists()) { chartScreenshots.mkdir(); }

            val filesList = chartScreenshots.listFiles()
            if (filesList != null && filesList.isNotEmpty()) {
                for (file in filesList) {
                    if (file.isFile) {
                        // The "_" after the account id keeps account 1 from picking up files of
                        // account 12.
                        if (file.name.contains("_") && file.name.contains(".") && file.name.startsWith(accountId.toString() + "_")) {
                            // "12_7.jpg" splits on "_" into "7.jpg", and splitting on ".jpg" then
                            // leaves the symbol id "7".
                            val symbolId  = file.name.split("_".toRegex())[1].split("\\.jpg".toRegex())[0]
                            val imagePath = file.absolutePath
                            if (imagePath.isNotNullAndEmpty()) {
                                screenshotsMap[symbolId] = imagePath
                            }
                        }
                    }
                }
            }

            return screenshotsMap
        } catch (ex: Throwable) { }
        return screenshotsMap
    }

    /**
     * Accepts a version only when its first two dot-separated numbers are 3 and 22. For example,
     * "3.22.4" and "3.22" pass, while "3.21.0" fails. "3" fails because reading the second part
     * throws and is caught, and a non-numeric part fails the same way; null or empty is rejected
     * before any split.
     */
    private fun isProtoVersionSupported(
            dbProtocolVersion: String?
    ): Boolean {
        if (dbProtocolVersion.isNotNullAndEmpty()) {
            try {
                val versionFull = dbProtocolVersion?.split("\\.".toRegex())
                val versionParts = versionFull?.get(0)?.toInt()
                val versionChanges = versionFull?.get(1)?.toInt()

                //supported version: 3.22
                return versionParts == 3 && versionChanges == 22
            } catch (ex: Exception) { }
            return false
        }
        return false
    }

    /**
     * Reads the file line by line and joins only the non-empty lines, each followed by '\n'. Blank
     * lines are dropped and the result always ends in a newline when any text was read; on a read
     * error, the text gathered so far is returned.
     */
    private fun getFileContent(
            file: File
    ) : String
    {
        val text = StringBuilder()
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(file))
            while (true) {
                var line = br.readLine()
                if (line == null) { break }
                if (line?.isNotEmpty() == true) {
                    text.append(line)
                    text.append('\n')
                }
            }
            br.close()
        } catch (ex: Exception) {
            if (br != null) {
                try { br.close() } catch (_: Exception) { }
            }
        }
        return text.toString()
    }

    /**
     * Replaces the file: an existing file is deleted and created again before writing, so no
     * earlier content is kept. Any failure is swallowed.
     */
    private fun updateFileContent(
            file: File,
            content: String?
    ) {
        try {
            if (file.exists()) { file.delete() }
            file.createNewFile()
            if (file.exists()) {
                // use closes the writer even if the write throws, so no file handle is left open.
                FileWriter(file).use { fileWriter ->
                    fileWriter.write(content)
                    fileWriter.flush()
                }
            }
        } catch (ex: Exception) { }
    }
}
