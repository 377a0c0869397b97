/*
 * Checks the unread badge on the main screen's Message tab. A new user starts with one unread
 * item. A hundred private messages sent through the backend make the badge read 99+. Marking the
 * new user's only notice read hides the badge.
 */
package com.lanleria.school;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * J9 the unread count on the Message tab: hidden at 0, the number up to 99, then "99+".
 */
public class MainTabsTest extends JobCase {

    @Test
    public void theBadgeShowsTheUnreadCount() throws Exception {
        String number = newUser();
        logIn(number);
        assertEquals("1", phone.text(R.id.tv_unread));

        int id = account(number).get("id").getAsInt();
        String other = token(OTHER);
        // With a hundred messages plus the first unread item, the count is past 99. The badge is
        // read only after a tab click that follows the sending.
        for (int i = 0; i < 100; i++) {
            call(other, "/api/v1/sixin/sendSixin", "touid", String.valueOf(id), "body", "你好 " + i);
        }
        phone.click(R.id.ll_tab_circle);
        assertEquals("99+", phone.text(R.id.tv_unread));
    }

    @Test
    public void noUnreadHidesTheBadge() throws Exception {
        String number = newUser();
        String token = token(number);
        // Item 0 of a new user's notice list is that user's only notice at this point; once it is
        // marked read nothing unread is left.
        int notice = call(token, "/api/v1/message/index", "leixing", "0", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        call(token, "/api/v1/message/read", "id", String.valueOf(notice));
        logIn(number);
        assertEquals(View.GONE, phone.view(R.id.tv_unread).getVisibility());
    }
}
