/*
 * Stand-in for the tun device. Robolectric gives VpnService.Builder no interface (establish()
 * returns null, and the String forms of addAddress, addRoute and addDnsServer cannot run on a
 * desktop JVM), so this shadow records what the app asks for and establish() returns a real
 * descriptor: one end of a Unix socket pair. The other end, network, is the device's side: bytes
 * written there are the packets the app reads from the tun, and what the app writes to the tun
 * can be read there. Addresses and routes are kept as given; nothing is routed. Apps kept out of or
 * limited to the tunnel are looked up with the app's PackageManager, which throws
 * NameNotFoundException for a package that is not installed, as a device does; installed ones are
 * kept in disallowedApps and allowedApps.
 */
package stubs;

import android.content.pm.PackageManager.NameNotFoundException;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(VpnService.Builder.class)
public class TunDevice {
    public static final List<String> addresses = new CopyOnWriteArrayList<>();
    public static final List<String> routes = new CopyOnWriteArrayList<>();
    public static final List<String> dnsServers = new CopyOnWriteArrayList<>();
    public static final List<String> disallowedApps = new CopyOnWriteArrayList<>();
    public static final List<String> allowedApps = new CopyOnWriteArrayList<>();
    /** The device's side of the interface that establish() made last. */
    public static volatile SocketChannel network;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws NameNotFoundException {
        return addApplication(disallowedApps, packageName);
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws NameNotFoundException {
        return addApplication(allowedApps, packageName);
    }

    private VpnService.Builder addApplication(List<String> apps, String packageName) throws NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        apps.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        Path path = Files.createTempDirectory("tun").resolve("tun0");
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(path));
            SocketChannel device = SocketChannel.open(UnixDomainSocketAddress.of(path));
            SocketChannel app = server.accept();
            Files.delete(path);
            network = device;
            return new Interface(app);
        }
    }

    /** The app's end of the interface: reads and writes go to the socket. */
    static class Interface extends ParcelFileDescriptor {
        private final SocketChannel channel;
        private final FileDescriptor fd;

        Interface(SocketChannel channel) throws IOException {
            super(new FileDescriptor());
            this.channel = channel;
            try {
                Method getFD = channel.getClass().getMethod("getFD");
                getFD.setAccessible(true);
                fd = (FileDescriptor) getFD.invoke(channel);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            return fd;
        }

        @Override
        public void close() throws IOException {
            channel.close();
        }
    }
}
