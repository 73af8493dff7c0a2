package com.jalvira.bdsaver;

import android.os.ParcelFileDescriptor;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SocketIoTest extends AppTestCase {

    private ParcelFileDescriptor open(File file) throws Exception {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Test
    public void bytesFramedByRelayDataArriveBackThroughReceiveData() throws Exception {
        File packets = new File(app.getFilesDir(), "packets");
        Files.write(packets.toPath(), "a packet".getBytes());
        File received = new File(app.getFilesDir(), "received");
        try (ServerSocket server = new ServerSocket(0)) {
            Socket sender = new Socket("127.0.0.1", server.getLocalPort());
            Socket receiver = server.accept();
            assertEquals(0, SocketIo.relayData(open(packets), sender, 1500, null));
            // relayData closes its socket without an empty frame: receiveData ends with ""
            assertEquals("", SocketIo.receiveData(open(received), receiver, 1500));
        }
        assertArrayEquals("a packet".getBytes(), Files.readAllBytes(received.toPath()));
    }

    @Test
    public void anEmptyFrameEndsTheStreamWithTheStatusString() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Socket sender = new Socket("127.0.0.1", server.getLocalPort());
            new DataOutputStream(sender.getOutputStream()).writeShort(0);
            String result = SocketIo.receiveData(open(new File(app.getFilesDir(), "out")), server.accept(), 1500);
            assertEquals("058186231231228231175182193199186182185206212193196188188186185190195212192190184192186185212196202201", result);
        }
    }

    @Test
    public void aFailedConnectClosesTheSocketAndReturnsAnError() throws Exception {
        int closedPort;
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        Socket socket = new Socket();
        socket.bind(new InetSocketAddress(0));
        String result = SocketIo.connectAndHandshake("127.0.0.1", "" + closedPort, "request", 0, socket);
        assertTrue(socket.isClosed());
        assertEquals("070210255255252255199191199208238251173251252257173240252251251242240257173257252173256242255259242255199225246250242252258257", result);
    }
}
