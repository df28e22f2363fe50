/*
 * Turns Retrofit results into events on WebRxBus. WebRxBusInternalCallback and its one-line
 * subclasses wrap each answer or failure in a typed web response event. The Iterable callbacks
 * discard their results. The forgery key callbacks either run a deferred request or post that
 * request's failed-response event. GetIterableAuthTokenCallback passes a cleaned token to an
 * action. Each subclass only fixes a response type and an event constructor, so wiring another
 * endpoint takes one line.
 */
package com.garbelix.app.io.file_cache.account

import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.WebResponse.ApiCallback
import com.garbelix.app.io.web.events.DemoRegisterShortWebResponse
import com.garbelix.app.io.web.events.DemoRegisterWebResponse
import com.garbelix.app.io.web.events.ForgotPasswordWebResponse
import com.garbelix.app.io.web.events.GetCompanyBranchWebResponse
import com.garbelix.app.io.web.events.GetCountriesWebResponse
import com.garbelix.app.io.web.events.GetLastMicroChartTicksWebResponse
import com.garbelix.app.io.web.events.GetOaStatusWebResponse
import com.garbelix.app.io.web.events.GetPaLoginDataWebResponse
import com.garbelix.app.io.web.events.GetSentimentWebResponse
import com.garbelix.app.io.web.events.GetSymbolAndGroupSymbolIconsVersionWebResponse
import com.garbelix.app.io.web.events.GetSymbolsPriceStatisticsWebResponse
import com.garbelix.app.io.web.events.GetWinLossPercentagesWebResponse
import com.garbelix.app.io.web.events.AuthenticateToLoggerWebResponse
import com.garbelix.app.io.web.events.LoginWebResponse
import com.garbelix.app.io.web.events.LoginWithPAHashWebResponse
import com.garbelix.app.io.web.events.LogoutWebResponse
import com.garbelix.app.io.web.events.RefreshLoggerTokenWebResponse
import com.garbelix.app.io.web.events.ResetPasswordWebResponse
import com.garbelix.app.io.web.events.SendToLoggerWebResponse
import com.garbelix.app.io.web.events.SwitchLoginWebResponse
import com.garbelix.app.io.web.events.UpdatedTradingAccountsWebResponse
import com.garbelix.app.io.web.events.VerifyDemoAccountWebResponse
import com.garbelix.app.io.web.events.VerifyTwoFactorWebResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts exactly one event per call to WebRxBus: the response wrapped in its web response event, or
 * on failure the same event wrapping a null response, so subscribers never wait for an event that
 * doesn't come.
 */
open class WebRxBusInternalCallback<T>(private val webResponse: (Response<T>?) -> Any) : ApiCallback<T> {
    /**
     * Every HTTP answer lands here, error codes included. The Response is wrapped as is, so
     * checking code() or a null body is left to the subscriber.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        WebRxBus.post(webResponse(response))
    }

    /**
     * The throwable is dropped, and subscribers see only a null response, with no detail of what
     * went wrong.
     */
    override fun onFailure(call: Call<T>, throwable: Throwable) {
        WebRxBus.post(webResponse(null))
    }
}

/**
 * Each subclass passes an event constructor as a function reference. The constructor must accept
 * Response<T>? for the subclass's T, since it becomes the webResponse function.
 */
class GetCompanyBranchInternalCallback : WebRxBusInternalCallback<WebResponse.GetCompanyBranchResponse>(::GetCompanyBranchWebResponse)
class GetCountriesInternalCallback : WebRxBusInternalCallback<List<WebResponse.Country>>(::GetCountriesWebResponse)
class DemoRegisterShortInternalCallback : WebRxBusInternalCallback<WebResponse.DemoRegisterShortResponse>(::DemoRegisterShortWebResponse)
class VerifyDemoAccountInternalCallback : WebRxBusInternalCallback<WebResponse.VerifyDemoAccount>(::VerifyDemoAccountWebResponse)
class GetOaStatusInternalCallback : WebRxBusInternalCallback<WebResponse.GetOaStatusResponse>(::GetOaStatusWebResponse)
/**
 * Logout, price statistics and icon version answers are typed as String, so their events receive
 * the response with a String body.
 */
class LogoutInternalCallback : WebRxBusInternalCallback<String>(::LogoutWebResponse)
class UpdatedTradingAccountsInternalCallback : WebRxBusInternalCallback<List<WebResponse.TradingAccount>>(::UpdatedTradingAccountsWebResponse)
class GetSentimentsInternalCallback : WebRxBusInternalCallback<WebResponse.GetSentimentResponse>(::GetSentimentWebResponse)
class GetSymbolsPriceStatisticsInternalCallback : WebRxBusInternalCallback<String>(::GetSymbolsPriceStatisticsWebResponse)
class GetLastMicroChartTicksInternalCallback : WebRxBusInternalCallback<List<WebResponse.MicroChart>>(::GetLastMicroChartTicksWebResponse)
class GetSymbolAndGroupSymbolIconsVersionInternalCallback : WebRxBusInternalCallback<String>(::GetSymbolAndGroupSymbolIconsVersionWebResponse)
class GetWinLossPercentagesInternalCallback : WebRxBusInternalCallback<List<WebResponse.WinLossPercentage>>(::GetWinLossPercentagesWebResponse)
class AuthenticateToLoggerInternalCallback : WebRxBusInternalCallback<WebResponse.AuthenticateToLoggerResponse>(::AuthenticateToLoggerWebResponse)
class RefreshLoggerTokenInternalCallback : WebRxBusInternalCallback<WebResponse.RefreshLoggerTokenResponse>(::RefreshLoggerTokenWebResponse)
class SendToLoggerInternalCallback : WebRxBusInternalCallback<WebResponse.SendToLoggerResponse>(::SendToLoggerWebResponse)
class ForgotPasswordInternalCallback : WebRxBusInternalCallback<WebResponse.ForgotPasswordResponse>(::ForgotPasswordWebResponse)
class ResetPasswordInternalCallback : WebRxBusInternalCallback<WebResponse.ResetPasswordResponse>(::ResetPasswordWebResponse)

/**
 * The Iterable subscription and tracking answers are not read by the app, so nothing is posted.
 */
open class IterableInternalCallback : ApiCallback<String> {
    // Since the answer is dropped, the HTTP code and body are never looked at.
    override fun onResponse(call: Call<String>, response: Response<String>) = Unit

    // Failures are swallowed too, with no logging and no retry.
    override fun onFailure(call: Call<String>, throwable: Throwable) = Unit
}

/**
 * The seven subclasses add nothing to IterableInternalCallback and differ only in name.
 */
class SubscribeToIterableInternalCallback : IterableInternalCallback()
class UnsubscribeToIterableInternalCallback : IterableInternalCallback()
class TrackInAppDeliveryToIterableInternalCallback : IterableInternalCallback()
class TrackInAppCloseToIterableInternalCallback : IterableInternalCallback()
class TrackInAppOpenToIterableInternalCallback : IterableInternalCallback()
class TrackInAppClickToIterableInternalCallback : IterableInternalCallback()
class InAppConsumeToIterableInternalCallback : IterableInternalCallback()

/**
 * Sends the deferred request once the key is stored. When no key can be got, the request's web
 * response event is posted with a null response instead, so its subscribers still get an answer.
 */
open class RequestForgeryKeyCallback(private val request: () -> Unit?, private val failedWebResponse: () -> Any) : WebClient.ForgeryKeyCallback {
    /**
     * The key argument is not used here. request is invoked as is, and its Unit? result is
     * ignored.
     */
    override fun onSuccess(key: String) {
        request()
    }

    /**
     * failedWebResponse is a factory, so a fresh event object is built for each failure.
     */
    override fun onFailure(call: Call<String>, throwable: Throwable) = WebRxBus.post(failedWebResponse())
}

/**
 * Each factory returns its request's web response event with a null response, the same shape that
 * WebRxBusInternalCallback posts on failure.
 */
class GetCompanyBranchForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { GetCompanyBranchWebResponse(null) })
class GetCountriesForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { GetCountriesWebResponse(null) })
class DemoRegisterForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { DemoRegisterWebResponse(null) })
/**
 * This callback posts DemoRegisterShortWebResponse, whereas DemoRegisterForgeryKeyCallback posts
 * DemoRegisterWebResponse.
 */
class TradeDemoShortForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { DemoRegisterShortWebResponse(null) })
class VerifyDemoAccountForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { VerifyDemoAccountWebResponse(null) })
class GetOaStatusForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { GetOaStatusWebResponse(null) })
class LoginForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { LoginWebResponse(null) })
class LoginWithPAHashForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { LoginWithPAHashWebResponse(null) })
class VerifyTwoFactorForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { VerifyTwoFactorWebResponse(null) })
class GetPaLoginDataForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { GetPaLoginDataWebResponse(null) })
class SwitchLoginForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { SwitchLoginWebResponse(null) })
class LogOutForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { LogoutWebResponse(null) })
class GetTradingAccountsUpdatedForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { UpdatedTradingAccountsWebResponse(null) })
class GetSentimentsForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { GetSentimentWebResponse(null) })
class ForgotPasswordForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { ForgotPasswordWebResponse(null) })
class ResetPasswordForgeryKeyCallback(request: () -> Unit?) : RequestForgeryKeyCallback(request, { ResetPasswordWebResponse(null) })

/**
 * Hands the token to the action only for a 200 answer with a body; all double quotes are removed,
 * as in WebClient.getIterableAuthTokenNow.
 */
class GetIterableAuthTokenCallback(private val jwtTokenReceivedAction: (String) -> Unit) : Callback<String> {
    // A JSON string body such as "abc" arrives with its quotes and is passed on as abc.
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val body = response.body()
        // Any other code, or a 200 with no body, does nothing: no action runs and no event is
        // posted.
        if (response.code() == 200 && body != null) {
            jwtTokenReceivedAction(body.replace("\"", String.EMPTY))
        }
    }

    // A failure is dropped, so the action simply never runs.
    override fun onFailure(call: Call<String>, throwable: Throwable) = Unit
}
