// Stand-in of the older version's socket server that the app talks to (not the real server), written for
// this project. Each request and reply is a UTF-8 string after its 4-byte length, as the app's MINA codec
// sends them; a request is "Module&method&key=value&...". It keeps its effects in the shop stand-in's Store:
// UserInfo&storeUser changes one profile field of a member, Top&smsmessage records a text message to send.
package shopstub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class OldSocketServer {
    private final ServerSocket server;
    private final Store store;

    private OldSocketServer(ServerSocket server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Listens on the given port of 127.0.0.1 (the app's resources name 127.0.0.1:9123). */
    public static OldSocketServer start(int port, Store store) {
        try {
            OldSocketServer s = new OldSocketServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), store);
            Thread t = new Thread(s::accept, "shopstub-socket");
            t.setDaemon(true);
            t.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the socket stand-in on port " + port, e);
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> talk(socket), "shopstub-socket-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void talk(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] request = new byte[in.readInt()];
                in.readFully(request);
                byte[] reply = answer(new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    String answer(String request) {
        String[] parts = request.split("&");
        Map<String, String> p = new HashMap<>();
        for (int i = 2; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) p.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        String call = parts[0] + "&" + (parts.length > 1 ? parts[1] : "");
        synchronized (store) {
            if (call.equals("UserInfo&storeUser")) {
                Store.Member m = store.member(p.get("iduserid"));
                String value = p.getOrDefault("value", "");
                boolean ok = m != null && !value.isEmpty();
                if (ok) {
                    String column = p.getOrDefault("column", "");
                    if (column.equals("nickname")) m.nickname = value;
                    else if (column.equals("sex")) m.gender = value;
                    else if (column.equals("tell")) m.mobile = value;
                    else m.profile.put(column, value);
                }
                return "<root><storeuserpasflag>" + (ok ? "1" : "0") + "</storeuserpasflag></root>";
            }
            if (call.equals("Top&smsmessage")) {
                boolean ok = p.get("mobile") != null && !p.get("mobile").isEmpty();
                if (ok) store.sms.add(new String[]{p.get("mobile"), p.getOrDefault("text", "")});
                return "<root><smsflag>" + (ok ? "1" : "0") + "</smsflag></root>";
            }
            return "<root><error>unknown request " + call + "</error></root>";
        }
    }
}
