// Stand-in for Rong IM kit's conversation screen (io.rong.imkit.fragment.ConversationFragment),
// declared in the chat layout. There is no chat cloud: messages typed here are kept locally (per
// target id, for the life of the process) and shown in a plain list; no replies arrive.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationFragment extends Fragment {

    /**
     * The lists are static and never cleared, so every fragment in the process shares them.
     * Reopening a chat with the same targetId shows what was typed before, and nothing survives
     * the process. Rong IM instead loads a conversation's history from its own message store.
     */
    private static final Map<String, List<String>> MESSAGES = new HashMap<>();
    private Uri uri;
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
        showMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("Send");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (uri == null || text.isEmpty()) {
                    return;
                }
                UserInfo me = RongIM.getInstance().getCurrentUserInfo();
                messages().add(me == null ? text : me.getName() + ": " + text);
                input.setText("");
                showMessages();
            }
        });
        showMessages();
        return root;
    }

    private List<String> messages() {
        String targetId = uri.getQueryParameter("targetId");
        List<String> list = MESSAGES.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            MESSAGES.put(targetId, list);
        }
        return list;
    }

    private void showMessages() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        if (uri != null) {
            adapter.addAll(messages());
        }
    }
}
