/*
 * Draws five rating stars side by side, with the first N shown with the filled image and the rest
 * with the empty one. N comes from setStar, which stores the count and asks for a redraw. The
 * images are decoded once when the view is built. Measuring ignores the parent's specs and fits
 * exactly five stars and four dp-based gaps.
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

public class CoachInfoStarView extends View {
    private Paint mPaint = new Paint();
    private Bitmap bitmapYes = null;
    private Bitmap bitmapNo = null;
    private Context context = null;
    /**
     * Number of filled stars; defaults to 0, so all stars are empty until setStar is called.
     */
    private int fillStat = 0;
    private int gap = 0;

    public CoachInfoStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bitmapYes = BitmapFactory.decodeResource(getResources(), R.drawable.coachinfo_star_yes);
        bitmapNo = BitmapFactory.decodeResource(getResources(), R.drawable.coachinfo_star_no);
        // The gap is 4 dp turned into pixels, so it scales with screen density.
        gap = dip2px(context, 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is five filled-bitmap widths plus four gaps, e.g. 24 px stars and an 8 px gap give
        // 120 + 32 = 152. The height is one star.
        setMeasuredDimension(bitmapYes.getWidth() * 5 + gap * 4, bitmapYes.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Star i is drawn at x = i * (width + gap), e.g. i=3 gives 3*24 + 3*8 = 96. Stars with an
        // index below fillStat are filled.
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
        // Values at or below 0 leave every star empty, and values of 5 or above fill all five;
        // invalidate makes onDraw run again with the new count.
        this.fillStat = star;
        invalidate();
    }
}
