/*
 * Requests the latest app version info, parsed into UpdateManager.Version, with the loading
 * indicator off for this call.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.quanenix.lib.http.request.RequestParams;
import com.quanenix.lib.utils.UpdateManager;

public class VersionApi extends ApiBase {

    public void checkVersion() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", "" + System.currentTimeMillis());
        setShowLoading(false);
        postJson(ApiEndpoints.versionInfoUrl, requestParams, UpdateManager.Version.class);
        // Restores the default so later requests on this instance show loading again.
        setShowLoading(true);
    }
}
