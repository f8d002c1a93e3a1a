/*
 * Collects a finger-drawn signature into one Path, which onDraw strokes over a white background.
 * onTouchEvent adds to the path on down, move and up events and sets hasSignature. clear resets
 * both the path and the flag. getSignatureBase64 renders the path through getSignatureBitmap only
 * while isEmpty is false.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名板：用手指在白底上写字，笔迹可清除，可导出为 PNG 的 base64 文本
 */
public class SignaturePadView extends View {
    /**
     * Holds every stroke since the last clear; each ACTION_DOWN starts a new contour with moveTo,
     * so earlier strokes stay visible.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The previous touch point, used as the control point of the next quadTo.
     */
    private float lastX;
    private float lastY;
    /**
     * Becomes true on a move or an up, never on a down alone; only clear sets it back to false.
     */
    private boolean hasSignature = false;

    public SignaturePadView(Context context) {
        this(context, null);
    }

    public SignaturePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 3dp stroke converted to pixels, so a density of 2.0 gives a 6px line.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing scrolling parent from intercepting the rest of this gesture,
                // so strokes are not taken as scrolls or page swipes.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Returning true on the down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 取两点中点作为曲线终点，笔迹更圆滑
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                hasSignature = true;
                break;
            case MotionEvent.ACTION_UP:
                // 只点一下也留下一个点
                path.lineTo(x + 0.5f, y + 0.5f);
                hasSignature = true;
                break;
            default:
                // Other actions, such as cancel, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /** 清除笔迹 */
    public void clear() {
        path.reset();
        hasSignature = false;
        invalidate();
    }

    /** 是否还没有签名 */
    public boolean isEmpty() {
        return !hasSignature;
    }

    /** 白底黑字的签名图片，大小与签名板相同 */
    public Bitmap getSignatureBitmap() {
        // Before layout the size is 0, and createBitmap rejects a zero size, so each side is at
        // least 1 pixel.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view's own white background is not part of this canvas, so the new bitmap is filled
        // white before the path is drawn.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /** 签名图片（PNG）的 base64 文本，没有签名时返回空串 */
    public String getSignatureBase64() {
        if (isEmpty()) {
            return "";
        }
        Bitmap bitmap = getSignatureBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is used only for this encoding, so it is released straight away.
        bitmap.recycle();
        // NO_WRAP keeps the whole text on one line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
