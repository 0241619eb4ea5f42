/*
 * Uploads image files by wrapping each given path in a File under the imgFile key of a FileParams,
 * then posting it with postRequest rather than postJson, naming UploadList as the result type.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.UploadList;
import com.quanenix.lib.http.request.FileParams;

import java.io.File;

/**
 * 图片上传
 */
public class UploadApi extends ApiBase {

    /**
     * 上传图片
     **/
    public void uploadImages(String... imgs) {
        FileParams params = new FileParams();
        for (String img : imgs) {
            // new File does not check that the path exists.
            params.put("imgFile", new File(img));
        }
        postRequest(ApiEndpoints.uploadUrl, params, UploadList.class);
    }
}
