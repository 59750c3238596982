/*
 * Renders a string as a black-and-white QR code bitmap whose square size depends on the device's
 * Build.DISPLAY and Build.MODEL values. The string is encoded with ISO-8859-1 and low error
 * correction, each matrix cell is mapped to a black or white ARGB pixel, and the pixel array is
 * copied into a new bitmap. An encoding failure yields null instead of a bitmap.
 */
package com.ixnevik.library.core.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class ZxingUtils {
    /**
     * Static and shared by all calls; createImage rewrites both before every use, so the values
     * from the latest call win.
     */
    private static int QR_WIDTH;
    private static int QR_HEIGHT;

    public static Bitmap createImage(String s) {
        Bitmap bitmap = null;

        if (Build.DISPLAY.contains("NFT10")) {
            QR_WIDTH = 850;
            QR_HEIGHT = 850;
        } else if (Build.MODEL.contains("MT90")) {
            QR_WIDTH = 750;
            QR_HEIGHT = 750;
        } else {
            QR_WIDTH = 450;
            QR_HEIGHT = 450;
        }

        try {
            QRCodeWriter writer = new QRCodeWriter();
            if (s != null && !"".equals(s)) {
                s.length();
            }
            BitMatrix bm1 = writer.encode(s, BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT);
            System.out.println("w:" + bm1.getWidth() + "h:" + bm1.getHeight());
            // These hints set the character set and the lowest error-correction level; the bitmap
            // below is built from this second encoding, not from bm1.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            QRCodeWriter writer1 = new QRCodeWriter();
            BitMatrix bm = writer1.encode(s, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);


            // One slot per output pixel, row-major: at 450x450 that is 202500 entries, and cell
            // x=3, y=2 lands at index 2*450+3 = 903.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            byte[] pixels0 = new byte[QR_WIDTH * QR_HEIGHT];
            byte[] pixels1 = new byte[QR_WIDTH * QR_HEIGHT];

            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // A set bit is a dark module, so it becomes Color.BLACK; everything else
                    // becomes Color.WHITE.
                    if (bm.get(x, y)) {
                        pixels0[y * QR_WIDTH + x] = 49;
                        pixels[y * QR_WIDTH + x] = Color.BLACK;
                    } else {
                        pixels0[y * QR_WIDTH + x] = 48;
                        pixels[y * QR_WIDTH + x] = Color.WHITE;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH because each row of the array is exactly one bitmap row,
            // with no padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);


        } catch (WriterException e) {
            // On WriterException the exception is only printed and bitmap stays null, so callers
            // must handle a null return.
            e.printStackTrace();
        }
        return bitmap;
    }
}
