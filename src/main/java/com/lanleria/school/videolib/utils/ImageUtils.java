/*
 * Two static bitmap helpers. saveBitmap writes a Bitmap to a file path in a chosen format and
 * quality. createVideoThumbnail grabs the frame at time zero of a local or streamed video and can
 * shrink it. Neither keeps state between calls.
 */
package com.lanleria.school.videolib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ImageUtils {
    public ImageUtils() {
    }

    /**
     * Returns false for a null bitmap, a blank path, a failed compression, or an exception while
     * opening or compressing. Otherwise it returns true once the stream is closed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        if(bitmap != null && !TextUtils.isBlank(filePath)) {
            File f = new File(filePath);
            // quality outside 1..100 falls back to 100
            if(quality <= 0 || quality > 100) {
                quality = 100;
            }

            File parentFile = f.getParentFile();
            if(parentFile != null) {
                if(!parentFile.getAbsoluteFile().exists()) {
                    // Missing parent directories are created so the stream below can open. If they
                    // still cannot be made, opening throws and the method returns false.
                    parentFile.mkdirs();
                }
            }

            if(f.exists()) {
                // Any existing file is removed before writing, so the old content is gone even if
                // compression then fails.
                f.delete();
            }

            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(f);
                if(!bitmap.compress(format, quality, fos)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }

            }

            return true;
        } else {
            return false;
        }
    }

    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // Paths starting with the http, https or widevine schemes use the overload that takes
            // a header map, here empty. Anything else is treated as a local path.
            if(!filePath.startsWith("http://") && !filePath.startsWith("https://") && !filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath);
            } else {
                retriever.setDataSource(filePath, new Hashtable());
            }

            bitmap = retriever.getFrameAtTime(0L, 2);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException releaseException) {
                releaseException.printStackTrace();
            }

        }

        if(bitmap == null) {
            return null;
        } else {
            // kind 1 caps the longest side at 512 and keeps the aspect ratio. A 1920x1080 frame
            // gives a scale of 512/1920 ≈ 0.267, so the result is 512x288. kind 3 crops and scales
            // to 96x96. Any other kind returns the frame unscaled.
            if(kind == 1) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int max = Math.max(width, height);
                if(max > 512) {
                    float scale = 512.0F / max;
                    int w = Math.round(scale * width);
                    int h = Math.round(scale * height);
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                }
            } else if(kind == 3) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, 2);
            }

            return bitmap;
        }
    }
}
