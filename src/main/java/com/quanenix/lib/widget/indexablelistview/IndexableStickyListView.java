/*
 * Stacks a ListView, a sticky group title and a letter index bar in one frame. bindItems flattens
 * the header groups and the sorted entities into one row list, recording each title's label in
 * sections and its row index in sectionRows, and the adapter reads that same list. Every scroll
 * calls updateSticky, which shows the last title at or above the first visible row. The index bar
 * draws the sections and, on touch, jumps the list to a section's row. setAdapter may come before
 * or after bindItems, since each one hands the current rows to the adapter.
 */
package com.quanenix.lib.widget.indexablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按首字母分组的列表：分组标题吸顶，右侧索引条可快速定位
 */
public class IndexableStickyListView extends FrameLayout {
	private ListView listView;
	private IndexBar indexBar;
	private TextView stickyView;
	private IndexableAdapter<?> adapter;
	/**
	 * The flattened rows, String titles each followed by their entities; the adapter reads this
	 * same list object.
	 */
	private List<Object> rows = new ArrayList<>();
	private final List<String> sections = new ArrayList<>();
	/**
	 * The row index of each title, in the same order as sections and ascending; the two lists are
	 * read together by position.
	 */
	private final List<Integer> sectionRows = new ArrayList<>();

	public IndexableStickyListView(Context context) {
		this(context, null);
	}

	public IndexableStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indexBar = new IndexBar(context);
		// The index bar is 24dp wide and pinned to the end edge, above the list.
		addView(indexBar, new LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
				LayoutParams.MATCH_PARENT, Gravity.END));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				updateSticky(first);
			}
		});
	}

	public void setAdapter(IndexableAdapter<?> adapter) {
		this.adapter = adapter;
		if (stickyView != null) {
			removeView(stickyView);
		}
		// The sticky title comes from the adapter so it looks like the in-list titles. Index 1
		// places it above the list but below the index bar.
		stickyView = adapter.onCreateTitleView(this);
		addView(stickyView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		adapter.setRows(rows);
		listView.setAdapter(adapter);
		updateSticky(listView.getFirstVisiblePosition());
	}

	/**
	 * parent.getItemAtPosition(position) gives the clicked entity; title rows are not clickable.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setIndexBarVisibility(int visibility) {
		indexBar.setVisibility(visibility);
	}

	/**
	 * Shows the headers' groups first, then the items grouped by first letter (A-Z, "#" last);
	 * within a group the given order is kept.
	 */
	public void bindItems(List<? extends IndexableEntity> items, IndexHeader... headers) {
		List<Object> newRows = new ArrayList<>();
		sections.clear();
		sectionRows.clear();
		if (headers != null) {
			for (IndexHeader header : headers) {
				if (header.items == null || header.items.isEmpty()) {
					continue;
				}
				addSection(newRows, header.title);
				newRows.addAll(header.items);
			}
		}
		List<IndexableEntity> sorted = new ArrayList<>();
		if (items != null) {
			sorted.addAll(items);
		}
		// Collections.sort is stable, so entities keep their given order within a letter. For
		// example, letters B, #, A sort as A, B, #.
		Collections.sort(sorted, new Comparator<IndexableEntity>() {
			@Override
			public int compare(IndexableEntity a, IndexableEntity b) {
				return key(a).compareTo(key(b));
			}
		});
		String current = null;
		for (IndexableEntity entity : sorted) {
			// A new section starts whenever the letter changes; after sorting, that happens once
			// per distinct letter.
			if (!entity.getFirstChar().equals(current)) {
				current = entity.getFirstChar();
				addSection(newRows, current);
			}
			newRows.add(entity);
		}
		rows = newRows;
		if (adapter != null) {
			adapter.setRows(rows);
		}
		// The index bar reads sections directly, so a redraw is all it needs.
		indexBar.invalidate();
		updateSticky(listView.getFirstVisiblePosition());
	}

	private static String key(IndexableEntity entity) {
		String c = entity.getFirstChar();
		return "#".equals(c) ? "{" : c; // '{' sorts after 'Z'
	}

	private void addSection(List<Object> newRows, String title) {
		sections.add(title);
		sectionRows.add(newRows.size());
		newRows.add(title);
	}

	private void updateSticky(int first) {
		if (stickyView == null) {
			return;
		}
		String title = null;
		// sectionRows is ascending, so the loop stops at the first title below the first visible
		// row. For example, titles at rows 0, 5 and 12 with first = 7 give the title at row 5.
		// When no title is at or above first, as with no rows at all, the sticky view is hidden.
		for (int i = 0; i < sectionRows.size() && sectionRows.get(i) <= first; i++) {
			title = sections.get(i);
		}
		stickyView.setVisibility(title == null ? INVISIBLE : VISIBLE);
		stickyView.setText(title);
		// The next group's title pushes the sticky one up as it reaches it.
		float offset = 0;
		// Child 1 is the row just below the first visible one. For example, with a sticky height
		// of 40 and that title's top at 25, offset is -15; once its top is 40 or more, offset
		// stays 0.
		if (first + 1 < rows.size() && rows.get(first + 1) instanceof String && listView.getChildCount() > 1) {
			int top = listView.getChildAt(1).getTop();
			offset = Math.min(0, top - stickyView.getHeight());
		}
		stickyView.setTranslationY(offset);
	}

	private class IndexBar extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		IndexBar(Context context) {
			super(context);
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (sections.isEmpty()) {
				return;
			}
			// The letters share the bar's height but are never spaced more than 1.5 text sizes
			// apart, and the block is centered. For example, height 1000, 10 sections and text
			// size 36 give cell 100, step 54 and top (1000 - 540) / 2 = 230.
			float cell = (float) getHeight() / sections.size();
			float step = Math.min(cell, paint.getTextSize() * 1.5f);
			float top = (getHeight() - step * sections.size()) / 2;
			for (int i = 0; i < sections.size(); i++) {
				// Subtracting half of ascent plus descent centers each letter vertically on the
				// middle of its cell.
				canvas.drawText(sections.get(i), getWidth() / 2f, top + step * i + step / 2 - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (sections.isEmpty()) {
				return false;
			}
			// This must match the layout in onDraw, so that a touch maps to the letter drawn
			// there.
			float step = Math.min((float) getHeight() / sections.size(), paint.getTextSize() * 1.5f);
			float top = (getHeight() - step * sections.size()) / 2;
			// With step 54 and top 230, a touch at y 300 gives (300 - 230) / 54 = 1, the second
			// section. A touch below the block, or more than a step above it, gives an index out
			// of range; it is ignored but still consumed.
			int i = (int) ((event.getY() - top) / step);
			if (i >= 0 && i < sections.size()) {
				listView.setSelection(sectionRows.get(i));
			}
			return true;
		}
	}
}
