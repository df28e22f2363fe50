/*
 * Declares the Retrofit contract for the app's HTTP calls: account login and two-factor checks,
 * account switching, demo sign-up, password recovery, market data, log upload, and Iterable
 * subscription and in-app event tracking. Each method only builds a Call; nothing is sent until
 * the caller runs it with execute or enqueue, and the body is decoded into the WebResponse type
 * named in the signature. Most form POSTs need a value for the __RequestVerificationToken field,
 * so the caller has to fetch that String with antiForgeryKey first. Every endpoint path is a
 * companion constant, because annotation arguments must be compile-time constants.
 */
package com.garbelix.app.io.web

import com.garbelix.app.io.web.WebRequest.IterableTrackInAppClickRequest
import com.garbelix.app.io.web.WebRequest.IterableTrackInAppCloseRequest
import com.garbelix.app.io.web.WebRequest.IterableTrackInAppConsumeRequest
import com.garbelix.app.io.web.WebRequest.IterableTrackInAppDeliveryRequest
import com.garbelix.app.io.web.WebRequest.IterableTrackInAppOpenRequest
import com.garbelix.app.io.web.WebRequest.LoggerAuthenticateRequest
import com.garbelix.app.io.web.WebRequest.SendToLoggerRequest
import com.garbelix.app.io.web.WebResponse.AuthenticateToLoggerResponse
import com.garbelix.app.io.web.WebResponse.Country
import com.garbelix.app.io.web.WebResponse.DemoRegisterResponse
import com.garbelix.app.io.web.WebResponse.DemoRegisterShortResponse
import com.garbelix.app.io.web.WebResponse.ForgotPasswordResponse
import com.garbelix.app.io.web.WebResponse.GetCompanyBranchResponse
import com.garbelix.app.io.web.WebResponse.GetOaStatusResponse
import com.garbelix.app.io.web.WebResponse.GetSentimentResponse
import com.garbelix.app.io.web.WebResponse.GetServerInfoResponse
import com.garbelix.app.io.web.WebResponse.LoginFromWebPlatformResponse
import com.garbelix.app.io.web.WebResponse.LoginResponse
import com.garbelix.app.io.web.WebResponse.LoginWithPAHashResponse
import com.garbelix.app.io.web.WebResponse.MicroChart
import com.garbelix.app.io.web.WebResponse.PingServerResponse
import com.garbelix.app.io.web.WebResponse.RefreshLoggerTokenResponse
import com.garbelix.app.io.web.WebResponse.ResetPasswordResponse
import com.garbelix.app.io.web.WebResponse.SendToLoggerResponse
import com.garbelix.app.io.web.WebResponse.SwitchLoginResponse
import com.garbelix.app.io.web.WebResponse.TradingAccount
import com.garbelix.app.io.web.WebResponse.VerifyDemoAccount
import com.garbelix.app.io.web.WebResponse.WinLossPercentage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The list of web APIs used by the application
 */
interface WebApi {

    /**
     * Returns the token as a raw String; callers pass that value as antiForgeryKey to the form
     * POSTs below, so this request has to finish before any of them is built.
     */
    @GET(GET_FORGERY_TOKEN_URL)
    fun antiForgeryKey(): Call<String>

    /**
     * The fields are form-url-encoded into the request body in parameter order.
     * PreferredAccountNumber is an Int, so any "no preference" value is up to the caller.
     */
    @FormUrlEncoded
    @POST(LOGIN_MOBILE_URL)
    fun login(
        @Field("AccountNumberOrEmail") username: String,
        @Field("Password") password: String,
        @Field("PreferredAccountNumber") preferredAccountId: Int,
        @Field("__RequestVerificationToken") antiForgeryKey: String,
        @Field("ClientType") clientType: String
    ): Call<LoginResponse>

    /**
     * Signs in with an account number and a LoginKey string instead of a password. The source
     * field is sent as given, with no check here.
     */
    @FormUrlEncoded
    @POST(LOGIN_BY_PERSONAL_AREA_KEY_MOBILE_URL)
    fun loginWithPAHash(
        @Field("AccountNumber") accountId: Int,
        @Field("PreferredAccountNumber") preferredAccountNumber: Int,
        @Field("LoginKey") password: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String,
        @Field("ClientType") clientType: String,
        @Field("source") source: String
    ): Call<LoginWithPAHashResponse>

    /**
     * Sends the user's code and decodes the same LoginResponse type as login, so one handler can
     * process both steps.
     */
    @FormUrlEncoded
    @POST(VERIFY_TWO_FACTOR_URL)
    fun verifyTwoFactor(
        @Field("TwoFactorAuthCode") verificationCode: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String,
        @Field("ClientType") clientType: String
    ): Call<LoginResponse>

    /**
     * No parameters or headers are set here, so whatever identifies the user must come from the
     * shared HTTP client, such as a session cookie.
     */
    @GET(GET_TRADING_ACCOUNTS_UPDATED_URL)
    fun getUpdatedTradingAccounts(): Call<List<TradingAccount>>

    /**
     * Also takes the forgery token, so logging out follows the same fetch-token-then-post order as
     * logging in.
     */
    @FormUrlEncoded
    @POST(ACCOUNT_LOGOUT_URL)
    fun logOut(
        @Field("ClientType") clientType: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<String>

    @GET(GET_SERVER_INFO_URL)
    fun getServerInfo(): Call<GetServerInfoResponse>

    /**
     * GetConfig is sent as a form boolean, written as "true" or "false". Platform is an Int whose
     * meaning is set by the caller.
     */
    @FormUrlEncoded
    @POST(SWITCH_ACCOUNT_MOBILE_URL)
    fun switchLogin(
        @Field("AccountNumber") accountId: Int,
        @Field("Platform") platform: Int,
        @Field("GetConfig") getConfig: Boolean,
        @Field("ClientType") clientType: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<SwitchLoginResponse>

    /**
     * The country code goes into the URL as ?Code=…, not into a body.
     */
    @GET(GET_COMPANY_BRANCH_URL)
    fun getCompanyBranch(
        @Query("Code") countryCode: String
    ): Call<GetCompanyBranchResponse>

    @GET(GET_COUNTRIES_URL)
    fun getCountries(
        @Query("lang") lang: String
    ): Call<List<Country>>

    @FormUrlEncoded
    @POST(REGISTER_DEMO_MOBILE_URL)
    fun demoRegister(
        @Field("FirstName") firstName: String,
        @Field("LastName") lasName: String,
        @Field("Email") email: String,
        @Field("Password") password: String,
        @Field("PasswordAgain") repeatPassword: String,
        @Field("CountryId") countryId: Int,
        @Field("Language") language: String,
        @Field("PhoneNumber") phoneNumber: String,
        @Field("IsEmailChecked") isEmailChecked: Boolean,
        @Field("IsPhoneChecked") isPhoneChecked: Boolean,
        @Field("IsSalesConsentProvided") isSalesConsentProvided: Boolean,
        @Field("__RequestVerificationToken") antiForgeryKey: String,
        @Field("ClientType") clientType: String,
        @Field("Branch") branch: String,
        @Field("AffiliateId") affId: String,
        @Field("Cxd") cxd: String,
        @Query("utm_medium") utmMedium: String?,
        @Query("utm_source") utmSource: String?,
        @Query("utm_campaign") utmCampaign: String?,
        @Query("utm_term") utmTerm: String?,
        @Query("utm_content") utmContent: String?,
        @Query("gclid") gclid: String?,
        @Query("ib") ib: String?,
        @Query("campaign_id") campaignId: String?,
        @Query("s_id") sId: String?
    ): Call<DemoRegisterResponse>

    @FormUrlEncoded
    @POST(REGISTER_DEMO_SHORT_URL)
    fun tradeDemoShort(
        @Field("AccountNumberOrEmail") accountIdOrEmail: String,
        @Field("Password") password: String,
        @Field("ClientType") clientType: String,
        @Field("AffiliateId") affId: String,
        @Field("Cxd") cxd: String,
        @Query("utm_medium") utmMedium: String?,
        @Query("utm_source") utmSource: String?,
        @Query("utm_campaign") utmCampaign: String?,
        @Query("utm_term") utmTerm: String?,
        @Query("utm_content") utmContent: String?,
        @Query("gclid") gclid: String?,
        @Query("ib") ib: String?,
        @Query("campaign_id") campaignId: String?,
        @Query("s_id") sId: String?,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<DemoRegisterShortResponse>

    /**
     * Looks up status by the reference string passed in the reference query parameter.
     */
    @GET(GET_OA_STATUS)
    fun getOaStatus(
        @Query("reference") oaReference: String
    ): Call<GetOaStatusResponse>

    /**
     * The hash travels in the URL query, so it is visible wherever request URLs are logged.
     */
    @GET(VERIFY_ACCOUNT_URL)
    fun verifyDemoAccount(
        @Query("verificationHash") vhash: String
    ): Call<VerifyDemoAccount>

    /**
     * Sends isMobile as the form value "true" or "false" alongside the email address.
     */
    @FormUrlEncoded
    @POST(FORGOT_PASSWORD_MOBILE_URL)
    fun forgotPassword(
        @Field("email") email: String,
        @Field("isMobile") isMobile: Boolean,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<ForgotPasswordResponse>

    /**
     * Both password fields are sent exactly as given, and no equality check happens here. The
     * recovery key comes from outside this interface.
     */
    @FormUrlEncoded
    @POST(FORGOT_PASSWORD_PASSWORD_RECOVERY_URL)
    fun resetPassword(
        @Field("password") password: String,
        @Field("confirmPassword") confirmPassword: String,
        @Field("passwordRecoveryKey") passwordRecoveryKey: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<ResetPasswordResponse>

    /**
     * A parameterless GET whose decoded PingServerResponse callers can use to tell whether the
     * server answers.
     */
    @GET(PING_URL)
    fun pingServer(): Call<PingServerResponse>

    /**
     * Posts only the client type and the forgery token; the server must tell the user apart from
     * data outside these fields.
     */
    @FormUrlEncoded
    @POST(GET_PA_LOGIN_DATA_URL)
    fun getPaLoginData(
        @Field("ClientType") clientType: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<LoginFromWebPlatformResponse>

    @GET(GET_WIN_LOSS_PERCENTAGES_URL)
    fun getWinLossPercentages(): Call<List<WinLossPercentage>>

    @GET(GET_MICROCHARTS_URL)
    fun getLastMicroChartTicks(
        @Query("symbols") symbolIds: List<String>,
        @HeaderMap headersMap: Map<String, String>
    ): Call<List<MicroChart>>

    /**
     * Builds the same repeated symbols query as getLastMicroChartTicks but returns the body as a
     * raw String, so the caller parses it.
     */
    @GET(GET_PRICE_STATISTICS_URL)
    fun getSymbolsPriceStatistics(
        @Query("symbols") symbolIds: List<String>
    ): Call<String>

    //Logger
    @POST(LOGGER_AUTHENTICATE_URL)
    fun authenticateToLogger(
        @Body loggerAuthenticateRequest: LoggerAuthenticateRequest
    ): Call<AuthenticateToLoggerResponse>

    /**
     * Unlike the form endpoints, clientType is an Int here and goes in the query. Any existing
     * token has to be supplied through headersMap.
     */
    @GET(LOGGER_REFRESH_TOKEN_URL)
    fun refreshLoggerToken(
        @HeaderMap headersMap: Map<String, String>,
        @Query("clientType") clientType: Int
    ): Call<RefreshLoggerTokenResponse>

    /**
     * The request object is serialised as the body by the converter set on the Retrofit instance.
     * The headers from headersMap are added on top.
     */
    @POST(LOGGER_LOGS_SAVE_URL)
    fun sendToLogger(
        @Body sendToLoggerRequest: SendToLoggerRequest,
        @HeaderMap headersMap: Map<String, String>
    ): Call<SendToLoggerResponse>

    @GET(GET_SYMBOL_AND_GROUP_SYMBOL_ICONS_VERSION_URL)
    fun getSymbolAndGroupSymbolIconsVersion(): Call<String>

    @FormUrlEncoded
    @POST(GET_SENTIMENT_URL)
    fun getSentiments(
        @Field("Symbols") symbols: List<String>,
        @Field("ClientType") clientType: String,
        @Field("__RequestVerificationToken") antiForgeryKey: String
    ): Call<GetSentimentResponse>

    @PATCH(ITERABLE_SUBSCRIPTIONS_URL)
    fun subscribeToIterable(
        @HeaderMap headers: Map<String, String>,
        @Path("subscriptionGroup") subscriptionGroup: String,
        @Path("subscriptionGroupId") subscriptionGroupId: Int,
        @Path("email") email: String
    ): Call<String>

    /**
     * Uses the same path template and arguments as subscribeToIterable; only the HTTP method
     * differs (DELETE instead of PATCH).
     */
    @DELETE(ITERABLE_SUBSCRIPTIONS_URL)
    fun unsubscribeToIterable(
        @HeaderMap headers: Map<String, String>,
        @Path("subscriptionGroup") subscriptionGroup: String,
        @Path("subscriptionGroupId") subscriptionGroupId: Int,
        @Path("email") email: String
    ): Call<String>

    /**
     * Returns the token as a raw String, which callers can then place in the headers maps of the
     * Iterable calls.
     */
    @GET(ITERABLE_GET_ITERABLE_AUTH_TOKEN_FROM_WP_URL)
    fun getIterableAuthToken(
        @Query("clientType") clientType: Int
    ): Call<String>

    /**
     * This and the four in-app tracking methods below share one pattern: caller-built headers plus
     * a JSON body. Each returns the raw response String.
     */
    @POST(ITERABLE_TRACK_IN_APP_OPEN_URL)
    fun trackInAppOpen(
        @HeaderMap headers: Map<String, String>,
        @Body iterableTrackInAppOpenRequest: IterableTrackInAppOpenRequest
    ): Call<String>

    @POST(ITERABLE_TRACK_IN_APP_CLICK_URL)
    fun trackInAppClick(
        @HeaderMap headers: Map<String, String>,
        @Body iterableTrackInAppClickRequest: IterableTrackInAppClickRequest
    ): Call<String>

    @POST(ITERABLE_TRACK_IN_APP_CLOSE_URL)
    fun trackInAppClose(
        @HeaderMap headers: Map<String, String>,
        @Body iterableTrackInAppCloseRequest: IterableTrackInAppCloseRequest
    ): Call<String>

    @POST(ITERABLE_TRACK_IN_APP_DELIVERY_URL)
    fun trackInAppDelivery(
        @HeaderMap headers: Map<String, String>,
        @Body iterableTrackInAppDeliveryRequest: IterableTrackInAppDeliveryRequest
    ): Call<String>

    @POST(ITERABLE_TRACK_IN_APP_CONSUME_URL)
    fun inAppConsume(
        @HeaderMap headers: Map<String, String>,
        @Body iterableTrackInAppConsumeRequest: IterableTrackInAppConsumeRequest
    ): Call<String>

    /**
     * The paths start with "/", so Retrofit resolves them from the root of the base URL's host and
     * drops any path part of the base URL. One Retrofit instance has a single base URL, so paths
     * meant for different servers need separate instances built from this interface.
     */
    companion object {
        const val GET_FORGERY_TOKEN_URL = "/Account/GetForgeryToken"
        const val LOGIN_MOBILE_URL = "/Account/LoginMobile"
        const val LOGIN_BY_PERSONAL_AREA_KEY_MOBILE_URL = "/Account/LoginByPersonalAreaLoginKeyMobile"
        const val VERIFY_TWO_FACTOR_URL = "/Account/VerifyTwoFactor"
        const val GET_TRADING_ACCOUNTS_UPDATED_URL = "/api/User/GetTradingAccountsUpdated"
        const val ACCOUNT_LOGOUT_URL = "/Account/Logout"
        const val GET_SERVER_INFO_URL = "/api/user/serverinfo"
        const val SWITCH_ACCOUNT_MOBILE_URL = "/Platform/SwitchAccountMobile"
        const val GET_COMPANY_BRANCH_URL = "/api/Account/GetCompanyBranch"
        const val GET_COUNTRIES_URL = "/api/Account/GetCountries"
        const val REGISTER_DEMO_MOBILE_URL = "/api/Account/RegisterDemoMobile"
        const val REGISTER_DEMO_SHORT_URL = "/api/Account/RegisterDemoShort"
        const val VERIFY_ACCOUNT_URL = "/api/Account/VerifyAccount"
        const val FORGOT_PASSWORD_MOBILE_URL = "/api/Account/ForgottenPasswordMobile"
        const val FORGOT_PASSWORD_PASSWORD_RECOVERY_URL = "/api/Account/PasswordRecovery"
        const val PING_URL = "/Platform/Ping"
        const val GET_WIN_LOSS_PERCENTAGES_URL = "/api/get-percentage"
        const val GET_MICROCHARTS_URL = "/api/microcharts"
        const val GET_PRICE_STATISTICS_URL = "/api/Trading/getPriceStatisticsAsync"
        const val GET_PA_LOGIN_DATA_URL = "/api/User/GetPaLoginData"
        const val GET_OA_STATUS = "/api/Account/GetOaStatus"

        // Logger
        const val LOGGER_AUTHENTICATE_URL = "/api/authenticate"
        // Called through refreshLoggerToken, with the current token carried in the headers rather
        // than the body.
        const val LOGGER_REFRESH_TOKEN_URL = "/api/refreshtoken"
        const val LOGGER_LOGS_SAVE_URL = "/api/logs/save"
        const val GET_SENTIMENT_URL = "/api/Trading/GetSentiment"
        const val GET_SYMBOL_AND_GROUP_SYMBOL_ICONS_VERSION_URL = "/InstrumentsIcons/version"

        // Iterable
        const val ITERABLE_SUBSCRIPTIONS_URL = "/api/subscriptions/{subscriptionGroup}/{subscriptionGroupId}/user/{email}"
        const val ITERABLE_GET_CURRENT_SUBSCRIPTIONS_URL = "/api/users/{email}"
        const val ITERABLE_GET_ITERABLE_AUTH_TOKEN_FROM_WP_URL = "/api/user/GetIterableAuthToken"
        // in-app urls
        const val ITERABLE_TRACK_IN_APP_OPEN_URL = "/api/events/trackInAppOpen"
        const val ITERABLE_TRACK_IN_APP_CLICK_URL = "/api/events/trackInAppClick"
        const val ITERABLE_TRACK_IN_APP_CLOSE_URL = "/api/events/trackInAppClose"
        // This and the neighbouring trackInApp paths are used only as annotation values on the
        // matching methods above.
        const val ITERABLE_TRACK_IN_APP_DELIVERY_URL = "/api/events/trackInAppDelivery"
        const val ITERABLE_TRACK_IN_APP_CONSUME_URL = "/api/events/inAppConsume"
    }
}
