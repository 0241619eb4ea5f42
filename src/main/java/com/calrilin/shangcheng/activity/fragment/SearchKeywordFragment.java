/*
 * Search entry screen hosted by SearchActivity. Typing a keyword, tapping a history row or tapping
 * a hot-search tag all lead to search. loadData shows the search history from the app's data store
 * at once, while hot searches are fetched by HotSearchApi and placed in the header's tag container
 * when onResponse receives them. search requires a logged-in user: it records the keyword,
 * refreshes the history list, then either opens the product list or returns the keyword to the
 * caller, and closes this screen in both cases. The host must be a SearchActivity, since initViews
 * and search cast getActivity() to it.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.ProductListActivity;
import com.calrilin.shangcheng.activity.SearchActivity;
import com.calrilin.shangcheng.adapter.SearchTagAdapter;
import com.calrilin.shangcheng.api.HotSearchApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.HotSearch;
import com.calrilin.shangcheng.bean.SearchTag;
import com.calrilin.shangcheng.widget.tag.TagContainerLayout;
import com.calrilin.shangcheng.widget.tag.TagView.OnTagClickListener;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.KeyboardUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字
 */
public class SearchKeywordFragment extends BaseAnalyticFragment implements OnClickListener, OnResponseListener {

    private ClearEditText searchInput;
    private TagContainerLayout tagContainer;
    private SearchTagAdapter adapter;
    /**
     * Handles only the keyboard's search action. The keyboard is hidden first, and an empty or
     * spaces-only entry shows a prompt instead of searching; returning true marks the action as
     * handled, and false leaves other actions to their default handling.
     */
    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(searchInput);
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(getActivity(), R.string.please_enter_search_key);
                } else {
                    search(keyword);
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            String fragmentName) {
        return inflater.inflate(R.layout.search_keyword, container, false);
    }

    @Override
    public void initViews() {
        // The cancel text is routed to onClick.
        findViewById(R.id.cancel_tv).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header added below has no data item, so a click on it yields null and starts
                // no search.
                SearchTag item = (SearchTag) parent.getItemAtPosition(position);
                if (item != null) {
                    search(item.tagName);
                }
            }
        });

        searchInput = (ClearEditText) findViewById(R.id.search_et);
        searchInput.setOnEditorActionListener(editorActionListener);
        adapter = new SearchTagAdapter(getActivity());

        // The header holds the clear button, the tag container and a title, and sits above the
        // history rows.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_keyword_header, null);
        headerView.findViewById(R.id.clear_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and empties the adapter; the hot-search tags in the
                // header are left as they are.
                App.getInstance().getDataStore().clearSearchTags();
                adapter.setData(null);
            }
        });
        tagContainer = (TagContainerLayout) headerView.findViewById(R.id.tagcontainerLayout);
        tagContainer.setTagTextDirection(View.TEXT_DIRECTION_RTL);
        tagContainer.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                search(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        ((TextView) headerView.findViewById(R.id.name_tv)).setText(R.string.history_search);
        // Added before setAdapter, which older Android versions require for header views.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // 如果目前页面已经能获取到关键字
        if (!TextUtils.isEmpty(((SearchActivity) getActivity()).getKeyword())) {
            searchInput.setText(((SearchActivity) getActivity()).getKeyword());
            // The cursor goes after the trimmed text; e.g. a five-letter keyword puts it at 5.
            searchInput.setSelection(searchInput.getText().toString().trim().length());
        }
    }

    @Override
    public void loadData() {
        // Local history shows at once; hot searches fill the header later through onResponse.
        List<SearchTag> tags = App.getInstance().getDataStore().loadSearchTags();
        adapter.setData(tags);
        // A new HotSearchApi is created on each load, with this fragment as its callback.
        HotSearchApi hotSearchApi = new HotSearchApi();
        hotSearchApi.setCallback(this);
        hotSearchApi.getHotSearches();
    }

    private void search(String keyword) {
        // Without a login nothing is saved: the login screen opens, a prompt is shown, and this
        // screen stays open.
        if (!App.getInstance().isLoggedIn()) {
            startActivity(LoginActivity.class);
            ToastUtils.show(getActivity(), R.string.please_login);
        } else {
            // Saves the keyword and then reloads the whole history, so the list shows the stored
            // order including the new keyword.
            App.getInstance().getDataStore().saveSearchTag(keyword);
            List<SearchTag> items = App.getInstance().getDataStore().loadSearchTags();
            adapter.setData(items);
            // isNewTask chooses the exit. A new task opens the product list with the first stored
            // tag's name; otherwise the keyword goes back to the caller as the "data" extra with
            // RESULT_OK.
            if (((SearchActivity) getActivity()).isNewTask()) {
                ProductListActivity.launch(getActivity(), items.get(0).tagName);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", keyword);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Closes without calling setResult, so a caller waiting for a result gets
                // RESULT_CANCELED.
                finishAfter(10L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (isAdded()) {
            // An error shows its message; the success check below still runs.
            if (response.isError()) {
                ToastUtils.show(getActivity(), response.message);
            }
            // Only a HotSearch array fills the tag container, with each skey trimmed.
            if (response.isSuccess() && response.data instanceof HotSearch[]) {
                HotSearch[] data = response.getData(HotSearch[].class);
                List<String> items = new ArrayList<String>();
                for (HotSearch search : data) {
                    items.add(search.skey.trim());
                }
                tagContainer.setTags(items);
            }
        }
    }
}
