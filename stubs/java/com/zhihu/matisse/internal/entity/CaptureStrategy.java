// Replacement of Matisse's CaptureStrategy (working replacement written for this project): where a captured
// photo would go (public storage or not, FileProvider authority). Kept; the system picker offers the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
