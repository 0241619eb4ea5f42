/*
 * Measures a view outside a layout pass so its measured size can be read; a ListView is instead
 * given a layout height equal to the sum of its rows and dividers.
 */
package com.quanenix.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 视图计算类
 */
public class ViewMeasurer {
	
	/**
	 * 测量view
	 */
	public static void measureView(View view) {
		if(view instanceof ListView){ // 如果是ListView，则计算并重置高度
			measureListView((ListView)view);
		}else{ // 一般Element，采用默认方式计算
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams(); 
			// A view with no layout params is treated as full width with wrap-content height.
			if (layoutParams == null) {
		        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    }
		    // Under an UNSPECIFIED parent spec, a fixed width is measured exactly, while MATCH_PARENT
		    // and WRAP_CONTENT are measured unconstrained.
		    int childWidthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.UNSPECIFIED,
		            0, layoutParams.width);
		    int lpHeight = layoutParams.height;
		    int childHeightSpec;
		    // A positive pixel height is measured exactly; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
		    // are measured unconstrained.
		    if (lpHeight > 0) {
		        childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		    } else { // 高度不精确时
		        childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		    }
		    view.measure(childWidthSpec, childHeightSpec); 
		}
	}
	
	/**
	 * 计算listview高度，并重置view高度
	 */
	public static void measureListView(ListView list) {   
		ListAdapter listAdapter = list.getAdapter();   
		if (listAdapter == null) {
		    return;
		}
		int totalHeight = 0;   
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {   
		    // Each row is built fresh with no recycled view, so this costs one full getView per
		    // item.
		    View listItem = listAdapter.getView(i, null, list);   
		    // UNSPECIFIED in both directions, so each row takes its natural height.
		    listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);   
		    totalHeight += listItem.getMeasuredHeight();   
		}   
		ViewGroup.LayoutParams params = list.getLayoutParams();   
		// Dividers sit only between rows, e.g. 3 rows of 50 px with 2 px dividers give 150 + 2 * 2
		// = 154; the list must already have layout params.
		params.height = totalHeight + (list.getDividerHeight() * (count - 1));   
		list.setLayoutParams(params);   
	}
}
