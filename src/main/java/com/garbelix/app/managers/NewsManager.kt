/*
 * Keeps an in-memory store of news items from the server, requests news pages and single stories,
 * and holds the CSS used to style news HTML in the light and dark themes. Requests are sent with
 * GetNewsMessage or GetNewsDetailsMessage. Replies arrive as events on NewsRxBus, and the
 * listeners subscribed during construction pass them to handlers that fill newsAsMap and post
 * update events. Each style string starts as a built-in default and is replaced by a cached file
 * under the app cache's "cms" folder. updateNewsStyle downloads newer files with a conditional
 * request, writes them to that folder and reloads them.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformNews.NewsMessageProto

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.NoMoreNewsEvent
import com.garbelix.app.io.events.UpdatedNewsEvent
import com.garbelix.app.io.events.UpdatedStoryEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.ls.events.GetNewsDetailsNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetNewsNotificationMessageEvent
import com.garbelix.app.io.ls.message.initialization.GetNewsDetailsMessage
import com.garbelix.app.io.ls.message.initialization.GetNewsMessage
import com.garbelix.app.io.rx_bus.NewsRxBus
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.Urls
import com.garbelix.app.utils.Urls.changeToCountryUrl

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

class NewsManager : BaseManager() {
    /**
     * Each dependency is looked up through the application's Hilt entry point on first access,
     * then reused.
     */
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.NewsManagerEntryPoint::class.java).applicationSettingsManager
    }

    val accountInitializeManager: AccountInitializeManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.NewsManagerEntryPoint::class.java).accountInitializeManager
    }

    val connectionManager: ConnectionManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.NewsManagerEntryPoint::class.java).connectionManager
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.NewsManagerEntryPoint::class.java).sharedPreferencesManager
    }

    /**
     * Both subscriptions are kept so setupListeners can tell whether a live subscription already
     * exists before it creates another one.
     */
    private var getNewsSubscription: Disposable? = null
    private var getStorySubscription: Disposable? = null
    /**
     * Created on the first call to getOkHttpStyleClient, then shared by the light and dark style
     * downloads.
     */
    private var okHttpClient: OkHttpClient? = null
    var hasChangesToSaveInCache: Boolean = false

    /**
     * Default dark-theme CSS, returned by getNewsStyle. setNewsStyle(true) overwrites it when the
     * cached dark file reads back with more than 10 characters.
     */
    private var darkThemeStyle: String = ".at-html-message {\n" +
            "  color: #c4c4c4 !important;\n" +
            "  line-height: 1.4 !important;\n" +
            "  font-family: Lato, Arial, sans-serif !important;\n" +
            "  font-size: 1rem !important;\n" +
            "  background-color: transparent !important;\n" +
            "}\n" +
            ".at-html-message [dir=rtl] {\n" +
            "  text-align: right;\n" +
            "}\n" +
            ".at-html-message * {\n" +
            "  color: #c4c4c4 !important;\n" +
            "  background-color: transparent !important;\n" +
            "}\n" +
            ".at-html-message p {\n" +
            "  margin-bottom: 1rem;\n" +
            "}\n" +
            ".at-html-message a {\n" +
            "  color: #4d91df;\n" +
            "}\n" +
            ".at-html-message img {\n" +
            "  display: block;\n" +
            "  width: auto;\n" +
            "  max-width: 100%;\n" +
            "  margin: 2rem auto;\n" +
            "}\n" +
            ".at-html-message table {\n" +
            "  width: auto;\n" +
            "  max-width: 100%;\n" +
            "  white-space: normal;\n" +
            "  border: 1px solid #5d6776;\n" +
            "  margin: 2rem auto;\n" +
            "  border-collapse: collapse;\n" +
            "  border-spacing: 0;\n" +
            "}\n" +
            ".at-html-message table td {\n" +
            "  white-space: normal;\n" +
            "  padding: 10px 1rem;\n" +
            "}\n" +
            ".at-html-message ol, .at-html-message ul {\n" +
            "  padding: 0;\n" +
            "  list-style-position: inside;\n" +
            "}\n" +
            ".at-html-message ul {\n" +
            "  list-style-type: disc;\n" +
            "}\n" +
            ".at-html-message ol {\n" +
            "  list-style-type: decimal;\n" +
            "}\n" +
            ".at-html-message font {\n" +
            "  font-size: 1rem;\n" +
            "  font-family: Lato;\n" +
            "}\n" +
            ".at-html-message blockquote {\n" +
            "  padding: 10px 20px;\n" +
            "  margin: 0 0 20px;\n" +
            "  font-size: 1rem;\n" +
            "  border-left: 5px solid #5d6776;\n" +
            "}\n" +
            "\n" +
            "/*# sourceMappingURL=messages-black.css.map*/"

    /**
     * Default light-theme CSS, which setNewsStyle(false) overwrites in the same way from the
     * cached light file.
     */
    private var lightThemeStyle: String = ".at-html-message {\n" +
            "  color: #4c4c4c !important;\n" +
            "  line-height: 1.4 !important;\n" +
            "  font-family: Lato, Arial, sans-serif !important;\n" +
            "  font-size: 1rem !important;\n" +
            "  background-color: transparent !important;\n" +
            "}\n" +
            ".at-html-message [dir=rtl] {\n" +
            "  text-align: right;\n" +
            "}\n" +
            ".at-html-message * {\n" +
            "  color: #4c4c4c !important;\n" +
            "  background-color: transparent !important;\n" +
            "}\n" +
            ".at-html-message p {\n" +
            "  margin-bottom: 1rem;\n" +
            "}\n" +
            ".at-html-message a {\n" +
            "  color: #4d91df;\n" +
            "}\n" +
            ".at-html-message img {\n" +
            "  display: block;\n" +
            "  width: auto;\n" +
            "  max-width: 100%;\n" +
            "  margin: 2rem auto;\n" +
            "}\n" +
            ".at-html-message table {\n" +
            "  width: auto;\n" +
            "  max-width: 100%;\n" +
            "  white-space: normal;\n" +
            "  border: 1px solid #d7d7d7;\n" +
            "  margin: 2rem auto;\n" +
            "  border-collapse: collapse;\n" +
            "  border-spacing: 0;\n" +
            "}\n" +
            ".at-html-message table td {\n" +
            "  white-space: normal;\n" +
            "  padding: 10px 1rem;\n" +
            "}\n" +
            ".at-html-message ol, .at-html-message ul {\n" +
            "  padding: 0;\n" +
            "  list-style-position: inside;\n" +
            "}\n" +
            ".at-html-message ul {\n" +
            "  list-style-type: disc;\n" +
            "}\n" +
            ".at-html-message ol {\n" +
            "  list-style-type: decimal;\n" +
            "}\n" +
            ".at-html-message font {\n" +
            "  font-size: 1rem;\n" +
            "  font-family: Lato;\n" +
            "}\n" +
            ".at-html-message blockquote {\n" +
            "  padding: 10px 20px;\n" +
            "  margin: 0 0 20px;\n" +
            "  font-size: 1rem;\n" +
            "  border-left: 5px solid #d7d7d7;\n" +
            "}\n" +
            "\n" +
            "/*# sourceMappingURL=messages-white.css.map*/"

    init {
        // Cached style files are read on the IO dispatcher so the file access does not block the
        // thread constructing the manager.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
             setNewsStyle()
        }

        setupListeners()
    }

    // Keys are "<id>_<publicationDate>"; ordered by publication date, newest first, then by the whole key
    val newsAsMap: ConcurrentSkipListMap<String, NewsMessageProto> = ConcurrentSkipListMap(Comparator { newsId1 , newsId2 ->
        val firstDate = newsId1.split("_")[newsId1.count { it == '_' }]
        val secondDate = newsId2.split("_")[newsId2.count { it == '_' }]

        return@Comparator ServerDateTime().getServerDateFormatTime(secondDate, ResourcesProvider.getString(R.string.date_time_format_news_publication_date))
            .millis.compareTo(
                ServerDateTime().getServerDateFormatTime(firstDate, ResourcesProvider.getString(R.string.date_time_format_news_publication_date))
                    .millis
            ).takeIf { it != 0 } ?: newsId2.compareTo(newsId1)
    })


    /**
     * Builds a new snapshot on every call, so changes to the returned set do not touch newsAsMap.
     * Items are sorted newest first, then by id in descending order. Entries with the same date
     * and id count as duplicates and collapse to one element.
     */
    fun getNewsAsList(): ConcurrentSkipListSet<NewsMessageProto> =
        ConcurrentSkipListSet(newsAsMap.values.toSortedSet(Comparator { first, second ->
            ServerDateTime().getServerDateFormatTime(
                second.publicationDate,
                ResourcesProvider.getString(R.string.date_time_format_news_publication_date)
            )
                .millis.compareTo(
                    ServerDateTime().getServerDateFormatTime(
                        first.publicationDate,
                        ResourcesProvider.getString(R.string.date_time_format_news_publication_date)
                    )
                        .millis
                ).takeIf { it != 0 } ?: second.id.compareTo(first.id)
        }))

    private fun handleNewsReceived(message: GetNewsNotificationMessageEvent) {
        val newsList = message.data.newsList
        // Each news item is keyed by id plus publication date, matching the format the map's
        // comparator parses.
        newsList.forEach { news ->
            val newsIdAndDate = news.id + "_" + news.publicationDate

            // Existing entries are left alone, so a list page does not overwrite a story whose
            // details handleStoryReceived has already stored.
            if (!newsAsMap.containsKey(newsIdAndDate)) {
               newsAsMap[newsIdAndDate] = news
            }
        }

        // Posted after every page, even one that added nothing or was empty.
        NewsRxBus.post(UpdatedNewsEvent())
        accountInitializeManager.afterMessageHandledByManager(message)
    }

    private fun handleStoryReceived(message: GetNewsDetailsNotificationMessageEvent) {
        // The detailed story replaces any entry under the same id-and-date key. Listeners are told
        // which story changed through its id.
        val news = message.data.news
        newsAsMap.remove(news.id)
        newsAsMap[news.id + "_" + news.publicationDate] = news
        NewsRxBus.post(UpdatedStoryEvent(news.id))
    }

    fun get(storyId: String): NewsMessageProto? {
        // Scans in map order, newest first, and returns the first key starting with the id plus
        // "_", ignoring case. The underscore stops id "12" from matching "123_…". If several dates
        // exist for one id, the newest entry wins. Returns null when nothing matches.
        newsAsMap.entries.forEach {
            if (it.key.startsWith(storyId + "_", true)) {
                return it.value
            }
        }
        return null
    }

    /**
     * Starts loading with the first page of news.
     */
    fun initialize() {
        getFirstNews()
    }

    fun noMoreNews() {
        NewsRxBus.post(NoMoreNewsEvent())
    }

    fun getFirstNews() {
        // Requests page 0 with 500 items per page.
        getNews(0, 500)
    }

    fun getMoreNews() {
        // The page index is the number of items held divided by 500, using integer division. For
        // example, 1000 items request page 2, but 750 items request page 1 again. Items already
        // held from that page are skipped by handleNewsReceived.
        getNews(getNewsAsList().size / 500, 500)
    }

    private fun getNews(pageIndex: Int, pageSize: Int) {
        // Nothing is returned here. newsAsMap is filled only when a
        // GetNewsNotificationMessageEvent reaches handleNewsReceived.
        val message = GetNewsMessage(pageIndex, pageSize)
        message.executeNow()
    }

    fun getStoryDetails(storyId: String) {
        // The result arrives later as a GetNewsDetailsNotificationMessageEvent, which
        // handleStoryReceived stores.
        val getStoryDetailsMessage = GetNewsDetailsMessage(storyId)
        getStoryDetailsMessage.executeNow()
    }

    fun setupListeners() {
        // A new subscription is created only when none exists or the previous one was disposed, so
        // repeated calls do not register duplicate handlers. Handlers run on the computation
        // scheduler.
        if (getNewsSubscription == null ||
            (getNewsSubscription != null && getNewsSubscription!!.isDisposed)
        ) {
            getNewsSubscription =
                NewsRxBus.listen(GetNewsNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { message ->
                        handleNewsReceived(message)
                    }
        }

        // Same guard for story detail replies, which handleStoryReceived handles on the
        // computation scheduler.
        if (getStorySubscription == null ||
            (getStorySubscription != null && getStorySubscription!!.isDisposed)
        ) {
            getStorySubscription =
                NewsRxBus.listen(GetNewsDetailsNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { message ->
                        handleStoryReceived(message)
                    }
        }
    }

    fun getNewsStyle(): String {
        // The theme setting is checked on each call, and whichever style string is currently held
        // is returned.
        if (applicationSettingsManager.useLightTheme()) {
            return lightThemeStyle
        } else {
            return darkThemeStyle
        }
    }

    suspend fun setNewsStyle(isDark: Boolean) {
        // Reads the cached CSS for one theme from the "cms" folder in the app cache. If the folder
        // or file is missing, the current style stays unchanged.
        val cacheDir = ActivTraderApplication.instance.cacheDir
        if (cacheDir.exists()) {
            val cmsDir = File( cacheDir.path, "cms")
            if (cmsDir.exists()) {
                val cssFile = File(cmsDir.path, if (isDark) "messages-black.css" else "messages-white.css")
                if (cssFile.exists()) {
                    var fileInString: String
                    var fl: FileReader? = null
                    val stringBuilder = StringBuilder()
                    var bufferedReader: BufferedReader? = null
                    // Read errors are swallowed. Whatever lines were read before an error stay in
                    // the builder and can still pass the length check below.
                    try {
                        fl = FileReader(cssFile)
                        bufferedReader = BufferedReader(fl)
                        var line: String? = bufferedReader.readLine()
                        while (line != null) {
                            // Blank lines are dropped, and each kept line is ended with '\n'.
                            if(line.isNotEmpty()) stringBuilder.append(line).append('\n')
                            line = bufferedReader.readLine()
                        }

                        bufferedReader.close()
                    } catch (unused: Exception) {
                        try {
                            bufferedReader?.close()
                        } catch (e: Exception) {}
                    } finally {
                        try {
                            bufferedReader?.close()
                        } catch (e: Exception) {}
                    }

                    // File content is adopted only when it has more than 10 characters. Otherwise
                    // the default or previously loaded style remains.
                    if (stringBuilder.toString().isNotNullAndEmpty() && stringBuilder.toString().length > 10) {
                        fileInString = stringBuilder.toString()

                        if(isDark){
                            if(darkThemeStyle != fileInString)
                                darkThemeStyle = fileInString
                        }else{
                            if(lightThemeStyle != fileInString)
                                lightThemeStyle = fileInString
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the cached files first so a style is available, then checks the server for the dark
     * style and then the light one, one after the other.
     */
    suspend fun updateNewsStyle(){
        setNewsStyle()
        updateNewsStyle(true)
        updateNewsStyle(false)
    }

    suspend fun setNewsStyle() {
        // Dark first, then light. Each call is independent, so a missing file for one theme does
        // not affect the other.
        setNewsStyle(true)
        setNewsStyle(false)
    }

    suspend fun updateNewsStyle(isDark: Boolean) {
        // When offline, only the cached file is reloaded.
        if (connectionManager.haveInternet()) {
            // Each theme stores its own Last-Modified value in shared preferences. The value is an
            // empty string before any successful download.
            val newsStyleLastModifiedDateShared = if (isDark) "client_message_dark_style_last_modified_date" else "client_message_light_style_last_modified_date"
            val newsStyleLastModifiedDate = sharedPreferencesManager.getString(newsStyleLastModifiedDateShared, "")
            // When a saved date exists, it is sent as If-Modified-Since. FORCE_NETWORK skips
            // OkHttp's own cache, so the server decides whether the file changed. The URL is the
            // country-adjusted platform URL followed by the theme's CSS file name.
            val request : Request = if(newsStyleLastModifiedDate.isNotNullAndEmpty()) {
                 Request.Builder().url(ResourcesProvider.getString(R.string.web_platform_url).changeToCountryUrl() + if (isDark) "/messages-black.css" else "/messages-white.css").cacheControl(
                    CacheControl.FORCE_NETWORK).header("If-Modified-Since", newsStyleLastModifiedDate!!).build()
            } else {
                 Request.Builder().url(ResourcesProvider.getString(R.string.web_platform_url).changeToCountryUrl() + (if (isDark) "/messages-black.css" else "/messages-white.css")).cacheControl(
                    CacheControl.FORCE_NETWORK).build()
            }

            try {
                // The call is blocking, so callers must run this off the main thread. Both callers
                // in this class reach it from coroutines.
                val httpResponse = getOkHttpStyleClient().newCall(request).execute()

                val body = httpResponse.body
                if (body != null) {
                    val styleHTMLResponse = body.string()
                    // The body is accepted only if it mentions the at-html-message class, so an
                    // unrelated page is not cached as CSS. A 304 reply normally has no body, so it
                    // fails this check and the current style stays.
                    if (styleHTMLResponse.isNotNullAndEmpty() && styleHTMLResponse.contains("at-html-message")) {
                        // The Last-Modified date is stored only for responses with headers and a
                        // status other than 304. It is sent back on the next download of the same
                        // theme.
                        if (httpResponse.headers != null && httpResponse.headers.size > 0 && httpResponse.code != 304) {
                            var lastModified = if(httpResponse.headers["last-modified"].isNotNullAndEmpty()) {
                                httpResponse.headers["last-modified"]
                            } else {
                                httpResponse.headers["Last-Modified"]
                            }
                            if (lastModified.isNotNullAndEmpty()) {
                                if(isDark) {
                                    sharedPreferencesManager.putString(newsStyleLastModifiedDateShared, lastModified!!)
                                } else {
                                    sharedPreferencesManager.putString(newsStyleLastModifiedDateShared, lastModified!!)
                                }

                            }
                        }

                        // Creates the cache and "cms" folders if they are missing, because
                        // setNewsStyle reads the file from there.
                        val cacheDir = ActivTraderApplication.instance.cacheDir
                        if (!cacheDir.exists()) {
                            cacheDir.mkdir()
                        }
                        val cmsDir = File(cacheDir.path, "cms")
                        if (!cmsDir.exists()) {
                            cmsDir.mkdir()
                        }

                        val cssFile = File(cmsDir.path, if (isDark) "messages-black.css" else "messages-white.css")
                        // The old file is deleted and a new one written with the full body, so the
                        // file never mixes old and new content.
                        if (cssFile.exists()) {
                            cssFile.delete()
                        }

                        cssFile.createNewFile()
                        if(cssFile.exists()) {
                            val fileWriter = FileWriter(cssFile)
                            fileWriter.write(styleHTMLResponse)
                            fileWriter.flush()
                            fileWriter.close()

                            // Reloads from the new file so the held style string matches what was
                            // just saved.
                            setNewsStyle(isDark)
                        }
                    }
                }
            } catch (exception: Exception) {
                // Download failures are ignored; the current style stays in use
            }
        } else {
            setNewsStyle(isDark)
        }
    }

    private fun getOkHttpStyleClient(): OkHttpClient {
        // Created once on first use with a 30-second read timeout, then returned on later calls.
        if (okHttpClient == null) {
            val builder = OkHttpClient.Builder()
            builder.readTimeout(30, TimeUnit.SECONDS)
            okHttpClient = builder.build()
        }
        return okHttpClient!!

    }
}
