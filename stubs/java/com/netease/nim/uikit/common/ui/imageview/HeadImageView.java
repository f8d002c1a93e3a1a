/*
 * Stand-in for the NetEase IM UI kit (never published): an avatar. With no avatar pictures to
 * fetch, it draws a round badge with the first character of the account's name in the IM
 * stand-in (or of the account itself).
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nimlib.standin.ImServer;

public class HeadImageView extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initial;

    public HeadImageView(Context context) {
        this(context, null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0xFF4285F5);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void loadBuddyAvatar(String account) {
        String name = account == null ? null : ImServer.getName(account);
        if (name == null || name.isEmpty()) {
            name = account;
        }
        initial = name == null || name.isEmpty() ? null : name.substring(0, 1);
        setContentDescription(name);
        invalidate();
    }

    /** A picture set on the view replaces the account badge (views are reused in lists). */
    @Override
    public void setImageResource(int resId) {
        initial = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (initial == null) {
            super.onDraw(canvas);
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        textPaint.setTextSize(r);
        canvas.drawText(initial, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
