/*
 * Covers private chats, the Message tab's conversations, user home pages and following, the follow
 * list, and notices. Each test seeds the backend through JobCase.call with new users or the seeded
 * OTHER, then logs in and checks screens, toasts and backend replies. Several tests repeat one
 * paging pattern: eleven or more items give a first page of ten plus a row at position 10, and
 * retryFailedPage fails the next page offline and retries it. newGoods, id and name each call the
 * backend again, so every use logs in afresh.
 */
package com.lanleria.school;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanleria.school.ui.activity.CircleDetailsActivity;
import com.lanleria.school.ui.activity.HomePageActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.MessageChatActivity;
import com.lanleria.school.ui.activity.MineFriendActivity;
import com.lanleria.school.ui.activity.MineOrderActivity;
import com.lanleria.school.ui.activity.NoticeActivity;
import com.lanleria.school.ui.activity.NoticeDetailsActivity;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J43 a private chat, J44 the Message tab's conversations, J45 a user's home page and following, J46 my follow
 * list, J47 notices.
 */
public class PeopleTest extends JobCase {

    /** Publishes a goods for the user and gives its id. */
    private static int newGoods(String token, String title) throws IOException {
        // Lists the user's own goods right after creating one and takes row 0 as the new goods.
        // With several goods, that assumes the newest is listed first.
        call(token, "/api/v1/ershou/createErshou", "title", title, "miaoshu", "八成新", "imgs", "/seed/goods1a.png",
                "price", "20", "yuanjia", "60", "tid", "1");
        JsonArray mine = call(token, "/api/v1/ershou/myErshou", "status", "3", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonArray("data");
        return mine.get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static String id(String number) throws IOException {
        // account logs in again on each call.
        return account(number).get("id").getAsString();
    }

    private static String name(String number) throws IOException {
        return account(number).get("username").getAsString();
    }

    @Test
    public void wantingAGoodsOpensAChatThatTheFirstMessageStarts() throws Exception {
        String seller = newUser();
        int goods = newGoods(token(seller), "旧台灯");
        // A second new user wants the seller's goods. The chat opens empty, with the seller's name
        // shown.
        logIn(newUser());
        phone.open(UnusedDetailsActivity.class, new Intent().putExtra("id", goods));
        phone.click(R.id.tv_want);
        assertEquals(MessageChatActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains(name(seller)));
        assertEquals(0, phone.rows(R.id.rv_message));

        // A message of spaces alone is refused with a toast.
        phone.type(R.id.et_input, "   ");
        phone.click(R.id.tv_send);
        assertEquals("私信不能为空", phone.toast());
        phone.type(R.id.et_input, "台灯还在吗？");
        phone.click(R.id.tv_send);
        phone.type(R.id.et_input, "今晚能取吗");
        phone.click(R.id.tv_send);
        // Two sends give two rows. On the seller's side the conversation shows the last body and
        // two unread.
        assertEquals(2, phone.rows(R.id.rv_message));
        assertTrue(phone.texts().contains("今晚能取吗"));

        JsonObject conversation = call(token(seller), "/api/v1/sixin/index", "page", "1", "size", "10")
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("今晚能取吗", conversation.get("body").getAsString());
        assertEquals(2, conversation.get("noread_num").getAsInt());
    }

    @Test
    public void aFailedPullForOlderMessagesStopsAndTheNextPullLoadsThem() throws Exception {
        String number = newUser();
        // Twelve messages from OTHER. Opening the chat shows ten, and older ones come in by
        // pulling.
        for (int i = 0; i < 12; i++) {
            call(token(OTHER), "/api/v1/sixin/sendSixin", "touid", id(number), "body", "私信" + i);
        }
        logIn(number);
        phone.click(R.id.ll_tab_message);
        phone.clickRow(R.id.rv_message, 0, 0);
        assertEquals(10, phone.rows(R.id.rv_message));
        // Both pulls fail offline. The test then expects a failure toast and the spinner off.
        phone.offline(true);
        phone.pull(R.id.srl_swipe_refresh);
        phone.pull(R.id.srl_swipe_refresh);
        assertEquals("请求失败", phone.toast());
        assertFalse(phone.<SwipeRefreshLayout>view(R.id.srl_swipe_refresh).isRefreshing());
        phone.offline(false);
        // A pull online loads the two older messages, so all twelve show.
        phone.pull(R.id.srl_swipe_refresh);
        assertEquals(12, phone.rows(R.id.rv_message));
    }

    @Test
    public void aMessageThatFailsToSendStaysInTheInput() throws Exception {
        String number = newUser();
        call(token(OTHER), "/api/v1/sixin/sendSixin", "touid", id(number), "body", "你好");
        logIn(number);
        phone.click(R.id.ll_tab_message);
        phone.clickRow(R.id.rv_message, 0, 0);
        // Offline, the send fails, shows a toast, and keeps the typed text in the input.
        phone.offline(true);
        phone.type(R.id.et_input, "还在吗");
        phone.click(R.id.tv_send);
        assertEquals("请求失败", phone.toast());
        assertEquals("还在吗", phone.text(R.id.et_input));
        phone.offline(false);
        // Sending again online clears the input. The chat then holds the incoming message and the
        // sent one.
        phone.click(R.id.tv_send);
        assertEquals("", phone.text(R.id.et_input));
        assertEquals(2, phone.rows(R.id.rv_message));
    }

    @Test
    public void theMessageTabListsOpensAndDeletesConversations() throws Exception {
        String number = newUser();
        String other = token(OTHER);
        // Two messages from one sender make a single conversation, with the later body on top and
        // an unread count of 2.
        call(other, "/api/v1/sixin/sendSixin", "touid", id(number), "body", "你好");
        call(other, "/api/v1/sixin/sendSixin", "touid", id(number), "body", "自行车还要吗？");
        logIn(number);
        phone.click(R.id.ll_tab_message);
        assertEquals(1, phone.rows(R.id.rv_message));
        assertTrue(phone.texts().contains("自行车还要吗？"));
        TextView unread = phone.row(R.id.rv_message, 0).itemView.findViewById(R.id.tv_unread);
        assertEquals("2", unread.getText().toString());

        phone.clickRow(R.id.rv_message, 0, 0);
        assertEquals(MessageChatActivity.class, phone.front().getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList(name(OTHER), "你好", "自行车还要吗？")));
        phone.type(R.id.et_input, "要的");
        phone.click(R.id.tv_send);
        // After replying and going back, the row shows the reply as its last message and hides its
        // unread count.
        phone.back();
        assertEquals(MainActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("要的"));
        assertEquals(View.GONE, phone.row(R.id.rv_message, 0).itemView.findViewById(R.id.tv_unread).getVisibility());

        // Long-pressing the row offers deletion; after deleting, the list is empty.
        phone.longClickRow(R.id.rv_message, 0, 0);
        phone.click(R.id.tv_delete);
        assertEquals("删除成功", phone.toast());
        assertEquals(0, phone.rows(R.id.rv_message));
    }

    @Test
    public void aUsersPageShowsTheirGoodsAndFollowsAndUnfollows() throws Exception {
        String seller = newUser();
        int goods = newGoods(token(seller), "二手吉他");
        logIn(newUser());
        phone.open(UnusedDetailsActivity.class, new Intent().putExtra("id", goods));
        // The seller's avatar on the details screen opens their home page, which lists their
        // goods.
        phone.click(R.id.iv_avatar);
        assertEquals(HomePageActivity.class, phone.front().getClass());
        assertEquals(name(seller), phone.text(R.id.tv_nick));
        assertTrue(phone.texts().toString(), phone.texts().contains("二手吉他"));

        // The same button follows and unfollows; each toggle shows a toast and relabels the
        // button.
        phone.click(R.id.tv_add_friend);
        assertEquals("关注成功", phone.toast());
        assertEquals("取消关注", phone.text(R.id.tv_add_friend));
        phone.click(R.id.tv_add_friend);
        assertEquals("已取消关注", phone.toast());
        assertEquals("关注", phone.text(R.id.tv_add_friend));
    }

    @Test
    public void followingYourselfIsRefused() throws Exception {
        String number = newUser();
        int goods = newGoods(token(number), "台式机显示器");
        logIn(number);
        phone.open(UnusedDetailsActivity.class, new Intent().putExtra("id", goods));
        phone.click(R.id.iv_avatar);
        // Following oneself is refused with a toast, and the button keeps its follow label.
        phone.click(R.id.tv_add_friend);
        assertEquals("不能关注自己", phone.toast());
        assertEquals("关注", phone.text(R.id.tv_add_friend));
    }

    @Test
    public void aUsersGoodsLoadTheFailedPageOnRetry() throws Exception {
        String seller = newUser();
        for (int i = 0; i < 11; i++) {
            newGoods(token(seller), "旧物" + i);
        }
        logIn(newUser());
        phone.open(HomePageActivity.class, new Intent().putExtra("UserId", Integer.parseInt(id(seller))));
        // Eleven goods give eleven rows. Once the failed page is retried, there are twelve rows,
        // with the oldest goods, 旧物0, at position 10.
        assertEquals(11, phone.rows(R.id.rv_unused));
        retryFailedPage(R.id.rv_unused, 10);
        assertEquals(12, phone.rows(R.id.rv_unused));
        assertEquals("旧物0", phone.rowText(R.id.rv_unused, 10, R.id.tv_goods_name));
    }

    @Test
    public void aUsersPostsLoadTheFailedPageOnRetry() throws Exception {
        String author = newUser();
        for (int i = 0; i < 11; i++) {
            // Eleven posts, created straight through the backend with the 兴趣爱好 tag and no
            // pictures.
            call(token(author), "/api/v1/quanzi/createQuanzi", "title", "帖子" + i, "imgs", "", "tags", "兴趣爱好",
                    "is_niming", "0", "weizhi", "", "longitude", "", "latitude", "");
        }
        logIn(newUser());
        phone.open(HomePageActivity.class, new Intent().putExtra("UserId", Integer.parseInt(id(author))));
        // The posts are on the home page's 圈子 tab, not the goods tab it opens on.
        phone.tap("圈子");
        assertEquals(11, phone.rows(R.id.rv_moments));
        retryFailedPage(R.id.rv_moments, 10);
        // After the retry, the oldest post sits at position 10.
        assertEquals("帖子0", phone.rowText(R.id.rv_moments, 10, R.id.tv_moment_content));
    }

    @Test
    public void myFollowListChatsOpensProfilesAndUnfollowsBySwiping() throws Exception {
        String number = newUser();
        String followed = newUser();
        // OTHER is followed after the new user, so it is listed first in the follow list.
        call(token(number), "/api/v1/user/addFriend", "touid", id(followed));
        call(token(number), "/api/v1/user/addFriend", "touid", id(OTHER));
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_friend);
        assertEquals(MineFriendActivity.class, phone.front().getClass());
        assertEquals(2, phone.rows(R.id.rv_friend));

        // The chat icon in row 0 opens a chat with OTHER. Tapping row 1 opens the other user's
        // page, where the button already reads 取消关注.
        phone.clickRow(R.id.rv_friend, 0, R.id.iv_chat);
        assertEquals(MessageChatActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains(name(OTHER)));
        phone.back();
        phone.clickRow(R.id.rv_friend, 1, 0);
        assertEquals(HomePageActivity.class, phone.front().getClass());
        assertEquals(name(followed), phone.text(R.id.tv_nick));
        assertEquals("取消关注", phone.text(R.id.tv_add_friend));
        phone.back();

        // Swiping row 0 left by 300 shows its unfollow button, which is then tapped by its text.
        phone.swipeRow(R.id.rv_friend, 0, -300);
        phone.tap("取消关注");
        assertEquals("已取消关注", phone.toast());
        assertEquals(1, phone.rows(R.id.rv_friend));
        assertFalse(phone.texts().contains(name(OTHER)));
        // The backend is left with a single follow.
        assertEquals(1, call(token(number), "/api/v1/user/myFriend", "type", "0", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonObject("info").getAsJsonArray("data").size());
    }

    @Test
    public void aFollowWithNoSchoolShowsNoSchoolAfterARefresh() throws Exception {
        String number = newUser();
        call(token(number), "/api/v1/user/addFriend", "touid", id(OTHER));
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_friend);
        // OTHER has a school, so the first row's school text is not empty.
        assertFalse(phone.rowText(R.id.rv_friend, 0, R.id.tv_school).isEmpty());

        String followed = newUser();
        call(token(number), "/api/v1/user/addFriend", "touid", id(followed));
        // After the refresh, the newly followed user, who has no school, takes row 0. The school
        // text must be empty rather than still showing OTHER's school.
        phone.pull(R.id.srl_swipe_refresh);
        assertEquals(name(followed), phone.rowText(R.id.rv_friend, 0, R.id.tv_name));
        assertEquals("", phone.rowText(R.id.rv_friend, 0, R.id.tv_school));
    }

    @Test
    public void myFollowListLoadsTheFailedPageOnRetry() throws Exception {
        String number = newUser();
        String token = token(number);
        // Eleven follows in all: DEMO, OTHER and nine new users. Row 10 is the row after the first
        // ten, and retrying it gives twelve rows.
        call(token, "/api/v1/user/addFriend", "touid", id(DEMO));
        call(token, "/api/v1/user/addFriend", "touid", id(OTHER));
        for (int i = 0; i < 9; i++) {
            call(token, "/api/v1/user/addFriend", "touid", id(newUser()));
        }
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_friend);
        retryFailedPage(R.id.rv_friend, 10);
        assertEquals(12, phone.rows(R.id.rv_friend));
    }

    @Test
    public void readingANoticeOpensItsGoodsAndDropsTheUnreadCount() throws Exception {
        String number = newUser();
        int goods = newGoods(token(number), "篮球");
        // A comment on the new user's goods adds a second unread notice to the one a new user
        // already has, which gives the badge of 2.
        call(token(OTHER), "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "能便宜吗", "id", "0", "toid", "");
        logIn(number);
        phone.click(R.id.ll_tab_message);
        assertEquals("2", phone.text(R.id.tv_notice_unread));
        phone.click(R.id.rl_notice);
        assertEquals(NoticeActivity.class, phone.front().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("能便宜吗"));

        // The comment notice is the newest one, at row 0, and opens the goods it is about.
        phone.clickRow(R.id.rv_notice, 0, 0);
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
        assertEquals(goods, phone.front().getIntent().getIntExtra("id", 0));
        phone.back();
        // Back on the Message tab, one notice is still unread.
        phone.back();
        assertEquals("1", phone.text(R.id.tv_notice_unread));
    }

    @Test
    public void noticesOpenByTheirKindAndCanBeDeleted() throws Exception {
        String number = newUser();
        String token = token(number);
        // A post, a like on it from OTHER, and a shop order give two more notices. With the notice
        // every new user has, that makes three, listed newest first.
        call(token, "/api/v1/quanzi/createQuanzi", "title", "周末去爬山", "tags", "校内圈子", "imgs", "");
        int post = call(token, "/api/v1/quanzi/myQuanzi", "tid", "", "status", "3", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonObject("info").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        call(token(OTHER), "/api/v1/quanzi/zan", "id", String.valueOf(post));
        call(token, "/api/v1/shop/addShoporder", "id", "1", "nums", "1", "name", "小明", "phone", number, "address", "宿舍1号楼");
        logIn(number);
        phone.click(R.id.ll_tab_message);
        phone.click(R.id.rl_notice);
        assertEquals(3, phone.rows(R.id.rv_notice));

        // Each kind of notice opens its own screen: row 0 the orders, row 1 the liked post, row 2
        // a notice's details.
        phone.clickRow(R.id.rv_notice, 0, 0);
        assertEquals(MineOrderActivity.class, phone.front().getClass());
        phone.back();
        phone.clickRow(R.id.rv_notice, 1, 0);
        assertEquals(CircleDetailsActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("周末去爬山"));
        phone.back();
        phone.clickRow(R.id.rv_notice, 2, 0);
        assertEquals(NoticeDetailsActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("欢迎加入"));
        phone.back();

        // Deleting row 2 from its delete button leaves two rows. After going back the badge is
        // gone, and the backend lists two notices.
        phone.clickRow(R.id.rv_notice, 2, R.id.tv_delete);
        assertEquals(2, phone.rows(R.id.rv_notice));
        phone.back();
        assertEquals(View.GONE, phone.view(R.id.tv_notice_unread).getVisibility());
        assertEquals(2, call(token, "/api/v1/message/index", "leixing", "0", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void aFailedNoticeLoadStopsTheSpinnerAndTheRetryLoadsTheFailedPage() throws Exception {
        String number = newUser();
        int goods = newGoods(token(number), "书架");
        // Ten comment notices plus the first notice make eleven. The offline pull must still stop
        // the spinner.
        for (int i = 0; i < 10; i++) {
            call(token(OTHER), "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "问价" + i, "id", "0", "toid", "");
        }
        logIn(number);
        phone.click(R.id.ll_tab_message);
        phone.click(R.id.rl_notice);
        phone.offline(true);
        phone.pull(R.id.srl_swipe_refresh);
        assertFalse(phone.<SwipeRefreshLayout>view(R.id.srl_swipe_refresh).isRefreshing());
        phone.offline(false);
        // After the retry, row 10 holds the oldest notice, which reads 欢迎加入.
        retryFailedPage(R.id.rv_notice, 10);
        assertEquals("欢迎加入", phone.rowText(R.id.rv_notice, 10, R.id.tv_title));
    }
}
