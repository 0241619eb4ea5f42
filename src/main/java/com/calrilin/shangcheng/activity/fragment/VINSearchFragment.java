/*
 * Runs a VIN search screen. The IME search action checks the trimmed input length and opens
 * VINSearchResultActivity. Search history from App's data store fills a list, and hot terms from
 * HotSearchApi fill a tag layout in the list header. Tapping a history row or a tag runs
 * searchKeyword, which requires login and saves the term to history. It then either opens
 * ProductListActivity or returns the term to the calling activity as a result. loadData must run
 * after initViews, since it fills historyAdapter and its response fills tagLayout.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.ProductListActivity;
import com.calrilin.shangcheng.activity.SearchActivity;
import com.calrilin.shangcheng.activity.VINSearchResultActivity;
import com.calrilin.shangcheng.adapter.SearchTagAdapter;
import com.calrilin.shangcheng.api.HotSearchApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.HotSearch;
import com.calrilin.shangcheng.bean.SearchTag;
import com.calrilin.shangcheng.widget.tag.TagContainerLayout;
import com.calrilin.shangcheng.widget.tag.TagView;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.KeyboardUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: VINSearchFragment
 * @Package com.calrilin.shangcheng.activity.fragment
 * @Description: 根据VIN码搜索
 */
public class VINSearchFragment extends BaseAnalyticFragment implements View.OnClickListener, OnResponseListener {
    // 标签
    private TagContainerLayout tagLayout;
    private SearchTagAdapter historyAdapter;
    private ClearEditText searchEdit;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.vin_search, container, false);
    }

    @Override
    public void initViews() {
        findViewById(R.id.cancel_tv).setOnClickListener(this);

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the header row yields no SearchTag, so the null check ignores it.
                SearchTag bean = (SearchTag)parent.getItemAtPosition(position);
                if (bean != null) {
                    searchKeyword(bean.tagName);
                }
            }
        });

        searchEdit = (ClearEditText)findViewById(R.id.search_et);
        searchEdit.setOnEditorActionListener(editorActionListener);

        historyAdapter = new SearchTagAdapter(getActivity());
        // 历史搜索
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_keyword_header, null);
        // Clears both the stored history and the list on screen.
        headView.findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().getDataStore().clearSearchTags();
                historyAdapter.setData(null);
            }
        });
        tagLayout = (TagContainerLayout) headView.findViewById(R.id.tagcontainerLayout);
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // 点击搜索词
                searchKeyword(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        ((TextView)headView.findViewById(R.id.name_tv)).setText(R.string.history_search);
        // 添加到头部
        listView.addHeaderView(headView);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.setAdapter(historyAdapter);
    }

    // 搜索
    private void searchKeyword(String text) {
        // Logged-out users are sent to login, and the term is neither saved nor searched.
        if (!App.getInstance().isLoggedIn()) {
            startActivity(LoginActivity.class);
            ToastUtils.show(getActivity(), R.string.please_login);
        } else {
            App.getInstance().getDataStore().saveSearchTag(text);
            // History is reloaded after saving so the list shows the new term straight away.
            List<SearchTag> list = App.getInstance().getDataStore().loadSearchTags();
            historyAdapter.setData(list);
            // 根据是否是新建任务
            if (((SearchActivity) getActivity()).isNewTask()) {
                ProductListActivity.launch(getActivity(), list.get(0).tagName);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", text);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void loadData() {
        // 显示本地历史搜索条目
        List<SearchTag> list = App.getInstance().getDataStore().loadSearchTags();
        // Local history shows at once, before the network call for hot terms returns.
        historyAdapter.setData(list);

        // 走网络加载热门搜索词
        HotSearchApi hotRequest = new HotSearchApi();
        hotRequest.setCallback(this);
        hotRequest.getHotSearches();
    }

    @Override
    public void onClick(View v) {
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.cancel_tv: // 关闭当前页面
                    finishAfter(10L);
                    break;
            }
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Ignores responses that arrive after the fragment is detached.
        if (isAdded()) {
            if (response.hasMessage()) {
                ToastUtils.show(getActivity(), response.message);
            }
            if (response.isSuccess() && response.data instanceof HotSearch[]) {
                HotSearch[] hotSearches = response.getData(HotSearch[].class);
                List<String> list = new ArrayList<>();
                // Only each entry's skey becomes a tag.
                for (HotSearch bean : hotSearches) {
                    list.add(bean.skey);
                }
                tagLayout.setTags(list);
            }
        }
    }

    // 监听 输入法回车事件
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // When the fragment is detached, the action is consumed without doing anything.
            if (isAdded()) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏输入法
                    KeyboardUtils.hideSoftInput(searchEdit);

                    // 搜索VIN
                    String vin = searchEdit.getText().toString().trim();
                    // Accepts 8 to 17 characters after trimming: a 6-character input is rejected
                    // with a toast and false, leaving the editor's default handling, while a
                    // 17-character VIN opens the result screen.
                    if (vin.length() > 17 || vin.length() < 8) {
                        ToastUtils.show(getActivity(), "请输入8 ~ 17位VIN编码");
                        return false;
                    }

                    VINSearchResultActivity.start(getActivity(), vin);
                    return true;
                }
                // Other IME actions are left to the editor.
                return false;
            }
            return true;
        }
    };

}
