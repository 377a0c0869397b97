/*
 * Sends form fields, going multipart when files are added, each file typed
 * application/octet-stream where OkGo guesses from its name.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Replacement of OkGo's PostRequest (working replacement written for this project): a form post, sent as
 * multipart when files are added.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private final List<Object[]> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> addFileParams(String key, List<File> fileList) {
        for (File file : fileList) {
            files.add(new Object[]{key, file});
        }
        return this;
    }

    @Override
    protected RequestBody body() {
        if (files.isEmpty()) {
            return super.body();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params) {
            multipart.addFormDataPart(p[0], p[1]);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            multipart.addFormDataPart((String) f[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }
}
