/*
 * Loads images and text bundled on the class path next to this code; PNG images are read from a
 * fixed imgs folder by their base name. Bitmaps and drawables are kept in separate LRU caches
 * keyed by that name, so repeat requests skip decoding. Failures are swallowed: image loads return
 * null, and the copy and read helpers print the stack trace.
 */
package com.c3733.sdk.core.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {
    /**
     * LruCache counts entries by default, so these caches hold up to 2048 bitmaps and 1024
     * drawables and evict the least recently used entry.
     */
    private static LruCache bitmapCache = new LruCache(2048);
    private static LruCache drawableCache = new LruCache(1024);

    /**
     * 加载图片
     */
    public static Bitmap loadBitmap(String imageName) {
        Bitmap bitmap = (Bitmap) bitmapCache.get(imageName);
        if (bitmap == null) {
            try (InputStream in = ResourceUtil.class.getResourceAsStream(imagePath(imageName, ".png"))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
            }
            // Only successful decodes are cached, so a missing image is looked up again on every
            // call.
            if (bitmap != null) {
                bitmapCache.put(imageName, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 拷贝资源文件到指定目录
     *
     * @param resPath 资源文件路径
     * @param target  目标路径(包括文件名)
     */
    public static void copyResource(String resPath, String target) {
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = ResourceUtil.class.getResourceAsStream(resPath);
            fos = new FileOutputStream(target);
            // Copies in 2048-byte chunks; if an error happens partway through, the target file may
            // hold only part of the data.
            byte[] buffer = new byte[0x800];
            int read;
            while ((read = in.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }
    }


    /**
     * 获取图片
     */
    public static Bitmap getBitmap(String imageName) {
        // Same as loadBitmap and uses the same cache.
        return loadBitmap(imageName);
    }

    private static String imagePath(String imageName, String suffix) {
        // For the name "logo" this gives /com/c3733/sdk/core/resource/imgs/logo.png, which is
        // resolved from the class-path root because of the leading slash.
        return "/com/c3733/sdk/core/resource/imgs/" + imageName + suffix;
    }

    /**
     * 加载图片
     */
    public static Drawable loadDrawable(String imageName) {
        Drawable drawable = (Drawable) drawableCache.get(imageName);
        if (drawable == null) {
            try (InputStream in = ResourceUtil.class.getResourceAsStream(imagePath(imageName, ".png"))) {
                drawable = Drawable.createFromResourceStream(null, null, in, null);
            } catch (IOException e) {
            }
            if (drawable != null) {
                drawableCache.put(imageName, drawable);
            }
        }
        return drawable;
    }

    /**
     * 读取资源文本
     */
    public static String readResourceText(String name) {
        return FileUtil.readStream(ResourceUtil.class.getResourceAsStream(name));
    }

    /**
     * Reads the whole stream into memory and returns null if the resource is missing or cannot be
     * read.
     */
    public static String readResourceString(String resPath) {
        String result = null;
        InputStream in = null;
        ByteArrayOutputStream bytes = null;
        try {
            in = ResourceUtil.class.getResourceAsStream(resPath);
            bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[0x800];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Decodes with the platform's default charset; on any error, result stays null.
            result = bytes.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            try {
                bytes.close();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
