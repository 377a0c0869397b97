/*
 * Exercises the circle feature end to end: each test seeds data on the server through
 * authenticated API calls, logs a phone in, drives the UI, then checks lists, detail screens,
 * toasts and what the server stored. The helpers chain together: openCircle logs in and picks a
 * category, page finds the list on the pager's current page, row forces a view holder into
 * existence for a position, and texts/rowTexts collect the visible strings under it. post and
 * upload create content over HTTP before the UI opens, and the tests expect the newest post at row
 * 0. Files for the picker are written into a per-test temporary folder and returned as a gallery
 * result.
 */
package com.lanleria.school;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.ui.activity.CircleDetailsActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.MineCircleActivity;
import com.lanleria.school.ui.activity.MomentDetailsActivity;
import com.lanleria.school.ui.activity.PublishCircleActivity;
import com.lanleria.school.video.FullscreenActivity;
import com.lanleria.school.videolib.videoui.VideoCameraActivity;
import com.maning.imagebrowserlibrary.MNImageBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The circle: J35 browse by category and save a picture, J36 like, J37 report, J38 share, J39 play a video,
 * J40 publish, J41 a post's details and comments, J42 my posts.
 */
public class CircleTest extends JobCase {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * JUnit gives each test a fresh directory and removes it afterwards, so files made by file()
     * never leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Publishes a post as another phone would; returns its title. */
    private static String post(String number, String tag, String imgs, boolean anonymous) throws IOException {
        // The nanoTime suffix keeps titles unique across runs, so a contains() check on a row
        // matches only this post.
        String title = tag + " " + System.nanoTime();
        // Arguments after the path are alternating key/value pairs; anonymity is sent as "1" or
        // "0", and the location fields are left empty.
        call(token(number), "/api/v1/quanzi/createQuanzi", "title", title, "imgs", imgs, "tags", tag,
                "is_niming", anonymous ? "1" : "0", "weizhi", "", "longitude", "", "latitude", "");
        return title;
    }

    /** Logs in and opens the circle tab at the category with this title. */
    private void openCircle(String number, String category) {
        // Login must come first, because the circle tab and its category tabs are only reached
        // from the logged-in main screen.
        logIn(number);
        phone.click(R.id.ll_tab_circle);
        phone.tap(category);
    }

    /** The list of posts on the circle tab's page in front. */
    private RecyclerView page() {
        // The list is not looked up by id on the whole screen; it is taken from the fragment of
        // the pager item currently shown, since each category page holds its own rv_circle.
        ViewPager pager = phone.view(R.id.circle_view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.rv_circle);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for a position that has been laid out; off-screen rows return null
        // here.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Scrolling alone does not bind views without a layout pass, so the list is measured
            // and laid out at a fixed 720x1280 before the second lookup.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // The position must exist in the adapter; otherwise the holder is still null after the
        // forced layout and this dereference fails.
        return holder.itemView;
    }

    private void clickInRow(int position, int childId) {
        // The row is looked up again on each call, so a list rebound by an earlier click is not
        // read through a stale view.
        row(page(), position).findViewById(childId).performClick();
        // settle() follows the click so any dialog, toast or new activity it triggers is in place
        // before the caller asserts.
        phone.settle();
    }

    /**
     * Walks the view tree depth first and returns each TextView's text in layout order; a view
     * that is GONE or INVISIBLE is skipped together with all of its children, so hidden labels
     * never count as shown.
     */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (v instanceof TextView) {
            // Buttons and edit fields are TextView subclasses, so their labels are collected too.
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    private List<String> rowTexts(int position) {
        return texts(row(page(), position));
    }

    /**
     * newFile fails if the name already exists in this test's folder, so each name is used once
     * per test.
     */
    private File file(String name, byte[] data) throws IOException {
        File f = folder.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Opens the add button and the album option, checks that an outside activity was launched,
     * then answers it with RESULT_OK and the file's URI as if the gallery had returned it; the
     * answer only makes sense after that launch.
     */
    private void pick(File f) {
        phone.tap("+");
        phone.tap("从相册选择");
        assertNotNull(phone.external());
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    // ---- J35 browse by category, view and save a picture

    @Test
    public void aCategoryTabListsItsPostsAndAPictureCanBeSaved() throws Exception {
        String other = newUser();
        // The image path is passed straight through as the post's imgs value; no upload is made
        // for it.
        String named = post(other, "兴趣爱好", "/seed/quanzi3a.png", false);
        String elsewhere = post(other, "失物招领", "", false);
        openCircle(DEMO, "兴趣爱好");

        assertTrue(rowTexts(0).contains(named));
        // Every adapter position but the last is checked, so the post from the other category must
        // appear in none of them.
        for (int i = 0; i < page().getAdapter().getItemCount() - 1; i++) {
            assertFalse(rowTexts(i).contains(elsewhere));
        }

        // iv_moment_picture is a ViewGroup holding one child per picture; clicking the first opens
        // the image browser at index 1 of 1.
        ViewGroup grid = row(page(), 0).findViewById(R.id.iv_moment_picture);
        grid.getChildAt(0).performClick();
        phone.settle();
        assertEquals(MNImageBrowserActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("1/1"));
        ImageView picture = Phone.first(phone.front().getWindow().getDecorView(), ImageView.class);
        // A long press on the shown picture brings up the save option; the save result is checked
        // both by the toast and by a non-empty newest picture.
        picture.performLongClick();
        phone.settle();
        phone.click(R.id.tv_save);
        assertEquals("保存成功", phone.toast());
        assertTrue(newestPicture().length > 0);
    }

    @Test
    public void anAnonymousPostShowsNoName() throws Exception {
        String other = newUser();
        String name = account(other).get("username").getAsString();
        String title = post(other, "兴趣爱好", "", true);
        openCircle(DEMO, "兴趣爱好");

        List<String> row = rowTexts(0);
        assertTrue(row.contains(title));
        // An anonymous post must show the anonymous label in place of the author's username, and
        // tapping the avatar must not leave the main screen.
        assertTrue(row.contains("匿名"));
        assertFalse(row.contains(name));
        clickInRow(0, R.id.iv_publisher_avatar);
        assertEquals(MainActivity.class, phone.front().getClass());

        row(page(), 0).performClick();
        phone.settle();
        assertEquals(CircleDetailsActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("匿名"));
        assertFalse(phone.texts().contains(name));
    }

    @Test
    public void aPostByAUserWithNoSchoolShowsNoSchoolAfterTheListReloads() throws Exception {
        String schooled = newUser();
        // Only this author gets a school, so the row from its post shows a school name while later
        // authors have none.
        call(token(schooled), "/api/v1/user/addSchool", "xueli", "本科", "schoolid", "3", "yuanxi", "法学院",
                "syear", "2023", "eyear", "");
        post(schooled, "兴趣爱好", "", false);
        openCircle(newUser(), "兴趣爱好");
        assertTrue(rowTexts(0).contains("中国人民大学"));

        // A second user without a school now publishes through the UI; after the list reloads, the
        // new top row's school field must be empty and not carry over the text from the row that
        // was on top before.
        phone.click(R.id.nav_more);
        String title = "周末一起打球 " + System.nanoTime();
        phone.type(R.id.et_publish_circle, title);
        phone.click(R.id.rl_mark);
        phone.tap("兴趣爱好");
        phone.click(R.id.btn_publish);
        assertEquals("发布成功", phone.toast());
        assertTrue(rowTexts(0).contains(title));
        assertEquals("", ((TextView) row(page(), 0).findViewById(R.id.tv_publisher_school)).getText().toString());
    }

    @Test
    public void aFailedLoadMoreLoadsTheFailedPageOnRetry() throws Exception {
        String me = newUser();
        // Eleven posts with a page size of ten put exactly one post on page 2.
        for (int i = 0; i < 11; i++) {
            post(me, "学习交流", "", false);
        }
        openCircle(me, "热门");
        retryFailedPage(R.id.rv_circle, 10);
        // The expected title is read from the server as the first item of page 2 at size 10, which
        // the list shows at position 10 after positions 0 to 9 from page 1.
        String second = call(token(me), "/api/v1/quanzi", "tid", "1", "page", "2", "size", "10").getAsJsonObject()
                .getAsJsonObject("info").getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString();
        assertEquals(second, phone.rowText(R.id.rv_circle, 10, R.id.tv_moment_content));
    }

    // ---- J36 like, J37 report, J38 share

    @Test
    public void likingAPostCountsItAndMarksIt() throws Exception {
        String title = post(newUser(), "失物招领", "", false);
        openCircle(DEMO, "失物招领");
        assertTrue(rowTexts(0).contains(title));

        // One click from a user who has not liked the post raises the count from 0 to 1 and puts
        // the view into its selected state.
        clickInRow(0, R.id.tv_praise);
        TextView praise = row(page(), 0).findViewById(R.id.tv_praise);
        assertEquals("1", praise.getText().toString());
        assertTrue(praise.isSelected());
    }

    @Test
    public void reportingAPostSendsTheChosenReason() throws Exception {
        String title = post(newUser(), "失物招领", "", false);
        openCircle(newUser(), "失物招领");
        assertTrue(rowTexts(0).containsAll(Arrays.asList(title, "举报")));

        clickInRow(0, R.id.iv_report);
        // The report dialog must offer all five reasons; tv_report_03 picks one of them, after
        // which the success toast appears and no dialog remains.
        assertTrue(phone.texts().containsAll(Arrays.asList("低俗色情", "垃圾内容", "内容不实", "诱导行为", "涉嫌侵权")));
        phone.click(R.id.tv_report_03);
        assertEquals("举报成功，我们会尽快处理", phone.toast());
        assertEquals(null, phone.dialog());
    }

    @Test
    public void sharingAPostReportsThatNoShareAppIsInstalled() throws Exception {
        String title = post(newUser(), "失物招领", "", false);
        openCircle(DEMO, "失物招领");
        assertTrue(rowTexts(0).contains(title));

        // The share click is expected to end in the toast saying no share app is installed, since
        // none is present on the test phone.
        clickInRow(0, R.id.iv_share);
        assertEquals("未安装分享应用", phone.toast());
    }

    // ---- J39 play a video

    private static String upload(String name, byte[] data) throws IOException {
        // The bytes go out as one multipart form part named Filedata[] with type video/mp4; the
        // server replies with a data array whose first string is the stored path.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Filedata[]", name, RequestBody.create(MediaType.parse("video/mp4"), data)).build();
        // The server base address comes from the school.server system property, so the test run
        // must set it.
        Request request = new Request.Builder().url(System.getProperty("school.server") + "/api/v1/user/upfiles").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsString();
        }
    }

    @Test
    public void aVideoPostPlaysFullScreen() throws Exception {
        String video = upload("clip.mp4", "\0\0\0\030ftypmp42 video".getBytes("ISO-8859-1"));
        String title = post(newUser(), "失物招领", video, false);
        openCircle(DEMO, "失物招领");
        assertTrue(rowTexts(0).contains(title));
        // A post whose imgs value is a video path shows a play label in its row.
        assertTrue(rowTexts(0).contains("▶ 播放"));

        clickInRow(0, R.id.iv_video_play);
        assertEquals(FullscreenActivity.class, phone.front().getClass());
        // The full-screen player receives the server path prefixed with /uploads, so a stored path
        // like /x.mp4 must yield a URL ending in /uploads/x.mp4.
        assertTrue(((FullscreenActivity) phone.front()).videoURL.endsWith("/uploads" + video));
    }

    // ---- J40 publish

    @Test
    public void publishingWithPicturesATagAndAnonymityReloadsTheTabs() throws Exception {
        openCircle(newUser(), "学习交流");
        phone.click(R.id.nav_more);
        assertEquals(PublishCircleActivity.class, phone.front().getClass());

        String title = "四楼自习室今晚开放 " + System.nanoTime();
        phone.type(R.id.et_publish_circle, title);
        // The counter shows the typed length over a limit of 150, so a title of 30 characters
        // reads 30/150.
        assertEquals(title.length() + "/150", phone.text(R.id.tv_count_hint));
        phone.click(R.id.rl_mark);
        phone.tap("学习交流");
        assertEquals("学习交流", phone.text(R.id.tv_mark));
        pick(file("a.png", PNG));
        pick(file("b.png", PNG));
        // Choosing the anonymous option before publishing makes the new top row show the anonymous
        // label, and its picture grid must hold both picked pictures.
        phone.click(R.id.rb_nim_yes);
        phone.click(R.id.btn_publish);

        assertEquals("发布成功", phone.toast());
        assertEquals(MainActivity.class, phone.front().getClass());
        List<String> row = rowTexts(0);
        assertTrue(row.contains(title));
        assertTrue(row.contains("匿名"));
        assertEquals(2, ((ViewGroup) row(page(), 0).findViewById(R.id.iv_moment_picture)).getChildCount());
    }

    @Test
    public void publishingNeedsTextThenATag() throws Exception {
        logIn(DEMO);
        phone.click(R.id.ll_tab_circle);
        phone.click(R.id.nav_more);

        // Text made only of spaces is rejected as empty, and that check runs before the tag check:
        // the second attempt with real text fails only for the missing tag.
        phone.type(R.id.et_publish_circle, "   ");
        phone.click(R.id.btn_publish);
        assertEquals("圈子内容不能为空", phone.toast());
        phone.type(R.id.et_publish_circle, "没有标签的圈子");
        phone.click(R.id.btn_publish);
        assertEquals("请选择标签", phone.toast());
        assertEquals(PublishCircleActivity.class, phone.front().getClass());
    }

    @Test
    public void picturesRemovedAfterAFailedPublishAreNotSent() throws Exception {
        String me = newUser();
        openCircle(me, "学习交流");
        phone.click(R.id.nav_more);
        phone.type(R.id.et_publish_circle, "图片删掉了");
        phone.click(R.id.rl_mark);
        phone.tap("学习交流");
        pick(file("a.png", PNG));
        // Only the create call is cut off, so the publish fails and the screen stays open with the
        // picture still attached.
        phone.offline("/quanzi/createQuanzi");
        phone.click(R.id.btn_publish);
        phone.offline(false);
        assertEquals(PublishCircleActivity.class, phone.front().getClass());

        // Removing the picture after the failure must also drop it from the next request: the
        // server's newest post for this user has an empty imgs array.
        phone.tap("×");
        phone.click(R.id.btn_publish);
        assertEquals("发布成功", phone.toast());
        assertEquals(0, call(token(me), "/api/v1/quanzi/myQuanzi", "uid", "", "tid", "", "status", "3", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonObject("info").getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("imgs").size());
    }

    @Test
    public void aVideoTakesTheOnlyPlaceAndPublishesAsAVideo() throws Exception {
        String me = newUser();
        logIn(me);
        phone.click(R.id.ll_tab_circle);
        phone.click(R.id.nav_more);
        phone.tap("+");
        phone.tap("拍摄");
        // The last started intent must target the camera activity; if that activity actually came
        // to the front, back returns to the publish screen.
        Intent camera = phone.started().get(phone.started().size() - 1);
        assertEquals(VideoCameraActivity.class.getName(), camera.getComponent().getClassName());
        if (phone.front() instanceof VideoCameraActivity) {
            phone.back();
        }
        assertEquals(PublishCircleActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("+"));

        pick(file("clip.mp4", "\0\0\0\030ftypmp42 video".getBytes("ISO-8859-1")));
        // Once a video is picked the add button disappears, because a video takes the only
        // attachment slot.
        assertFalse(phone.texts().contains("+"));
        phone.type(R.id.et_publish_circle, "操场上的晚霞");
        phone.click(R.id.rl_mark);
        phone.tap("校内圈子");
        phone.click(R.id.btn_publish);
        assertEquals("发布成功", phone.toast());

        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_circle);
        // In the user's own list the new post renders with its video block visible, confirming it
        // was published as a video.
        assertEquals(View.VISIBLE, phone.row(R.id.rv_moments, 0).itemView.findViewById(R.id.rl_video).getVisibility());
    }

    // ---- J41 details: comments, replies, likes

    @Test
    public void aPostsDetailsTakeCommentsRepliesAndALike() throws Exception {
        String author = newUser();
        String title = post(author, "失物招领", "", false);
        // The author seeds one comment through the API with id 0 and an empty toid, so the details
        // screen opens with one comment already present.
        call(token(author), "/api/v1/quanzi/comment", "aid", String.valueOf(newest(author)), "body", "有人捡到吗", "id", "0", "toid", "");
        openCircle(DEMO, "失物招领");
        row(page(), 0).performClick();
        phone.settle();
        assertEquals(CircleDetailsActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains(title));
        assertTrue(phone.texts().contains("有人捡到吗"));

        phone.click(R.id.tv_comment);
        phone.type(R.id.et_comment_content, "在保卫处");
        phone.click(R.id.tv_comment_send);
        // The new comment appears at row 1 and the counter rises to 2, one seeded plus one new.
        assertEquals("在保卫处", ((TextView) phone.row(R.id.rv_comment_moment, 1).itemView.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("2", phone.text(R.id.tv_comment));

        // Row 2 now holds the author's seeded comment, pushed down by the new one; clicking it
        // makes the next send a reply, shown with the author's username in front and raising the
        // count to 3.
        phone.clickRow(R.id.rv_comment_moment, 2, 0);
        phone.type(R.id.et_comment_content, "谢谢");
        phone.click(R.id.tv_comment_send);
        assertTrue(phone.texts().contains("回复@" + account(author).get("username").getAsString() + "：谢谢"));
        assertEquals("3", phone.text(R.id.tv_comment));

        phone.click(R.id.tv_praise);
        assertEquals("点赞成功", phone.toast());
        assertEquals("1", phone.text(R.id.tv_praise));
    }

    /**
     * Returns the id of the first post in the user's own list, page 1 at size 10; callers use it
     * right after post(), so it relies on the newest post being listed first.
     */
    private static int newest(String number) throws IOException {
        return call(token(number), "/api/v1/quanzi/myQuanzi", "uid", "", "tid", "", "status", "3", "page", "1", "size", "10")
                .getAsJsonObject().getAsJsonObject("info").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
    }

    private void openDetails(String number, int id) {
        logIn(number);
        // Opening the details activity directly with a CircleId extra skips the list and its
        // reload.
        phone.open(CircleDetailsActivity.class, new Intent().putExtra("CircleId", id));
    }

    @Test
    public void aLikeCountsOncePerUser() throws Exception {
        String author = newUser();
        post(author, "失物招领", "", false);
        int id = newest(author);
        // Another account likes the post first through the API, so the screen starts at 1 and the
        // phone's first like takes it to 2.
        call(token(OTHER), "/api/v1/quanzi/zan", "id", String.valueOf(id));
        openCircle(DEMO, "失物招领");
        row(page(), 0).performClick();
        phone.settle();
        assertEquals("1", phone.text(R.id.tv_praise));

        phone.click(R.id.tv_praise);
        assertEquals("点赞成功", phone.toast());
        assertEquals("2", phone.text(R.id.tv_praise));
        // A second like from the same user is refused with a toast and leaves the count at 2.
        phone.click(R.id.tv_praise);
        assertEquals("您已经赞过了", phone.toast());
        assertEquals("2", phone.text(R.id.tv_praise));

        phone.back();
        String shown = ((TextView) row(page(), 0).findViewById(R.id.tv_praise)).getText().toString();
        // Back on the list, a like click on the same post must leave the shown count unchanged.
        clickInRow(0, R.id.tv_praise);
        assertEquals(shown, ((TextView) row(page(), 0).findViewById(R.id.tv_praise)).getText().toString());
    }

    @Test
    public void commentsMustHaveTextAndADeletedOneIsGone() throws Exception {
        String author = newUser();
        post(author, "失物招领", "", false);
        int id = newest(author);
        call(token(OTHER), "/api/v1/quanzi/comment", "aid", String.valueOf(id), "body", "别人的评论", "id", "0", "toid", "");
        openDetails(DEMO, id);

        phone.click(R.id.tv_comment);
        // Sending with an empty field is refused before any comment is posted.
        phone.click(R.id.tv_comment_send);
        assertEquals("评论内容不能为空", phone.toast());
        phone.type(R.id.et_comment_content, "我的评论");
        phone.click(R.id.tv_comment_send);
        assertTrue(phone.texts().contains("我的评论"));

        // A long press on another user's comment at row 2 opens no dialog; only the user's own
        // comment at row 1 offers delete.
        phone.longClickRow(R.id.rv_comment_moment, 2, 0);
        assertEquals(null, phone.dialog());
        phone.longClickRow(R.id.rv_comment_moment, 1, 0);
        phone.click(R.id.tv_delete);
        assertEquals("删除成功", phone.toast());
        // After the delete the counter falls back to 1, and reopening the screen checks the
        // deletion reached the server.
        assertEquals("1", phone.text(R.id.tv_comment));
        assertFalse(phone.texts().contains("我的评论"));

        phone.back();
        phone.open(CircleDetailsActivity.class, new Intent().putExtra("CircleId", id));
        assertFalse(phone.texts().contains("我的评论"));
        assertTrue(phone.texts().contains("别人的评论"));
    }

    @Test
    public void aMomentsFailedCommentPageLoadsOnRetry() throws Exception {
        String token = token(newUser());
        call(token, "/api/v1/biaobai/createBiaobai", "title", "谢谢借我伞的同学", "imgs", "");
        // The moment is read from the server and parsed with Gson into the same entity the details
        // screen expects as its Moment extra.
        MomentEntity moment = new Gson().fromJson(call(token, "/api/v1/biaobai", "tid", "0", "page", "1", "size", "1")
                .getAsJsonObject().getAsJsonObject("info").getAsJsonArray("data").get(0), MomentEntity.class);
        // Eleven comments exceed one page of ten, so one comment is left for the next page.
        for (int i = 0; i < 11; i++) {
            call(token, "/api/v1/biaobai/comment", "aid", String.valueOf(moment.getId()), "body", "评论" + i, "id", "0", "toid", "");
        }
        logIn(DEMO);
        phone.open(MomentDetailsActivity.class, new Intent().putExtra("Moment", moment));
        retryFailedPage(R.id.rv_comment_moment, 11);
        // After the retry the list holds 13 rows in all.
        assertEquals(13, phone.rows(R.id.rv_comment_moment));
    }

    // ---- J42 my posts

    @Test
    public void myPostsListOnlyMineAndDeleteOne() throws Exception {
        String me = newUser();
        String first = post(me, "失物招领", "", false);
        String second = post(me, "兴趣爱好", "", true);
        // A post by another account in the same category must not appear in this user's list.
        post(OTHER, "失物招领", "", false);
        logIn(me);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_circle);
        assertEquals(MineCircleActivity.class, phone.front().getClass());
        assertEquals(3, phone.rows(R.id.rv_moments));
        assertTrue(texts(phone.row(R.id.rv_moments, 0).itemView).contains(second));

        // Deleting row 0 removes the newest post, so the earlier one moves up to row 0; reopening
        // the screen shows the count came from the server and not only the local list.
        phone.clickRow(R.id.rv_moments, 0, R.id.tv_delete);
        assertEquals("删除成功", phone.toast());
        assertEquals(2, phone.rows(R.id.rv_moments));
        assertTrue(texts(phone.row(R.id.rv_moments, 0).itemView).contains(first));
        phone.back();
        phone.click(R.id.tv_mine_circle);
        assertEquals(2, phone.rows(R.id.rv_moments));
    }

    @Test
    public void myPostsLoadTheFailedPageOnRetry() throws Exception {
        String me = newUser();
        // The oldest post is made first and ten more follow, so at size 10 it is the only item on
        // page 2 and lands at row 10 after the retry.
        String oldest = post(me, "失物招领", "", false);
        for (int i = 0; i < 10; i++) {
            post(me, "失物招领", "", false);
        }
        logIn(me);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_circle);
        retryFailedPage(R.id.rv_moments, 10);
        assertTrue(texts(phone.row(R.id.rv_moments, 10).itemView).contains(oldest));
    }
}
