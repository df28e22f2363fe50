/*
 * Carries a nullable GetCompanyBranchResponse Retrofit result, relying on BaseWebResponse for the
 * success test and the gated body.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetCompanyBranchWebResponse(response: Response<WebResponse.GetCompanyBranchResponse>?): BaseWebResponse<WebResponse.GetCompanyBranchResponse>(response){

}
