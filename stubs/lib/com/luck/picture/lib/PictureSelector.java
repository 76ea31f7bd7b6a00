// Stand-in for PictureSelector (not served here): asks the system for pictures (its picker or camera, by intent) and
// reads the chosen ones back from the result Intent as LocalMedia, copied into the cache and compressed as configured.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Context appContext;
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, 0, false).theme(themeStyleId);
    }

    /** The pictures of a picker or camera result; with several allowed, the ones chosen before come first. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // The result is matched to the static pending model, the last one started with forResult,
        // rather than read from the Intent's extras, where the library puts its list of
        // LocalMedia.
        PictureSelectionModel model = PictureSelectionModel.pending;
        if (model == null || data == null) {
            return result;
        }
        if (model.multiple() && model.selectionMedia != null) {
            result.addAll(model.selectionMedia);
        }
        try {
            File dir = PictureFileUtils.cacheDir(appContext);
            dir.mkdirs();
            ClipData clip = data.getClipData();
            List<Uri> uris = new ArrayList<>();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (result.size() >= (model.multiple() ? model.maxSelectNum : 1)) {
                    break;
                }
                String type = appContext.getContentResolver().getType(uri);
                File file;
                if ("file".equals(uri.getScheme())) {
                    file = new File(uri.getPath());
                } else {
                    // Content the system hands over is copied into the cache first, so each path
                    // is a local file; the library returns the media's own paths.
                    file = new File(dir, System.currentTimeMillis() + "_" + result.size() + ".jpg");
                    try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                result.add(compress(model, file, type != null ? type : "image/jpeg"));
            }
            Object photo = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (uris.isEmpty() && photo instanceof Bitmap) {
                // The camera's answer without an output file: a small picture in the extras.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(compress(model, file, "image/jpeg"));
            }
        } catch (Exception e) {
            // A picture that cannot be read is left out.
        }
        return result;
    }

    /** With compression on, a file above the minimum size is written again as JPEG at the set quality. */
    private static LocalMedia compress(PictureSelectionModel model, File file, String type) throws Exception {
        String compressPath = file.getPath();
        // Compression here is a BitmapFactory re-encode to JPEG, halving the size until the
        // longest side is at most 2048; the library uses its own compressor.
        if (model.compress && file.length() > model.minimumCompressSize * 1024L) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap != null) {
                File dir = PictureFileUtils.externalCacheDir(appContext);
                dir.mkdirs();
                File out = new File(dir, file.getName().replaceAll("\\.[^.]*$", "") + "_c.jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, model.cropCompressQuality, stream);
                }
                compressPath = out.getPath();
            }
        }
        return new LocalMedia(file.getPath(), compressPath, model.compress, type);
    }
}
