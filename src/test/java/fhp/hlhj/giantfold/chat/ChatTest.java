package fhp.hlhj.giantfold.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.chat.chatcs.AudioSoundChat;
import com.torvero.android.yst.ui.utils.NotificationManagerUtil;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.service.Yst_NetworkChangeService;
import com.torvero.yst.service.Yst_TimeService;
import com.torvero.yst.xmpp.ChatProtocol;
import com.torvero.yst.xmpp.XmppLogin;
import com.torvero.yst.xmpp.XmppParserMessage;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.function.Supplier;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.user.HelpAty;
import fhp.hlhj.giantfold.activity.user.HelpCenterAty;
import fhp.hlhj.giantfold.javaBean.JsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E4: the chat from the help centre: robot, agent over XMPP (queue and invite), rating; a second chat in one run. */
public class ChatTest extends AppTest {
    @Before
    public void xmpp() throws Exception {
        // JUnit runs AppTest's startServers before this, so the HTTP server is up before the XMPP
        // one.
        Xmpp.start();
    }

    /** The next screen the app starts of this kind (others started meanwhile are passed over). */
    static Intent started(Class<?> screen) {
        // Takes from the application's queue of started screens.
        return started(screen, AppTest::nextStarted);
    }

    static Intent started(Class<?> screen, Supplier<Intent> next) {
        Intent[] got = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent i = next.get();
            // Intents for other screens are taken off the queue and dropped.
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) got[0] = i;
            return got[0] != null;
        });
        return got[0];
    }

    /** The first row of the chat list whose message holds the text, or null. */
    static ChatMsgBean row(Activity chat, String text) {
        // Rows that are not ChatMsgBean, or that have a null message, are passed over.
        ListView list = chat.findViewById(R.id.yst_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ChatMsgBean && ((ChatMsgBean) o).message != null && ((ChatMsgBean) o).message.contains(text))
                return (ChatMsgBean) o;
        }
        return null;
    }

    static String api(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Servers.base + "/mobileapi.php?" + query).openConnection();
        // An empty body gives "".
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    static ActivityChat openChatFromHelpCentre() {
        HelpCenterAty help = open(HelpCenterAty.class);
        // The help centre only starts the chat; the chat is then built from that intent, so it
        // gets the extras the help centre set.
        click(help, R.id.btKefu);
        ActivityChat chat = open(ActivityChat.class, started(ActivityChat.class));
        // The greeting shows that the chat is connected and ready for questions.
        waitFor("the robot's greeting", () -> row(chat, "智能客服小巨") != null);
        return chat;
    }

    static void ask(ActivityChat chat, String question) {
        type(chat, R.id.yst_ed_msg2, question);
        // The robot's send button, beside yst_ed_msg2; the agent chat uses yst_ed_msg and
        // yst_btn_send.
        click(chat, R.id.yst_btn_send2);
    }

    @Test
    public void robotAnswersWithRelatedQuestions() {
        ActivityChat chat = openChatFromHelpCentre();
        // The greeting carries its related questions on the row itself.
        assertTrue(row(chat, "智能客服小巨").relationQuestion.contains("怎么提现"));
        ask(chat, "请问提现多久能到账");
        waitFor("the robot's answer", () -> row(chat, "1个工作日内到账") != null);
        // The related questions come as links.
        assertTrue(row(chat, "1个工作日内到账").relationQuestion.contains(">怎么提现</a>"));
    }

    /** A chat opened while the stored one is still open shows the stored messages; a message's body is read whole. */
    @Test
    public void chatOpensWithItsHistory() {
        ActivityChat chat = openChatFromHelpCentre();
        ask(chat, "请问提现多久能到账");
        waitFor("the robot's answer", () -> row(chat, "1个工作日内到账") != null);
        // Opened with the first chat's own intent while that chat is still open.
        ActivityChat again = open(ActivityChat.class, chat.getIntent());
        waitFor("the history", () -> row(again, "1个工作日内到账") != null);
        // Whitespace and a newline around body and subject are part of what the parser has to
        // handle.
        XmppParserMessage parsed = new XmppParserMessage("<message from='op1001@x' type='chat'><subject>s</subject> <body>你好</body>\n</message>");
        parsed.parser(); // whitespace between the elements is no part of them
        assertEquals("你好", parsed.json.optString("msg"));
        assertEquals("s", parsed.json.optString("subject"));
    }

    @Test
    public void robotWithoutAnswerOffersMessageAndAgent() {
        ActivityChat chat = openChatFromHelpCentre();
        ask(chat, "今天天气好吗");
        waitFor("the robot's answer", () -> row(chat, "没有找到答案") != null);
        // An unanswered question offers the message form as a link.
        assertTrue(row(chat, "没有找到答案").message.contains(">留言</a>"));
        // An empty question is refused with a toast instead of being sent.
        ask(chat, "");
        assertEquals("请输入发送内容", lastToast());
    }

    /** E3: text, input state, images, voice, a transfer to another agent, then the rating. */
    @Test
    public void agentChatsAndIsRated() throws Exception {
        Xmpp.Agent agent = new Xmpp.Agent("op1001"), second = new Xmpp.Agent("op1002");
        try {
            // The agent is online before the chat starts, so the switch to an agent finds him.
            api("action=opOnline&openfireId=op1001&online=1");
            ActivityChat chat = openChatFromHelpCentre();
            // Switches from the robot to an agent.
            click(chat, R.id.yst_btn_convert_user);
            waitFor("the agent", () -> row(chat, "客服小美为您服务") != null);
            Message hello = agent.next("newChat");
            assertNotNull("the agent is told of the new chat", hello);
            // The guest's XMPP user, which the agent answers to for the rest of the test.
            String guest = Xmpp.Agent.user(hello);

            type(chat, R.id.yst_ed_msg, "我的返利没到账");
            assertTrue(agent.next("inputState").getBody().contains("\"value\":\"我的返利没到账\"")); // the agent sees the user typing
            // the chat rows hold views with this id too: the bar's button is beside the field
            ((View) chat.findViewById(R.id.yst_ed_msg).getParent()).findViewById(R.id.yst_btn_send).performClick();
            assertNotNull(agent.next("我的返利没到账"));
            // sendOK turns 1 once the message is confirmed.
            waitFor("the receipt", () -> row(chat, "我的返利没到账").sendOK == 1);
            agent.say(guest, "请提供订单号");
            waitFor("the agent's answer", () -> row(chat, "请提供订单号") != null);

            File pic = new File(chat.getCacheDir(), "pic.png"); // the user picks a picture from the gallery
            try (FileOutputStream out = new FileOutputStream(pic)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The tap starts the gallery for a result, and that request is answered below with the
            // file's Uri.
            click(chat, R.id.yst_layout_img);
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
            // Waits for the upload to reach the agent before the message is taken off.
            waitFor("the upload", () -> agent.received.stream().anyMatch(m -> m.getBody().contains("/chatfile/")));
            Message image = agent.next("/chatfile/");
            String url = ChatProtocol.getImgFile(image.getBody());
            try (InputStream in = new URL(url).openStream()) {
                // The same byte count shows the whole picture was uploaded.
                assertEquals(pic.length(), in.readAllBytes().length);
            }
            // The agent sends the same picture back with "?agent" added, so its row differs from
            // the user's own.
            agent.say(guest, image.getBody().replace(url, url + "?agent"));
            waitFor("the agent's picture", () -> row(chat, "?agent") != null);
            ListView list = chat.findViewById(R.id.yst_listView);
            // The last message row sits before the footers. A null convertView makes the adapter
            // build a fresh row.
            View shown = list.getAdapter().getView(list.getCount() - 1 - list.getFooterViewsCount(), null, list);
            assertEquals(View.VISIBLE, shown.findViewById(R.id.yst_item_rec_pic).getVisibility());

            Const.SD_PATH = null; // the chat's folder is kept for the process: this test's app files, not an earlier test's
            click(chat, R.id.yst_layout_pho); // the camera writes its photo through the content Uri it is handed
            Intent shot = shadowOf(chat).getNextStartedActivityForResult().intent;
            Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera gets a content Uri with write permission.
            assertTrue(out.getScheme().equals("content") && (shot.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
            // The test plays the camera and writes the photo through that Uri.
            try (OutputStream o = chat.getContentResolver().openOutputStream(out)) {
                o.write(Files.readAllBytes(pic.toPath()));
            }
            // The camera returns no data; the photo is already at the Uri.
            shadowOf(chat).receiveResult(shot, Activity.RESULT_OK, null);
            waitFor("the photo's upload", () -> agent.received.stream().anyMatch(m -> m.getBody().contains("/chatfile/")));
            try (InputStream in = new URL(ChatProtocol.getImgFile(agent.next("/chatfile/").getBody())).openStream()) {
                assertEquals(pic.length(), in.readAllBytes().length);
            }

            click(chat, R.id.yk_btn_sound); // hold-to-talk: Robolectric's recorder records nothing, so the recording is handed on as its release does
            File voice = new File(chat.getCacheDir(), "voice.amr");
            // Starts with the AMR file header, so it passes as a recording.
            Files.write(voice.toPath(), "#!AMR\n voice".getBytes());
            ((AudioSoundChat) chat.findViewById(R.id.yst_btn_audio_record).getTag()).sendFileToServer(voice.getPath(), 3);
            waitFor("the voice upload", () -> agent.received.stream().anyMatch(m -> m.getBody().contains("\"audio\"")));
            String audio = agent.next("\"audio\"").getBody();
            // The 3 seconds passed to sendFileToServer arrive as the audio's length.
            assertEquals("3", ChatProtocol.getAudioTimes(audio));
            try (InputStream in = new URL(ChatProtocol.getAudioFile(audio)).openStream()) {
                assertEquals(voice.length(), in.readAllBytes().length);
            }

            // A transfer from the first agent to op1002.
            agent.say(guest, "{\"type\":\"transfer\",\"opsID\":\"op1002\",\"opsName\":\"客服小王\"}");
            waitFor("the second agent", () -> row(chat, "客服小王为您服务") != null);
            boolean marked = false; // the "transferred" row
            for (int i = 0; i < list.getCount(); i++) marked |= list.getAdapter().getItem(i) instanceof ChatMsgBean && ((ChatMsgBean) list.getAdapter().getItem(i))._id == -2;
            assertTrue(marked);
            assertNotNull("the first agent's session ends", agent.next("endSession"));
            // The second agent is told of the transfer.
            assertNotNull(second.next("\"type\":\"transfer\""));
            type(chat, R.id.yst_ed_msg, "订单号123");
            ((View) chat.findViewById(R.id.yst_ed_msg).getParent()).findViewById(R.id.yst_btn_send).performClick();
            assertNotNull(second.next("inputState")); // typing now goes to the second agent, and then the text
            assertEquals("订单号123", second.next("订单号123").getBody());

            // The fifth rating button ends the chat with a rating of 5.
            click(chat, R.id.yst_pf_5);
            Message end = second.next("endSession");
            assertNotNull(end);
            assertTrue(end.getBody().contains("\"evaluate\":\"5\""));
            // The first agent's session ended on the transfer, with no rating.
            assertTrue(api("action=opSessions&openfireId=op1001").contains("\"end_mode\":\"1\",\"evaluate\":\"0\""));
            String sessions = api("action=opSessions&openfireId=op1002");
            // The second agent's session is the rated one.
            assertTrue(sessions, sessions.contains("\"state\":\"ended\"") && sessions.contains("\"end_mode\":\"2\",\"evaluate\":\"5\""));
            // Rating closes the chat.
            assertTrue(chat.isFinishing());

            // a second chat in this run: the closed chat logged the guest out, the new one logs it in again;
            // op1001 is full (three other guests), so the guest queues until op1001 frees a slot and invites
            new Instrumentation().callActivityOnDestroy(chat);
            for (int i = 0; i < 3; i++) api("action=serviceList&guestId=busy" + i);
            ActivityChat again = openChatFromHelpCentre();
            click(again, R.id.yst_btn_convert_user);
            // The queue position shows in the title.
            waitFor("the queue", () -> text(again, R.id.yst_comm_title).equals("排队中，您在队伍中的第1位"));
            api("action=serviceDelNum&opID=1001"); // another guest's chat ends
            // The agent invites the queued guest.
            agent.say(guest, "{\"type\":\"invite\",\"opsID\":\"op1001\"}");
            waitFor("the agent", () -> row(again, "客服小美为您服务") != null);
            assertTrue(agent.next("\"type\":\"invite\"").getBody().contains(guest)); // the guest's answer
            // The new chat is with the same guest as the first one.
            assertEquals(guest, Xmpp.Agent.user(agent.next("newChat")));
            type(again, R.id.yst_ed_msg, "还是返利的事");
            ((View) again.findViewById(R.id.yst_ed_msg).getParent()).findViewById(R.id.yst_btn_send).performClick();
            assertNotNull(agent.next("还是返利的事"));
            agent.say(guest, "正在为您查询");
            waitFor("the agent's answer", () -> row(again, "正在为您查询") != null);
        } finally {
            for (int i = 0; i < 3; i++) api("action=serviceDelNum&opID=1001"); // the slots this test took
            // Taken offline, so later tests start with no agent online.
            api("action=opOnline&openfireId=op1001&online=0");
            agent.close();
            second.close();
        }
    }

    /** E6: the services the chat starts log in again when the connection drops; an agent's message while the chat is away is a notice. */
    @Test
    public void servicesReconnectAndAwayMessagesNotify() throws Exception {
        Xmpp.Agent agent = new Xmpp.Agent("op1002");
        // Takes the next started service off the application's queue.
        Supplier<Intent> service = () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            api("action=opOnline&openfireId=op1002&online=1");
            ActivityChat chat = openChatFromHelpCentre();
            click(chat, R.id.yst_btn_convert_user);
            waitFor("the agent", () -> row(chat, "客服小王为您服务") != null);
            String guest = Xmpp.Agent.user(agent.next("newChat"));
            YoukeApi.getInstance(chat).setRunInBackGround(true);
            ServiceController<Yst_TimeService> timer = Robolectric.buildService(Yst_TimeService.class).create(); // as the chat's start does
            // Drops the connection, as a lost network would.
            XmppLogin.getInstance(chat).disconnect();
            // Robolectric only records a started service, so the one the chat started is created
            // and run by hand.
            Robolectric.buildService(Yst_NetworkChangeService.class, started(Yst_NetworkChangeService.class, service)).create().startCommand(0, 1);
            // The service must log in again by itself.
            waitFor("the new login", () -> XmppLogin.getInstance(chat).hasLogin());
            timer.destroy();
            new Instrumentation().callActivityOnPause(chat); // the user leaves the chat
            agent.say(guest, "您还在吗");
            // The notice goes through the chat library's context.
            NotificationManager nm = YoukeApi.getInstance(chat).getContext().getSystemService(NotificationManager.class);
            waitFor("the notice", () -> shadowOf(nm).size() > 0);
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // The notice's text carries the agent's message.
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("您还在吗"));
            assertEquals("yst_chat", n.getChannelId()); // Android 8+ drops a notice without a channel
            Intent tap = shadowOf(n.contentIntent).getSavedIntent(); // a tap brings the open chat back rather than starting another
            assertTrue(ActivityChat.class.getName().equals(tap.getComponent().getClassName()) && (tap.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            String from = tap.getStringExtra(ActivityChat.CONST_NO); // a notice with another id keeps this one's tap
            // A notice with another id and another chat in its intent.
            NotificationManagerUtil.getInstance(chat).postPushNotification(new Intent(tap).putExtra(ActivityChat.CONST_NO, "op1001"), "x", "x", false, false, NotificationManagerUtil.notiId + 1);
            // The first notice still opens its own chat.
            assertEquals(from, shadowOf(n.contentIntent).getSavedIntent().getStringExtra(ActivityChat.CONST_NO));
        } finally {
            // Taken offline, so later tests start with no agent online.
            api("action=opOnline&openfireId=op1002&online=0");
            agent.close();
        }
    }

    /** The chat's other entries: the help button of the main screen's last tab, and the help page's script. */
    @Test
    public void navTabAndHelpPageOpenTheChat() {
        // Any id but the "0" the base class sets, so the main screen opens as for a signed-in
        // user.
        Contents.INSTANCE.setUserId("1");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.rbNav);
        // Lets the tab show before its button is clicked.
        settle();
        click(main, R.id.btHelp);
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.cancel(); // the user leaves the loading with back
        // The chat still starts after the loading is cancelled.
        assertNotNull(started(ActivityChat.class));
        HelpAty help = open(HelpAty.class);
        ((JsHelper) shadowOf((WebView) help.findViewById(R.id.webView)).getJavascriptInterface("test")).hello("kefu");
        assertNotSame("the help page's own loading", loading, ShadowDialog.getLatestDialog());
        // The help page's script opens the chat too.
        assertNotNull(started(ActivityChat.class));
    }
}
