// Stand-in for PictureSelector's picking screen (com.luck.picture.lib), written for this app: only what the app's calls need.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Headless screen (needs a manifest entry, best with a translucent theme): opens the platform
 * picker (ACTION_GET_CONTENT, image/*, several when selectionMode 2 and max > 1). The picked
 * images are decoded (scaled to at most ~1600 px, EXIF rotation applied), centre-cropped to the
 * asked ratio when crop is on, and written as JPEG into getCacheDir() (quality lowered until it
 * fits compressMaxKB when compress is on). Result: RESULT_OK with the LocalMedia list, or
 * RESULT_CANCELED with no data when nothing usable was picked. Too few picks re-open the picker.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_RESULT = "picture_result", EXTRA_MULTIPLE = "picture_multiple",
            EXTRA_MAX = "picture_max", EXTRA_MIN = "picture_min", EXTRA_CROP = "picture_crop",
            EXTRA_RATIO_X = "picture_ratio_x", EXTRA_RATIO_Y = "picture_ratio_y",
            EXTRA_COMPRESS = "picture_compress", EXTRA_MAX_KB = "picture_max_kb", EXTRA_SELECTED = "picture_selected";
    private static final int PICK = 1, MAX_SIDE = 1600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) openPicker();
    }

    private void openPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getBooleanExtra(EXTRA_MULTIPLE, false) && getIntent().getIntExtra(EXTRA_MAX, 9) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的图片选择器", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());

        Intent in = getIntent();
        int max = in.getBooleanExtra(EXTRA_MULTIPLE, false) ? in.getIntExtra(EXTRA_MAX, 9) : 1;
        ArrayList<LocalMedia> result = new ArrayList<>();
        Object earlier = in.getSerializableExtra(EXTRA_SELECTED);
        if (earlier != null && max > 1) result.addAll((List<LocalMedia>) earlier);
        for (Uri uri : uris) {
            if (result.size() >= max) break;
            String path = save(uri);
            if (path != null) result.add(new LocalMedia(path));
            else Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
        int min = in.getIntExtra(EXTRA_MIN, 0);
        if (!result.isEmpty() && result.size() < min) {
            Toast.makeText(this, "至少选择" + min + "张图片", Toast.LENGTH_SHORT).show();
            openPicker();
            return;
        }
        if (!result.isEmpty()) setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    /** Decodes, rotates, crops and compresses one image into the cache; null when it cannot be read. */
    private String save(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream s = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(s, null, o);
            }
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bmp;
            try (InputStream s = getContentResolver().openInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(s, null, o);
            }
            if (bmp == null) return null;
            int degrees = 0;
            try (InputStream s = getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(s).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException | RuntimeException ignored) {
                // no EXIF: keep as decoded
            }
            Intent in = getIntent();
            int x = bmp.getWidth(), y = bmp.getHeight(), w = x, h = y;
            int rx = in.getIntExtra(EXTRA_RATIO_X, 0), ry = in.getIntExtra(EXTRA_RATIO_Y, 0);
            boolean quarter = degrees % 180 != 0;
            if (in.getBooleanExtra(EXTRA_CROP, false) && rx > 0 && ry > 0) {
                // the ratio is asked of the upright picture, so swap it for a quarter-turned source
                int ax = quarter ? ry : rx, ay = quarter ? rx : ry;
                if ((long) w * ay > (long) h * ax) w = (int) ((long) h * ax / ay);
                else h = (int) ((long) w * ay / ax);
            }
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap out = Bitmap.createBitmap(bmp, (x - w) / 2, (y - h) / 2, w, h, m, true);
            boolean compress = in.getBooleanExtra(EXTRA_COMPRESS, false);
            int maxBytes = in.getIntExtra(EXTRA_MAX_KB, 0) * 1024;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = compress ? 90 : 100;
            out.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (compress && maxBytes > 0 && bytes.size() > maxBytes && quality > 10) {
                quality -= 10;
                bytes.reset();
                out.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + System.nanoTime() % 100000 + ".jpg");
            try (FileOutputStream f = new FileOutputStream(file)) {
                bytes.writeTo(f);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
