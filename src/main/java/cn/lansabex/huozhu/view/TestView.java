/*
 * Draws a green rectangle with a quarter-circle segment at each corner. Each segment is centred on
 * its corner and curves into the rectangle. All sizes are fixed pixel fields, and onDraw rebuilds
 * the rectangles on every frame.
 */
package cn.lansabex.huozhu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.huozhu.R;

public class TestView extends View {
    Paint paint = new Paint();
    /**
     * Corner radius, inner width and height, and top-left origin, all in pixels.
     */
    int circle_r = 10;
    int wid = 200;
    int height = 100;
    int startX = 20;
    int startY = 20;


    public TestView(Context context) {
        super(context);
        init();
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint.setAntiAlias(false);
        paint.setStrokeWidth(3);
        // This colour is the one the arcs are drawn in. onDraw switches to green for the rectangle
        // and back again each frame.
        paint.setColor(getContext().getResources().getColor(R.color.colorText));

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is wid + 2r by height + 2r. With the defaults it spans (20,20) to
        // (240,140).
        RectF rectF = new RectF(startX, startY, startX + wid + circle_r * 2, startY + height + circle_r * 2);
        paint.setColor(Color.GREEN);
        canvas.drawRect(rectF, paint);
        paint.setColor(getContext().getResources().getColor(R.color.colorText));
        // Each arc box is a 2r square centred on one rectangle corner; here the centre is
        // (240,20). A 90° sweep pointing inward keeps each segment inside the rectangle. With
        // useCenter false and the paint's default fill style, each segment fills between the arc
        // and its chord.
        RectF rectF1 = new RectF(startX + wid + circle_r, startY - circle_r, startX + wid + circle_r * 3, startY + circle_r);
        canvas.drawArc(rectF1, 90, 90, false, paint);
        RectF rectF2 = new RectF(startX + wid + circle_r, startY + height + circle_r, startX + wid + circle_r * 3, startY + circle_r + height + circle_r + circle_r);
        canvas.drawArc(rectF2, 180, 90, false, paint);
        RectF rectF3 = new RectF(startX - circle_r, startY + height + circle_r, startX + circle_r, startY + circle_r + height + circle_r + circle_r);
        canvas.drawArc(rectF3, 270, 90, false, paint);
        RectF rectF4 = new RectF(startX - circle_r, startY - circle_r, startX + circle_r, startY + circle_r);
        canvas.drawArc(rectF4, 0, 90, false, paint);
    }
}
