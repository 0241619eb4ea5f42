/*
 * Service screen with a user name line, a chat entry that opens a private chat through RongIM, and
 * a link to the service ranking screen. initViews binds the views and sets click handling on the
 * chat and ranking texts only; loadData fills the name line from a format string.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.ServiceRankingActivity;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;

import io.rong.imkit.RongIM;

public class ServiceFragment extends BaseAnalyticFragment implements OnClickListener {

    private ImageView bannerImage;
    private ImageView portraitImage;
    private TextView userNameText;
    private TextView chatText;
    private TextView rankingText;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            String fragmentName) {
        return inflater.inflate(R.layout.service, container, false);
    }

    @Override
    public void initViews() {
        bannerImage = (ImageView) findViewById(R.id.banner_pager);

        portraitImage = (ImageView) findViewById(R.id.user_portrait_iv);

        userNameText = (TextView) findViewById(R.id.user_name_tv);

        chatText = (TextView) findViewById(R.id.chat_tv);
        chatText.setOnClickListener(this);

        rankingText = (TextView) findViewById(R.id.service_center_ranking_tv);
        rankingText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The text is built from the text_comma format resource with a fixed name argument.
        userNameText.setText(getString(R.string.text_comma, "板凳"));
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored after the fragment is detached, since both actions need its activity.
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.chat_tv:
                    // The chat starts only when RongIM returns an instance; otherwise the tap does
                    // nothing. The target id is a fixed string, and the title passed is null.
                    if (RongIM.getInstance() != null) {
                        String chatTargetId = "8a7b6ee254cc62180154ce3175a80004";
                        RongIM.getInstance().startPrivateChat(getActivity(), chatTargetId, null);
                    }
                    break;
                case R.id.service_center_ranking_tv:
                    startActivity(ServiceRankingActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
