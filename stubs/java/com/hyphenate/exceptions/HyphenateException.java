// Plain stand-in for the Hyphenate IM SDK's HyphenateException: does no real work, lets the app's code run;
// thrown when a message lacks an asked-for attribute.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
