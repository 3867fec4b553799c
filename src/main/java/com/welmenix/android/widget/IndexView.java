/*
 * Custom view showing one bitmap, with an optional filled dot drawn near its upper-right corner.
 * addPoint swaps the bitmap by resource id and sets whether the dot shows; one overload also
 * stores a state string that getState returns. Each call then requests a layout and a redraw, so
 * onMeasure picks up the new bitmap's size and onDraw paints it. The same anti-aliased paint,
 * given a fixed colour in the constructor, draws both the bitmap and the dot.
 */
package com.welmenix.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.valtarex.student.R;
import com.pelronor.android.util.DensityUtil;

@SuppressLint("DrawAllocation")
public class IndexView extends View {

    private Paint mPaint = new Paint();
    private Bitmap centerBitmap = null;
    private Context ctx = null;
    private String state;
    /**
     * Whether onDraw paints the dot; it stays false until an addPoint call sets it.
     */
    private boolean isAdd = false;

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        mPaint.setAntiAlias(true);
        // The colour only shows on the dot, since drawing a bitmap with this paint does not tint
        // it.
        mPaint.setColor(Color.parseColor("#f36240"));
        centerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.idx_home_sign);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isAdd() {
        return isAdd;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size follows the centre bitmap only; addPoint asks for a new layout when it swaps the
        // bitmap.
        setMeasuredDimension(centerBitmap.getWidth(), centerBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 描绘中心图片
        canvas.drawBitmap(centerBitmap, 0, 0, mPaint);
        // 是否需要描绘点
        if (isAdd) {
            // 描绘点
            PointF p = new PointF();
            // The dot centre lies on the -45 degree ray from the view centre, at a distance of
            // half the width plus 2 dp, just past the image edge. With a 100 px width and 2 dp = 4
            // px, that distance is 54, so x = 50 + 54*0.707 ≈ 88.
            p.x = (float) (getWidth() / 2 + (getWidth() / 2 + dip2px(2)) * Math.cos(-Math.PI / 4));
            // The distance also uses the width, not the height. sin(-π/4) ≈ -0.707 moves the dot
            // upward because screen y grows downward, e.g. height 100 gives y ≈ 50 - 38 = 12.
            p.y = (float) (getHeight() / 2 + (getWidth() / 2 + dip2px(2)) * Math.sin(-Math.PI / 4));
            // 描绘
            canvas.drawCircle(p.x, p.y, dip2px(5), mPaint);
        }
    }

    private int dip2px(float dpValue) {
        return DensityUtil.dip2px(ctx, dpValue);
    }

    public void addPoint(int img, boolean isAdd) {
        // 重置中心图像
        centerBitmap = BitmapFactory.decodeResource(getResources(), img);
        // 在图右上角加入圆点
        this.isAdd = isAdd;
        // 重绘
        this.requestLayout();
        // Repaints with the new image and dot flag even when the size did not change.
        this.invalidate();
    }

    public void addPoint(int img, boolean isAdd, String state) {
        // 重置中心图像
        centerBitmap = BitmapFactory.decodeResource(getResources(), img);
        this.isAdd = isAdd;
        // Unlike the two-argument overload, this one also keeps the state string; the other
        // overload leaves any earlier state as it was.
        this.state = state;
        // 重绘
        this.requestLayout();
        this.invalidate();
    }

    public String getState() {
        return state;
    }


}
