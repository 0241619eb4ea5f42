/*
 * Takes a search keyword and, when the query button is pressed, opens the order query result
 * screen with it. Nothing is loaded up front, so loadData is empty.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.OrderQueryResultActivity;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.ClearEditText;

public class OrderQueryKeyFragment extends BaseAnalyticFragment {

    private ClearEditText searchInput;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.order_query_key, container, false);
    }

    @Override
    public void initViews() {

        this.searchInput = (ClearEditText) findViewById(R.id.search_et);

        findViewById(R.id.query_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the toast and the screen start need getActivity, so clicks while detached
                // are ignored.
                if (isAdded()) {
                    // The input is trimmed, so text made only of spaces counts as empty and shows
                    // the prompt toast instead of starting a search.
                    String search = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.show(getActivity(), "请输入您要查询的关键字");
                    } else {
                        OrderQueryResultActivity.start(getActivity(), search);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {

    }
}
