/*
 * Checks whether location can be used. isLocServiceEnable asks LocationManager whether the GPS or
 * the network provider is on. checkOp asks AppOpsManager for the mode of one app-op for this app's
 * uid and package. The two methods share no state.
 */
package com.lanleria.school.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;

import java.lang.reflect.Method;

/**
 * 定位服务与权限检查
 */
public class AppUtils {

    // 系统定位服务 (GPS 或网络定位) 是否打开
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 检查 app-op, 返回 AppOpsManager.MODE_*; op 为 op 编号 (1 精确定位, 2 GPS), opStr 为其名称
     */
    public static int checkOp(Context context, int op, String opStr) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // When the service is absent, MODE_ALLOWED is returned, so callers treat that case as
        // granted.
        if (manager == null) {
            return AppOpsManager.MODE_ALLOWED;
        }
        int uid = context.getApplicationInfo().uid;
        String pkg = context.getPackageName();
        try {
            // 按编号检查的方法是隐藏 API, 通过反射调用
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) method.invoke(manager, op, uid, pkg);
        } catch (Exception e) {
            // Any reflection failure falls back to the public check by op name. With no name there
            // is nothing to check, so MODE_ALLOWED is returned.
            return opStr == null ? AppOpsManager.MODE_ALLOWED : manager.checkOpNoThrow(opStr, uid, pkg);
        }
    }
}
