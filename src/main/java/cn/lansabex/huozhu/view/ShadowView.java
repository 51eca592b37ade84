/*
 * Shaded backdrop that fills the view with a vertical gradient, then erases a rectangle with
 * rounded bottom corners across the top, inset 10 dp on each side, so whatever lies beneath shows
 * through. The gradient is built once from styled attributes in init. setNoShadowHeight only
 * changes the erased window's height and redraws.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.huozhu.R;

import com.apkfuns.logutils.LogUtils;

public class ShadowView extends View {
    Paint mPaint = new Paint();
    int startColor;
    int endColor;
    float ratio;
    float height;
    int margin;
    int noshadowColor;
    private Paint eraser=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path	path = new Path();
    public ShadowView(Context context) {
        super(context);


    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the shadow_view styleable, and the defaults apply
        // when an attribute is absent.
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.shadow_view);
        startColor = a.getColor(4, Color.BLUE);
        endColor = a.getColor(0, Color.RED);
        noshadowColor = a.getColor(1, Color.WHITE);
        ratio = a.getFloat(3, 0);
        height = a.getDimension(2, 200);
        init();
    }



    private void init(){
        setBackground(new ColorDrawable());
        // A software layer gives the view its own bitmap, so CLEAR erases to transparent instead
        // of painting over the window behind.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int[] color={startColor,endColor};
        // For example, a ratio of 0.2 keeps startColor up to 20% of the gradient height and blends
        // to endColor by 80%, and CLAMP holds endColor below that.
        float[] position={ratio, 1 - ratio};
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setColor(noshadowColor);
        LinearGradient shader =new LinearGradient(0, 0, 0, height,color , position, Shader.TileMode.CLAMP);

        mPaint.setShader(shader);
    }

    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        margin = dip2px(getContext(), 10);
        fillRectRound(margin, 0, getWidth() - margin, height, margin, margin);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        canvas.drawPath(path,eraser);
    }

    // x, y: top-left corner; w, h: right and bottom edges
    private void fillRectRound(float x, float y, float w, float h, float rx, float ry){
        path.reset();
        float horizontalBackWidth=w-x-2*rx;
        float vecriticalBackHeight=h-y-2*ry;
        path.moveTo(x, y);
        path.rLineTo(horizontalBackWidth + 2*ry, 0);
        path.rLineTo(0, ry + vecriticalBackHeight);
        path.rQuadTo(0, ry, -rx, ry);
        path.rLineTo(-horizontalBackWidth, 0);
        path.rQuadTo(-rx ,0, -rx, -ry);
        path.rLineTo(0, -ry - vecriticalBackHeight);
        path.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setNoShadowHeight(int height){
        this.height = height;
        LogUtils.e("---------------" + height);
        invalidate();
    }
}
