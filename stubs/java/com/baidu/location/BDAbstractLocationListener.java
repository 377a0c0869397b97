// Plain stand-in for Baidu location's BDAbstractLocationListener: does no real work, lets the app's code
// run; receives the fix LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
