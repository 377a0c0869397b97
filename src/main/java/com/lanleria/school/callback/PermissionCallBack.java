/*
 * Callback pair that reports, for a given request code, which permissions were granted and which
 * were denied.
 */
package com.lanleria.school.callback;

import java.util.List;

/**
 * 判断权限是否申请成功
 */

public interface PermissionCallBack {

    void onPermissionGranted(int requestCode, List<String> perms);

    void onPermissionDenied(int requestCode, List<String> perms);
}
