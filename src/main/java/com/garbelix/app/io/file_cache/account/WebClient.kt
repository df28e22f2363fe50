/*
 * Wraps the app's HTTP calls to its web platform, logger and iterable endpoints in one
 * Retrofit-based client. It shares one OkHttp client and one Gson instance, both obtained through
 * a Hilt entry point. Before a call to the private platform is sent, the code checks for a
 * verification cookie and a stored anti-forgery key. If either is missing, getForgeryKey fetches
 * the key and the request waits as a lambda. Answers go to fixed internal callbacks; the
 * login-type ones post wrapped responses to WebRxBus and refresh the key after success.
 * getServerInfo stores the server domain and rebuilds the Retrofit instances, sharing a retry
 * counter and a request timestamp across calls.
 */
package com.garbelix.app.io.file_cache.account

import android.os.Build
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.okhttp.converters.NullOnEmptyConverterFactory
import com.garbelix.app.io.okhttp.converters.ToStringConverterFactory
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.WebApi
import com.garbelix.app.io.web.WebRequest
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.WebResponse.ApiCallback
import com.garbelix.app.io.web.WebResponse.DemoRegisterResponse
import com.garbelix.app.io.web.WebResponse.GetServerInfoResponse
import com.garbelix.app.io.web.WebResponse.LoginFromWebPlatformResponse
import com.garbelix.app.io.web.WebResponse.LoginResponse
import com.garbelix.app.io.web.WebResponse.LoginWithPAHashResponse
import com.garbelix.app.io.web.WebResponse.SwitchLoginResponse
import com.garbelix.app.io.web.events.DemoRegisterWebResponse
import com.garbelix.app.io.web.events.GetPaLoginDataWebResponse
import com.garbelix.app.io.web.events.GetSymbolsPriceStatisticsWebResponse
import com.garbelix.app.io.web.events.GetWinLossPercentagesWebResponse
import com.garbelix.app.io.web.events.LoginWebResponse
import com.garbelix.app.io.web.events.LoginWithPAHashWebResponse
import com.garbelix.app.io.web.events.SwitchLoginWebResponse
import com.garbelix.app.io.web.events.VerifyTwoFactorWebResponse
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import com.garbelix.app.utils.Urls.changeToCountryUrl
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException
import java.util.LinkedHashMap
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one Retrofit per base URL and one callback object per endpoint, all created in init. Each
 * request reuses its endpoint's callback instead of allocating a new one per call, so callbacks
 * must not keep per-request state.
 */
class WebClient {

    /**
     * Each manager property below resolves the same WebClientEntryPoint on its first read and
     * caches only its own member. Nothing is resolved until a property is actually read.
     */
    val cookieManager by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).cookieManager
    }

    /**
     * Holds the AntiForgeryKey preference that getForgeryKey writes and the forgery checks read.
     */
    val sharedPreferencesManager by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).sharedPreferencesManager
    }

    /**
     * Stores the server domain, the PA and CORP URLs and the time of the last domain fetch for
     * getServerInfo.
     */
    val applicationSettingsManager by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).applicationSettingsManager
    }

    /**
     * Read during construction by the Retrofit builders, so creating a WebClient needs
     * ActivTraderApplication.instance to be set already.
     */
    val okHttpClient by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).okHttpClient
    }

    /**
     * Shared by every GsonConverterFactory here. Gson is tried after the two other converter
     * factories, because Retrofit asks factories in the order they were added and uses the first
     * one that accepts the type.
     */
    val gson by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).gson
    }

    /**
     * Supplies the attribution values that demoRegister and tradeDemoShort read when their
     * deferred lambda runs.
     */
    val marketingManager by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).marketingManager
    }

    /**
     * Only its API key is used, read again each time iterableApiHeaders builds headers.
     */
    val iterableManager by lazy {
        val applicationContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            ManagersEntryPoints.WebClientEntryPoint::class.java
        ).iterableManager
    }

    /**
     * These are lateinit because initRetrofit assigns them. initRetrofit runs again after a
     * successful server-info response and replaces each instance, so code must not keep a
     * reference across that point.
     */
    private lateinit var serverInfoRetrofit: Retrofit
    private lateinit var privateRetrofit: Retrofit
    private lateinit var publicRetrofit: Retrofit
    /**
     * A plain val built once in init. Unlike the lateinit instances, initRetrofit never rebuilds
     * it.
     */
    private val iterableRetrofit: Retrofit
    private lateinit var symbolAndGroupSymbolIconsVersionRetrofit: Retrofit
    private lateinit var winLossPercentageRetrofit: Retrofit
    private lateinit var loggerRetrofit: Retrofit

    /**
     * Each callback is created once in init and shared by every request to its endpoint, including
     * requests deferred behind getForgeryKey.
     */
    private val getCompanyBranchInternalCallback: GetCompanyBranchInternalCallback
    private val getCountriesInternalCallback: GetCountriesInternalCallback
    private val demoRegisterInternalCallback: WebResponse.ApiCallback<WebResponse.DemoRegisterResponse>
    private val demoRegisterShortInternalCallback: DemoRegisterShortInternalCallback
    private val verifyDemoAccountInternalCallback: VerifyDemoAccountInternalCallback
    private val getOaStatusInternalCallback: GetOaStatusInternalCallback
    private val loginResponseInternalCallback: WebResponse.ApiCallback<WebResponse.LoginResponse>
    private val autoLoginInternalCallback: WebResponse.ApiCallback<WebResponse.LoginWithPAHashResponse>
    private val verifyTwoFactorInternalCallback: WebResponse.ApiCallback<WebResponse.LoginResponse>
    private val getPaLoginDataInternalCallback: WebResponse.ApiCallback<WebResponse.LoginFromWebPlatformResponse>
    private val switchLoginInternalCallback: WebResponse.ApiCallback<WebResponse.SwitchLoginResponse>
    private val logoutInternalCallback: LogoutInternalCallback
    private val updatedTradingAccountsInternalCallback: UpdatedTradingAccountsInternalCallback
    private val getSentimentsInternalCallback: GetSentimentsInternalCallback
    private val getSymbolsPriceStatisticsInternalCallback: GetSymbolsPriceStatisticsInternalCallback
    private val getLastMicroChartTicksInternalCallback: GetLastMicroChartTicksInternalCallback
    private val getSymbolAndGroupSymbolIconsVersionInternalCallback: GetSymbolAndGroupSymbolIconsVersionInternalCallback
    private val getWinLossPercentagesInternalCallback: GetWinLossPercentagesInternalCallback
    private val authenticateToLoggerInternalCallback: AuthenticateToLoggerInternalCallback
    private val refreshLoggerTokenInternalCallback: RefreshLoggerTokenInternalCallback
    private val sendToLoggerInternalCallback: SendToLoggerInternalCallback

    /**
     * These iterable callbacks answer the tracking and subscription calls, which go out without
     * any forgery-key check.
     */
    private val subscribeToIterableInternalCallback: SubscribeToIterableInternalCallback
    private val unsubscribeToIterableInternalCallback: UnsubscribeToIterableInternalCallback
    private val trackInAppDeliveryToIterableInternalCallback: TrackInAppDeliveryToIterableInternalCallback
    private val trackInAppCloseToIterableInternalCallback: TrackInAppCloseToIterableInternalCallback
    private val trackInAppOpenToIterableInternalCallback: TrackInAppOpenToIterableInternalCallback
    private val trackInAppClickToIterableInternalCallback: TrackInAppClickToIterableInternalCallback
    private val inAppConsumeToIterableInternalCallback: InAppConsumeToIterableInternalCallback

    /**
     * Both password flows go through the deferred-request shape and send the stored key.
     */
    private val forgotPasswordInternalCallback: ForgotPasswordInternalCallback
    private val resetPasswordInternalCallback: ResetPasswordInternalCallback

    /**
     * Counts getServerInfo retries and is shared by all callers. It is reset to 0 only when a
     * response carries a non-empty domain.
     */
    private var getServerInfoTryCount = 0
    /**
     * Epoch milliseconds of the last server-info request, used by the 10-second throttle. A value
     * of 0 means no request has been made yet.
     */
    private var getServerInfoLastRequestTime: Long = 0

    init {

        // Assigns the six lateinit Retrofit instances. Any request method that read one of them
        // before this would throw UninitializedPropertyAccessException.
        initRetrofit()

        // Built here rather than in initRetrofit, so its base URL is read once per WebClient and
        // is not refreshed after getServerInfo.
        iterableRetrofit =  Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.iterable_api))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()

        // Plain callback classes come first, then the anonymous login-type callbacks, which need
        // getForgeryKey from the enclosing instance.
        getCompanyBranchInternalCallback = GetCompanyBranchInternalCallback()
        getCountriesInternalCallback = GetCountriesInternalCallback()
        // Posts exactly one DemoRegisterWebResponse per call, wrapping null on a transport failure
        // so subscribers still hear back. On success it refreshes the key with a null callback, so
        // the new key only lands in shared preferences.
        demoRegisterInternalCallback = object : ApiCallback<DemoRegisterResponse> {
            override fun onResponse(call: Call<DemoRegisterResponse>, response: Response<DemoRegisterResponse>) {
                val webResponse = DemoRegisterWebResponse(response)
                WebRxBus.post(webResponse)
                // isSuccessful is read after posting, so subscribers get the event before the key
                // refresh even starts.
                if(webResponse.isSuccessful) {
                    getForgeryKey(null)
                }
            }

            override fun onFailure(call: Call<DemoRegisterResponse>, throwable: Throwable) {
                WebRxBus.post(DemoRegisterWebResponse(null))
            }
        }

        demoRegisterShortInternalCallback = DemoRegisterShortInternalCallback()
        verifyDemoAccountInternalCallback = VerifyDemoAccountInternalCallback()
        getOaStatusInternalCallback = GetOaStatusInternalCallback()
        // Same shape as the demo register callback: post the wrapped response, then refresh the
        // key when the wrapper reports success.
        loginResponseInternalCallback = object : ApiCallback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val webResponse = LoginWebResponse(response)
                WebRxBus.post(webResponse)
                if(webResponse.isSuccessful) {
                    getForgeryKey(null)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, throwable: Throwable) {
                WebRxBus.post(
                    LoginWebResponse(null)
                )
            }
        }

        // Answers loginWithPAHash with the same post-then-refresh order.
        autoLoginInternalCallback = object : ApiCallback<LoginWithPAHashResponse> {
            override fun onResponse(call: Call<LoginWithPAHashResponse>, response: Response<LoginWithPAHashResponse>) {
                val webResponse = LoginWithPAHashWebResponse(response)
                WebRxBus.post(webResponse)
                if(webResponse.isSuccessful) {
                    getForgeryKey(null)
                }
            }

            override fun onFailure(call: Call<LoginWithPAHashResponse>, throwable: Throwable) {
                WebRxBus.post(LoginWithPAHashWebResponse(null))
            }
        }

        // The body type is the same LoginResponse that login uses, but it posts
        // VerifyTwoFactorWebResponse, so subscribers can tell the two flows apart.
        verifyTwoFactorInternalCallback = object : ApiCallback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val webResponse = VerifyTwoFactorWebResponse(response)
                WebRxBus.post(webResponse)
                if(webResponse.isSuccessful) {
                    getForgeryKey(null)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, throwable: Throwable) {
                WebRxBus.post(
                    VerifyTwoFactorWebResponse(null)
                )
            }
        }

        // Answers getPaLoginData and refreshes the key after a successful response.
        getPaLoginDataInternalCallback = object : ApiCallback<LoginFromWebPlatformResponse> {
            override fun onResponse(call: Call<LoginFromWebPlatformResponse>, response: Response<LoginFromWebPlatformResponse>) {
                val webResponse = GetPaLoginDataWebResponse(response)
                WebRxBus.post(webResponse)
                if(webResponse.isSuccessful) {
                    getForgeryKey(null)
                }
            }

            override fun onFailure(call: Call<LoginFromWebPlatformResponse>, throwable: Throwable) {
                WebRxBus.post(GetPaLoginDataWebResponse(null))
            }
        }

        // Answers switchLogin. A failure posts a wrapper around null, the same as the other
        // login-type callbacks.
        switchLoginInternalCallback = object : ApiCallback<SwitchLoginResponse> {
            override fun onResponse(call: Call<SwitchLoginResponse>, response: Response<SwitchLoginResponse>) {
                val webResponse = SwitchLoginWebResponse(response)
                WebRxBus.post(webResponse)
                if(webResponse.isSuccessful) {
                    getForgeryKey(null)
                }
            }

            override fun onFailure(call: Call<SwitchLoginResponse>, throwable: Throwable) {
                WebRxBus.post(SwitchLoginWebResponse(null))
            }
        }
        // These classes handle their own responses; none of them is given access to getForgeryKey
        // from here.
        logoutInternalCallback = LogoutInternalCallback()
        updatedTradingAccountsInternalCallback = UpdatedTradingAccountsInternalCallback()
        getSentimentsInternalCallback = GetSentimentsInternalCallback()
        getSymbolsPriceStatisticsInternalCallback = GetSymbolsPriceStatisticsInternalCallback()
        getLastMicroChartTicksInternalCallback = GetLastMicroChartTicksInternalCallback()
        getSymbolAndGroupSymbolIconsVersionInternalCallback =
            GetSymbolAndGroupSymbolIconsVersionInternalCallback()
        getWinLossPercentagesInternalCallback = GetWinLossPercentagesInternalCallback()

        // The logger callbacks answer authenticateToLogger, refreshLoggerToken and sendToLogger.
        authenticateToLoggerInternalCallback = AuthenticateToLoggerInternalCallback()
        refreshLoggerTokenInternalCallback = RefreshLoggerTokenInternalCallback()
        sendToLoggerInternalCallback = SendToLoggerInternalCallback()

        subscribeToIterableInternalCallback = SubscribeToIterableInternalCallback()
        unsubscribeToIterableInternalCallback = UnsubscribeToIterableInternalCallback()
        trackInAppDeliveryToIterableInternalCallback = TrackInAppDeliveryToIterableInternalCallback()
        trackInAppCloseToIterableInternalCallback = TrackInAppCloseToIterableInternalCallback()
        trackInAppOpenToIterableInternalCallback = TrackInAppOpenToIterableInternalCallback()
        trackInAppClickToIterableInternalCallback = TrackInAppClickToIterableInternalCallback()
        inAppConsumeToIterableInternalCallback = InAppConsumeToIterableInternalCallback()

        // Created last, once all Retrofit instances exist.
        forgotPasswordInternalCallback = ForgotPasswordInternalCallback()
        resetPasswordInternalCallback = ResetPasswordInternalCallback()
    }

    /**
     * Rebuilds six of the seven Retrofit instances with the same converter order:
     * NullOnEmptyConverterFactory, then ToStringConverterFactory, then Gson. Each base URL is read
     * from ResourcesProvider every time this runs, and the shared okHttpClient keeps the same
     * cookie and connection handling across rebuilds.
     */
    private fun initRetrofit() {
        serverInfoRetrofit =  Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.server_info_url))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()

        // The private platform instance carries every call that goes through the forgery-key
        // checks, plus a few that skip them.
        privateRetrofit =  Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.web_platform_url))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()

        // Used only by getLastMicroChartTicks.
        publicRetrofit = Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.web_platform_public_api))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()

        symbolAndGroupSymbolIconsVersionRetrofit =  Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.symbol_and_symbol_group_icons_version_url))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()

        // Only this base URL goes through changeToCountryUrl. Its result stays fixed until
        // initRetrofit runs again.
        winLossPercentageRetrofit = Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.win_loss_corporate_site_public_api).changeToCountryUrl())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()

        // Serves the three logger methods; the auth data is passed per call rather than set on the
        // client.
        loggerRetrofit =  Retrofit.Builder()
            .baseUrl(ResourcesProvider.getString(R.string.logger_api))
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    gson
                )
            )
            .client(okHttpClient)
            .build()
    }

    /**
     * Passes a null callback, so this overload never retries: the retry branches below run only
     * when a callback exists. For example, getServerInfo() with its defaults fetches
     * unconditionally unless another request started within the last 10 seconds.
     */
    fun getServerInfo(onlyIfNotGet: Boolean = false, canSkipGetting: Boolean = true, getEveryFewHours: Boolean = false) {
        getServerInfo(onlyIfNotGet, canSkipGetting, getEveryFewHours,  false, null)
    }

    /**
     * The private form adds isTryingAgain, which lets retries pass the throttle, and the callback
     * that receives the final verdict. When a fetch runs, the callback is answered after the
     * response, after exhausted retries or at once by a skip; the 8-hour skip is the exception and
     * answers nothing.
     */
    private fun getServerInfo(onlyIfNotGet: Boolean = false, canSkipGetting: Boolean = true, getEveryFewHours: Boolean = false, isTryingAgain: Boolean = false, callback: GetServerKeyCallback? = null) {

        // Automation builds skip the network entirely and report success at once.
        if(BuildUtils.isAutomation()) {
            callback?.onSuccess()
            return
        }

        // With onlyIfNotGet false this always goes on. With true it goes on only when no domain is
        // stored yet; otherwise the else branch reports success straight away.
        if(!onlyIfNotGet || !applicationSettingsManager.getIpAddressDomain(true).isNotNullAndEmpty()) {

            // Skip when the server info was already got less than 8 hours ago
            val lastIpAddressDomainGotTime = applicationSettingsManager.getLastIpAddressDomainGotTime()
            // Worked example: the last fetch was at T and now is T plus 3 hours. 28_800_000 ms is
            // 8 hours, so T plus 8 hours is later than now and the method returns. This return
            // does not call the callback.
            if((getEveryFewHours && lastIpAddressDomainGotTime != 0L && lastIpAddressDomainGotTime + 28_800_000L > System.currentTimeMillis())) {
                return
            }

            // Ignore new requests within 10 seconds of the last one, unless retrying
            if(!isTryingAgain && getServerInfoLastRequestTime != 0L && getServerInfoLastRequestTime + 10_000 > System.currentTimeMillis()) {
                // A second caller within the window is answered at once, as when retries run out.
                if (canSkipGetting) callback?.onSuccess() else callback?.onFailure()
                return
            }

            // Stamped before the request is queued, so a second caller arriving while this one is
            // still running is throttled too. Retries pass the check but overwrite the stamp as
            // well.
            getServerInfoLastRequestTime = System.currentTimeMillis()

            // A new WebApi proxy is made on every call from whatever serverInfoRetrofit currently
            // holds.
            val getServerInfoRequest = serverInfoRetrofit.create(WebApi::class.java)?.getServerInfo()
            getServerInfoRequest?.enqueue(object :
                Callback<GetServerInfoResponse> {
                override fun onResponse(call: Call<GetServerInfoResponse>, response: Response<GetServerInfoResponse>) {
                    // Only HTTP 200 counts as an answer; any other code goes to the retry branch
                    // below.
                    if (response != null && response.code() == 200) {

                        with(response.body()) {
                            // A missing body or field becomes an empty string, so a 200 with no
                            // body goes to retry just like an error.
                            val defaultCorpUrl = this?.defaultCorpUrl.orEmpty()
                            val domain = this?.domain.orEmpty()
                            val ipAddressPaUrl = this?.defaultPaUrl.orEmpty()

                            // The domain alone decides success. The PA and CORP URLs are stored
                            // only when present and otherwise keep their previous values.
                            if (domain.isNotNullAndEmpty()) {
                                // Stored first, so the 8-hour window used by getEveryFewHours
                                // starts from this response.
                                applicationSettingsManager.setLastIpAddressDomainGotTime()
                                applicationSettingsManager.setIpAddressDomain(domain)
                                if (ipAddressPaUrl.isNotNullAndEmpty()) {
                                    applicationSettingsManager.setIpAddressPAUrl(ipAddressPaUrl)
                                }

                                if (defaultCorpUrl.isNotNullAndEmpty()) {
                                    applicationSettingsManager.setIpAddressCORPUrl(defaultCorpUrl)
                                }
                                // Resetting here means the next failure sequence gets its full
                                // retry budget again.
                                getServerInfoTryCount = 0

                                // Rebuilt before the callback fires, so a caller such as
                                // getWinLossPercentages creates its request on the new instances.
                                initRetrofit()

                                callback?.onSuccess()
                            } else {

                                // Retry budget: the counter starts at 0, and each failed attempt
                                // increments it and calls again with isTryingAgain true to get
                                // past the throttle. Attempts made at counts 0, 1, 2 and 3 give
                                // four requests. After the fourth fails, the callback gets
                                // onSuccess if canSkipGetting is set, otherwise onFailure.
                                if (callback != null) {
                                    if (getServerInfoTryCount == 3) {
                                        if (canSkipGetting) {
                                            callback.onSuccess()
                                        } else {
                                            callback.onFailure()
                                        }
                                    } else {
                                        getServerInfoTryCount++
                                        getServerInfo(onlyIfNotGet, canSkipGetting, getEveryFewHours, true, callback)
                                    }
                                }
                            }
                        }
                    } else {

                        // A non-200 response follows the same retry rule.
                        if (callback != null) {
                            if (getServerInfoTryCount == 3) {
                                if (canSkipGetting) {
                                    callback.onSuccess()
                                } else {
                                    callback.onFailure()
                                }
                            } else {
                                getServerInfoTryCount++
                                getServerInfo(onlyIfNotGet, canSkipGetting, getEveryFewHours, true, callback)
                            }
                        }
                    }
                }

                // Transport failures, such as having no connection, also follow the same retry
                // rule.
                override fun onFailure(call: Call<GetServerInfoResponse>, t: Throwable) {
                    if (callback != null) {
                        if (getServerInfoTryCount == 3) {
                            if (canSkipGetting) {
                                callback.onSuccess()
                            } else {
                                callback.onFailure()
                            }
                        } else {
                            getServerInfoTryCount++
                            getServerInfo(onlyIfNotGet, canSkipGetting, getEveryFewHours, true, callback)
                        }
                    }
                }
            })
        } else {
            // The domain is already known and onlyIfNotGet is set, so there is nothing to fetch.
            callback?.onSuccess()
        }
    }

    /**
     * Fetches a new anti-forgery key from the private platform and stores it under AntiForgeryKey,
     * where antiForgeryTokenCookie and hasAntiForgeryTokenCookie read it. Login-type callbacks
     * pass null after a success. Request methods pass a callback object that wraps their deferred
     * request.
     */
    private fun getForgeryKey(callback: ForgeryKeyCallback?) {
        val email = privateRetrofit.create(
            WebApi::class.java
        ).antiForgeryKey()
        if (email != null) {
            email.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // A non-200 answer stores nothing and leaves any previous key in place.
                    if (response != null && response.code() == 200) {
                        val responseString: String? = response.body()
                        // An HTML page instead of a key is stored as an empty key
                        val s = if (responseString.isNullOrEmpty() || responseString.contains("<head>") || responseString.contains("<div")) {
                            ""
                        } else {
                            responseString
                        }
                        // An empty key is still reported through onSuccess.
                        // hasAntiForgeryTokenCookie treats it as missing, so the next private
                        // request fetches again.
                        sharedPreferencesManager.putString("AntiForgeryKey", s)
                        callback?.onSuccess(s)
                    } else {
                        // The HTTP status is not passed on; the callback only receives a new
                        // RuntimeException.
                        callback?.onFailure(call, RuntimeException())
                    }
                }

                // Without a callback, as after a login-type success, a transport failure here goes
                // unreported and the old key stays stored.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    callback?.onFailure(call, t)
                }
            })
        }
    }


    /**
     * Every private-platform request from here on has this shape. The request is wrapped in a
     * lambda and runs at once when both the verification cookie and a stored key exist. Otherwise
     * the lambda is handed to a forgery-key callback object while getForgeryKey fetches a key.
     */
    fun getCompanyBranch(countryCode: String) {
        val getCompanyBranch = {
            val email = privateRetrofit.create(
                WebApi::class.java
            ).getCompanyBranch(countryCode)
            if (email != null) {
                email.enqueue(getCompanyBranchInternalCallback)
            }
        }
        // Both checks must pass, and they can get out of step. The cookie is looked up in the
        // cookie store, the key in shared preferences, so clearEverything empties the cookies but
        // keeps the stored key.
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getCompanyBranch()
        } else {
            // getForgeryKey reports to this object only through onSuccess or onFailure; the lambda
            // is its only link to the request.
            getForgeryKey(GetCompanyBranchForgeryKeyCallback(getCompanyBranch))
        }
    }

    /**
     * lang passes straight through to WebApi.getCountries, and the answer goes to
     * getCountriesInternalCallback.
     */
    fun getCountries(lang: String) {
        val getCountries = {
            val email = privateRetrofit.create(
                WebApi::class.java
            ).getCountries(lang)
            if (email != null) {
                email.enqueue(getCountriesInternalCallback)
            }
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getCountries()
        } else {
            getForgeryKey(GetCountriesForgeryKeyCallback(getCountries))
        }
    }

    /**
     * The password fills two argument positions. antiForgeryTokenCookie and the marketingManager
     * attribution values are read when the lambda runs, not when demoRegister is called, so a
     * deferred request sends values current at send time.
     */
    fun demoRegister(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        fullPhone: String,
        countryId: Int,
        language: String,
        branch: String
    ) {
        val demoRegister = {
            val demoRegisterRequest = privateRetrofit.create(
                WebApi::class.java
            ).demoRegister(
                firstName,
                lastName,
                email,
                password,
                password,
                countryId,
                language,
                fullPhone,
                true,
                true,
                true,
                antiForgeryTokenCookie,
                ActivTraderApplication.instance.clientType,
                branch,
                marketingManager.affId,
                marketingManager.cxd,
                marketingManager.utmMedium,
                marketingManager.utmSource,
                marketingManager.utmCampaign,
                marketingManager.utmTerm,
                marketingManager.utmContent,
                marketingManager.googleLinkClick,
                marketingManager.ibHash,
                marketingManager.campaignId,
                marketingManager.sId
            )
            demoRegisterRequest?.enqueue(demoRegisterInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            demoRegister()
        } else {
            getForgeryKey(DemoRegisterForgeryKeyCallback(demoRegister))
        }
    }

    /**
     * accountIdOrEmail is sent as given. The answer goes to demoRegisterShortInternalCallback, not
     * to the demo register callback above.
     */
    fun tradeDemoShort(accountIdOrEmail: String, password: String) {
        val tradeDemoShort = {
            val tradeDemoShortRequest = privateRetrofit.create(
                WebApi::class.java
            ).tradeDemoShort(
                accountIdOrEmail,
                password,
                ActivTraderApplication.instance.clientType,
                marketingManager.affId,
                marketingManager.cxd,
                marketingManager.utmMedium,
                marketingManager.utmSource,
                marketingManager.utmCampaign,
                marketingManager.utmTerm,
                marketingManager.utmContent,
                marketingManager.googleLinkClick,
                marketingManager.ibHash,
                marketingManager.campaignId,
                marketingManager.sId,
                antiForgeryTokenCookie
            )
            tradeDemoShortRequest?.enqueue(demoRegisterShortInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            tradeDemoShort()
        } else {
            getForgeryKey(TradeDemoShortForgeryKeyCallback(tradeDemoShort))
        }
    }

    /**
     * vhash goes out through the deferred-request shape, and the answer goes to
     * verifyDemoAccountInternalCallback.
     */
    fun verifyDemoAccount(vhash: String) {
        val getCountries = {
            val email = privateRetrofit.create(
                WebApi::class.java
            ).verifyDemoAccount(vhash)
            if (email != null) {
                email.enqueue(verifyDemoAccountInternalCallback)
            }
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getCountries()
        } else {
            getForgeryKey(VerifyDemoAccountForgeryKeyCallback(getCountries))
        }
    }

    /**
     * oaReference goes out through the same shape, and the answer goes to
     * getOaStatusInternalCallback.
     */
    fun getOaStatus(oaReference: String) {
        val getCountries = {
            val email = privateRetrofit.create(
                WebApi::class.java
            ).getOaStatus(oaReference)
            if (email != null) {
                email.enqueue(getOaStatusInternalCallback)
            }
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getCountries()
        } else {
            getForgeryKey(GetOaStatusForgeryKeyCallback(getCountries))
        }
    }

    /**
     * clearEverything removes every cookie first, so hasForgeryTokenCookie is false afterwards.
     * Login therefore always fetches a fresh key before sending, and loginResponseInternalCallback
     * fetches yet another one after a success.
     */
    fun login(email: String, password: String, preferredAccountId: Int) {

        clearEverything()

        val login = {
            val loginRequest = privateRetrofit.create(
                WebApi::class.java
            ).login(email, password, preferredAccountId, antiForgeryTokenCookie, ActivTraderApplication.instance.clientType)
            loginRequest?.enqueue(loginResponseInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            login()
        } else {
            getForgeryKey(LoginForgeryKeyCallback(login))
        }
    }

    /**
     * This also starts from an empty cookie store, so it too always goes through getForgeryKey.
     * accountId fills two argument positions and source is passed last.
     */
    fun loginWithPAHash(accountId: Int, loginKey: String, source: String) {

        clearEverything()

        val loginWithPAHash = {
            val loginRequest = privateRetrofit.create(
                WebApi::class.java
            ).loginWithPAHash(accountId, accountId, loginKey, antiForgeryTokenCookie, ActivTraderApplication.instance.clientType, source)
            loginRequest?.enqueue(autoLoginInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            loginWithPAHash()
        } else {
            getForgeryKey(LoginWithPAHashForgeryKeyCallback(loginWithPAHash))
        }
    }

    /**
     * Unlike login, this leaves the cookie store untouched before sending the code.
     */
    fun verifyTwoFactor(twoFactor: String) {
        val verifyTwoFactor = {
            val verifyTwoFactorRequest = privateRetrofit.create(
                WebApi::class.java
            ).verifyTwoFactor(twoFactor, antiForgeryTokenCookie, ActivTraderApplication.instance.clientType)
            verifyTwoFactorRequest?.enqueue(verifyTwoFactorInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            verifyTwoFactor()
        } else {
            getForgeryKey(VerifyTwoFactorForgeryKeyCallback(verifyTwoFactor))
        }
    }

    /**
     * Sends only the client type and the stored key. A success refreshes the key through
     * getPaLoginDataInternalCallback.
     */
    fun getPaLoginData() {
        val getPaLoginData = {
            val getPaLoginDataRequest = privateRetrofit.create(
                WebApi::class.java
            ).getPaLoginData(ActivTraderApplication.instance.clientType, antiForgeryTokenCookie)
            getPaLoginDataRequest?.enqueue(getPaLoginDataInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getPaLoginData()
        } else {
            getForgeryKey(GetPaLoginDataForgeryKeyCallback(getPaLoginData))
        }
    }

    /**
     * accountId, platform and getConfig pass straight through. A successful answer refreshes the
     * key through switchLoginInternalCallback.
     */
    fun switchLogin(accountId: Int, platform: Int, getConfig: Boolean) {
        val switchLogin = {
            val switchLoginRequest = privateRetrofit.create(
                WebApi::class.java
            ).switchLogin(accountId, platform, getConfig, ActivTraderApplication.instance.clientType, antiForgeryTokenCookie)
            switchLoginRequest?.enqueue(switchLoginInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            switchLogin()
        } else {
            getForgeryKey(SwitchLoginForgeryKeyCallback(switchLogin))
        }
    }

    /**
     * Clears neither cookies nor the stored key; any cleanup is left to logoutInternalCallback or
     * the caller.
     */
    fun logOut() {
        val logOut = {
            val logOutRequest = privateRetrofit.create(
                WebApi::class.java
            ).logOut(ActivTraderApplication.instance.clientType, antiForgeryTokenCookie)
            logOutRequest?.enqueue(logoutInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            logOut()
        } else {
            getForgeryKey(LogOutForgeryKeyCallback(logOut))
        }
    }

    /**
     * The request takes no arguments, but it still waits for the forgery checks.
     */
    fun getTradingAccountsUpdated() {
        val getTradingAccountsUpdated = {
            val getTradingAccountsUpdatedRequest = privateRetrofit.create(
                WebApi::class.java
            ).getUpdatedTradingAccounts()
            getTradingAccountsUpdatedRequest?.enqueue(updatedTradingAccountsInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getTradingAccountsUpdated()
        } else {
            getForgeryKey(GetTradingAccountsUpdatedForgeryKeyCallback(getTradingAccountsUpdated))
        }
    }

    /**
     * symbolIds are sent as a list together with the client type and the stored key.
     */
    fun getSentiments(symbolIds: List<String>) {
        val getSentiments = {
            val getSentimentsRequest = privateRetrofit.create(
                WebApi::class.java
            ).getSentiments(symbolIds, ActivTraderApplication.instance.clientType, antiForgeryTokenCookie)
            getSentimentsRequest?.enqueue(getSentimentsInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            getSentiments()
        } else {
            getForgeryKey(GetSentimentsForgeryKeyCallback(getSentiments))
        }
    }

    /**
     * Skips the forgery checks and sends the result to the caller's own callback, so nothing here
     * posts to WebRxBus.
     */
    fun pingServer(callback: WebResponse.ApiCallback<WebResponse.PingServerResponse>) {
        val pingServerRequest = privateRetrofit
            .create(WebApi::class.java).pingServer()
        pingServerRequest?.enqueue(callback)
    }

    /**
     * Skips the forgery checks; the answer goes to getSymbolsPriceStatisticsInternalCallback.
     */
    fun getSymbolsPriceStatistics(symbolIds: List<String>) {
        val getSymbolsPriceStatisticsRequest = privateRetrofit.create(
            WebApi::class.java
        ).getSymbolsPriceStatistics(symbolIds)
        getSymbolsPriceStatisticsRequest?.enqueue(getSymbolsPriceStatisticsInternalCallback)
    }

    /**
     * execute runs on the calling thread, and the suspend modifier does not move it to another
     * dispatcher. Callers therefore need a background context, since Android rejects network calls
     * on the main thread. An IOException from execute reaches the caller, and a null call yields a
     * wrapper built with null.
     */
    suspend fun getSymbolsPriceStatisticsNow(symbolIds: List<String>): GetSymbolsPriceStatisticsWebResponse {
        val getSymbolsPriceStatisticsRequest = privateRetrofit
            .create(WebApi::class.java).getSymbolsPriceStatistics(symbolIds)
        return GetSymbolsPriceStatisticsWebResponse(getSymbolsPriceStatisticsRequest?.execute())
    }

    /**
     * Uses publicRetrofit and builds a new header map on each call. The map is passed as a
     * parameter, so the header goes only with this request.
     */
    fun getLastMicroChartTicks(symbolIds: List<String>) {
        val headers: MutableMap<String, String> = HashMap()
        headers["Client-Id"] = "YOUR_CLIENT_ID"
        val getSymbolsPriceStatisticsRequest = publicRetrofit.create(
            WebApi::class.java
        ).getLastMicroChartTicks(symbolIds, headers)
        getSymbolsPriceStatisticsRequest?.enqueue(getLastMicroChartTicksInternalCallback)
    }

    /**
     * Uses its own Retrofit and no forgery checks; the answer goes to the shared icons-version
     * callback.
     */
    fun getSymbolAndSymbolGroupIconsVersion() {
        val getSymbolAndSymbolGroupIconsVersionRequest = symbolAndGroupSymbolIconsVersionRetrofit.create(
            WebApi::class.java
        ).getSymbolAndGroupSymbolIconsVersion()
        getSymbolAndSymbolGroupIconsVersionRequest?.enqueue(getSymbolAndGroupSymbolIconsVersionInternalCallback)
    }

    /**
     * Makes sure a server domain is stored before asking for the percentages. With onlyIfNotGet
     * true, a stored domain lets onSuccess run at once. With canSkipGetting false, exhausted
     * retries or a call inside the 10-second window end in onFailure, which posts a null-response
     * event so subscribers still get an answer.
     */
    fun getWinLossPercentages() {
        getServerInfo(true, false, false,false, object : GetServerKeyCallback {
            override fun onSuccess() {
                val getWinLossPercentagesRequest = winLossPercentageRetrofit.create(
                    WebApi::class.java
                ).getWinLossPercentages()
                getWinLossPercentagesRequest?.enqueue(getWinLossPercentagesInternalCallback)
            }

            override fun onFailure() {
                WebRxBus.post(GetWinLossPercentagesWebResponse(null))
            }
        })
    }

    /**
     * Sends the key and client type in a request body. The two logger calls below put the key in a
     * Bearer Authorization header instead.
     */
    fun authenticateToLogger(publicApiKey: String, clientType: Int) {
        val authenticateToLoggerRequest = loggerRetrofit.create(
            WebApi::class.java
        )
        val loggerAuthenticateRequest = WebRequest.LoggerAuthenticateRequest()
        loggerAuthenticateRequest.publicApiKey = publicApiKey
        loggerAuthenticateRequest.clientType = clientType
        val authenticateToLogger = authenticateToLoggerRequest.authenticateToLogger(loggerAuthenticateRequest)
        authenticateToLogger?.enqueue(authenticateToLoggerInternalCallback)
    }

    fun refreshLoggerToken(publicApiKey: String, clientType: Int) {
        val refreshLoggerTokenRequest = loggerRetrofit.create(
            WebApi::class.java
        )

        // LinkedHashMap keeps insertion order, so the headers go out in the order written.
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Content-Type"] = "application/json"
        // For example, a key abc becomes the header value Bearer abc.
        headers["Authorization"] = "Bearer $publicApiKey"

        val refreshLoggerToken = refreshLoggerTokenRequest.refreshLoggerToken(headers, clientType)
        refreshLoggerToken?.enqueue(refreshLoggerTokenInternalCallback)
    }

    /**
     * Uses the same Bearer header as refreshLoggerToken, with the caller's SendToLoggerRequest as
     * the body.
     */
    fun sendToLogger(publicApiKey: String, sendToLogger: WebRequest.SendToLoggerRequest) {
        val loggerTokenRequest = loggerRetrofit.create(
            WebApi::class.java
        )

        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Content-Type"] = "application/json"
        headers["Authorization"] = "Bearer $publicApiKey"

        val sendToLoggerCall = loggerTokenRequest.sendToLogger(sendToLogger, headers)
        sendToLoggerCall?.enqueue(sendToLoggerInternalCallback)
    }

    /**
     * Asynchronous; the argument is 9 when ResourcesProvider.isPhone() is true and 7 otherwise. A
     * new GetIterableAuthTokenCallback wrapping jwtTokenReceivedAction is created for each call.
     */
    fun getIterableAuthToken(jwtTokenReceivedAction: (String) -> Unit) {
        val getIterableAuthTokenRequest = privateRetrofit.create(
            WebApi::class.java
        ).getIterableAuthToken(if(ResourcesProvider.isPhone()) 9 else 7)
        getIterableAuthTokenRequest?.enqueue(GetIterableAuthTokenCallback(jwtTokenReceivedAction))
    }

    /**
     * Blocking form on the calling thread. An IOException from execute is declared rather than
     * caught.
     */
    @Throws(IOException::class)
    fun getIterableAuthTokenNow(): String? {
        val getIterableAuthToken = privateRetrofit.create(
            WebApi::class.java
        ).getIterableAuthToken(if(ResourcesProvider.isPhone()) 9 else 7)
        if (getIterableAuthToken != null) {
            val execute = getIterableAuthToken.execute()
            if (execute != null) {
                val body = execute.body()
                if (body != null) {
                    // Removes every double quote, so a body of "abc" including its quotes becomes
                    // abc. A null body or null response falls through to return null.
                    return body.replace("\"", String.EMPTY)
                }
            }
        }
        return null
    }

    /**
     * Goes to iterableRetrofit with headers built fresh on each call. subscriptionGroup, its id
     * and email pass straight through.
     */
    fun subscribeToIterable(subscriptionGroup: String, subscriptionGroupId: Int, email: String) {

        val subscribeToIterableRequest = iterableRetrofit.create(
            WebApi::class.java
        ).subscribeToIterable(iterableApiHeaders, subscriptionGroup, subscriptionGroupId, email)
        subscribeToIterableRequest?.enqueue(subscribeToIterableInternalCallback)
    }

    /**
     * Uses the unsubscribe endpoint with the same arguments and headers as subscribeToIterable.
     */
    fun unsubscribeToIterable(subscriptionGroup: String, subscriptionGroupId: Int, email: String) {

        val subscribeToIterableRequest = iterableRetrofit.create(
            WebApi::class.java
        ).unsubscribeToIterable(iterableApiHeaders, subscriptionGroup, subscriptionGroupId, email)
        subscribeToIterableRequest?.enqueue(unsubscribeToIterableInternalCallback)
    }

    /**
     * The four tracking methods below share this shape. Each builds a request object, stamps
     * createdAt, copies the inbox flags into messageContext, attaches a new device description and
     * sends it with fresh API-key headers.
     */
    fun trackInAppDeliveryToIterable(email: String, saveToInbox: Boolean, silentInbox: Boolean, messageId: String) {
        val serverClient = iterableRetrofit.create(
            WebApi::class.java
        )
        val dateTime = DateTime.now()
        // createdAt is epoch milliseconds. withZone(UTC) does not change the number, because Joda
        // counts millis from the epoch regardless of zone.
        val timeStamp = dateTime
            .withZone(DateTimeZone.UTC).millis

        val request = WebRequest.IterableTrackInAppDeliveryRequest()
        request.createdAt = timeStamp
        request.email = email
        // messageContext is written through directly, so the request class must create it itself.
        request.messageContext.saveToInbox = saveToInbox
        request.messageContext.silentInbox = silentInbox
        request.messageId = messageId
        request.deviceInfo = iterableDeviceInfo

        val trackInAppDelivery = serverClient.trackInAppDelivery(iterableApiHeaders, request)
        trackInAppDelivery?.enqueue(trackInAppDeliveryToIterableInternalCallback)
    }

    /**
     * Adds closeAction to the shared tracking shape.
     */
    fun trackInAppCloseToIterable(email: String, closeAction: String, saveToInbox: Boolean, silentInbox: Boolean, messageId: String) {
        val serverClient = iterableRetrofit.create(
            WebApi::class.java
        )
        val dateTime = DateTime.now()
        val timeStamp = dateTime
            .withZone(DateTimeZone.UTC).millis

        val request = WebRequest.IterableTrackInAppCloseRequest()
        request.createdAt = timeStamp
        request.email = email
        request.closeAction = closeAction
        request.messageContext.saveToInbox = saveToInbox
        request.messageContext.silentInbox = silentInbox
        request.messageId = messageId
        request.deviceInfo = iterableDeviceInfo

        val trackInAppClose = serverClient.trackInAppClose(iterableApiHeaders, request)
        trackInAppClose?.enqueue(trackInAppCloseToIterableInternalCallback)
    }

    /**
     * Adds location, which goes inside messageContext.
     */
    fun trackInAppOpenToIterable(email: String, location: String, saveToInbox: Boolean, silentInbox: Boolean, messageId: String) {
        val serverClient = iterableRetrofit.create(
            WebApi::class.java
        )
        val dateTime = DateTime.now()
        val timeStamp = dateTime
            .withZone(DateTimeZone.UTC).millis

        val request = WebRequest.IterableTrackInAppOpenRequest()
        request.createdAt = timeStamp
        request.email = email
        request.messageContext.location = location
        request.messageContext.saveToInbox = saveToInbox
        request.messageContext.silentInbox = silentInbox
        request.messageId = messageId
        request.deviceInfo = iterableDeviceInfo
        val trackInAppOpen = serverClient.trackInAppOpen(iterableApiHeaders, request)
        trackInAppOpen?.enqueue(trackInAppOpenToIterableInternalCallback)
    }

    /**
     * Adds clickedUrl at the top level and location inside messageContext.
     */
    fun trackInAppClickToIterable(email: String, clickedUrl: String, location: String, saveToInbox: Boolean, silentInbox: Boolean, messageId: String) {
        val serverClient = iterableRetrofit.create(
            WebApi::class.java
        )
        val dateTime = DateTime.now()
        val timeStamp = dateTime
            .withZone(DateTimeZone.UTC).millis

        val request = WebRequest.IterableTrackInAppClickRequest()
        request.createdAt = timeStamp
        request.email = email
        request.clickedUrl = clickedUrl
        request.messageContext.location = location
        request.messageContext.saveToInbox = saveToInbox
        request.messageContext.silentInbox = silentInbox
        request.messageId = messageId
        request.deviceInfo = iterableDeviceInfo

        val trackInAppClick = serverClient.trackInAppClick(iterableApiHeaders, request)
        trackInAppClick?.enqueue(trackInAppClickToIterableInternalCallback)
    }

    /**
     * Adds deleteAction and location and sends to inAppConsume rather than a track endpoint.
     */
    fun inAppConsumeToIterable(email: String, deleteAction: String, location: String, saveToInbox: Boolean, silentInbox: Boolean, messageId: String) {
        val serverClient = iterableRetrofit.create(
            WebApi::class.java
        )
        val dateTime = DateTime.now()
        val timeStamp = dateTime
            .withZone(DateTimeZone.UTC).millis

        val request = WebRequest.IterableTrackInAppConsumeRequest()
        request.createdAt = timeStamp
        request.email = email
        request.deleteAction = deleteAction
        request.messageContext.location = location
        request.messageContext.saveToInbox = saveToInbox
        request.messageContext.silentInbox = silentInbox
        request.messageId = messageId
        request.deviceInfo = iterableDeviceInfo
        val inAppConsume = serverClient.inAppConsume(iterableApiHeaders, request)
        inAppConsume?.enqueue(inAppConsumeToIterableInternalCallback)
    }

    /**
     * Builds a new DeviceInfo on every read. Package name, platform, build and version are fixed
     * literals; the rest come from android.os.Build for the running device.
     */
    private val iterableDeviceInfo: WebRequest.DeviceInfo
        get() {
            val deviceInfo = WebRequest.DeviceInfo()
            deviceInfo.appPackageName = "com.garbelix.app"
            deviceInfo.platform = "Android"
            deviceInfo.appBuild = 428002
            deviceInfo.appVersion = "4.2.8"
            deviceInfo.manufacturer = Build.MANUFACTURER
            deviceInfo.model = Build.MODEL
            deviceInfo.brand = Build.BRAND
            deviceInfo.sdkVersion = Build.VERSION.SDK_INT
            // systemName takes Build.DEVICE, the device's code name, not the name of the OS.
            deviceInfo.systemName = Build.DEVICE
            deviceInfo.systemVersion = Build.VERSION.RELEASE
            return deviceInfo
        }

    /**
     * Builds a new map on every read, so no two requests share or change the same headers. The
     * same key is sent under both the Api-Key and the Api_Key header names.
     */
    private val iterableApiHeaders: MutableMap<String, String>
        private get() {
            val headers: MutableMap<String, String> = LinkedHashMap()
            val iterableApiKey = iterableManager.getApiKey()
            headers["Api-Key"] = iterableApiKey
            headers["Api_Key"] = iterableApiKey
            return headers
        }

    /**
     * True when any stored cookie name contains __RequestVerificationToken, ignoring case. The
     * loop stops at the first match.
     */
    private fun hasForgeryTokenCookie(): Boolean {
        var hasForgeryKeyCookie = false
        for (cookie in cookieManager.cookieStore.cookies) {
            if (cookie.name.contains("__RequestVerificationToken", true)) {
                hasForgeryKeyCookie = true
                break
            }
        }
        return hasForgeryKeyCookie
    }

    /**
     * Matches a looser substring than hasForgeryTokenCookie, without the leading underscores.
     * Returns the value of the first match in store order, or an empty string when there is none.
     */
    fun getForgeryTokenCookie(): String {
        for (cookie in cookieManager.cookieStore.cookies) {
            if (cookie.name.contains("RequestVerificationToken", true)) {
                return cookie.value
            }
        }
        return ""
    }

    /**
     * An empty stored key, which getForgeryKey writes when it gets HTML, counts as missing here.
     */
    private fun hasAntiForgeryTokenCookie(): Boolean {
        return sharedPreferencesManager.getString(
            "AntiForgeryKey",
            String.EMPTY
        ).isNotNullAndEmpty()
    }

    /**
     * Read from preferences at each access, so a lambda built before getForgeryKey finishes sends
     * the key stored by the time it runs. The !! throws if the manager returns null despite the
     * empty default.
     */
    private val antiForgeryTokenCookie: String
        private get() = sharedPreferencesManager.getString(
            "AntiForgeryKey",
            String.EMPTY
        )!!

    /**
     * True only when both a WPAuth and a WPSession cookie exist. Unlike the checks above, it scans
     * the whole store instead of stopping early.
     */
    private fun haveLoggedInCookies(): Boolean {
        var haveWPAuth = false
        var haveWPSession = false
        for (cookie in cookieManager.cookieStore.cookies) {
            if (cookie.name.contains("WPAuth", true)) {
                haveWPAuth = true
            }
            if (cookie.name.contains("WPSession", true)) {
                haveWPSession = true
            }
        }
        return haveWPAuth && haveWPSession
    }

    /**
     * Returns the first cookie that matches either name, in store order. When both exist, the
     * returned value depends on that order; when neither exists, the result is an empty string.
     */
    val sessionCookie: String
        get() {
            for (cookie in cookieManager.cookieStore.cookies) {
                if (cookie.name.contains("WPAuth", true) || cookie.name.contains("WPSession", true)) {
                    return cookie.value
                }
            }
            return ""
        }

    /**
     * Removes only WPAuth and WPSession cookies, leaving the verification cookie and the stored
     * key. Each removal names the store's first URI.
     */
    fun clearSessionCookie() {
        // a copy: the store's list is live, and removing from it while it is walked throws
        val cookies = cookieManager.cookieStore.cookies.toList()
        for (cookie in cookies) {
            if (cookie.name.contains("WPAuth", true) || cookie.name.contains("WPSession", true)) {
                cookieManager.cookieStore.remove(cookieManager.cookieStore.urIs[0], cookie)
            }
        }
    }

    /**
     * Empties the whole cookie store but not the AntiForgeryKey preference. Afterwards
     * hasForgeryTokenCookie is false while hasAntiForgeryTokenCookie may still be true, so the
     * next private request fetches a new key.
     */
    fun clearEverything() {

        cookieManager.cookieStore.removeAll()
    }

    /**
     * isMobile passes straight through, and the stored key goes with the request as in the login
     * calls.
     */
    fun forgotPassword(email: String, isMobile: Boolean) {
        val forgotPassword = {
            val forgotPasswordRequest = privateRetrofit.create(
                WebApi::class.java
            ).forgotPassword(email, isMobile, antiForgeryTokenCookie)
            forgotPasswordRequest?.enqueue(forgotPasswordInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            forgotPassword()
        } else {
            getForgeryKey(ForgotPasswordForgeryKeyCallback(forgotPassword))
        }
    }

    /**
     * password and confirmPassword are sent as given; nothing here compares them.
     */
    fun resetPassword(password: String, confirmPassword: String, token: String) {

        val resetPassword = {
            val resetPasswordRequest = privateRetrofit.create(
                WebApi::class.java
            ).resetPassword(password, confirmPassword, token, antiForgeryTokenCookie)
            resetPasswordRequest?.enqueue(resetPasswordInternalCallback)
        }
        if (hasForgeryTokenCookie() && hasAntiForgeryTokenCookie()) {
            resetPassword()
        } else {
            getForgeryKey(ResetPasswordForgeryKeyCallback(resetPassword))
        }
    }

    /**
     * The contract for getForgeryKey. onSuccess receives the stored key, which may be empty.
     * onFailure receives the call and either the transport error or a RuntimeException for a
     * non-200 answer.
     */
    interface ForgeryKeyCallback {
        fun onSuccess(key: String)
        fun onFailure(call: Call<String>, throwable: Throwable)
    }

    /**
     * The answer channel for getServerInfo. onSuccess also fires when the fetch was skipped,
     * throttled or given up while canSkipGetting allowed it, so success does not prove that a
     * domain is stored.
     */
    private interface GetServerKeyCallback {
        fun onSuccess()
        fun onFailure()
    }
}
