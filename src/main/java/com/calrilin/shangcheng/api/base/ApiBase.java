/*
 * Sends every API call through one lazily created HttpRequester per instance: postJson and
 * postRequest copy the stored listener and expected bean type onto it, then issue a POST. The
 * requester's hooks broadcast a loading state to dialogActivity while showLoading is set. Its
 * parseResponse unwraps the server's JSON envelope into either result content or an error. Set the
 * listener, dialog activity and request code before posting, since postJson copies the listener
 * when it sends.
 */
package com.calrilin.shangcheng.api.base;

import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.activity.ActivityUtils;
import com.quanenix.lib.http.HttpRequester;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.header.RequestHeaders;
import com.quanenix.lib.http.request.FileParams;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.request.RequestParams;
import com.quanenix.lib.http.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class ApiBase extends ApiRoot {

    protected Class<?> dialogActivity;
    /**
     * Read in postJson, postRequest, onStart and onFinish each time they run, so changing it
     * between calls affects the next request.
     */
    protected boolean showLoading = true;
    protected HttpRequester client;
    private OnResponseListener callback;

    /**
     * post json to url
     *
     * @param responseTypeClass 返回结果能直接解析到的JavaBean的类名
     */
    protected final void postJson(final String url, RequestParams params, final Class<?> responseTypeClass) {
        if (params == null) {
            params = new RequestParams();
        }
        getClient().setCallback(callback);
        RequestHeaders headers = getClient().getHeaders();
        headers.put("Content-Type", "text/xml; charset=UTF-8");
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // Only a logged-in user's tokenCode and tokenInfo are sent, as the TokenCode and TokenInfo
        // headers.
        if (App.getInstance().isLoggedIn()) {
            User user = App.getInstance().getCurrentUser();
            headers.put("TokenCode", user.tokenCode);
            headers.put("TokenInfo", user.tokenInfo);
        }
        // responseTypeClass may be null, as UserApi's profile edits pass.
        getClient().setResultType(HttpRequester.TYPE_JSON, responseTypeClass);
        getClient().request("POST", url, params);
        if (showLoading) {
            ActivityUtils.sendStateBroadcastTo(App.getInstance(), true, dialogActivity);
        }
    }

    /**
     * upload file to url
     */
    protected final void postRequest(final String url, FileParams fileParams, final Class<?> responseTypeClass) {
        getClient().setCallback(callback);
        getClient().setResultType(HttpRequester.TYPE_JSON, responseTypeClass);
        getClient().upload("POST", url, fileParams);
        if (showLoading) {
            ActivityUtils.sendStateBroadcastTo(App.getInstance(), true, dialogActivity);
        }
    }

    /**
     * Creates the requester on first use and returns the same one afterwards, so all requests of
     * one instance share its callback, result type and request code.
     */
    protected HttpRequester getClient() {
        if (client == null) {
            client = new HttpRequester() {
                @Override
                public void onStart(Request request) {
                    if (showLoading) {
                        ActivityUtils.sendStateBroadcastTo(App.getInstance(), true, dialogActivity);
                    }
                }

                @Override
                public Response parseResponse(Response response) throws JSONException {

                    String jsonContent = response.content;
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    // isNull is true for both a missing key and JSON null, so either counts as a
                    // parse failure.
                    if (jsonObject.isNull("status")) { // parse error
                        throw new JSONException("error to parse!");
                    }
                    int status = jsonObject.getInt("status");
                    // getString throws if result is absent and gives the text "null" for a JSON
                    // null, which the check below relies on.
                    String result = jsonObject.getString("result");
                    // HTTP 200 is set first and is overwritten with 90001 below for any status
                    // other than 100.
                    response.code = HttpURLConnection.HTTP_OK;
                    if (100 == status) {
                        /** status 为 100 表示成功, 以 result 作为内容 */
                        response.content = result == null ? "" : result;
                    } else {
                        /** 其它服务端(逻辑)错误情况 */
                        response.code = 90001;
                        // Example: {"status":5,"error":"bad","result":null} gives code 90001 and
                        // message "bad", because result reads as "null". With "result":"expired"
                        // the message becomes "expired". A missing error key throws.
                        response.errorMessage = jsonObject.getString("error");
                        if (null != result && !"null".equalsIgnoreCase(result)) response.errorMessage = result;
                    }
                    return response;
                }

                @Override
                public void onFinish(Request request, Response response) {
                    if (showLoading) {
                        ActivityUtils.sendStateBroadcastTo(App.getInstance(), false, dialogActivity);
                    }
                }
            };
        }
        return client;
    }

    public void setDialogActivity(Class<?> dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Creates the client if needed and stores the code on it, so it applies to this instance's
     * later requests.
     */
    public void setRequestCode(int requestCode) {
        getClient().setRequestCode(requestCode);
    }

    /**
     * Only stored here; it reaches the client on the next postJson or postRequest.
     */
    public void setCallback(OnResponseListener callback) {
        this.callback = callback;
    }
}
