package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.quanenix.lib.utils.DebugLog;

import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;

/**
 *
 * @说明：融云-会话界面
 */
public class ChatActivity extends BaseAnalyticFragmentActivity {

    private String tag = ChatActivity.class.getSimpleName();
    /**
     * Fixed to PRIVATE in loadData; the typing listener compares incoming events against this
     * value and targetId.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean needReconnect = false;
    /**
     * Declared in the chat layout rather than added in code, so it only exists after
     * setContentView has run in initialize.
     */
    private ConversationFragment conversationFragment;
    private TextView titleView;

    /**
     * Only inflates the layout. Views are looked up in initViews and filled in loadData.
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.chat);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
    }

    /**
     * Returns early, with no URI set on the fragment, when the intent has no data URI or when
     * targetId is "10000".
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();

        if (intent == null || intent.getData() == null) {
            return;
        }

        // The query parameter can be missing, in which case targetId stays null and the URI is
        // built with a "null" target.
        targetId = intent.getData().getQueryParameter( "targetId");
        if(targetId!=null&&targetId.equals("10000")){
            return;
        }
        conversationType = Conversation.ConversationType.PRIVATE;
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        conversationFragment.setUri(uri);

        String title = intent.getData().getQueryParameter("title");

        // An empty or missing title leaves whatever text the layout gives the title view.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        handlePushIntent(intent);


        // EventBus registration depends on the runtime class's simple name, so it only happens
        // when that name equals the string compared here.
        if ("ConversationActivity".equals(getClass().getSimpleName())) {
            EventBus.getDefault().register(this);
        }

        // RongIMClient holds a single listener for the whole process, so installing this one
        // replaces any earlier listener; onDestroy clears it so the client stops referring to this
        // activity.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(conversationType) && targetId.equals(ChatActivity.this.targetId)) {
                    // Only the first status in the set is examined. Its content type is compared
                    // with the MessageTag values declared on TextMessage and VoiceMessage to tell
                    // text typing from voice typing.
                    int count = typingStatusSet.size();
                    RLog.d(tag, "onTypingStatusChanged, count = " + count);
                    if (count > 0) {
                        Iterator iterator = typingStatusSet.iterator();
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        //匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                        } else if (objectName.equals(voiceTag.value())) {
                        } else {
                        }
                    }
                }
            }
        });
    }

    private void backToMain() {
        Intent intent;

        // When MainActivity is not among the activities App tracks, the app restarts through
        // SplashActivity in a new task instead of only closing the chat.
        if (!App.getInstance().hasActivity(MainActivity.class)) {
            intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /*
     * push 消息处理
     * @param intent
     */
    private void handlePushIntent(Intent intent) {
        // A push launch needs a rong scheme and a push parameter, and it reconnects only when that
        // parameter is exactly "true"; push=false reconnects in neither branch. Any other launch
        // reconnects only when the client reports DISCONNECTED.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("push") != null) {

            if (intent.getData().getQueryParameter("push").equals("true")) {

                String id = intent.getData().getQueryParameter("pushId");
                needReconnect = true;
                connectWithToken();
            }
        } else {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
            if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                needReconnect = true;
                connectWithToken();
            }
        }

    }

    /**
     * Does nothing for a logged-out user.
     */
    private void connectWithToken() {
        if (App.getInstance().isLoggedIn()) {
            String token = App.getInstance().getCurrentUser().rytoken;

            if ("default".equalsIgnoreCase(token)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                connectRongCloud(token);
            }
        }
    }

    /**
     * Each callback only writes a debug log, so a failed connection leaves the chat screen
     * unchanged.
     */
    private void connectRongCloud(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                DebugLog.debug(ChatActivity.class, "---onTokenIncorrect--");
            }

            @Override
            public void onSuccess(String s) {
                DebugLog.debug(ChatActivity.class, "onSuccess = " + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                DebugLog.debug(ChatActivity.class, "---onError--" + errorCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if ("ChatActivity".equals(this.getClass().getSimpleName())) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the static listener drops the anonymous class, and with it the reference it
        // holds to this activity.
        RongIMClient.setTypingStatusListener(null);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // super.onKeyDown still runs after backToMain, so the platform's usual back
                // handling follows as well.
                needReconnect = false;
                backToMain();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
