/*
 * Stand-in for the tunnel server, run on this machine for the start command and the tests. It
 * speaks the protocol that SocketIo and SessionProtocol write and read: a request block answered
 * by header blocks; the login (length-prefixed masked request, the digit 1, the extra, then the
 * length-prefixed masked user:password) answered by a "K" block and the masked session fields,
 * or by the error reply with the server's number for an account it does not know; the
 * length-prefixed session file; then frames (2-byte length, payload XOR 0x32) echoed back until
 * framesPerSession have passed, and an empty frame to end. Every answer is made from what the
 * client sent and the settings in tunnel-server.properties.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class TunnelServer implements Runnable {
    private final Properties settings;
    private final ServerSocket serverSocket;
    private final AtomicInteger sessions = new AtomicInteger();
    /** Each finished step, for whoever watches the server. */
    public final StringBuffer journal = new StringBuffer();

    public TunnelServer(Properties settings) throws IOException {
        this.settings = settings;
        this.serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "tunnel-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The settings shipped beside this file. */
    public static Properties defaults() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = TunnelServer.class.getResourceAsStream("tunnel-server.properties")) {
            settings.load(in);
        }
        return settings;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                new Thread(() -> serve(client), "tunnel-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void note(String step) {
        journal.append(step).append('\n');
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            String request = readBlock(in);
            if (request.isEmpty()) {
                note("connection closed before a request");
                return;
            }
            note("request block of " + request.length() + " bytes");
            int blocks = Integer.parseInt(settings.getProperty("headerBlocks"));
            for (int i = 1; i <= blocks; i++) {
                out.write(("HTTP/1.1 200 OK\r\nX-Block: " + i + "\r\nX-Request-Bytes: " + request.length() + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            String login = new String(mask(readPrefixed(in)), StandardCharsets.ISO_8859_1);
            in.readByte();
            readExtra(in);
            String credentials = new String(mask(in.readNBytes(in.readUnsignedByte())), StandardCharsets.ISO_8859_1);
            String user = credentials.substring(0, Math.max(credentials.indexOf(':'), 0));
            String password = credentials.substring(credentials.indexOf(':') + 1);
            if (!password.equals(settings.getProperty("account." + user))) {
                String error = settings.getProperty("errorPrefix") + settings.getProperty("unknownAccountError");
                out.write((error + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                note("login " + login + " refused: " + error);
                return;
            }
            String address = settings.getProperty("network") + (1 + sessions.incrementAndGet());
            String fields = address + "," + address + "#" + settings.getProperty("mtu") + "," + settings.getProperty("dns") + "," + user;
            out.write("K\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            writePrefixed(out, mask(fields.getBytes(StandardCharsets.ISO_8859_1)));
            note("login " + login + " accepted: " + fields);
            writePrefixed(out, ("address=" + address + "\nmtu=" + settings.getProperty("mtu") + "\ndns=" + settings.getProperty("dns") + "\n").getBytes(StandardCharsets.ISO_8859_1));
            relay(in, out, Integer.parseInt(settings.getProperty("framesPerSession")));
        } catch (IOException e) {
            note("session ended: " + e);
        }
    }

    /** Echoes each frame back; after the last one an empty frame ends the session. */
    private void relay(DataInputStream in, DataOutputStream out, int frames) throws IOException {
        for (int echoed = 0; echoed < frames; ) {
            byte[] payload = readPrefixed(in);
            if (payload.length > 0) {
                writePrefixed(out, payload);
                echoed++;
                note("frame of " + payload.length + " bytes echoed");
            }
        }
        out.writeShort(0);
        note("session ended with an empty frame");
    }

    /** Bytes up to an empty line, or up to a pause when the request has none. */
    private static String readBlock(InputStream in) throws IOException {
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            block.write(b);
            String text = block.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                break;
            }
            if (in.available() == 0) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    break;
                }
                if (in.available() == 0) {
                    break;
                }
            }
        }
        return block.toString(StandardCharsets.ISO_8859_1);
    }

    /** The extra has no length: it ends where the credentials' length starts, a 0 high byte. */
    private static String readExtra(DataInputStream in) throws IOException {
        ByteArrayOutputStream extra = new ByteArrayOutputStream();
        for (int b = in.readUnsignedByte(); b != 0; b = in.readUnsignedByte()) {
            extra.write(b);
        }
        return extra.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readPrefixed(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readUnsignedShort()];
        in.readFully(data);
        return data;
    }

    private static void writePrefixed(DataOutputStream out, byte[] data) throws IOException {
        out.writeShort(data.length);
        out.write(data);
        out.flush();
    }

    /** XOR 0x32 masks and unmasks alike. */
    private static byte[] mask(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0x32;
        }
        return data;
    }
}
