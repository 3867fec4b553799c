package com.pelronor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side menu pane with two children: child 0 is the menu, drawn behind, and child 1 is the content,
 * drawn in front. Opening shifts the content right by the menu's width so the menu shows; closed,
 * the content covers it. While open, a tap on the shifted content closes the pane.
 */
public class BOCSlidePanleLayout extends FrameLayout {

	private boolean open = false;

	public BOCSlidePanleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The hidden menu takes no touches that the content lets through.
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public boolean isOpen() {
		return open;
	}

	public void openPane() {
		open = true;
		getChildAt(0).setVisibility(View.VISIBLE);
		getChildAt(1).setTranslationX(getChildAt(0).getWidth());
	}

	public void closePane() {
		open = false;
		getChildAt(1).setTranslationX(0);
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return (open && ev.getX() >= getChildAt(1).getTranslationX()) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!open) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			closePane();
		}
		return true;
	}
}
