/*
 * Downscales an image file and writes it back out. compressImage decodes the source through
 * decodeSampledBitmapFromFile. That method reads the bounds first, picks a power-of-two sample
 * size with calculateInSampleSize and rotates the image by its EXIF orientation, and compressImage
 * then encodes the result to dstPath. Both entry points are package-private and throw IOException
 * on file errors.
 */
package com.beldabex.android.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private ImageUtils() {
    }

    /**
     * Doubles the sample size while halving the image once more would still meet both targets. For
     * 4000 by 3000 with a 1000 by 1000 target, the halves are 2000 and 1500. At size 1 both are at
     * least 1000, so it becomes 2; then 1500 / 2 = 750 falls short, so 2 is returned and the image
     * decodes to 2000 by 1500. An image already within the target keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {


            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }



    static File compressImage(File imageFile, int reqWidth, int reqHeight, Bitmap.CompressFormat
            compressFormat, int quality, String dstPath) throws IOException {
        FileOutputStream fileOutputStream = null;

        // Creates any missing parent folders before the output stream is opened, since opening it
        // in a missing folder fails.
        File file = new File(dstPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }


        try {

            fileOutputStream = new FileOutputStream(dstPath);


            Bitmap bitmap = decodeSampledBitmapFromFile(imageFile, reqWidth, reqHeight);

            // quality applies to lossy formats; for PNG the platform ignores it.
            bitmap.compress(compressFormat, quality, fileOutputStream);

        } finally {

            // Flush and close run even when decoding or encoding throws, so the stream is not left
            // open.
            if (fileOutputStream != null) {

                fileOutputStream.flush();

                fileOutputStream.close();

            }
        }
        return new File(dstPath);
    }


    static Bitmap decodeSampledBitmapFromFile(File imageFile, int reqWidth, int reqHeight) throws IOException {


        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass only fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs those two values.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        // The second pass decodes the real pixels at the chosen reduction.
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);

        // Rotate the bitmap according to its EXIF orientation
        int orientation=new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt("Orientation",ExifInterface.ORIENTATION_UNDEFINED);
        // Orientations other than the three rotations, including the flipped ones, leave the
        // matrix as the identity, so the copy below is not rotated.
        Matrix matrix = new Matrix();
        if (orientation==ExifInterface.ORIENTATION_ROTATE_90){
            matrix.postRotate(90);
        }else if (orientation==ExifInterface.ORIENTATION_ROTATE_180){
            matrix.postRotate(180);
        }else if (orientation==ExifInterface.ORIENTATION_ROTATE_270){
            matrix.postRotate(270);
        }

        // Builds a rotated copy of the whole bitmap; filter true smooths the pixels as they are
        // transformed.
        scaledBitmap=Bitmap.createBitmap(scaledBitmap,0,0,scaledBitmap.getWidth(),scaledBitmap.getHeight(),matrix,true);

        return scaledBitmap;
    }

}
