/*
 * Produces a captcha code and its image together. createBitmap picks four random characters, keeps
 * them as the current code, and draws them in random dark colours with four random lines across a
 * white 200 by 70 bitmap. getCode returns the code of the last bitmap drawn, or null before the
 * first call. One shared instance holds that code, so each new createBitmap replaces the value to
 * check against.
 */
package com.game.fxhgl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha: each createBitmap draws a new 4-character code, which getCode returns.
 */
public class CodeUtils {
    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static CodeUtils sInstance;

    private final Random mRandom = new Random();
    private String mCode;

    public static CodeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtils();
        }
        return sInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            // Characters step 45 px from x = 18, so the fourth one starts at 153. Baselines vary
            // between 45 and 59.
            canvas.drawText(String.valueOf(mCode.charAt(i)), 18 + i * 45, 45 + mRandom.nextInt(15), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return mCode;
    }

    private int randomColor() {
        // Each channel is 0 to 159, which keeps the colours dark enough to read on white.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
