/*
 * Exercises publishing, listing, taking off the shelf, editing and collecting second-hand goods
 * through the app, with backend calls from JobCase seeding goods and collections that the screens
 * must then show. Photos are written as files into a TemporaryFolder and handed to the photo grid
 * by pick as gallery results; the grid's child count always includes one add cell. Refused submits
 * go through refused, which checks the toast and that the same activity stays in front, while spun
 * searches Robolectric's record of shown dialogs for a progress status to tell whether a request
 * was started.
 */
package com.lanleria.school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanleria.school.ui.activity.CategoryActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.MineUnusedActivity;
import com.lanleria.school.ui.activity.PublishGoodsActivity;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;
import com.lanleria.school.ui.activity.UnusedEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J22 publish goods with photos, J23 my goods on the shelf, J24 take one off, J25 edit one, J26 my collected
 * goods; then the checks of the publish and edit forms.
 */
public class PublishTest extends JobCase {

    /** A 1x1 PNG, as the phone's gallery would hand one over. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * JUnit creates this folder before each test and deletes it after; photo writes the picked
     * files here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void publishedGoodsShowOnHome() throws Exception {
        logIn(newUser());
        phone.click(R.id.iv_tab_publish);
        assertEquals(PublishGoodsActivity.class, phone.front().getClass());
        phone.type(R.id.et_goods_title, "九成新台灯");
        phone.type(R.id.et_goods_desc, "宿舍用了一学期");
        pick(photo(PNG));
        pick(photo(PNG));
        // Two photos plus the grid's add cell make three children.
        assertEquals(3, this.<ViewGroup>grid().getChildCount());
        phone.type(R.id.et_current_price, "25");
        phone.type(R.id.et_original_price, "60");
        phone.click(R.id.rl_category);
        assertEquals(CategoryActivity.class, phone.front().getClass());
        // Sub-category row 1 is 手机, which is shown back on the publish form.
        phone.clickRow(R.id.rv_category_sub, 1, 0);
        assertEquals("手机", phone.text(R.id.tv_category));
        phone.click(R.id.btn_publish);

        // A progress dialog with 发布中... came up while publishing.
        assertTrue(spun("发布中..."));
        assertEquals(MainActivity.class, phone.front().getClass());
        assertEquals("发布成功", phone.toast());
        assertEquals("九成新台灯", phone.rowText(R.id.rv_home_unused, 0, R.id.tv_goods_name));
        phone.clickRow(R.id.rv_home_unused, 0, 0);
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
        // The detail page shows both uploaded pictures.
        assertEquals(2, phone.rows(R.id.rv_unused_picture));
    }

    @Test
    public void eachPublishCheckShowsItsMessageAndSendsNothing() throws Exception {
        logIn(DEMO);
        phone.click(R.id.iv_tab_publish);
        refused("标题不能为空");
        phone.type(R.id.et_goods_title, "台灯");
        refused("描述不能为空");
        phone.type(R.id.et_goods_desc, "宿舍用了一学期");
        refused("图片不能为空");
        pick(photo(PNG));
        // Removing the only photo with its × cell brings back the image check.
        phone.tap("×");
        refused("图片不能为空");
        // An empty file still fills the grid on the phone, so the checks move on to the prices; it
        // fails only at upload once every field passes.
        pick(photo(new byte[0]));
        refused("现价不能为空");
        phone.type(R.id.et_current_price, "25");
        refused("原价不能为空");
        phone.type(R.id.et_original_price, "60");
        refused("请选择商品类别");
        // None of the refusals raised the publishing spinner.
        assertFalse(spun("发布中..."));

        phone.click(R.id.rl_category);
        phone.clickRow(R.id.rv_category_sub, 1, 0);
        phone.click(R.id.btn_publish);
        // The empty photo fails at upload: its error is toasted, the form stays in front and no
        // dialog is left open.
        assertEquals("上传的文件为空", phone.toast());
        assertEquals(PublishGoodsActivity.class, phone.front().getClass());
        assertNull(phone.dialog());
    }

    @Test
    public void myGoodsOnTheShelfAreListed() throws Exception {
        String number = newUser();
        String token = token(number);
        int first = goods(token, "书架");
        int off = goods(token, "旧书桌");
        goods(token, "电风扇");
        // One goods is taken off the shelf through batchXia, so the list must leave it out.
        call(token, "/api/v1/ershou/batchXia", "ids", String.valueOf(off));
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_unused);

        // Only the two goods still on the shelf are shown, the last created first.
        assertEquals(2, phone.rows(R.id.rv_unused));
        assertEquals("电风扇", phone.rowText(R.id.rv_unused, 0, R.id.tv_goods_name));
        assertEquals("书架", phone.rowText(R.id.rv_unused, 1, R.id.tv_goods_name));
        assertEquals("已上架", phone.rowText(R.id.rv_unused, 1, R.id.tv_state));
        assertEquals("¥25", phone.rowText(R.id.rv_unused, 1, R.id.tv_goods_price));
        assertFalse(phone.texts().contains("旧书桌"));
        phone.clickRow(R.id.rv_unused, 1, 0);
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
        // The detail screen receives the goods id as the int extra id.
        assertEquals(first, phone.front().getIntent().getIntExtra("id", 0));
    }

    @Test
    public void goodsTakenOffTheShelfLeaveTheList() throws Exception {
        String number = newUser();
        String token = token(number);
        goods(token, "书架");
        goods(token, "电风扇");
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_unused);
        // Row 0 is the last created goods, 电风扇; its tv_sold_out button takes it off the shelf.
        phone.clickRow(R.id.rv_unused, 0, R.id.tv_sold_out);

        assertEquals("下架成功", phone.toast());
        assertFalse(phone.texts().contains("电风扇"));
        phone.back();
        // Reopening the list shows the removal held after a fresh load.
        phone.click(R.id.tv_mine_unused);
        assertEquals("书架", phone.rowText(R.id.rv_unused, 0, R.id.tv_goods_name));
        assertFalse(phone.texts().contains("电风扇"));
    }

    @Test
    public void editedGoodsKeepTheNewPhotoAndText() throws Exception {
        String number = newUser();
        goods(token(number), "书架");
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_unused);
        phone.clickRow(R.id.rv_unused, 0, R.id.tv_edit);
        assertEquals(UnusedEditActivity.class, phone.front().getClass());
        assertEquals("书架", phone.text(R.id.et_goods_title));
        phone.type(R.id.et_goods_title, "实木书架");
        phone.type(R.id.et_current_price, "20");
        pick(photo(PNG));
        // Unlike publish, the edit screen uploads each picked photo at once and toasts on success.
        assertEquals("图片上成功", phone.toast());
        // The seeded image, the new one and the add cell give three children.
        assertEquals(3, this.<ViewGroup>grid().getChildCount());
        phone.click(R.id.btn_publish);

        assertEquals("修改成功", phone.toast());
        assertEquals(MineUnusedActivity.class, phone.front().getClass());
        assertEquals("实木书架", phone.rowText(R.id.rv_unused, 0, R.id.tv_goods_name));
        assertEquals("¥20", phone.rowText(R.id.rv_unused, 0, R.id.tv_goods_price));
        // Reopening the editor shows both images were kept.
        phone.clickRow(R.id.rv_unused, 0, R.id.tv_edit);
        assertEquals(3, this.<ViewGroup>grid().getChildCount());
    }

    @Test
    public void eachEditCheckShowsItsMessageAndSendsNothing() throws Exception {
        String number = newUser();
        goods(token(number), "书架");
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_unused);
        phone.clickRow(R.id.rv_unused, 0, R.id.tv_edit);
        // An empty file fails its immediate upload, so the grid keeps only the seeded image and
        // the add cell.
        pick(photo(new byte[0]));
        assertEquals("上传的文件为空", phone.toast());
        assertEquals(2, this.<ViewGroup>grid().getChildCount());

        phone.type(R.id.et_goods_title, " ");
        refused("标题不能为空");
        phone.type(R.id.et_goods_title, "书架");
        phone.type(R.id.et_goods_desc, "");
        refused("描述不能为空");
        phone.type(R.id.et_goods_desc, "三层");
        // × removes the one image left.
        phone.tap("×");
        refused("图片不能为空");
        pick(photo(PNG));
        phone.type(R.id.et_current_price, "");
        refused("现价不能为空");
        phone.type(R.id.et_current_price, "20");
        phone.type(R.id.et_original_price, "");
        refused("原价不能为空");
        // None of the refusals raised the submitting spinner.
        assertFalse(spun("正在提交..."));
    }

    @Test
    public void myCollectedGoodsAreListed() throws Exception {
        String seller = token(newUser());
        int bike = goods(seller, "自行车");
        int lamp = goods(seller, "台灯");
        String number = newUser();
        String token = token(number);
        // The bicycle is collected first and the lamp second; the list shows the lamp first.
        call(token, "/api/v1/ershou/shouchang", "id", String.valueOf(bike));
        call(token, "/api/v1/ershou/shouchang", "id", String.valueOf(lamp));
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_collect);

        assertEquals("台灯", phone.rowText(R.id.rv_collect, 0, R.id.tv_name));
        assertEquals("自行车", phone.rowText(R.id.rv_collect, 1, R.id.tv_name));
        assertEquals("¥25", phone.rowText(R.id.rv_collect, 1, R.id.tv_price));
        phone.clickRow(R.id.rv_collect, 1, 0);
        assertEquals(UnusedDetailsActivity.class, phone.front().getClass());
        assertEquals(bike, phone.front().getIntent().getIntExtra("id", 0));
    }

    /** Publishes one goods for the user as another phone would; returns its id. */
    private static int goods(String token, String title) throws IOException {
        // imgs names a seed image on the backend; price 25 is what list rows show as ¥25.
        call(token, "/api/v1/ershou/createErshou", "title", title, "miaoshu", "九成新", "imgs", "/seed/goods2.png",
                "price", "25", "yuanjia", "60", "tid", "101", "shuliang", "1", "pricing", "1", "chengdu", "1");
        // The id is read from data[0] of the first page for status 3, so the new goods must come
        // first in that list.
        JsonElement list = call(token, "/api/v1/ershou/myErshou", "status", "3", "page", "1", "size", "10");
        return list.getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
    }

    /**
     * An empty array gives the zero-byte file that the upload rejects.
     */
    private File photo(byte[] bytes) throws IOException {
        File file = folder.newFile("photo" + System.nanoTime() + ".png");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Taps the grid's add cell and picks the file in the gallery. */
    private void pick(File file) {
        // The + cell is the grid's add cell, and tapping it must launch a content picker.
        phone.tap("+");
        assertEquals(Intent.ACTION_GET_CONTENT, phone.external().getAction());
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Whether a progress spinner with this status came up on the screen. */
    private static boolean spun(String status) {
        // ShadowDialog keeps every dialog shown during the test, including dismissed ones, so a
        // spinner that came and went still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (shows(d.getWindow().getDecorView(), status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search of the view tree; contentEquals lets a styled CharSequence match the
     * plain string.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // For a view that is not a group the loop condition fails at once, ending the search at
        // that leaf.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callers give ViewGroup as the type argument so they can read getChildCount.
     */
    private <T extends ViewGroup> T grid() {
        return phone.view(R.id.snpl_publish_goods);
    }

    /**
     * The front activity is remembered before the tap, so the check after it proves the form
     * stayed open after the refusal.
     */
    private void refused(String message) {
        Activity screen = phone.front();
        phone.click(R.id.btn_publish);
        assertEquals(message, phone.toast());
        assertEquals(screen, phone.front());
    }

}
