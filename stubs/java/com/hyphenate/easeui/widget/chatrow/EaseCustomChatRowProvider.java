// Plain stand-in for EaseUI's EaseCustomChatRowProvider: does no real work, lets the app's code run; a
// provider of custom chat rows (the app returns none).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
