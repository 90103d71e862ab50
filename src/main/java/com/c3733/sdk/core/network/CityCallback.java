/*
 * Handles the city lookup response: it stores city_id in the SDK param sdkVersion, and on failure
 * asks again up to a limit.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util2.Logger;

/** Stores the city ID from the response; retries up to three times on failure. */
final class CityCallback extends ResponseCallback {

    @Override
    public final void onFailure(int code, String msg) {
        // Failures 1 and 2 call fetchCityId again at once. The third clears the value and resets
        // the count, so the lookup makes three requests in all before it gives up.
        ApiRequests.cityRetryCount += 1;
        if (ApiRequests.cityRetryCount >= 3) {
            CoreApi.getSDKParam().sdkVersion = "";
            ApiRequests.cityRetryCount = 0;
        } else {
            ApiRequests.fetchCityId();
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        try {
            // A failed or empty response leaves the stored value as it was. A null city_id is
            // stored as "".
            if (response.isSuccess() && response.hasData()) {
                String city = response.getDataString("city_id");
                CoreApi.getSDKParam().sdkVersion = city == null ? "" : city;
                Logger.info("city:" + city);
            }
        } catch (Exception e) {
            CoreApi.getSDKParam().sdkVersion = "";
            Logger.logException(e);
        }
    }
}
