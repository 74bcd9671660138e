// Stand-in for EaseIMKit (com.hyphenate.easeui.modules.chat): the chat of a room. It lists the messages
// the room keeps (EMChatManager) and sends what is typed into it.
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.evenbus.MessageEaseKeybord;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：消息列表 + 输入框和发送按钮。会话id取自参数"conversationId"
 */
public class EaseChatFragment extends Fragment {

    private String conversationId;
    private List<EMMessage> messages = new ArrayList<>();
    private RecyclerView rv_chat_message;
    private EditText et_chat_input;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        conversationId = getArguments() == null ? "" : getArguments().getString("conversationId", "");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        rv_chat_message = new RecyclerView(getContext());
        rv_chat_message.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv_message = new TextView(parent.getContext());
                tv_message.setPadding(30, 15, 30, 15);
                return new RecyclerView.ViewHolder(tv_message) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each message is drawn as one plain text line, the sender and then the content,
                // in this stub, unlike EaseIMKit, which lays out message bubbles with avatars for
                // each message type.
                EMMessage message = messages.get(position);
                ((TextView) holder.itemView).setText(message.getFrom() + "：" + message.getContent());
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        rv_chat_message.setAdapter(adapter);
        root.addView(rv_chat_message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputLayout = new LinearLayout(getContext());
        et_chat_input = new EditText(getContext());
        inputLayout.addView(et_chat_input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btn_chat_send = new Button(getContext());
        btn_chat_send.setText("发送");
        inputLayout.addView(btn_chat_send);
        root.addView(inputLayout);

        et_chat_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EventBus.getDefault().post(new MessageEaseKeybord(hasFocus));
            }
        });
        btn_chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_chat_input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
                et_chat_input.setText("");
                refreshMessages();
                rv_chat_message.scrollToPosition(messages.size() - 1);
            }
        });

        refreshMessages();
        return root;
    }

    private void refreshMessages() {
        messages.clear();
        messages.addAll(EMClient.getInstance().chatManager().getAllMessages(conversationId));
        adapter.notifyDataSetChanged();
    }

    /**
     * 滚动到最早的一条未读消息（倒数第count条）
     */
    public void moveToUnReadMessage(int count) {
        if (rv_chat_message == null || messages.isEmpty()) {
            return;
        }
        rv_chat_message.scrollToPosition(Math.max(0, messages.size() - count));
    }
}
