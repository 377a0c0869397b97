/*
 * Drives the app's Mine tab and its profile screens through the inherited phone helper, then
 * checks each result both on screen and on the backend through call, account and token from
 * JobCase. Each test starts from a fresh user made by newUser, or from the shared DEMO account for
 * screens that only read content, and reaches its screen through openMine or openProfile. Photo
 * picks are answered with files written into a per-test TemporaryFolder, so the picker request
 * must already be pending when pickPhoto runs. The form-check tests fill one field at a time and
 * finally query the backend to show that nothing new was stored.
 */
package com.lanleria.school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanleria.school.dialog.AuthSchoolDialog;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.ui.activity.AddressEditActivity;
import com.lanleria.school.ui.activity.AddressAddActivity;
import com.lanleria.school.ui.activity.AreaActivity;
import com.lanleria.school.ui.activity.AuthAuditActivity;
import com.lanleria.school.ui.activity.AuthResultActivity;
import com.lanleria.school.ui.activity.AuthSubmitActivity;
import com.lanleria.school.ui.activity.CommonWebActivity;
import com.lanleria.school.ui.activity.HelpActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.MineAddressActivity;
import com.lanleria.school.ui.activity.MineSchoolActivity;
import com.lanleria.school.ui.activity.ModifyNicknameActivity;
import com.lanleria.school.ui.activity.PersonalInfoActivity;
import com.lanleria.school.ui.activity.SchoolAddActivity;
import com.lanleria.school.ui.activity.SchoolListActivity;
import com.lanleria.school.ui.activity.ServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the Mine tab: J49 avatar, J50 nickname, J51 sex, J52 birthday, J53/J54 delivery addresses, J55 identity
 * check, J56 schools, J59 help articles, J60 customer service; then the checks of their forms.
 */
public class ProfileTest extends JobCase {

    /**
     * JUnit creates this folder before each test and deletes it after, so the photo files written
     * by pickPhoto never outlive one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Logs in, closes home's bind-school prompt if the user has no school, and opens the Mine tab. */
    private void openMine(String number) {
        logIn(number);
        // Back is pressed only when a dialog is showing, so a user who already has a school is not
        // sent away from home before the tab click.
        if (phone.dialog() != null) {
            phone.back();
        }
        phone.click(R.id.ll_tab_mine);
    }

    /**
     * Asserts the personal-info screen is in front, so every caller starts its clicks from that
     * screen.
     */
    private void openProfile(String number) {
        openMine(number);
        phone.click(R.id.tv_mine_info);
        assertEquals(PersonalInfoActivity.class, phone.front().getClass());
    }

    /** Answers the photo picker with a small PNG (or an empty file). */
    private void pickPhoto(boolean empty) throws IOException {
        // Fails early unless the previous click launched a content picker, because the answer
        // below is delivered to that pending request.
        assertEquals(Intent.ACTION_GET_CONTENT, phone.external().getAction());
        // The nanoTime suffix keeps names distinct when one test picks several photos, since
        // newFile throws if the name already exists.
        File file = folder.newFile("photo" + System.nanoTime() + ".png");
        // With empty set the file stays zero bytes, which the backend rejects, as the avatar and
        // identity tests expect.
        if (!empty) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0});
            }
        }
        // The file's Uri is returned with RESULT_OK, as a gallery choice would be.
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }



    /**
     * The tests read element 0 of this array as the user's single address.
     */
    private static JsonArray addresses(String token) throws IOException {
        return call(token, "/api/v1/user/addrList").getAsJsonArray();
    }

    /**
     * Unlike addrList, which returns a bare array, the bound schools sit under the info array of a
     * response object.
     */
    private static JsonArray schools(String token) throws IOException {
        return call(token, "/api/v1/user/userSchool").getAsJsonObject().getAsJsonArray("info");
    }

    @Test
    public void aPickedAvatarIsUploadedAndBecomesTheUsersFace() throws Exception {
        String number = newUser();
        // Captured before any change, so the later inequality proves the upload replaced the
        // stored face image.
        String before = account(number).get("faceimg").getAsString();
        openProfile(number);
        phone.click(R.id.rl_avatar);
        pickPhoto(false);
        assertEquals("头像修改成功", phone.toast());
        // The new face must both differ on the backend and match the user cached by UserManager,
        // so the app updated its local copy as well.
        String face = account(number).get("faceimg").getAsString();
        assertNotEquals(before, face);
        assertEquals(face, UserManager.getInstance().getUser().getFaceimg());
    }

    @Test
    public void anAvatarPickWithNothingOrAnEmptyFileSaysWhy() throws Exception {
        String number = newUser();
        String before = account(number).get("faceimg").getAsString();
        openProfile(number);
        phone.click(R.id.rl_avatar);
        // An OK result with no data Uri is refused in the app with 请选择图片, before anything is
        // uploaded.
        phone.answer(Activity.RESULT_OK, new Intent());
        assertEquals("请选择图片", phone.toast());

        phone.click(R.id.rl_avatar);
        pickPhoto(true);
        // A zero-byte file does reach the backend, and its error text is shown with the 400 status
        // prefixed.
        assertEquals("400: 上传的文件为空", phone.toast());
        // Neither failed pick may change the stored face.
        assertEquals(before, account(number).get("faceimg").getAsString());
    }

    @Test
    public void theNicknameMustNotBeBlankAndIsChangedEverywhere() throws Exception {
        String number = newUser();
        String before = account(number).get("username").getAsString();
        openProfile(number);
        phone.click(R.id.rl_nickname);
        // The edit field opens prefilled with the current nickname.
        assertEquals(before, phone.text(R.id.et_content));
        // Spaces only count as blank, so the screen stays open and the stored name is unchanged.
        phone.type(R.id.et_content, "   ");
        phone.click(R.id.btn_submit);
        assertEquals("昵称不能为空", phone.toast());
        assertEquals(ModifyNicknameActivity.class, phone.front().getClass());
        assertEquals(before, account(number).get("username").getAsString());

        // Surrounding spaces are trimmed before saving, so screen and backend both read exactly
        // 小绿.
        phone.type(R.id.et_content, " 小绿 ");
        phone.click(R.id.btn_submit);
        assertEquals("修改成功", phone.toast());
        assertEquals(PersonalInfoActivity.class, phone.front().getClass());
        assertEquals("小绿", phone.text(R.id.tv_nick));
        assertEquals("小绿", account(number).get("username").getAsString());
        // Back on Mine the header name shows the new nickname too.
        phone.back();
        assertEquals("小绿", phone.text(R.id.tv_user_name));
    }

    @Test
    public void theSexIsChangedByTheRadioButton() throws Exception {
        String number = newUser();
        openProfile(number);
        // New users start as 男; choosing female closes the chooser at once and stores sex as 1.
        assertEquals("男", phone.text(R.id.tv_sex));
        phone.click(R.id.rl_sex);
        phone.click(R.id.rb_female);
        assertEquals("修改成功", phone.toast());
        assertEquals(PersonalInfoActivity.class, phone.front().getClass());
        assertEquals("女", phone.text(R.id.tv_sex));
        assertEquals(1, account(number).get("sex").getAsInt());
    }

    @Test
    public void aPickedBirthdayIsSavedAndKeptByLaterEdits() throws Exception {
        String number = newUser();
        openProfile(number);
        phone.click(R.id.rl_birthday);
        // Wheel 1 is the year, 2 the month and 3 the day; day 31 picked in January is clamped to
        // 28 when the month moves to 2, since 1990 is not a leap year, giving 1990-02-28.
        phone.wheel(1, "1990");
        phone.wheel(2, "1");
        phone.wheel(3, "31");
        phone.wheel(2, "2");
        phone.click(R.id.tv_confirm);
        assertEquals("生日修改成功", phone.toast());
        assertEquals("1990-02-28", phone.text(R.id.tv_birthday));
        assertEquals("1990-02-28", account(number).get("birthday").getAsString());

        // An unrelated nickname edit afterwards must leave the birthday unchanged on screen and on
        // the backend.
        phone.click(R.id.rl_nickname);
        phone.type(R.id.et_content, "小紫");
        phone.click(R.id.btn_submit);
        assertEquals("1990-02-28", phone.text(R.id.tv_birthday));
        assertEquals("1990-02-28", account(number).get("birthday").getAsString());
    }

    @Test
    public void anAddressIsAddedWithItsAreaPickedInThreeLevels() throws Exception {
        String number = newUser();
        openProfile(number);
        phone.click(R.id.rl_mine_address);
        assertEquals(MineAddressActivity.class, phone.front().getClass());
        phone.click(R.id.btn_add_address);
        phone.type(R.id.et_name, "张三");
        phone.type(R.id.et_phone, "13911112222");
        phone.click(R.id.rl_area);
        assertEquals(AreaActivity.class, phone.front().getClass());
        // The area picker has three provinces; province row 0 then city row 0 gives a county list
        // of two, and county row 1 yields 北京市,北京市,朝阳区.
        assertEquals(3, phone.rows(R.id.rv_province));
        phone.clickRow(R.id.rv_province, 0, 0);
        phone.clickRow(R.id.rv_city, 0, 0);
        assertEquals(2, phone.rows(R.id.rv_county));
        phone.clickRow(R.id.rv_county, 1, 0);
        assertEquals(AddressAddActivity.class, phone.front().getClass());
        // Picking the county returns to the add form with the three names joined by commas.
        assertEquals("北京市,北京市,朝阳区", phone.text(R.id.tv_area));
        phone.type(R.id.et_address, "学院路1号");
        phone.type(R.id.et_post_code, "100083");
        phone.click(R.id.btn_save);
        assertEquals("添加成功", phone.toast());
        assertEquals(MineAddressActivity.class, phone.front().getClass());
        assertEquals("张三", phone.rowText(R.id.rv_mine_address, 0, R.id.tv_address_name));
        // The list row shows the area names followed directly by the street address, with no
        // separator.
        assertEquals("北京市,北京市,朝阳区学院路1号", phone.rowText(R.id.rv_mine_address, 0, R.id.tv_address_area));
        // The backend stores the county code 110105 as area, not the names shown on screen.
        assertEquals(110105, addresses(token(number)).get(0).getAsJsonObject().get("area").getAsInt());
    }

    @Test
    public void anAddressIsEditedInPlaceKeepingItsArea() throws Exception {
        String number = newUser();
        String token = token(number);
        // Seeds one default address through the backend, so the list opens with a row to edit.
        call(token, "/api/v1/user/creatAddr", "name", "李四", "phone", "13922223333", "area", "440106",
                "address", "五山路1号", "zipcode", "510640", "isdefault", "1");
        openProfile(number);
        phone.click(R.id.rl_mine_address);
        phone.clickRow(R.id.rv_mine_address, 0, 0);
        assertEquals(AddressEditActivity.class, phone.front().getClass());
        assertEquals("李四", phone.text(R.id.et_name));
        // The stored area code 440106 is shown back as its three names.
        assertEquals("广东省,广州市,天河区", phone.text(R.id.tv_area));
        phone.type(R.id.et_address, "五山路2号");
        phone.click(R.id.btn_save);
        assertEquals("修改成功", phone.toast());
        // Unlike adding, saving an edit leaves the edit screen in front.
        assertEquals(AddressEditActivity.class, phone.front().getClass());
        JsonObject saved = addresses(token).get(0).getAsJsonObject();
        assertEquals("五山路2号", saved.get("address").getAsString());
        // Only the street was retyped, so the area code stays 440106.
        assertEquals(440106, saved.get("area").getAsInt());
        // The address list shows the new street after returning.
        phone.back();
        assertEquals("广东省,广州市,天河区五山路2号", phone.rowText(R.id.rv_mine_address, 0, R.id.tv_address_area));
    }

    @Test
    public void identityIsSubmittedWithThreeUploadedPhotos() throws Exception {
        String number = newUser();
        openProfile(number);
        phone.click(R.id.rl_mine_auth);
        assertEquals(AuthSubmitActivity.class, phone.front().getClass());
        phone.type(R.id.et_real_name, "王五");
        phone.type(R.id.et_card_no, "11010519491231002X");
        // Each of the three photo slots is picked and uploaded on its own, each confirming with
        // 上传成功, before submit.
        for (int slot : new int[]{R.id.ll_card_zm, R.id.ll_card_fm, R.id.ll_card_sc}) {
            phone.click(slot);
            pickPhoto(false);
            assertEquals("上传成功", phone.toast());
        }
        phone.click(R.id.btn_submit);
        assertEquals("提交成功，请等待审核", phone.toast());
        // The submit screen stays in front after a successful submission.
        assertEquals(AuthSubmitActivity.class, phone.front().getClass());
        JsonArray sent = call(token(number), "/api/v1/user/getRenzheng").getAsJsonArray();
        // The stored cardshou value starts with a slash, a path from the upload rather than the
        // local file Uri.
        assertTrue(sent.get(0).getAsJsonObject().get("cardshou").getAsString().startsWith("/"));
    }

    @Test
    public void theIdentityEntryFollowsTheReview() throws Exception {
        String passed = newUser();
        String failed = newUser();
        // Two submissions are seeded straight through the backend, differing only in name and card
        // number; the test expects one to pass review and the other to fail.
        call(token(passed), "/api/v1/user/addRenzheng", "name", "赵六", "cardno", "11010519491231002X",
                "cardzheng", "/a.png", "cardfan", "/b.png", "cardshou", "/c.png");
        call(token(failed), "/api/v1/user/addRenzheng", "name", "钱七", "cardno", "110105194912310021",
                "cardzheng", "/a.png", "cardfan", "/b.png", "cardshou", "/c.png");
        try {
            // With the review window at 600 seconds the fresh submission is still pending, so the
            // entry opens the audit screen.
            System.setProperty("backend.authReviewSeconds", "600");
            openProfile(passed);
            phone.click(R.id.rl_mine_auth);
            assertEquals(AuthAuditActivity.class, phone.front().getClass());

            // At 0 seconds the review has ended, so the same entry now opens the result screen.
            System.setProperty("backend.authReviewSeconds", "0");
            openProfile(passed);
            phone.click(R.id.rl_mine_auth);
            assertEquals(AuthResultActivity.class, phone.front().getClass());
            assertEquals("审核成功", phone.text(R.id.tv_auth_status));
            // A passed review hides the resubmit button.
            assertEquals(View.GONE, phone.view(R.id.btn_auth).getVisibility());

            openProfile(failed);
            phone.click(R.id.rl_mine_auth);
            // A failed review shows 审核失败, and its button leads back to the submit form.
            assertEquals("审核失败", phone.text(R.id.tv_auth_status));
            phone.click(R.id.btn_auth);
            assertEquals(AuthSubmitActivity.class, phone.front().getClass());
        } finally {
            // Cleared in finally, so the review window never carries over to later tests in the
            // same JVM.
            System.clearProperty("backend.authReviewSeconds");
        }
    }

    @Test
    public void aSchoolIsBoundFromMySchools() throws Exception {
        String number = newUser();
        openProfile(number);
        phone.click(R.id.rl_mine_school);
        assertEquals(MineSchoolActivity.class, phone.front().getClass());
        // The add button shows while no school is bound; after binding it is expected to be GONE.
        assertEquals(View.VISIBLE, phone.view(R.id.btn_add_school).getVisibility());
        phone.click(R.id.btn_add_school);
        phone.click(R.id.rl_school_edu);
        phone.wheel(1, "本科");
        phone.click(R.id.tv_confirm);
        assertEquals("本科", phone.text(R.id.tv_school_edu));
        phone.click(R.id.rl_school_school);
        assertEquals(SchoolListActivity.class, phone.front().getClass());
        // Typing 复旦 filters the school list down to one row.
        phone.type(R.id.et_content, "复旦");
        assertEquals(1, phone.rows(R.id.rv_school_list));
        phone.clickRow(R.id.rv_school_list, 0, 0);
        assertEquals("复旦大学", phone.text(R.id.tv_school_school));
        phone.type(R.id.et_school_fac, "数学科学学院");
        phone.click(R.id.rl_school_stime);
        phone.wheel(1, "2020");
        phone.click(R.id.tv_confirm);
        assertEquals("2020", phone.text(R.id.tv_school_stime));
        // The same button id submits the form on the add screen.
        phone.click(R.id.btn_add_school);
        assertEquals("学校绑定成功", phone.toast());
        assertEquals(MineSchoolActivity.class, phone.front().getClass());
        assertEquals("复旦大学", phone.rowText(R.id.rv_mine_school, 0, R.id.tv_school_name));
        // The row prefixes the start year with 入学年份：.
        assertEquals("入学年份：2020", phone.rowText(R.id.rv_mine_school, 0, R.id.tv_school_time));
        assertEquals(View.GONE, phone.view(R.id.btn_add_school).getVisibility());
    }

    @Test
    public void aPickedEndYearIsSentWithTheSchool() throws Exception {
        String number = newUser();
        // This test enters through home's bind-school prompt, confirmed with tv_confirm, instead
        // of through Mine.
        logIn(number);
        phone.click(R.id.tv_confirm);
        phone.click(R.id.rl_school_edu);
        // Confirming the wheel untouched accepts its default education level.
        phone.click(R.id.tv_confirm);
        phone.click(R.id.rl_school_school);
        // Row 1 of the unfiltered list is taken; the prompt test below shows it is 清华大学.
        phone.clickRow(R.id.rv_school_list, 1, 0);
        phone.type(R.id.et_school_fac, "物理系");
        phone.click(R.id.rl_school_stime);
        phone.wheel(1, "2020");
        phone.click(R.id.tv_confirm);
        // The end year is an optional extra pick; when chosen it is stored as eyear.
        phone.click(R.id.rl_school_etime);
        phone.wheel(1, "2024");
        phone.click(R.id.tv_confirm);
        assertEquals("2024", phone.text(R.id.tv_school_etime));
        phone.click(R.id.btn_add_school);
        assertEquals("学校绑定成功", phone.toast());
        assertEquals("2024", schools(token(number)).get(0).getAsJsonObject().get("eyear").getAsString());
    }

    @Test
    public void homesPromptLeadsToBindingASchoolAndCloses() throws Exception {
        String number = newUser();
        logIn(number);
        Dialog prompt = phone.dialog();
        // A new user without a school gets an AuthSchoolDialog on home right after login.
        assertTrue(prompt instanceof AuthSchoolDialog);
        phone.click(R.id.tv_confirm);
        assertEquals(SchoolAddActivity.class, phone.front().getClass());
        phone.click(R.id.rl_school_edu);
        phone.click(R.id.tv_confirm);
        phone.click(R.id.rl_school_school);
        phone.clickRow(R.id.rv_school_list, 1, 0);
        phone.type(R.id.et_school_fac, "物理系");
        phone.click(R.id.rl_school_stime);
        // The start year is confirmed at its default value.
        phone.click(R.id.tv_confirm);
        phone.click(R.id.btn_add_school);
        assertEquals("学校绑定成功", phone.toast());
        // After binding, control returns to home and the prompt that started the flow is no longer
        // showing.
        assertEquals(MainActivity.class, phone.front().getClass());
        assertFalse(prompt.isShowing());
        assertEquals("清华大学", schools(token(number)).get(0).getAsJsonObject().get("schoolname").getAsString());
    }

    @Test
    public void helpArticlesOpenAsWebPages() {
        // Uses the shared DEMO account, since these screens only read content.
        openMine(DEMO);
        phone.click(R.id.tv_mine_help);
        assertEquals(HelpActivity.class, phone.front().getClass());
        assertTrue(phone.rows(R.id.rv_help) >= 3);
        // Row 1 is the article titled 如何购买美物？; opening it loads /api/v1/about/read/2 into the web
        // view.
        assertEquals("如何购买美物？", phone.rowText(R.id.rv_help, 1, R.id.tv_title));
        phone.clickRow(R.id.rv_help, 1, 0);
        assertEquals(CommonWebActivity.class, phone.front().getClass());
        // The article title appears on the web screen as well.
        assertTrue(phone.texts().contains("如何购买美物？"));
        WebView web = phone.view(R.id.wb_details);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/v1/about/read/2"));
    }

    @Test
    public void customerServiceShowsTheContact() {
        openMine(DEMO);
        phone.click(R.id.tv_mine_service);
        assertEquals(ServiceActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("联系客服"));
        // The service screen's content text starts with the phone label 客服电话：.
        assertTrue(phone.text(R.id.tv_content).startsWith("客服电话："));
    }

    @Test
    public void addressFieldsAreCheckedInOrderAndNothingIsSent() throws Exception {
        String number = newUser();
        String token = token(number);
        // Seeds one address, so the list has a row to edit later and the count check can show that
        // no second one was added.
        call(token, "/api/v1/user/creatAddr", "name", "李四", "phone", "13922223333", "area", "440106",
                "address", "五山路1号", "zipcode", "510640", "isdefault", "1");
        openProfile(number);
        phone.click(R.id.rl_mine_address);
        phone.click(R.id.btn_add_address);
        // Each save names only the first missing field, in the order name, phone, area, street
        // address, post code.
        phone.click(R.id.btn_save);
        assertEquals("请填写姓名", phone.toast());
        phone.type(R.id.et_name, "张三");
        phone.click(R.id.btn_save);
        assertEquals("请填写手机号", phone.toast());
        phone.type(R.id.et_phone, "13911112222");
        phone.click(R.id.btn_save);
        assertEquals("请选择地区信息", phone.toast());
        phone.click(R.id.rl_area);
        phone.clickRow(R.id.rv_province, 1, 0);
        phone.clickRow(R.id.rv_city, 0, 0);
        phone.clickRow(R.id.rv_county, 0, 0);
        phone.click(R.id.btn_save);
        assertEquals("请填写详细地址", phone.toast());
        phone.type(R.id.et_address, "国权路1号");
        phone.click(R.id.btn_save);
        assertEquals("请填写邮编", phone.toast());
        assertEquals(AddressAddActivity.class, phone.front().getClass());
        // Still exactly one address: none of the refused saves reached the backend.
        assertEquals(1, addresses(token).size());

        phone.back();
        phone.clickRow(R.id.rv_mine_address, 0, 0);
        // The edit screen refuses an emptied name the same way.
        phone.type(R.id.et_name, "");
        phone.click(R.id.btn_save);
        assertEquals("请填写姓名", phone.toast());
        phone.type(R.id.et_name, "李四");
        // A single space counts as a blank post code, and the stored zipcode stays 510640.
        phone.type(R.id.et_post_code, " ");
        phone.click(R.id.btn_save);
        assertEquals("请填写邮编", phone.toast());
        assertEquals("510640", addresses(token).get(0).getAsJsonObject().get("zipcode").getAsString());
    }

    @Test
    public void identityFieldsAndPhotosAreCheckedInOrderAndNothingIsSent() throws Exception {
        String number = newUser();
        openProfile(number);
        phone.click(R.id.rl_mine_auth);
        // Each submit names only the first missing item, in the order real name, card number,
        // front, back and handheld photo.
        phone.click(R.id.btn_submit);
        assertEquals("真实姓名不能为空", phone.toast());
        phone.type(R.id.et_real_name, "王五");
        phone.click(R.id.btn_submit);
        assertEquals("身份证号不能为空", phone.toast());
        phone.type(R.id.et_card_no, "11010519491231002X");
        phone.click(R.id.btn_submit);
        assertEquals("请选择身份证正面照", phone.toast());
        phone.click(R.id.ll_card_zm);
        pickPhoto(false);
        phone.click(R.id.btn_submit);
        assertEquals("请选择身份证反面照", phone.toast());
        phone.click(R.id.ll_card_fm);
        // An empty file fails its upload, so the back slot stays unfilled and submit still asks
        // for it.
        pickPhoto(true);
        assertEquals("上传的文件为空", phone.toast());
        phone.click(R.id.btn_submit);
        assertEquals("请选择身份证反面照", phone.toast());
        phone.click(R.id.ll_card_fm);
        pickPhoto(false);
        phone.click(R.id.btn_submit);
        assertEquals("请选择手持身份证照", phone.toast());
        // No submission was stored after all the refusals.
        assertEquals(0, call(token(number), "/api/v1/user/getRenzheng").getAsJsonArray().size());
    }

    @Test
    public void schoolFieldsAreCheckedInOrderAndNothingIsSent() throws Exception {
        String number = newUser();
        openProfile(number);
        phone.click(R.id.rl_mine_school);
        phone.click(R.id.btn_add_school);
        // The first tap opens the add screen from Mine; the second submits the still empty form.
        phone.click(R.id.btn_add_school);
        assertEquals("学历不能为空", phone.toast());
        phone.click(R.id.rl_school_edu);
        phone.click(R.id.tv_confirm);
        phone.click(R.id.btn_add_school);
        assertEquals("请选择学校", phone.toast());
        phone.click(R.id.rl_school_school);
        // Searching with nothing typed still lists schools, so row 0 can be picked.
        phone.click(R.id.tv_search);
        phone.clickRow(R.id.rv_school_list, 0, 0);
        phone.click(R.id.btn_add_school);
        assertEquals("院系不能为空", phone.toast());
        phone.type(R.id.et_school_fac, "中文系");
        phone.click(R.id.btn_add_school);
        assertEquals("开始时间不能为空", phone.toast());
        assertEquals(SchoolAddActivity.class, phone.front().getClass());
        // No school was bound by any of the refused submits.
        assertEquals(0, schools(token(number)).size());
    }
}
