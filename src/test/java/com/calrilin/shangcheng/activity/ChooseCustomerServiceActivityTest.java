/*
 * Goes from the Me tab to the customer-service screen and checks the phone numbers and agents
 * loaded from Backend, then that the call button starts a tel: intent. It then taps an agent,
 * resolves the started intent through the package manager and launches that activity as
 * ChatActivity. A message is sent through the conversation's first EditText and first Button and
 * must appear with the logged-in user's nickname.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseCustomerServiceActivityTest {

    @Test
    public void anAgentOpensTheChatAndATypedMessageShows() {
        Backend.start();
        User user = Backend.logIn();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.me_btn);
        Screens.click(main, R.id.customer_service_center_tv);
        Activity service = Screens.next(main);
        View root = service.getWindow().getDecorView();
        // Agent rows come from an asynchronous request, so the test waits for one of them before
        // reading all the texts at once.
        Wait.until(() -> Screens.texts(root).contains("售前客服 小李"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.containsAll(List.of("13800000000", "400-800-1234", "售后客服 小王")));
        Screens.click(service, R.id.tel_tv);
        // Robolectric only records the started intent; no dialer runs.
        assertEquals("tel:400-800-1234", shadowOf(service).getNextStartedActivity().getDataString());

        ListView agents = service.findViewById(R.id.content_list);
        // Position 1 with id 1 must be the agent whose name the chat screen is then expected to
        // show.
        agents.performItemClick(null, 1, 1);
        Intent open = shadowOf(service).getNextStartedActivity();
        // the chat kit opens the conversation by the manifest's rong:// filter
        Intent resolved = new Intent(open).setClassName(service, service.getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        ChatActivity chat = Screens.start(ChatActivity.class, resolved);
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("售后客服 小王"));

        ViewGroup conversation = (ViewGroup) chat.findViewById(R.id.conversation);
        EditText input = find(conversation, EditText.class);
        input.setText("刹车片有货吗");
        find(conversation, Button.class).performClick();
        // Runs the pending main-looper work so the sent message is in the view before its text is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(conversation).contains(user.nickname + ": 刹车片有货吗"));
    }

    /**
     * Depth-first search over the view tree, the root included. Returns the first view of the
     * given type in child order, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
