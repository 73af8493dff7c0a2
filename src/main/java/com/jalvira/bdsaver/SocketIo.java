package com.jalvira.bdsaver;

import android.os.ParcelFileDescriptor;

import app.common.text.log.LogSink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import util.helper;

/**
 * Framing helpers shared by the VPN services. On the wire, each frame is a two-byte big-endian
 * length and then that many bytes XOR-masked with 0x32. A zero length is an empty frame, used both
 * as keep-alive and as end of stream.
 */
public class SocketIo {

    /**
     * Copies packets from the tun descriptor to socket as framed, masked writes until a read fails
     * or returns more than maxLength bytes. On exit it closes the streams and both sockets and bumps
     * errorCount, and it always returns 0. otherSocket only receives keep-alive frames and may be
     * null.
     */
    public static int relayData(ParcelFileDescriptor parcelFileDescriptor, Socket socket, int maxLength, Socket otherSocket) {
        helper.minTimer = 0;
        helper.errorCount = 0;
        helper.sentCount = 0;
        StringBuilder counters = LogSink.startBuilder(" ");
        counters.append(helper.errorCount);
        counters.append(" ");
        counters.append(helper.sentCount);
        counters.append(helper.protect("012056056"));
        counters.append(helper.minTimer);
        helper.setStatusText(counters.toString());
        // Reused for every length prefix; it is cleared before each putShort so the short always
        // lands at index 0.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        FileInputStream fileInputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            OutputStream outputStream = socket.getOutputStream();
            socket.getInputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            // Room for the two-byte prefix plus at most 1502 payload bytes read at offset 2.
            byte[] packet = new byte[2000];
            int idleCount = 0;
            while (true) {
                // the first two bytes are kept free for the length prefix
                int read = fileInputStream.read(packet, 2, 1502);
                // A negative read is end of stream. Because at most 1502 bytes are read, the
                // maxLength cap only ends the relay when maxLength is below 1502.
                if (read < 0 || read > maxLength) {
                    break;
                }
                // A zero-length read counts as idle and backs off 200 ms.
                if (read == 0) {
                    idleCount++;
                    Thread.sleep(200);
                } else {
                    idleCount = 0;
                }
                // After 101 consecutive empty reads, about 20 s of 200 ms sleeps, an empty frame
                // is sent so idle connections are kept open.
                if (idleCount > 100) {
                    // keep-alive: an empty frame on each socket
                    try {
                        DataOutputStream keepAliveStream = new DataOutputStream(socket.getOutputStream());
                        keepAliveStream.writeShort(0);
                        if (otherSocket != null) {
                            DataOutputStream secondKeepAliveStream = new DataOutputStream(otherSocket.getOutputStream());
                            secondKeepAliveStream.writeShort(0);
                        }
                    } catch (Exception e) {
                    }
                    idleCount = 0;
                }
                // The mask covers frameLength bytes, prefix slots included, and the slots are then
                // overwritten. So the length goes out unmasked and only the payload is masked.
                // Example: read = 100 gives frameLength 102, bytes 2..101 masked, prefix 0x00
                // 0x64.
                if (read != 0) {
                    ((Buffer) byteBuffer).clear();
                    byteBuffer.putShort((short) read);
                    byte[] array = byteBuffer.array();
                    int frameLength = read + 2;
                    xorBytes(packet, frameLength);
                    packet[0] = array[0];
                    packet[1] = array[1];
                    dataOutputStream.write(packet, 0, frameLength);
                }
            }
            // Reached only when the loop ends by break; an exception jumps past this close.
            parcelFileDescriptor.close();
        } catch (Exception e) {
        }
        // Both closes share one try, so an exception from the first skips the second. The sockets
        // below are closed regardless.
        try {
            fileInputStream.close();
            dataOutputStream.close();
        } catch (Exception e) {
        }
        closeSocket(socket);
        if (otherSocket != null) {
            closeSocket(otherSocket);
        }
        helper.minTimer = 0;
        helper.errorCount++;
        helper.sentCount = 0;
        StringBuilder finalCounters = LogSink.startBuilder(" ");
        finalCounters.append(helper.errorCount);
        finalCounters.append(" ");
        finalCounters.append(helper.sentCount);
        finalCounters.append(helper.protect("012056056"));
        finalCounters.append(helper.minTimer);
        helper.setStatusText(finalCounters.toString());
        return 0;
    }

    /**
     * Writes the request with a two-byte length prefix and no mask, then waits for one reply
     * block. Returns 1 on a non-blank reply; otherwise it closes the socket and returns -1. The
     * prefix counts chars, so it matches the bytes sent only when every char encodes to one byte.
     */
    public static int sendRequest(String request, Socket socket) {
        try {
            OutputStream outputStream = socket.getOutputStream();
            InputStream inputStream = socket.getInputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeShort(request.length());
            dataOutputStream.write(request.getBytes());
            String readLine = readLine(inputStream);
            if (readLine != null && !readLine.trim().equals("")) {
                return 1;
            }
            helper.protect("051171216216213216156160134184203199202134184203217214213212217203134172199207210203202");
            closeSocket(socket);
            return -1;
        } catch (Exception e) {
            closeSocket(socket);
            return -1;
        }
    }

    /**
     * Sends the empty frame that receiveData treats as end of stream, then closes. Returns 1 even
     * when the write fails.
     */
    public static int sendCloseSignal(Socket socket) {
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
            dataOutputStream.writeShort(0);
            dataOutputStream.close();
            closeSocket(socket);
            return 1;
        } catch (Exception e) {
            closeSocket(socket);
            return 1;
        }
    }

    /**
     * Reads frames from socket, unmasks them and writes them to the tun descriptor. It stops on an
     * empty frame, a bad length or any exception, and always closes the socket. The protected
     * status string is returned only for the empty frame; every other exit returns "".
     */
    public static String receiveData(ParcelFileDescriptor parcelFileDescriptor, Socket socket, int maxLength) {
        String result = "";
        FileOutputStream fileOutputStream = null;
        DataInputStream dataInputStream = null;
        try {
            socket.getOutputStream();
            dataInputStream = new DataInputStream(socket.getInputStream());
            fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            byte[] frame = new byte[2000];
            while (true) {
                // readShort is signed, so lengths above 32767 come back negative and are rejected
                // below.
                int readShort = dataInputStream.readShort();
                // an empty frame ends the stream
                if (readShort == 0) {
                    result = helper.protect("058186231231228231175182193199186182185206212193196188188186185190195212192190184192186185212196202201");
                    break;
                }
                // The frame buffer holds 2000 bytes, so maxLength bounds what readFully may write
                // into it.
                if (readShort < 0 || readShort > maxLength) {
                    break;
                }
                // Blocks until the whole payload arrives; end of stream mid-frame throws and
                // leaves through the catch.
                dataInputStream.readFully(frame, 0, readShort);
                xorBytes(frame, readShort);
                fileOutputStream.write(frame, 0, readShort);
            }
        } catch (Exception e) {
        }
        try {
            fileOutputStream.close();
            dataInputStream.close();
        } catch (Exception e) {
        }
        closeSocket(socket);
        return result;
    }

    /**
     * Reads single bytes until "\r\n\r\n" or end of stream and returns everything read, terminator
     * included. Each byte is widened straight to a char. It returns "" after 15000 bytes or on an
     * exception, and never null.
     */
    public static String readLine(InputStream inputStream) {
        try {
            StringBuffer stringBuffer = new StringBuffer(1200);
            int count = 0;
            while (true) {
                // number of bytes of "\r\n\r\n" matched so far
                int state = 0;
                while (true) {
                    // count is not reset between blocks, so the whole call reads at most 15000
                    // bytes.
                    if (++count > 15000) {
                        return "";
                    }
                    int read = inputStream.read();
                    if (read == -1) {
                        return stringBuffer.toString();
                    }
                    stringBuffer.append((char) read);
                    // Any byte other than CR or LF drops back to the outer loop, which restarts
                    // matching at state 0.
                    if (read != 13 && read != 10) {
                        break;
                    }
                    if (state == 0 && read == 13) {
                        state = 1;
                        continue;
                    }
                    if (state == 1 && read == 10) {
                        state = 2;
                        continue;
                    }
                    if (state == 1 && read != 10) {
                        break;
                    }
                    if (state == 2 && read == 13) {
                        state = 3;
                        continue;
                    }
                    if (state == 2 && read != 13) {
                        break;
                    }
                    if (state == 3 && read == 10) {
                        return stringBuffer.toString();
                    }
                    if (state == 3 && read != 10) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns on keep-alive and TCP_NODELAY, then sends the request raw, with no prefix or mask.
     * mode 1 expects one extra reply block before the usual two. Returns "0" on success; on any
     * failure it closes the socket and returns a protected error string.
     */
    public static String handshake(String request, int mode, Socket socket) {
        String errorCode = "070210255255252255199191199208238251173251252257173240252251251242240257173257252173256242255259242255199225246250242252258257";
        InputStream inputStream;
        try {
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            OutputStream outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            // Reassigned here, so a failure in the write reports a different string than a failure
            // while getting the streams.
            errorCode = "052174219219216219163156163172216222213205137215216221137220206215205137177206202205206219";
            outputStream.write(request.getBytes());
        } catch (Exception e) {
            closeSocket(socket);
            return helper.protect(errorCode);
        }
        if (mode == 1) {
            String readLine = readLine(inputStream);
            if ((readLine == null || readLine.trim().equals(""))) {
                closeSocket(socket);
                return helper.protect("061192237237234237175181155205224220223155205224238235234233238224155193220228231224223181172203237234243244");
            }
        }
        // Two more non-blank blocks are required; which one is blank selects between the two error
        // strings.
        String statusBlock = readLine(inputStream);
        if (!(statusBlock == null || statusBlock.trim().equals(""))) {
            String secondBlock = readLine(inputStream);
            if (!(secondBlock == null || secondBlock.trim().equals(""))) {
                return "0";
            }
            errorCode = "054177222222219222160166140190209205208140190209223220219218223209140178205213216209208166158";
        } else {
            errorCode = "054177222222219222160166140190209205208140190209223220219218223209140178205213216209208166157";
        }
        closeSocket(socket);
        return helper.protect(errorCode);
    }

    /**
     * Connects the bound socket to host:port, then runs handshake. A failed connect closes the
     * socket and returns the error string handshake gives for a socket it cannot use.
     */
    public static String connectAndHandshake(String host, String port, String request, int mode, Socket socket) {
        try {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 6000);
        } catch (Exception e) {
            closeSocket(socket);
            return helper.protect("070210255255252255199191199208238251173251252257173240252251251242240257173257252173256242255259242255199225246250242252258257");
        }
        return handshake(request, mode, socket);
    }

    /**
     * Send order: length-prefixed plain request, the single digit "1", extra with no prefix, then
     * "user:password" with a length prefix and mask. Each write step closes the socket and returns
     * its own error string on failure. On success it returns the first reply block.
     */
    public static String sendAuthRequest(String request, String user, String password, Socket socket, int mode, String extra) {
        try {
            OutputStream outputStream = socket.getOutputStream();
            InputStream inputStream = socket.getInputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            new DataInputStream(inputStream);
            try {
                dataOutputStream.writeShort(request.length());
                dataOutputStream.write(request.getBytes());
            } catch (Exception e) {
                String error = helper.protect("051171216216213216160155160169213219210202134212213218134217203212202134134202199218199");
                closeSocket(socket);
                return error;
            }
            try {
                // One ASCII byte with no length prefix.
                dataOutputStream.write(("" + 1).getBytes());
            } catch (Exception e) {
                String error = helper.protect("064198243243240243187182187196240246237229161239240245161244230239229161228240239245243240237161241226228236230245");
                closeSocket(socket);
                return error;
            }
            try {
                // A null extra is written as the text "null".
                dataOutputStream.write(("" + extra).getBytes());
            } catch (Exception e) {
                String error = helper.protect("076222267267264267211206211220264270261253185263264269185268254263253185252264263269267264261185271254267268258264263185265250252260254269");
                closeSocket(socket);
                return error;
            }
            try {
                String credentials = user + ":" + password;
                byte[] bytes = credentials.getBytes();
                // The mask and prefix use the char count, which equals the byte count only for
                // single-byte encodings.
                xorBytes(bytes, credentials.length());
                dataOutputStream.writeShort(credentials.length());
                dataOutputStream.write(bytes);
            } catch (Exception e) {
                String error = helper.protect("061192237237234237181176181190234240231223155233234239155238224233223155188240239227155205224236240224238239");
                closeSocket(socket);
                return error;
            }
            String readLine = readLine(inputStream);
            if (readLine != null && !readLine.trim().equals("")) {
                return readLine;
            }
            closeSocket(socket);
            return helper.protect("051171216216213216156160134184203199202134184203217214213212217203134172199207210203202");
        } catch (Exception e) {
            String error = helper.protect("052174219219216219163158163172216222213205137215216221137220206215205137137205202221202155");
            closeSocket(socket);
            return error;
        }
    }

    /**
     * XOR with 0x32 is its own inverse, so one call both masks and unmasks. It works in place on
     * the first length bytes and returns the same array.
     */
    private static byte[] xorBytes(byte[] bytes, int length) {
        for (int index = 0; index < length; index++) {
            bytes[index] ^= 0x32;
        }
        return bytes;
    }

    /**
     * Each step has its own try so one failure does not skip the rest. Streams are shut down
     * before the socket is closed. Always returns 1.
     */
    public static int closeSocket(Socket socket) {
        try {
            socket.shutdownInput();
        } catch (Exception e) {
        }
        try {
            socket.getInputStream().close();
        } catch (Exception e) {
        }
        try {
            socket.shutdownOutput();
        } catch (Exception e) {
        }
        try {
            socket.getOutputStream().close();
        } catch (Exception e) {
        }
        try {
            socket.close();
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Same send order as sendAuthRequest, except the request bytes are masked too. A reply block
     * starting with "K" is followed by a payload, which is returned unmasked instead of the block.
     */
    public static String sendRequestAndRead(String request, String user, String password, Socket socket, int mode, String extra) {
        try {
            OutputStream outputStream = socket.getOutputStream();
            InputStream inputStream = socket.getInputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            try {
                dataOutputStream.writeShort(request.length());
                byte[] bytes = request.getBytes();
                xorBytes(bytes, request.length());
                dataOutputStream.write(bytes);
            } catch (Exception e) {
                String error = helper.protect("051171216216213216160155160169213219210202134212213218134217203212202134134202199218199");
                closeSocket(socket);
                return error;
            }
            try {
                dataOutputStream.write(("" + 1).getBytes());
            } catch (Exception e) {
                String error = helper.protect("064198243243240243187182187196240246237229161239240245161244230239229161228240239245243240237161241226228236230245");
                closeSocket(socket);
                return error;
            }
            try {
                dataOutputStream.write(("" + extra).getBytes());
            } catch (Exception e) {
                String error = helper.protect("076222267267264267211206211220264270261253185263264269185268254263253185252264263269267264261185271254267268258264263185265250252260254269");
                closeSocket(socket);
                return error;
            }
            try {
                String credentials = user + ":" + password;
                byte[] bytes2 = credentials.getBytes();
                xorBytes(bytes2, credentials.length());
                dataOutputStream.writeShort(credentials.length());
                dataOutputStream.write(bytes2);
            } catch (Exception e) {
                String error = helper.protect("061192237237234237181176181190234240231223155233234239155238224233223155188240239227155205224236240224238239");
                closeSocket(socket);
                return error;
            }
            String readLine = readLine(inputStream);
            // a reply starting with "K" is followed by a length-prefixed, masked payload
            if (readLine.startsWith("K")) {
                // The length is read unsigned, 0..65535, so only 0 is rejected here; the buffer is
                // sized to it.
                int length = dataInputStream.readUnsignedShort();
                if (length <= 0) {
                    String error = helper.protect("051171216216213216157160134184203199202134184203217214213212217203134172199207210203202");
                    closeSocket(socket);
                    return error;
                }
                byte[] payload = new byte[length];
                dataInputStream.readFully(payload);
                xorBytes(payload, length);
                // Decoded with the platform default charset.
                String text = new String(payload, 0, length);
                if (text.trim().equals("")) {
                    String error = helper.protect("051171216216213216158160134184203199202134184203217214213212217203134172199207210203202");
                    closeSocket(socket);
                    return error;
                }
                return text;
            }
            // A non-blank reply without "K" is returned as is and the socket stays open.
            if (readLine.trim().equals("")) {
                readLine = helper.protect("051171216216213216156160134184203199202134184203217214213212217203134172199207210203202");
                closeSocket(socket);
            }
            return readLine;
        } catch (Exception e) {
            String error = helper.protect("052174219219216219163158163172216222213205137215216221137220206215205137137205202221202155");
            closeSocket(socket);
            return error;
        }
    }
}
