package fhp.hlhj.giantfold.chat;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat's XMPP server for the tests: prosody (stubs/xmpp/prosody.cfg.lua) on a free port of
 * 127.0.0.1 with its data in a temp folder, started once per JVM and stopped when the JVM exits;
 * the yst.xmpp* settings point the chat module at it. Agent is another XMPP client logged in as
 * an agent, answering as the service's agent console does.
 */
public class Xmpp {
    public static final String DOMAIN = "chat.helpdesk.example";

    public static synchronized void start() throws Exception {
        // yst.xmppPort is set only after prosody answers, so its presence means the server is up.
        // synchronized keeps two callers from starting two servers.
        if (System.getProperty("yst.xmppPort") != null) return;
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed so prosody can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path data = Files.createTempDirectory("ystxmpp");
        String cfg = new String(Files.readAllBytes(Paths.get("stubs/xmpp/prosody.cfg.lua")), StandardCharsets.UTF_8)
                .replace("@DATA@", data.toString()).replace("@PORT@", "" + port);
        Path file = data.resolve("prosody.cfg.lua");
        Files.write(file, cfg.getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("prosody", "--config", file.toString()).redirectErrorStream(true)
                .redirectOutput(data.resolve("out.log").toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Tries to connect every 100 ms for up to 15 s. It fails early if prosody has exited, and
        // puts its log in the message.
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(100)) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (!p.isAlive() || System.currentTimeMillis() > end)
                    throw new IllegalStateException("prosody did not start: " + new String(Files.readAllBytes(data.resolve("out.log"))));
            }
        }
        // These properties are set only once the port accepts connections.
        System.setProperty("yst.xmppHost", "127.0.0.1");
        System.setProperty("yst.xmppDomain", DOMAIN);
        System.setProperty("yst.xmppPort", "" + port);
    }

    /** An agent's own XMPP client: registers its account the first time, logs in, keeps what it receives. */
    public static class Agent {
        public final XMPPConnection conn;
        public final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();

        public Agent(String user) throws Exception {
            // start() must have run first, because the port comes from the property it sets.
            ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", Integer.getInteger("yst.xmppPort"), DOMAIN);
            c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            conn = new XMPPConnection(c);
            conn.connect();
            try {
                // The password is derived from the user name, so login works whether the account
                // is new or was registered earlier in this JVM.
                conn.getAccountManager().createAccount(user, "agent-" + user);
            } catch (XMPPException e) { // registered before
            }
            conn.login(user, "agent-" + user, "console");
            conn.addPacketListener((PacketListener) packet -> {
                Message m = (Message) packet;
                // Only chat messages with a body are queued; headlines and receipts are ignored.
                if (m.getType() == Message.Type.chat && m.getBody() != null) {
                    received.add(m);
                    receipt(m); // the service acknowledges each message to its sender
                }
            }, new PacketTypeFilter(Message.class));
        }

        private void receipt(Message m) {
            // The receipt is a headline with the original packet id, so the sender can match it to
            // its message.
            Message r = new Message(m.getFrom(), Message.Type.headline);
            r.setPacketID(m.getPacketID());
            r.setBody("[已收到]");
            conn.sendPacket(r);
        }

        /** The next chat message the agent gets whose body holds the text, within 15 s, or null. */
        public Message next(String contains) throws InterruptedException {
            // Messages without the text are taken off the queue and dropped, not kept for later
            // calls.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
                Message m = received.poll(100, TimeUnit.MILLISECONDS);
                if (m != null && m.getBody().contains(contains)) return m;
            }
            return null;
        }

        public void say(String guest, String body) {
            // A bare name gets the domain appended; a full JID is used as given.
            Message m = new Message(guest.contains("@") ? guest : guest + "@" + DOMAIN, Message.Type.chat);
            m.setBody(body);
            conn.sendPacket(m);
        }

        public static String user(Message m) {
            // The local part of the sender's JID.
            return StringUtils.parseName(m.getFrom());
        }

        public void close() {
            conn.disconnect();
        }
    }
}
