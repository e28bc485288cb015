// Stand-in for AdvancedLuban (me.shaohui.advancedluban): Luban.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compresses image files into new JPEG files in the cache dir: scaled down to fit
 * maxWidth x maxHeight, then the JPEG quality lowered until the file is at most maxSize KB.
 * launch() calls onStart at once and delivers the result on the next turn of the main looper.
 * The limits set apply to every gear.
 */
public class Luban {

    public static final int CUSTOM_GEAR = 4;

    private final Context context;
    private final List<File> files;
    private int maxSizeKb = 0;
    private int maxWidth = 0;
    private int maxHeight = 0;
    private int gear = CUSTOM_GEAR;

    private Luban(Context context, List<File> files) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    /** Upper bound of each result, in KB. */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /**
     * Compression runs on the main thread inside the posted task here, whereas AdvancedLuban
     * compresses on a background thread and only delivers the result on the main one.
     */
    public void launch(final OnCompressListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(compressOne(files.get(0), 0));
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        });
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<File> out = new ArrayList<>();
                try {
                    for (int i = 0; i < files.size(); i++) {
                        out.add(compressOne(files.get(i), i));
                    }
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                listener.onSuccess(out);
            }
        });
    }

    private File compressOne(File source, int index) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int w = bounds.outWidth, h = bounds.outHeight;
        if (w <= 0 || h <= 0) throw new IOException("not an image: " + source);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while ((maxWidth > 0 && w / (opts.inSampleSize * 2) >= maxWidth)
                || (maxHeight > 0 && h / (opts.inSampleSize * 2) >= maxHeight)) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
        if (bitmap == null) throw new IOException("cannot decode " + source);

        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) scale = Math.min(scale, maxWidth / (float) bitmap.getWidth());
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) scale = Math.min(scale, maxHeight / (float) bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSizeKb > 0 && bytes.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bytes.writeTo(fos);
        } finally {
            fos.close();
        }
        return out;
    }
}
