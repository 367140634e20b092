// Stands in for uCrop's UCropActivity (com.yalantis.ucrop): crops the centre to the asked ratio without a UI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    static final String EXTRA = "com.yalantis.ucrop.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Crops the centre at once without a screen, where uCrop lets the user place the frame.
        try {
            Uri output = intent.getParcelableExtra(EXTRA + "OutputUri");
            crop(intent, output);
            // Returns only the output Uri; uCrop also adds the crop aspect ratio, size and
            // offsets.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA + "OutputUri", output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(96, new Intent().putExtra(EXTRA + "Error", e));
        }
        finish();
    }

    private void crop(Intent intent, Uri output) throws IOException {
        Uri input = intent.getParcelableExtra(EXTRA + "InputUri");
        if (input == null || output == null) {
            throw new IllegalArgumentException("Both input and output Uri must be specified");
        }
        Bitmap bitmap;
        try (InputStream in = open(input)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + input);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratioX = intent.getFloatExtra(EXTRA + "AspectRatioX", 0);
        float ratioY = intent.getFloatExtra(EXTRA + "AspectRatioY", 0);
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (w > h * ratio) {
                w = Math.max(1, Math.round(h * ratio));
            } else {
                h = Math.max(1, Math.round(w / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        int maxX = intent.getIntExtra(EXTRA + "MaxSizeX", 0);
        int maxY = intent.getIntExtra(EXTRA + "MaxSizeY", 0);
        float scale = 1f;
        if (maxX > 0 && w > maxX) scale = (float) maxX / w;
        if (maxY > 0 && h * scale > maxY) scale = (float) maxY / h;
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        String format = intent.getStringExtra(EXTRA + "CompressionFormatName");
        Bitmap.CompressFormat compressFormat = format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format);
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(new File(output.getPath()))
                : getContentResolver().openOutputStream(output)) {
            // Quality is fixed at 90, and a CompressionQuality extra is ignored, though uCrop
            // reads it.
            if (out == null || !cropped.compress(compressFormat, 90, out)) {
                throw new IOException("Cannot write image: " + output);
            }
        }
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }
}
