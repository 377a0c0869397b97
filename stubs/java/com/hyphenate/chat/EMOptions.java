// Plain stand-in for the Hyphenate IM SDK's EMOptions: does no real work, lets the app's code run; the chat
// options are accepted and not used.
package com.hyphenate.chat;

public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }
}
