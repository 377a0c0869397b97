/*
 * Uploads local files to the server in one multipart POST and reports the outcome through an
 * IResponseListener. requestUploadMultifile turns each path into a File, tags the request and maps
 * the OkGo callbacks onto the listener's onStart, onSuccess and onError. onDestroy cancels any
 * request that still carries that tag.
 */
package com.lanleria.school.videolib;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.model.BaseModel;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadvideoMultifileModel extends BaseModel {

    /**
     * The upload request and onDestroy share this tag, so cancelling by it reaches the uploads
     * started here.
     */
    private static final String REQUEST_UPLOAD_MULTIFILE = "RequestUploadMultifile";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_UPLOAD_MULTIFILE);
    }

    public void requestUploadMultifile(List<String> files, final IResponseListener<List<String>> responseListener) {

        List<File> fileList = new ArrayList<>();
        // Each path becomes a File as given, and every file is sent under the one field name
        // Filedata[].
        for (String file : files) {
            fileList.add(new File(file));
        }
        OkGo.<BaseResponse<List<String>>>post("https://school-market.example/api/v1/user/upfiles")
                .tag(REQUEST_UPLOAD_MULTIFILE)
                .addFileParams("Filedata[]", fileList)
                .execute(new JsonCallback<BaseResponse<List<String>>>() {

                    @Override
                    public void onStart(Request<BaseResponse<List<String>>, ? extends Request> request) {
                        super.onStart(request);

                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<String>>> response) {
                        super.onError(response);

                        // Transport or parse failures carry no server code, so -1 is reported with
                        // a generic message.
                        responseListener.onError(-1, "加载失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<String>>> response) {
                        BaseResponse<List<String>> bean = response.body();
                        // Only code 200 counts as success. A missing body is reported like a
                        // transport error, with -1. Any other code passes the server's own code
                        // and message through.
                        if (null != bean && bean.code == 200) {

                            responseListener.onSuccess(bean.data);
                        } else if (bean == null) {
                            responseListener.onError(-1, "加载失败");
                        } else {
                            responseListener.onError(bean.code, bean.message);
                        }
                    }
                });
    }
}
