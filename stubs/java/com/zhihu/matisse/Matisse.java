// Replacement of Matisse's Matisse (working replacement written for this project): from(activity) starts a
// SelectionCreator; obtainPathResult turns the system picker's result into absolute file paths, copying
// content:// items into the cache dir, and honours the maximum counts that were asked for.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * from() returns a SelectionCreator itself, where Matisse returns a Matisse whose choose() makes
 * one; results come from the system picker's clip data and data URI, where Matisse reads the list
 * of paths its own gallery activity puts into the result intent.
 */
public final class Matisse {

    private static final String TAG = "Matisse";
    private static final String[][] EXTENSIONS = {
            {"image/jpeg", "jpg"}, {"image/jpg", "jpg"}, {"image/png", "png"}, {"image/gif", "gif"},
            {"image/webp", "webp"}, {"image/bmp", "bmp"}, {"image/heic", "heic"},
            {"video/mp4", "mp4"}, {"video/3gpp", "3gp"}, {"video/quicktime", "mov"},
            {"video/webm", "webm"}, {"video/x-matroska", "mkv"}, {"video/avi", "avi"}};

    // What the last forResult asked for, read back when its result arrives.
    private static Context appContext;
    private static Set<MimeType> lastTypes = MimeType.ofImage();
    private static int lastMax = 1;
    private static int lastMaxImage = -1;
    private static int lastMaxVideo = -1;

    private Matisse() {
    }

    public static SelectionCreator from(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        return new SelectionCreator(activity);
    }

    static void remember(Set<MimeType> types, int max, int maxImage, int maxVideo) {
        lastTypes = types;
        lastMax = max;
        lastMaxImage = maxImage;
        lastMaxVideo = maxVideo;
    }

    static int totalMax() {
        return lastMax > 0 ? lastMax : Math.max(1, lastMaxImage) + Math.max(1, lastMaxVideo);
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }

        Context context = context();
        boolean perType = lastMax <= 0;
        Boolean firstIsVideo = null;
        int images = 0;
        int videos = 0;
        for (Uri uri : uris) {
            String mime = mimeOf(context, uri);
            boolean video = mime != null && mime.startsWith("video/");
            if (!lastTypes.contains(video ? MimeType.VIDEO : MimeType.IMAGE)) {
                continue;
            }
            if (perType) {
                // As in a picker that keeps images and a video apart: the first item's kind wins.
                if (firstIsVideo == null) {
                    firstIsVideo = video;
                }
                if (video != firstIsVideo) {
                    continue;
                }
                // Items past the limit are dropped silently after the pick, whereas Matisse's own
                // gallery stops the user from selecting more than the limit.
                if (video ? videos >= Math.max(1, lastMaxVideo) : images >= Math.max(1, lastMaxImage)) {
                    continue;
                }
            } else if (paths.size() >= lastMax) {
                break;
            }
            String path = pathOf(context, uri, mime);
            if (path != null) {
                paths.add(path);
                if (video) {
                    videos++;
                } else {
                    images++;
                }
            }
        }
        return paths;
    }

    private static Context context() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                Log.w(TAG, "no application context", e);
            }
        }
        return appContext;
    }

    private static String pathOf(Context context, Uri uri, String mime) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, "pick_" + Integer.toHexString(uri.toString().hashCode())
                + "." + extensionOf(context, uri, mime));
        InputStream in = null;
        try (OutputStream out = new FileOutputStream(file)) {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot copy " + uri, e);
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
        return file.getAbsolutePath();
    }

    private static void closeQuietly(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception ignored) {
            // the copy is complete; a failing close does not undo it
        }
    }

    private static String mimeOf(Context context, Uri uri) {
        String mime = null;
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                mime = context.getContentResolver().getType(uri);
            } catch (Exception ignored) {
                // unknown provider
            }
        }
        if (mime == null) {
            String ext = suffix(uri.getLastPathSegment());
            if (ext == null && context != null) {
                ext = suffix(displayName(context, uri));
            }
            for (String[] pair : EXTENSIONS) {
                if (pair[1].equals(ext)) {
                    return pair[0];
                }
            }
            if (ext != null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        return mime;
    }

    private static String extensionOf(Context context, Uri uri, String mime) {
        if (mime != null) {
            for (String[] pair : EXTENSIONS) {
                if (pair[0].equalsIgnoreCase(mime)) {
                    return pair[1];
                }
            }
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext != null) {
                return ext;
            }
        }
        String ext = suffix(displayName(context, uri));
        if (ext != null) {
            return ext;
        }
        return mime != null && mime.startsWith("video/") ? "mp4" : "jpg";
    }

    private static String displayName(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // no name offered
        }
        return null;
    }

    private static String suffix(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : null;
    }
}
