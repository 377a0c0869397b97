/*
 * Callbacks for a multi-file upload, returning a string list or an error.
 */
package com.lanleria.school.view;

import java.util.List;

public interface UploadMultifileView extends IBaseView {
    void onUploadMultifileSuccess(List<String> list);

    void onUploadMultifileError(int code, String msg);

}
