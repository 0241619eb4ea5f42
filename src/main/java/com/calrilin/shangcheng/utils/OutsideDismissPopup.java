/*
 * Full-width, content-height focusable popup with a translucent dark background that dismisses
 * itself on certain touches of its content view.
 */
package com.calrilin.shangcheng.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class OutsideDismissPopup extends PopupWindow {


    public OutsideDismissPopup(Context context, final View contentView) {
        super(context);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        // 触摸掉空白背景区域 view推出屏幕
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int height = contentView.getHeight();
                int y = (int) ev.getY();
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // On finger lift, a touch whose y lies above the content view's bottom edge,
                    // that is less than its height, dismisses the popup.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so the DOWN is consumed and the later UP still
                // reaches this listener.
                return true;
            }
        });
    }

}
