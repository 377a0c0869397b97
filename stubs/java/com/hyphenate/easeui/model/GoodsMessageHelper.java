// Plain stand-in for the app's modified EaseUI's GoodsMessageHelper: does no real work, lets the app's code
// run; a goods message is one that carries the GOODS_ID attribute.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

public final class GoodsMessageHelper {

    public static final String GOODS_ID = "goods_id";

    private GoodsMessageHelper() {
    }

    public static boolean isGoodsChatType(EMMessage message) {
        if (message == null) {
            return false;
        }
        String id = message.getStringAttribute(GOODS_ID, null);
        return id != null && !id.isEmpty();
    }
}
