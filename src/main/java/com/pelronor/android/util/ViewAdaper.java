/*
 * Positions a view inside a RelativeLayout. Before Honeycomb it uses layout margins; from
 * Honeycomb on it uses the nineoldandroids X/Y helpers.
 */
package com.pelronor.android.util;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewAdaper {
    /**
     * Computed once, when the class loads, from the SDK string. API levels below 11 take the
     * margin path.
     */
    private static final boolean isBefore = Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    public static void setRelativeLayout(View view, int x, int y) {
        if (isBefore) {
            // This path requires the view's current params to be RelativeLayout.LayoutParams. It
            // replaces the left and top margins and keeps the right and bottom ones.
            RelativeLayout.LayoutParams temlp = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            temlp.setMargins(x, y, temlp.rightMargin, temlp.bottomMargin);
            view.setLayoutParams(temlp);
        } else {
            com.nineoldandroids.view.ViewHelper.setX(view, x);
            com.nineoldandroids.view.ViewHelper.setY(view, y);
        }
    }

    public static void setLayout(View view, int left, int top, int right,
                                 int bottom) {
        // Replaces any existing params, so rules set earlier on the view, such as alignment, are
        // dropped.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }
}
