package com.torvero.yst.xmpp;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps one outgoing chat to a fixed peer and forwards every incoming chat message, from any chat
 * the manager creates, to the callback.
 */
public class XmppChatListener implements ChatManagerListener {
    private MessageListenerEx msgListener = new MessageListenerEx();
    private List<Chat> chats = new CopyOnWriteArrayList<Chat>(); // the chats msgListener was attached to
    private XMPPConnection mConnection;
    Context context;
    Chat newChat;
    IChatIntf callback;
    private ChatManager chatmanager;

    public XmppChatListener(Context context, String to, IChatIntf callMsg)
            throws XMPPException {
        this.context = context;
        callback = callMsg;

        try {
            mConnection = XmppConnUtils.getInstance(context).getConnectObj();
            chatmanager = mConnection.getChatManager();
            // A bare user name gets the connection's service domain appended, e.g. "alice" becomes
            // "alice@" + service name.
            if (to.indexOf("@") == -1) {
                to += "@" + mConnection.getServiceName();
                debug(to);
            }
            newChat = chatmanager.createChat(to, null);

        } catch (Exception e) {
            // Failures are only logged; newChat and chatmanager then stay null and the send
            // methods just log an error.
            error(e);
        }

    }

    /**
     * Must be called for incoming messages to reach the callback; listening attaches in
     * chatCreated, not in the constructor.
     */
    public void RegListener() {
        if (chatmanager != null) {
            chatmanager.addChatListener(this);
            debug("__is listener chat........");
        } else {
            error("chatmanager is null!");
        }
    }

    public void UnRegListener() {
        if (newChat != null) {
            // Detaches the listener from newChat and from every chat created while registered.
            chatmanager.removeChatListener(this);
            newChat.removeMessageListener(msgListener);
            for (Chat chat : chats) chat.removeMessageListener(msgListener);
            chats.clear();
        } else {
            error("newChat is null!");
        }
    }

    /**
     * 发送信息
     */
    public void sendMsg(String msg) throws XMPPException {
        if (newChat != null) {
            newChat.sendMessage(msg);
            debug("  say:" + msg);
        } else {
            error("newChat is null!");
        }
    }

    public void sendCallbackMsg(String msg, String packgeid, String subject)
            throws Exception {
        if (newChat != null) {
            Message message = new Message();
            message.setType(Message.Type.headline);
            message.setPacketID(packgeid);
            // This headline message is addressed to a fixed server JID regardless of the chat
            // peer; subject is ignored.
            message.setTo("server@chat-host.example");
            message.setProperty("callbackmsg", "send_by_web_onlyapp");
            message.setBody(msg);
            newChat.sendMessage(message);
            Log.e("callback", message.toXML().toString());
        } else {
            error("newChat is null!");
        }
    }

    /**
     * 发送信息
     */
    public void sendMsg(String message, String packgeid, String subject,
                        String sessionId) throws Exception {
        if (newChat != null) {
            Message msg = new Message();
            msg.setPacketID(packgeid);
            msg.setType(Message.Type.chat);
            if (subject != null && subject.length() > 0) {
                msg.setSubject(subject);
                debug("  subject:" + subject);
            }

            msg.setProperty("callbackmsg", "callbackmsg");
            msg.setProperty("sessionId", sessionId);
            // Undoes HTML escaping and removes the space after colons so the body matches the
            // protocol patterns, which expect "key":value with no space. Note ": " is removed
            // everywhere, including inside text values.
            message = message.replaceAll("&quot;", "\"")
                    .replaceAll(":&nbsp;", ":").replaceAll(": ", ":");
            msg.setBody(message);
            newChat.sendMessage(msg);
            Log.e("temp", "temp:" + msg.toXML());
        } else {
            error("newChat is null!");
        }
    }

    /**
     * 将收到的消息转发到 callback
     */
    private class MessageListenerEx implements MessageListener {

        /**
         * Runs on Smack's listener thread; callback implementations must hand off any UI work
         * themselves.
         */
        public void processMessage(Chat chat, Message message) {
            String result = message.getFrom() + ":" + message.getBody();
            debug("  rec data:" + result);
            if (callback != null){
                callback.exec(message.getFrom(), message.getBody());
            } else {
                error("forget set callback");
            }
        }
    }


    public interface IChatIntf {
        void exec(String from, String name);
    }


    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        // The same listener instance is attached to every chat, so all replies land in the one
        // callback.
        chat.addMessageListener(msgListener);
        chats.add(chat);
    }

    /**
     * 日志
     */
    protected void debug(String logMsg) {
        if (Const.getDebugXmpp()) {
            Lg.debug(getClass().getSimpleName() + ">>    " + logMsg);
        }
    }

    protected void info(String logMsg) {
        if (Const.getDebugXmpp()) {
            Lg.info(getClass().getSimpleName() + ">>    " + logMsg);
        }
    }

    protected void error(String logMsg) {
        if (Const.getDebugXmpp()) {
            Lg.error(getClass().getSimpleName() + ">>    " + logMsg);
        }
    }

    protected void error(Exception e) {
        if (Const.getDebugXmpp()) {
            Lg.error(e);
        }
    }
}
