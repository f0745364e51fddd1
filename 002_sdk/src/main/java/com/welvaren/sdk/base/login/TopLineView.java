/*
 * View that fills its whole bounds with an anti-aliased rounded rectangle in the set colour, with
 * the corner radius in pixels; each setter triggers a redraw, and a radius of 0 gives square
 * corners.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 登录框顶部的圆角线条
 */
class TopLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 0;

    TopLineView(Context context) {
        super(context);
    }

    void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
    }
}
