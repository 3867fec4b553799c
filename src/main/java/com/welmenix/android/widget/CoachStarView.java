/*
 * Shows a coach's star level as a row of five bitmaps. The constructor loads a filled and an empty
 * star image and a density-based gap. onMeasure fixes the size to five stars and four gaps,
 * whatever the parent offers. onDraw fills stars left to right up to the count last passed to
 * setStar.
 */
package com.welmenix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valtarex.student.R;
import com.pelronor.android.util.DensityUtil;

/**
 * 描述：教练星等级
 */
public class CoachStarView extends View {
    private Paint mPaint = new Paint();
    private Bitmap bitmapYes = null;
    private Bitmap bitmapNo = null;
    private Context context = null;
    /**
     * How many stars onDraw fills; it is 0 before any setStar call.
     */
    private int fillStat = 0;
    private int gap = 0;

    public CoachStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bitmapYes = BitmapFactory.decodeResource(getResources(), R.drawable.comm_star_ok);
        bitmapNo = BitmapFactory.decodeResource(getResources(), R.drawable.comm_star_no);
        // Gap of 4 dp in pixels, so stars keep the same visual spacing on any density.
        gap = dip2px(context, 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses only the filled image's size, e.g. 16 px stars and an 8 px gap make the view 80 +
        // 32 = 112 px wide and 16 px high.
        setMeasuredDimension(bitmapYes.getWidth() * 5 + gap * 4, bitmapYes.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Star i starts at i * (width + gap), e.g. i=4 gives 4*16 + 4*8 = 96. Positions below
        // fillStat get the filled image.
        for (int i = 0; i < 5; i++) {
            if (i < fillStat) {
                canvas.drawBitmap(bitmapYes, i * bitmapYes.getWidth() + gap * i, 0, mPaint);
            } else {
                canvas.drawBitmap(bitmapNo, i * bitmapYes.getWidth() + gap * i, 0, mPaint);
            }
        }

    }

    private static int dip2px(Context ctx, int dip) {
        return DensityUtil.dip2px(ctx, dip);
    }

    public void setStar(int star) {
        // The count is used as given, so negatives act like 0 and anything over 5 acts like 5,
        // then invalidate schedules a redraw.
        this.fillStat = star;
        invalidate();
    }
}
