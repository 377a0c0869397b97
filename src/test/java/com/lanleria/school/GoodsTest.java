/*
 * Drives the second-hand goods screens the way a user would. Each test first seeds the backend
 * through JobCase.call, mostly via sell, which creates a goods and then finds its id by searching
 * for its title. It then logs in through the UI and checks what the phone shows. For likes, wants,
 * collections and deleted comments it also checks what the backend now stores. A random numeric
 * tag in every title keeps goods left by earlier runs from matching the same title or search word.
 * The location is set only around locatedLogIn, pull fires a list's refresh listener by
 * reflection, and retryFailedPage fails one page offline and then retries it.
 */
package com.lanleria.school;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanleria.school.ui.activity.CategoryActivity;
import com.lanleria.school.ui.activity.CategoryGoodsActivity;
import com.lanleria.school.ui.activity.MessageChatActivity;
import com.lanleria.school.ui.activity.SchoolAddActivity;
import com.lanleria.school.ui.activity.SearchActivity;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;
import com.maning.imagebrowserlibrary.MNImageBrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 locating, J11 the version update, J12-J21 second-hand goods: browse, category and filters, search,
 * details and pictures, comments, delete, collect, "I want it", share and like; the prompt to bind a school.
 */
public class GoodsTest extends JobCase {

    /**
     * Read by the app through the location system property while locatedLogIn runs; the home
     * screen is expected to show the text after the last comma.
     */
    private static final String HERE = "116.397,39.908,北京市东城区天安门";

    // ---- J10 locate me

    @Test
    public void aFixShowsThePlaceAndLoadsTheIdleGoods() throws Exception {
        // The tag makes this the newest goods on sale, which is why the check below reads it from
        // row 0 of the home list.
        String title = "定位台灯" + tag();
        // Empty longitude and latitude: only the title and category matter here.
        sell(token(OTHER), title, "35", 301, "", "");
        locatedLogIn(DEMO);
        assertEquals("北京市东城区天安门", phone.text(R.id.tv_location));
        assertEquals(title, title(R.id.rv_home_unused, 0));
    }

    /**
     * Location services are turned off before login, so the app shows its dialog in place of
     * locating.
     */
    @Test
    public void withLocationOffTheDialogLeadsToTheSettings() {
        // Robolectric's shadow of the system LocationManager is what lets the test report location
        // as disabled.
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setLocationEnabled(false);
        logIn(DEMO);
        // The dialog is found by its text, not by a view id.
        assertTrue(phone.texts().contains("打开\"定位服务\"来允许\"校一校\"确定您的位置"));
        phone.click(R.id.tv_setting);
        // The settings button must fire an external intent with the location-source settings
        // action, and then close the dialog.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, phone.external().getAction());
        assertNull(phone.dialog());
    }

    // ---- J11 version update

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        // Raises the version the backend reports so that login sees a newer one. The finally puts
        // back 1.0.0 even when login throws, so later tests never meet the update dialog.
        call(null, "/api/v1/dev/setVersion", "type", "2", "info", "1.1");
        try {
            logIn(DEMO);
        } finally {
            call(null, "/api/v1/dev/setVersion", "type", "2", "info", "1.0.0");
        }
        assertTrue(phone.texts().contains("发现新版本"));
        phone.click(R.id.tv_update);
        // The update button is expected to leave the app through an external intent that carries
        // the store page's address as its data.
        assertEquals("https://appstore.huawei.com/app/C101197679", phone.external().getDataString());
        assertNull(phone.dialog());
    }

    // ---- the prompt to bind a school

    @Test
    public void withoutASchoolHomeAsksToAddOne() throws Exception {
        // A freshly registered user has no school bound, so the home screen opens the prompt at
        // once.
        logIn(newUser());
        assertTrue(phone.texts().contains("您还没有绑定学校，请先添加学校"));
        phone.click(R.id.tv_confirm);
        assertEquals(SchoolAddActivity.class, phone.front().getClass());
    }

    // ---- J12 browse on home

    @Test
    public void homeTabsShowAllGoodsAndSameSchoolGoodsPageByPageAfterAFailedPage() throws Exception {
        // A new seller is given school id 9. Its goods are the only ones expected to carry the
        // name 深圳大学 in the home list.
        String seller = token(newUser());
        call(seller, "/api/v1/user/addSchool", "xueli", "本科", "schoolid", "9", "yuanxi", "计算机系", "syear", "2022");
        String last = null;
        // Eleven goods, each with a new tag. The last one is the newest, and the counts below
        // treat the list as holding ten goods plus one more row.
        for (int i = 0; i < 11; i++) {
            last = "深大闲置" + tag();
            sell(seller, last, "20", 302, "", "");
        }
        logIn(DEMO);
        // The same-school tab for DEMO must not show the seller's school, because DEMO is bound to
        // a different one; schools() lays the tab's list out so its rows can be read.
        phone.tap("同校物品");
        assertFalse(schools(homeList(1)).contains("深圳大学"));
        phone.tap("闲置物品");
        // Coming back to the idle tab shows no rows yet; only the refresh below fills it.
        assertEquals(0, phone.rows(R.id.rv_home_unused));
        pull();
        assertEquals(last, title(R.id.rv_home_unused, 0));
        assertEquals("深圳大学", phone.rowText(R.id.rv_home_unused, 0, R.id.tv_school_name));
        assertEquals(11, phone.rows(R.id.rv_home_unused));
        // Offline, scrolling to row 10 asks for the next page. The request fails and the list
        // drops to ten rows.
        phone.offline(true);
        phone.row(R.id.rv_home_unused, 10);
        phone.settle();
        assertEquals(10, phone.rows(R.id.rv_home_unused));
        // Back online, a pull reloads the first page, so the count returns to 11.
        phone.offline(false);
        pull();
        assertEquals(11, phone.rows(R.id.rv_home_unused));
        // The same scroll now succeeds and adds rows past the first page.
        phone.row(R.id.rv_home_unused, 10);
        phone.settle();
        assertTrue(phone.rows(R.id.rv_home_unused) > 11);
    }

    // ---- J13 by category, with the filters

    @Test
    public void aCategoryListsItsGoods() {
        logIn(DEMO);
        // The "more" link opens the category screen. Row 1 of the main categories holds the 专业课本
        // subcategory at its row 1, whose seeded goods include 高等数学第七版上下册.
        phone.click(R.id.tv_more);
        assertEquals(CategoryActivity.class, phone.front().getClass());
        phone.clickRow(R.id.rv_category, 1, 0);
        assertEquals("专业课本", phone.rowText(R.id.rv_category_sub, 1, R.id.tv_category_sub_name));
        phone.clickRow(R.id.rv_category_sub, 1, 0);
        assertEquals(CategoryGoodsActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("高等数学第七版上下册"));
    }

    @Test
    public void theFiltersNarrowAndSortTheGoods() throws Exception {
        String seller = token(newUser());
        String tag = tag();
        // Three bicycles in category 311 with different prices and places, and one book in
        // category 201 that only the category filter can reveal. The cheapest bicycle and the book
        // share coordinates that the area filter below keeps.
        sell(seller, "便宜自行车" + tag, "0.5", 311, "116.443108", "39.921470");
        sell(seller, "最贵自行车" + tag, "99999", 311, "116.298056", "39.959912");
        // Same coordinates as HERE, so after locatedLogIn this is the nearest goods.
        sell(seller, "身边自行车" + tag, "50", 311, "116.397", "39.908");
        sell(seller, "朝阳课本" + tag, "10", 201, "116.443108", "39.921470");
        locatedLogIn(DEMO);
        // Opens category 311 directly with the "Category" extra, skipping the category menu.
        phone.open(CategoryGoodsActivity.class, new Intent().putExtra("Category", 311));

        phone.click(R.id.tv_order);
        // Order option 3 puts the 0.5 price first, and option 4 puts the 99999 price first.
        phone.clickRow(R.id.rv_order, 3, 0);
        assertEquals("便宜自行车" + tag, title(R.id.rv_category_goods, 0));
        phone.click(R.id.tv_order);
        phone.clickRow(R.id.rv_order, 4, 0);
        assertEquals("价格最高", phone.text(R.id.tv_order));
        assertEquals("最贵自行车" + tag, title(R.id.rv_category_goods, 0));
        phone.click(R.id.tv_order);
        // Order option 2 sorts by distance. The bicycle sold at HERE's coordinates comes first,
        // which depends on the location set during login.
        phone.clickRow(R.id.rv_order, 2, 0);
        assertEquals("身边自行车" + tag, title(R.id.rv_category_goods, 0));

        // A seeded bicycle shows before the area filter and disappears once the filter is set to
        // 朝阳区.
        assertTrue(phone.texts().contains("21速山地自行车"));
        phone.click(R.id.tv_area);
        // Picks province 0, then city 0, then county 1.
        phone.clickRow(R.id.rv_province, 0, 0);
        phone.clickRow(R.id.rv_city, 0, 0);
        phone.clickRow(R.id.rv_county, 1, 0);
        assertEquals("朝阳区", phone.text(R.id.tv_area));
        assertFalse(phone.texts().contains("21速山地自行车"));
        assertTrue(phone.texts().contains("便宜自行车" + tag));

        // Switching the category keeps the area filter. Only the Chaoyang book is left, and the
        // count less one expects a single goods row.
        phone.click(R.id.tv_category);
        phone.clickRow(R.id.rv_category, 1, 0);
        phone.clickRow(R.id.rv_category_sub, 1, 0);
        assertEquals("专业课本", phone.text(R.id.tv_category));
        assertEquals(1, phone.rows(R.id.rv_category_goods) - 1);
        assertEquals("朝阳课本" + tag, title(R.id.rv_category_goods, 0));
    }

    @Test
    public void aFailedPageOfACategoryIsAskedAgainOnRetry() throws Exception {
        String seller = token(newUser());
        String first = "收纳盒" + tag();
        // The first goods is sold before ten more in the same category, so it is the oldest of
        // eleven and comes eleventh when the list is sorted newest first.
        sell(seller, first, "15", 302, "", "");
        for (int i = 0; i < 10; i++) {
            sell(seller, "收纳盒" + tag(), "15", 302, "", "");
        }
        logIn(DEMO);
        phone.open(CategoryGoodsActivity.class, new Intent().putExtra("Category", 302));
        // Row 10 is the row after the first ten. Offline, the second page fails; the retry online
        // loads it, and position 10 then holds the oldest of the eleven.
        retryFailedPage(R.id.rv_category_goods, 10);
        assertEquals(first, title(R.id.rv_category_goods, 10));
    }

    // ---- J14 search

    @Test
    public void searchShowsTheGoodsOfAKeyword() throws Exception {
        String title = "搜索吉他" + tag();
        sell(token(OTHER), title, "300", 312, "", "");
        logIn(DEMO);
        phone.click(R.id.ll_search);
        assertEquals(SearchActivity.class, phone.front().getClass());
        // Typing the unique title is enough to fill the results; no search button is tapped.
        phone.type(R.id.et_search, title);
        assertEquals(title, title(R.id.rv_category_goods, 0));
        phone.clickRow(R.id.rv_category_goods, 0, 0);
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
        // sell writes the title followed by "，九成新" as the description, and the details screen is
        // expected to show it.
        assertTrue(phone.texts().contains(title + "，九成新"));
    }

    @Test
    public void aBlankSearchIsRefusedAndResultsPageToTheEndPastAFailedPage() throws Exception {
        String seller = token(OTHER);
        String word = "分页" + tag();
        // Eleven goods share the word and are numbered 0 to 10, with 号0 the oldest.
        for (int i = 0; i < 11; i++) {
            sell(seller, word + "号" + i, "1", 212, "", "");
        }
        logIn(DEMO);
        phone.click(R.id.ll_search);
        // Spaces alone count as blank: the search button refuses them with a toast.
        phone.type(R.id.et_search, "  ");
        phone.click(R.id.tv_search);
        assertEquals("搜索内容不能为空", phone.toast());

        phone.type(R.id.et_search, word);
        // Eleven rows for eleven matches: the first ten plus one more row.
        assertEquals(11, phone.rows(R.id.rv_category_goods));
        // After the failed second page is retried, position 10 holds the last match, 号0, and the
        // count stays at 11 because nothing further is left to load.
        retryFailedPage(R.id.rv_category_goods, 10);
        assertEquals(11, phone.rows(R.id.rv_category_goods));
        assertEquals(word + "号0", title(R.id.rv_category_goods, 10));

        // Clearing the input empties the results.
        phone.type(R.id.et_search, "");
        assertEquals(0, phone.rows(R.id.rv_category_goods));
    }

    // ---- J15 details and pictures

    @Test
    public void theDetailsShowTheGoodsAndAPictureIsSaved() throws Exception {
        String title = "详情相机" + tag();
        sell(token(OTHER), title, "88", 102, "", "");
        locatedLogIn(DEMO);
        phone.clickRow(R.id.rv_home_unused, 0, 0);
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
        List<String> texts = phone.texts();
        // The seller's nickname, the price, the original price of 100 that sell always sends, and
        // the negotiable label are all expected on screen. The first check prints every text if it
        // fails.
        assertTrue(texts.toString(), texts.contains("小橙"));
        assertTrue(texts.contains("¥88"));
        assertTrue(texts.contains("¥100"));
        assertTrue(texts.contains("可讲价"));
        assertTrue(texts.contains(title + "，九成新"));
        // Two picture rows, one for each path in sell's imgs field.
        assertEquals(2, phone.rows(R.id.rv_unused_picture));

        // Tapping the second picture opens the image browser at 2/2.
        phone.clickRow(R.id.rv_unused_picture, 1, 0);
        assertEquals(MNImageBrowserActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("2/2"));
        ImageView picture = Phone.first(phone.front().getWindow().getDecorView(), ImageView.class);
        // The long press only comes after the picture has a drawable, so there is an image loaded
        // for the save action to store.
        assertTrue(phone.await(() -> picture.getDrawable() != null));
        picture.performLongClick();
        phone.settle();
        phone.click(R.id.tv_save);
        assertEquals("保存成功", phone.toast());
        // The save must have added a non-empty image to the gallery.
        assertTrue(newestPicture().length > 0);
    }

    @Test
    public void withoutItsDetailsTheGoodsScreenStillTakesTaps() throws Exception {
        // DEMO comments and the seller replies to that comment, using the comment's id and author
        // id, so the screen has both a comment row and a nested reply row.
        int goods = sell(token(OTHER), "无详情台灯" + tag(), "60", 301, "", "");
        JsonObject mine = call(token(DEMO), "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "我的留言",
                "id", "0", "toid", "").getAsJsonObject();
        call(token(OTHER), "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "卖家回复",
                "id", mine.get("id").getAsString(), "toid", mine.get("uid").getAsString());
        logIn(DEMO);
        // Only the details request is taken offline while the screen opens, so the screen has
        // comments but not the goods itself. The taps below must not crash.
        phone.offline("/ershou/read");
        phone.open(UnusedDetailsActivity.class, new Intent().putExtra("id", goods));
        phone.offline(false);
        phone.click(R.id.nav_more);
        phone.click(R.id.tv_praise);
        // The like must not have reached the backend, because the goods' details never loaded.
        assertEquals(0, goods(goods).get("zan").getAsInt());
        // The first reply under comment row 1 sits in that row's own child list.
        RecyclerView replies = phone.row(R.id.rv_unused_comment, 1).itemView.findViewById(R.id.rv_child_comment);
        replies.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        phone.settle();
        // Long-pressing the reply shows no dialog.
        assertNull(phone.dialog());
        // Long-pressing DEMO's own comment still offers deletion.
        phone.longClickRow(R.id.rv_unused_comment, 1, 0);
        assertTrue(phone.texts().contains("删除"));
    }

    // ---- J16 comment and reply

    @Test
    public void aCommentAndAReplyShowUnderTheGoods() throws Exception {
        int goods = sell(token(OTHER), "留言书架" + tag(), "60", 302, "", "");
        // details logs in, so only what the screen shows is checked from here on.
        details(DEMO, goods);
        phone.click(R.id.tv_message);
        phone.type(R.id.et_comment_content, "还在吗？");
        phone.click(R.id.tv_comment_send);
        // Row 0 of the comment list is not a comment, so the new comment lands at row 1. The input
        // bar hides after sending.
        assertEquals("还在吗？", phone.rowText(R.id.rv_unused_comment, 1, R.id.tv_comment_content));
        assertEquals(View.GONE, phone.view(R.id.ll_comment_input).getVisibility());

        // Tapping a comment starts a reply to it. DEMO answers its own comment, so the reply is
        // addressed to DEMO's nickname.
        phone.clickRow(R.id.rv_unused_comment, 1, 0);
        phone.type(R.id.et_comment_content, "自己顶一下");
        phone.click(R.id.tv_comment_send);
        assertTrue(rowTexts(R.id.rv_unused_comment, 1).contains("回复@小蓝：自己顶一下"));
    }

    @Test
    public void aBlankCommentIsRefusedAndOnlyTheOwnerOrAuthorMayDelete() throws Exception {
        int goods = sell(token(OTHER), "删评台灯" + tag(), "60", 301, "", "");
        // A third user's comment, on goods owned by OTHER.
        call(token(newUser()), "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "路人留言", "id", "0", "toid", "");
        details(DEMO, goods);
        // DEMO is neither the owner nor the author of that comment, so a long press opens no
        // dialog.
        phone.longClickRow(R.id.rv_unused_comment, 1, 0);
        assertNull(phone.dialog());

        phone.click(R.id.tv_message);
        // A comment of spaces alone is refused with a toast before anything is sent.
        phone.type(R.id.et_comment_content, "   ");
        phone.click(R.id.tv_comment_send);
        assertEquals("评论内容不能为空", phone.toast());
        phone.type(R.id.et_comment_content, "我的留言");
        phone.click(R.id.tv_comment_send);
        // DEMO's own comment is now the newest, at row 1, and a long press offers deletion.
        phone.longClickRow(R.id.rv_unused_comment, 1, 0);
        assertTrue(phone.texts().contains("删除"));
    }

    @Test
    public void aFailedPageOfCommentsIsAskedAgainOnRetry() throws Exception {
        int goods = sell(token(OTHER), "翻页书架" + tag(), "60", 302, "", "");
        String other = token(OTHER);
        // Eleven comments on top of the header row. The first page fills rows 1 to 10, and row 11
        // is used for the retry; afterwards the oldest comment, 留言0, sits there.
        for (int i = 0; i < 11; i++) {
            call(other, "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "留言" + i, "id", "0", "toid", "");
        }
        details(DEMO, goods);
        retryFailedPage(R.id.rv_unused_comment, 11);
        assertEquals("留言0", phone.rowText(R.id.rv_unused_comment, 11, R.id.tv_comment_content));
    }

    // ---- J17 delete a comment

    @Test
    public void theOwnerDeletesACommentOnHisGoods() throws Exception {
        // DEMO sells this goods, so DEMO may delete OTHER's comment on it.
        int goods = sell(token(DEMO), "我的台灯" + tag(), "60", 301, "", "");
        call(token(OTHER), "/api/v1/ershou/comment", "aid", String.valueOf(goods), "body", "便宜点？", "id", "0", "toid", "");
        details(DEMO, goods);
        assertEquals("便宜点？", phone.rowText(R.id.rv_unused_comment, 1, R.id.tv_comment_content));
        phone.longClickRow(R.id.rv_unused_comment, 1, 0);
        phone.click(R.id.tv_delete);
        assertEquals("删除成功", phone.toast());
        // Only the header row is left, and the backend's comment list for the goods is empty.
        assertEquals(1, phone.rows(R.id.rv_unused_comment));
        assertEquals(0, call(null, "/api/v1/ershou/getComment", "id", String.valueOf(goods)).getAsJsonObject()
                .getAsJsonArray("data").size());
    }

    // ---- J18 collect

    @Test
    public void collectingTogglesBack() throws Exception {
        int goods = sell(token(OTHER), "收藏风扇" + tag(), "30", 301, "", "");
        details(DEMO, goods);
        // The same button collects, then uncollects, and its selected state follows each toggle.
        phone.click(R.id.tv_collect);
        assertEquals("收藏成功", phone.toast());
        assertTrue(phone.view(R.id.tv_collect).isSelected());
        phone.click(R.id.tv_collect);
        assertEquals("已取消收藏", phone.toast());
        assertFalse(phone.view(R.id.tv_collect).isSelected());
    }

    @Test
    public void theHeartOnHomeCollectsAtOnce() throws Exception {
        int goods = sell(token(OTHER), "爱心台灯" + tag(), "25", 301, "", "");
        locatedLogIn(DEMO);
        // The heart inside the home row is tapped without opening the goods. It is selected at
        // once, and the goods heads DEMO's collection on the backend.
        phone.clickRow(R.id.rv_home_unused, 0, R.id.iv_collect);
        assertTrue(phone.row(R.id.rv_home_unused, 0).itemView.findViewById(R.id.iv_collect).isSelected());
        assertEquals(goods, call(token(DEMO), "/api/v1/ershou/myShouchang").getAsJsonObject().getAsJsonArray("info")
                .get(0).getAsJsonObject().get("id").getAsInt());
    }

    // ---- J19 I want it

    @Test
    public void wantingAGoodsOpensTheChatWithTheSeller() throws Exception {
        int goods = sell(token(OTHER), "想要耳机" + tag(), "99", 102, "", "");
        details(DEMO, goods);
        phone.click(R.id.tv_want);
        assertEquals(MessageChatActivity.class, phone.front().getClass());
        // The chat opens with the seller's user id as "touid", and the backend's want count for
        // the goods rises to 1.
        assertEquals(account(OTHER).get("id").getAsInt(), phone.front().getIntent().getIntExtra("touid", 0));
        assertEquals(1, goods(goods).get("xiangyao").getAsInt());
    }

    @Test
    public void oneCannotWantOnesOwnGoods() throws Exception {
        // DEMO wants its own goods. The app refuses with a toast and stays on the details screen.
        details(DEMO, sell(token(DEMO), "自己的书" + tag(), "9", 211, "", ""));
        phone.click(R.id.tv_want);
        assertEquals("不能给自己发私信", phone.toast());
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
    }

    // ---- J20 share, J21 like

    @Test
    public void sharingSaysNoShareAppIsInstalled() throws Exception {
        details(DEMO, sell(token(OTHER), "分享球拍" + tag(), "45", 312, "", ""));
        // The more button shares. The test phone has no sharing app, so only the toast appears.
        phone.click(R.id.nav_more);
        assertEquals("未安装分享应用", phone.toast());
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        int goods = sell(token(OTHER), "点赞水杯" + tag(), "12", 302, "", "");
        details(DEMO, goods);
        phone.click(R.id.tv_praise);
        // A first like shows no toast and the backend counts one. A second tap is refused.
        assertNull(phone.toast());
        assertEquals(1, goods(goods).get("zan").getAsInt());
        phone.click(R.id.tv_praise);
        assertEquals("您已经赞过了", phone.toast());
    }

    // ---- helpers

    private static String tag() {
        // Six digits, from 100000 to 999999, so two calls in one run can still rarely give the
        // same tag.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** Puts a goods with two pictures on sale as the publish screen would; returns its id. */
    private static int sell(String token, String title, String price, int category, String lon, String lat) throws IOException {
        // Always sends the same two seeded images, an original price of 100, quantity 1 and the
        // description title + "，九成新"; empty lon and lat leave the goods without coordinates.
        call(token, "/api/v1/ershou/createErshou", "title", title, "miaoshu", title + "，九成新",
                "imgs", "/seed/goods1a.png,/seed/goods1b.png", "price", price, "yuanjia", "100", "tid", String.valueOf(category),
                "weizhi", "", "longitude", lon, "latitude", lat, "shuliang", "1", "pricing", "1", "chengdu", "1");
        // Reads the new id back by searching for the title. Row 0 of the search is taken to be
        // this goods, which holds only while the title is unique.
        return call(null, "/api/v1/ershou", "word", title).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject goods(int id) throws IOException {
        // Reads the goods as the backend sees it now; tests use its "zan" and "xiangyao" counts.
        return call(null, "/api/v1/ershou/read", "id", String.valueOf(id)).getAsJsonObject().getAsJsonObject("info");
    }

    /** Logs in while the location stand-in has a fix, so home locates. */
    private void locatedLogIn(String number) {
        // The property is set only for this one login; the finally clears it even when login
        // fails, so other logins get no location.
        System.setProperty("baidu.location", HERE);
        try {
            logIn(number);
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    private void details(String number, int goods) {
        logIn(number);
        // The toast left over from login is read here, so the test's own toast checks see only
        // their own toasts.
        phone.toast();
        phone.open(UnusedDetailsActivity.class, new Intent().putExtra("id", goods));
    }


    private String title(int list, int position) {
        // Rows of every goods list here keep the title in tv_goods_name.
        return phone.rowText(list, position, R.id.tv_goods_name);
    }

    private List<String> rowTexts(int list, int position) {
        List<String> texts = new ArrayList<>();
        // Gathers every text in the row, including nested reply rows, in depth-first order.
        collect(phone.row(list, position).itemView, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The goods list on a home tab (0 闲置物品, 1 同校物品). */
    private RecyclerView homeList(int tab) {
        ViewPager pager = phone.view(R.id.view_pager);
        // Gets the fragment of the tab from the pager's adapter, so a tab's list can be read even
        // when that tab is not in front.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_home_unused);
    }

    /** The schools the list's rows show, laid out on the screen. */
    private static List<String> schools(RecyclerView list) {
        // Measures and lays the list out at 720 by 1280 so that it creates its child rows. Only
        // rows that have a school view are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> schools = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView school = list.getChildAt(i).findViewById(R.id.tv_school_name);
            if (school != null) {
                schools.add(school.getText().toString());
            }
        }
        return schools;
    }

    /** Pulls the list in front down, as a finger does, to refresh it. */
    private void pull() throws ReflectiveOperationException {
        SwipeRefreshLayout layout = phone.view(R.id.srl_swipe_refresh);
        // The refresh listener sits in the private field mListener. Reading it by reflection lets
        // the test start a refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, the way a swipe would set it. After onRefresh and settle it
        // must be off again, whether the load failed or not.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        phone.settle();
        assertFalse(layout.isRefreshing());
    }
}
