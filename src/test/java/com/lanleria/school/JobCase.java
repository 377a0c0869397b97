package com.lanleria.school;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanleria.school.ui.activity.LoginActivity;
import com.lanleria.school.ui.activity.MainActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import phone.Phone;
import phone.PhoneRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A job run as a user does it: the app on the phone stand-in, against the replacement backend.
 */
@RunWith(PhoneRunner.class)
public abstract class JobCase {

    /** The seeded users of the backend. */
    protected static final String DEMO = "13800000000";
    protected static final String OTHER = "13900000000";
    protected static final String PASSWORD = "123456";

    protected final Phone phone = new Phone();

    /** Calls the backend as another phone would; returns the reply's data, failing on a refusal. */
    protected static JsonElement call(String token, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(System.getProperty("school.server") + path).post(form.build());
        if (token != null) {
            request.header("authentication", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply.get("data");
        }
    }

    /** A user as a login on another phone gives it: id, token and the rest. */
    protected static JsonObject account(String number) throws IOException {
        return call(null, "/api/v1/user/login", "phone", number, "password", PASSWORD).getAsJsonObject();
    }

    protected static String token(String number) throws IOException {
        return account(number).get("authentication").getAsString();
    }

    /** Registers a new user with the code the backend sends by SMS; returns the phone number. */
    protected static String newUser() throws IOException {
        String number = "137" + (10000000 + new Random().nextInt(90000000));
        call(null, "/api/v1.Duanxin/sendMessage", "phone", number, "type", "3");
        call(null, "/api/v1/user/register", "phone", number, "password", PASSWORD,
                "smscode", backend.Server.smsCode(number, "3"));
        return number;
    }

    /** The bytes of the newest picture in the phone's gallery, where the app saves pictures. */
    protected static byte[] newestPicture() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media._ID + " DESC")) {
            assertTrue("no picture saved", c.moveToFirst());
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)))) {
                return in.readAllBytes();
            }
        }
    }

    /** Scrolls to the list's footer with the phone offline, so its next page fails, then taps the footer's retry online. */
    protected void retryFailedPage(int listId, int footer) {
        phone.offline(true);
        phone.row(listId, footer);
        phone.settle();
        phone.offline(false);
        phone.clickRow(listId, footer, 0);
    }

    /** Logs in on the login screen and leaves the main screen in front. */
    protected void logIn(String number) {
        phone.open(LoginActivity.class, new Intent());
        phone.type(R.id.et_phone, number);
        phone.type(R.id.et_password, PASSWORD);
        phone.click(R.id.cb_agree);
        phone.click(R.id.btn_login);
        assertEquals(MainActivity.class, phone.front().getClass());
    }
}
