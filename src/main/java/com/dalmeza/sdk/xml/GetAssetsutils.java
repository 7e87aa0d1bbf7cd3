/*
 * Opens an asset, decodes it into a Bitmap, and for the drawable form wraps that Bitmap in a
 * BitmapDrawable built with the context's resources.
 */
package com.dalmeza.sdk.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images from the app's assets; null when the asset is missing.
 */
public class GetAssetsutils {

    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        // try-with-resources closes the stream once decoding ends; data that cannot be decoded
        // gives a null Bitmap, which getDrawableFromAssetsFile also passes on as null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable getDrawableFromAssetsFile(String fileName, Context context) {
        Bitmap bitmap = getImageFromAssetsFile(fileName, context);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
