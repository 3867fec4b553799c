package com.welmenix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welmenix.android.main.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of up to maxVisibleCount cards from the adapter, each lower card itemSpace further down.
 * A tap on the top card reaches the OnCardClickListener; a sideways swipe moves on to the next
 * adapter position.
 */
public class CardView extends FrameLayout {

	public interface OnCardClickListener {
		void onCardClick(View view, int position);
	}

	private CardAdapter<?> adapter = null;
	private OnCardClickListener listener = null;
	// cards.get(0) is the top card.
	private List<View> cards = new ArrayList<View>();
	private int itemSpace = 0;
	private int maxVisibleCount = 1;
	private int topPosition = 0;
	private float downX = 0;
	private int touchSlop;

	private OnClickListener cardClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null && v == cards.get(0)) {
				listener.onCardClick(v, topPosition);
			}
		}
	};

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setItemSpace(int itemSpace) {
		this.itemSpace = itemSpace;
	}

	public void setMaxVisibleCount(int maxVisibleCount) {
		this.maxVisibleCount = maxVisibleCount;
	}

	public void setOnCardClickListener(OnCardClickListener listener) {
		this.listener = listener;
	}

	public void setAdapter(CardAdapter<?> adapter) {
		this.adapter = adapter;
		topPosition = 0;
		cards.clear();
		showCards();
	}

	private void showCards() {
		removeAllViews();
		List<View> shown = new ArrayList<View>();
		int count = Math.min(maxVisibleCount, adapter.getCount() - topPosition);
		for (int i = 0; i < count; i++) {
			View card = adapter.getView(topPosition + i, i < cards.size() ? cards.get(i) : null, this);
			card.setOnClickListener(cardClick);
			shown.add(card);
		}
		cards = shown;
		// The lowest card goes in first so the top card is drawn last.
		for (int i = count - 1; i >= 0; i--) {
			View card = cards.get(i);
			LayoutParams lp = card.getLayoutParams() instanceof LayoutParams ? (LayoutParams) card.getLayoutParams()
					: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = i * itemSpace;
			addView(card, lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && adapter != null
				&& topPosition + 1 < adapter.getCount() && Math.abs(ev.getX() - downX) > touchSlop) {
			topPosition++;
			showCards();
		}
		return true;
	}
}
