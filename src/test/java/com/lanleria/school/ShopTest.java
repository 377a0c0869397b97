/*
 * Drives the app's shop and order screens through the inherited phone helper and checks each step
 * against server answers that are fetched with call and token. Tests that change orders either
 * create a new user with newUser or buyer, or pick an order from the demo user's list by status
 * tab. Read-only tests log in as DEMO. The banner helpers find an item's home banner page and
 * swipe to it. The shown-list helpers read only the order list of the tab in view, laying it out
 * by hand so that every row is bound. TABS, STATES and BUTTONS are indexed together by status 0 to
 * 4.
 */
package com.lanleria.school;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanleria.school.adapter.PagerAdapter;
import com.lanleria.school.ui.activity.LogisticsActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.MineAddressActivity;
import com.lanleria.school.ui.activity.MineOrderActivity;
import com.lanleria.school.ui.activity.OrderDetailsActivity;
import com.lanleria.school.ui.activity.OrderEvaluateActivity;
import com.lanleria.school.ui.activity.OrderPayActivity;
import com.lanleria.school.ui.activity.OrderSubmitActivity;
import com.lanleria.school.ui.activity.PayResultActivity;
import com.lanleria.school.ui.activity.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27 a home banner opens its shop item, J28 buy, J29 pay (the payment stand-ins answer unpaid), J30 my orders by
 * status and an order's details, J31 delete, J32 track, J33 confirm receipt, J34 evaluate; then what they rest on.
 * The demo user's seeded orders stand in each status; tests that change an order buy their own as a new user,
 * or take one by its status.
 */
public class ShopTest extends JobCase {

    /**
     * TABS[i] is the tab label whose rows must all show STATES[i] as their state text; the same
     * index i is the status index that eachStatusShowsItsButtons uses, where 4 is the finished
     * state.
     */
    private static final String[] TABS = {"待付款", "待发货", "待收货", "待评价", "已完成"};
    private static final String[] STATES = {"待买家付款", "买家已付款", "卖家已发货", "待买家评价", "订单已完成"};
    /**
     * The order of BUTTONS fixes the order of the texts shownButtons returns, and the expected
     * strings in eachStatusShowsItsButtons rely on it, e.g. cancel is listed before pay.
     */
    private static final int[] BUTTONS = {R.id.tv_order_cancel, R.id.tv_order_pay, R.id.tv_order_express,
            R.id.tv_order_receiving, R.id.tv_order_comment};

    @Test
    public void aBannerOpensItsShopItem() throws Exception {
        logIn(DEMO);
        // Selects the banner by item id 2, so the detail checks below hold wherever that item sits
        // among the banners.
        int page = bannerPage(item -> item.get("id").getAsInt() == 2);
        swipeBannerTo(page);
        phone.click(R.id.banner);

        assertEquals(ShopDetailsActivity.class, phone.front().getClass());
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.contains("无线蓝牙耳机"));
        assertTrue(texts.contains("129.00"));
        assertTrue(texts.contains("蓝牙5.0，单次续航6小时，充电盒可充3次。"));
        assertTrue(texts.contains("音质不错，续航也够用。"));
        WebView web = phone.view(R.id.wb_details);
        // The details page loads the item's description into a WebView by item id, so the loaded
        // URL ends with id 2.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/v1/about/shopshow/2"));
    }

    @Test
    public void aLinkBannerOpensTheBrowserOrSaysThereIsNone() throws Exception {
        logIn(DEMO);
        // Takes the first hot item with a non-empty gourl; its banner should leave the app instead
        // of opening a shop item.
        int page = bannerPage(item -> !item.get("gourl").getAsString().isEmpty());
        String url = hotItems().get(page).getAsJsonObject().get("gourl").getAsString();

        swipeBannerTo(page);
        phone.click(R.id.banner);
        // The click goes out as a chooser whose EXTRA_INTENT is the view intent, and that intent
        // carries the item's gourl as its data.
        assertEquals(Intent.ACTION_CHOOSER, phone.external().getAction());
        Intent view = phone.external().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, view.getDataString());

        // With this browser activity removed, the second click is expected to find no handler, so
        // the app shows a toast and stays on MainActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName("phone.browser", "phone.browser.Browser"));
        swipeBannerTo(page);
        phone.click(R.id.banner);
        assertEquals("链接错误或无浏览器", phone.toast());
        assertEquals(MainActivity.class, phone.front().getClass());
    }

    @Test
    public void buyingTakesTheQuantityAndThePickedAddress() throws Exception {
        // A new user keeps the two addresses and the order made here out of the demo user's data.
        String number = newUser();
        String token = token(number);
        // Both addresses are added with isdefault 0; the first one added is expected to be
        // preselected on the submit screen.
        addAddress(token, "张三", "学生宿舍1号楼");
        addAddress(token, "李四", "图书馆东门");
        logIn(number);
        phone.open(ShopDetailsActivity.class, new Intent().putExtra("ShopId", 1));
        phone.click(R.id.tv_buy);

        assertEquals(OrderSubmitActivity.class, phone.front().getClass());
        assertEquals("学生宿舍1号楼", phone.text(R.id.tv_consignee_address));
        // Two taps raise the count from 1 to 3, and 3 × 39.90 = 119.70 is the total asserted for
        // item 1.
        phone.click(R.id.iv_count_add);
        phone.click(R.id.iv_count_add);
        assertEquals("3", phone.text(R.id.tv_count));
        assertEquals("119.70", phone.text(R.id.tv_total_price));

        phone.click(R.id.rl_address_info);
        assertEquals(MineAddressActivity.class, phone.front().getClass());
        // Row 1 is the second address added; clicking the row itself (child id 0) selects it and
        // returns to the submit screen with that consignee.
        phone.clickRow(R.id.rv_mine_address, 1, 0);
        assertEquals("李四", phone.text(R.id.tv_consignee_name));
        assertEquals("图书馆东门", phone.text(R.id.tv_consignee_address));

        phone.click(R.id.tv_submit_order);
        assertEquals(OrderPayActivity.class, phone.front().getClass());
        // The pay page shows the same total as the submit screen, with a currency sign in front.
        assertEquals("¥119.70", phone.text(R.id.tv_total_price));
    }

    @Test
    public void payingLeavesTheOrderUnpaid() throws Exception {
        // buyer(2) gives a new user with one unpaid order of item 2, which is row 0 of the list.
        logIn(buyer(2));
        phone.open(MineOrderActivity.class, new Intent());
        phone.clickRow(R.id.rv_order, 0, R.id.tv_order_pay);
        assertEquals(OrderPayActivity.class, phone.front().getClass());
        assertEquals("¥129.00", phone.text(R.id.tv_total_price));

        // Without the PaidAlipay shadow, the PayTask answer here leads to the failure page
        // asserted below, which offers to pay again.
        phone.click(R.id.iv_ali_pay);
        phone.click(R.id.tv_pay);
        // The payment result arrives asynchronously, so the test waits until PayResultActivity is
        // in front.
        assertTrue(phone.await(() -> phone.front() instanceof PayResultActivity));
        assertEquals("支付失败", phone.text(R.id.tv_pay_state));
        assertEquals("重新支付", phone.text(R.id.btn_pay_state));
        phone.click(R.id.btn_pay_state);
        assertEquals(MineOrderActivity.class, phone.front().getClass());
        assertEquals("待买家付款", phone.rowText(R.id.rv_order, 0, R.id.tv_order_state));

        phone.clickRow(R.id.rv_order, 0, R.id.tv_order_pay);
        // The other pay option, iv_wx_pay, returns straight to the order list, and the order is
        // still awaiting payment.
        phone.click(R.id.iv_wx_pay);
        phone.click(R.id.tv_pay);
        assertEquals(MineOrderActivity.class, phone.front().getClass());
        assertEquals("待买家付款", phone.rowText(R.id.rv_order, 0, R.id.tv_order_state));
    }

    @Test
    public void ordersShowByStatusAndOneOpensItsDetails() {
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_order);
        assertEquals(MineOrderActivity.class, phone.front().getClass());

        // Every tab must list at least one seeded order, and every row's state text must be the
        // state at the tab's index.
        for (int i = 0; i < TABS.length; i++) {
            phone.tap(TABS[i]);
            List<String> states = shownTexts(R.id.tv_order_state);
            assertFalse(TABS[i], states.isEmpty());
            for (String state : states) {
                assertEquals(TABS[i], STATES[i], state);
            }
        }
        // After the loop the last tab (index 4) is in view, so row 0 is a completed order, which
        // the details state confirms.
        String orderNo = shownTexts(R.id.tv_order_no).get(0);
        String title = shownTexts(R.id.tv_goods_title).get(0);
        clickShown(0, 0);
        assertEquals(OrderDetailsActivity.class, phone.front().getClass());
        assertEquals("订单已完成", phone.text(R.id.tv_order_state));
        assertEquals(orderNo, phone.text(R.id.tv_order_no));
        assertEquals(title, phone.text(R.id.tv_goods_title));
        assertTrue(phone.text(R.id.tv_order_time).matches("订单时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The goods block on the details page opens that item's shop page.
        phone.click(R.id.ll_goods_info);
        assertEquals(ShopDetailsActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains(title));
    }

    @Test
    public void anOrderWhoseDetailsFailedToLoadIgnoresTaps() {
        logIn(DEMO);
        // While offline the details fail to load, and a tap on the goods block must then do
        // nothing, so OrderDetailsActivity stays in front.
        phone.offline(true);
        phone.open(OrderDetailsActivity.class, new Intent().putExtra("OrderId", 1));
        phone.click(R.id.ll_goods_info);
        phone.offline(false);
        assertEquals(OrderDetailsActivity.class, phone.front().getClass());
    }

    @Test
    public void deletingAnOrderTakesItOffTheList() throws Exception {
        // buyer(3) creates one order for a new user, so the list starts with exactly one row.
        logIn(buyer(3));
        phone.open(MineOrderActivity.class, new Intent());
        assertEquals(1, phone.rows(R.id.rv_order));
        phone.clickRow(R.id.rv_order, 0, 0);
        assertEquals("等待买家付款", phone.text(R.id.tv_order_state));

        // Cancelling from the details removes the order entirely, and the list comes back empty.
        phone.click(R.id.tv_order_cancel);
        assertEquals("订单已取消", phone.toast());
        assertEquals(MineOrderActivity.class, phone.front().getClass());
        assertEquals(0, phone.rows(R.id.rv_order));
    }

    @Test
    public void aShippedOrderShowsItsTracking() throws Exception {
        // Reads from the server the demo user's first order with status 3; its courier name and
        // waybill number must appear in the last tracking row. The test relies on row 0 of the 待收货
        // tab being this same order.
        JsonObject shipped = call(token(DEMO), "/api/v1/shop/myOrder", "status", "3")
                .getAsJsonArray().get(0).getAsJsonObject();
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_order);
        phone.tap("待收货");
        clickShown(0, R.id.tv_order_express);

        assertEquals(LogisticsActivity.class, phone.front().getClass());
        // Four tracking rows, with the delivery entry first and the pickup entry last.
        assertEquals(4, phone.rows(R.id.rv_logistics));
        assertTrue(phone.rowText(R.id.rv_logistics, 0, R.id.tv_name).startsWith("【派送中】"));
        assertEquals("【揽收】" + shipped.get("kuaidi_name").getAsString() + " 已揽收，运单号 "
                + shipped.get("kuaidi_no").getAsString(), phone.rowText(R.id.rv_logistics, 3, R.id.tv_name));
    }

    @Test
    public void confirmingReceiptMovesTheOrderOn() {
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_order);
        phone.tap("待收货");
        // Remembers the first order awaiting receipt; once receipt is confirmed it must leave this
        // tab and appear under 待评价.
        String orderNo = shownTexts(R.id.tv_order_no).get(0);
        clickShown(0, 0);
        assertEquals("卖家已发货", phone.text(R.id.tv_order_state));

        phone.click(R.id.tv_order_receiving);
        assertEquals("已确认收货", phone.toast());
        assertEquals(MineOrderActivity.class, phone.front().getClass());
        // Back on the list, the tab in view is still 待收货, and it no longer holds the order.
        assertFalse(shownTexts(R.id.tv_order_no).contains(orderNo));
        phone.tap("待评价");
        assertTrue(shownTexts(R.id.tv_order_no).contains(orderNo));
    }

    @Test
    public void evaluatingAReceivedItemCompletesAnOrder() {
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_order);
        phone.tap("待评价");
        // A successful evaluation moves the first order out of this tab, so the list must shrink
        // by exactly one.
        int waiting = shownTexts(R.id.tv_order_no).size();
        String title = shownTexts(R.id.tv_goods_title).get(0);
        clickShown(0, R.id.tv_order_comment);
        assertEquals(OrderEvaluateActivity.class, phone.front().getClass());
        assertEquals(title, phone.text(R.id.tv_goods_title));

        phone.type(R.id.et_comment, "质量很好，发货也快");
        phone.click(R.id.tv_submit);
        assertEquals("评价成功", phone.toast());
        assertEquals(MineOrderActivity.class, phone.front().getClass());
        assertEquals(waiting - 1, shownTexts(R.id.tv_order_no).size());
    }

    @Test
    public void anOrderNeedsAnAddressAndOneItemAtLeast() throws Exception {
        // A new user has no address, which the submit check below depends on.
        logIn(newUser());
        phone.open(ShopDetailsActivity.class, new Intent().putExtra("ShopId", 3));
        phone.click(R.id.tv_buy);
        // Decreasing at count 1 leaves it at 1, so the total stays one unit of item 3, i.e. 49.00.
        phone.click(R.id.iv_count_sub);
        assertEquals("1", phone.text(R.id.tv_count));
        assertEquals("49.00", phone.text(R.id.tv_total_price));

        phone.click(R.id.tv_submit_order);
        assertEquals("请添加收货地址", phone.toast());
        assertEquals(OrderSubmitActivity.class, phone.front().getClass());
    }

    @Test
    public void anEmptyEvaluationIsRefused() {
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_order);
        // A completed order's details still offer 评价 (see inDetails), and the test uses that to
        // reach the evaluate screen.
        phone.tap("已完成");
        clickShown(0, 0);
        phone.click(R.id.tv_order_comment);
        assertEquals(OrderEvaluateActivity.class, phone.front().getClass());

        phone.click(R.id.tv_submit);
        assertEquals("评论内容不能为空", phone.toast());
        // A comment made only of spaces is refused like an empty one, so the text is checked after
        // trimming.
        phone.type(R.id.et_comment, "   ");
        phone.click(R.id.tv_submit);
        assertEquals("评论内容不能为空", phone.toast());
        assertEquals(OrderEvaluateActivity.class, phone.front().getClass());
    }

    @Test
    public void eachStatusShowsItsButtons() {
        // Expected visible button texts per status index, in BUTTONS order, where "[]" means none
        // is shown; the list and the details differ, e.g. a finished order shows none in the list
        // but 评价 in its details.
        String[] inList = {"[去支付]", "[]", "[查看物流, 确认收货]", "[评价]", "[]"};
        String[] inDetails = {"[取消订单, 去支付]", "[取消订单]", "[查看物流, 确认收货]", "[评价]", "[评价]"};
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_order);

        Map<Integer, Integer> firstRow = new HashMap<>();
        for (int i = 0; i < phone.rows(R.id.rv_order); i++) {
            View row = phone.row(R.id.rv_order, i).itemView;
            int status = indexOf(STATES, ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
            assertEquals(STATES[status], inList[status], shownButtons(row).toString());
            // Rows of status 4 hide the whole bottom bar, which is why shownButtons finds no
            // buttons on them.
            assertEquals(status == 4 ? View.GONE : View.VISIBLE, row.findViewById(R.id.rl_bottom_view).getVisibility());
            // Keeps the first row of each status; the demo user's list must cover all five.
            firstRow.putIfAbsent(status, i);
        }
        assertEquals(5, firstRow.size());
        for (Map.Entry<Integer, Integer> e : firstRow.entrySet()) {
            // Opens the first row of each status, checks the buttons on the details page, then
            // goes back to the list for the next status.
            phone.clickRow(R.id.rv_order, e.getValue(), 0);
            assertEquals(STATES[e.getKey()], inDetails[e.getKey()], shownButtons(phone.front().getWindow().getDecorView()).toString());
            phone.back();
        }
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void aPaidAlipayAnswerShowsSuccess() throws Exception {
        logIn(buyer(1));
        phone.open(MineOrderActivity.class, new Intent());
        phone.clickRow(R.id.rv_order, 0, R.id.tv_order_pay);
        phone.click(R.id.iv_ali_pay);
        phone.click(R.id.tv_pay);

        assertTrue(phone.await(() -> phone.front() instanceof PayResultActivity));
        assertEquals("支付成功", phone.text(R.id.tv_pay_state));
        assertEquals("查看订单", phone.text(R.id.btn_pay_state));
        // From the success page, going home opens MainActivity; backing out of it then leaves
        // nothing in front, so no order or pay screen remains behind it.
        phone.click(R.id.btn_go_home);
        assertEquals(MainActivity.class, phone.front().getClass());
        phone.back();
        assertNull(phone.front());
    }

    /** Alipay as it answers when the user has paid. */
    @Implements(PayTask.class)
    public static class PaidAlipay {

        /**
         * Returns the result map that payV2 hands back to the app, which this test asserts the app
         * reads as a success.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
            return result;
        }
    }

    /** A new user with an address and one unpaid order of the shop item; returns the phone number. */
    private static String buyer(int item) throws IOException {
        String number = newUser();
        String token = token(number);
        addAddress(token, "王五", "学生宿舍7号楼");
        // Places one unit of the item through the API, with the same name, phone and address the
        // user was just given.
        call(token, "/api/v1/shop/addShoporder", "id", String.valueOf(item), "nums", "1",
                "name", "王五", "phone", number, "address", "学生宿舍7号楼");
        return number;
    }

    private static void addAddress(String token, String name, String address) throws IOException {
        // Every address uses the same contact phone, area and zipcode and is not the default, so
        // only the name and address text tell them apart.
        call(token, "/api/v1/user/creatAddr", "name", name, "phone", "13700000001", "area", "110108",
                "address", address, "zipcode", "100871", "isdefault", "0");
    }

    private static JsonArray hotItems() throws IOException {
        // The hot items come in banner order, which the index from bannerPage relies on.
        return call(token(DEMO), "/api/v1/shop/hotindex").getAsJsonArray();
    }

    private interface Match {
        boolean test(JsonObject item);
    }

    /** The banner page (0-based) of the first hot item that matches. */
    private static int bannerPage(Match match) throws IOException {
        JsonArray items = hotItems();
        for (int i = 0; i < items.size(); i++) {
            if (match.test(items.get(i).getAsJsonObject())) {
                return i;
            }
        }
        // If no item matches, the test fails and the message lists every hot item.
        throw new AssertionError("no such banner in " + items);
    }

    /** Swipes the home banner to a page, as a user's finger would; the indicator then shows it. */
    private void swipeBannerTo(int page) {
        ViewGroup banner = phone.view(R.id.banner);
        ViewPager pager = null;
        // The banner's ViewPager is found among its direct children; if there is more than one,
        // the last one is used.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) banner.getChildAt(i);
            }
        }
        assertNotNull(pager);
        // Pager position page + 1 is set without animation; the check below then requires the
        // indicator to read page + 1 over the total, e.g. page 0 of 4 items reads "1/4".
        pager.setCurrentItem(page + 1, false);
        String shown = (page + 1) + "/" + hotCount(banner);
        assertTrue(shown + " in " + phone.texts(), phone.texts().contains(shown));
    }

    private static int hotCount(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof TextView) {
                // The first TextView child is taken as the page indicator, and the total is the
                // part after '/', e.g. "2/5" gives 5.
                return Integer.parseInt(((TextView) banner.getChildAt(i)).getText().toString().split("/")[1]);
            }
        }
        throw new AssertionError("no page indicator");
    }


    /** The order list of the tab in view (the pager keeps the lists of the tabs seen before). */
    private RecyclerView shownList() {
        ViewPager pager = phone.view(R.id.view_pager);
        PagerAdapter tabs = (PagerAdapter) pager.getAdapter();
        // Takes the fragment of the current tab, because the pager also keeps lists of tabs seen
        // earlier, and those must not be read.
        RecyclerView list = tabs.getFragmentByPosition(pager.getCurrentItem()).getView().findViewById(R.id.rv_order);
        // The list is measured and laid out by hand at a tall 720×6000 so that its rows are bound
        // and findViewHolderForAdapterPosition returns a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list;
    }

    private List<String> shownTexts(int childId) {
        RecyclerView list = shownList();
        List<String> texts = new ArrayList<>();
        // Reads one text per adapter position; a position whose row was not bound would have no
        // holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(childId)).getText().toString());
        }
        return texts;
    }

    private void clickShown(int position, int childId) {
        View row = shownList().findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        // settle lets the screen opened by the click come to the front before the caller asserts.
        phone.settle();
    }

    private static List<String> shownButtons(View root) {
        List<String> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            TextView button = root.findViewById(id);
            // isShown is false when the button or any of its ancestors is hidden, so buttons in a
            // hidden bottom bar are left out.
            if (button.isShown()) {
                shown.add(button.getText().toString());
            }
        }
        return shown;
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        // A state text outside STATES fails the test rather than returning an index.
        throw new AssertionError("unknown state " + value);
    }
}
