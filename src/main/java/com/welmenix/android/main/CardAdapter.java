package com.welmenix.android.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for CardView. Subclasses draw a card in getCardView; getListSize is the number of items
 * held, which may differ from getCount.
 */
public abstract class CardAdapter<T> extends BaseAdapter {
	protected Context context = null;
	private List<T> list = new ArrayList<T>();

	public CardAdapter(Context context) {
		this.context = context;
	}

	public void addAll(List<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public int getListSize() {
		return list.size();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCardView(position, convertView, parent);
	}

	protected abstract View getCardView(int position, View convertView, ViewGroup parent);
}
