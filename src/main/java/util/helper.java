package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;

import com.jalvira.bdsaver.MainActivity;
import com.jalvira.bdsaver.MyVpnService_One_Minute;
import com.jalvira.bdsaver.MyVpnService_new_SSL_HA;
import com.jalvira.bdsaver.R;
import com.jalvira.bdsaver.SocketIo;
import com.jalvira.bdsaver.TunnelMonitorThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import log.io.file.sink.LogSink;

/**
 * The app's shared state: settings, flags, locks, logging, screen messages, notifications and
 * network checks, used by MainActivity and both VPN services.
 */
public class helper {

    // Settings, read by initSettings.
    public static final String PREFS = "settings";
    public static String serverListText = "";
    public static String userName = "";
    public static String userPassword = "";
    public static String tunnelMode = "";
    public static String proxy = "";
    public static String customSni = "";
    public static boolean useSsl;
    public static boolean useHttps;
    public static boolean dualMode;
    private static boolean autoSwitch;

    // Locks
    public static final Object pauseLock = new Object();
    public static final Object lock = new Object();
    public static final Object stopLock = new Object();
    public static final Object workerLock = new Object();
    public static final Object balanceLock = new Object();
    public static final Object resetLock = new Object();

    // App, screen and services
    public static Context appContext;
    public static Context context;
    public static MainActivity mainActivity;
    public static Handler uiHandler;
    public static BroadcastReceiver receiver;
    public static MyVpnService_One_Minute vpnService;
    public static MyVpnService_new_SSL_HA service;
    public static String statusText = "";
    public static String lastMessage = "";
    public static String stateCode;
    public static File logTarget;
    public static boolean logEnabled;

    // Flags
    public static boolean touched, messageShown, workerNotified, resetRequested, autoStart;
    public static boolean isBoot, isDone, isPaused, isResumed, isRunning, isStopped, isUdpRunning;
    public static boolean stopRequested, exitRequested, idle, finished, running, started;
    public static boolean vpnEstablished, vpnActive, restartPending, waitingForNetwork;
    public static boolean networkAvailable, hasTcpSocket, useAltServer, altBinary;
    public static boolean firstRun = true;
    public static boolean firstLogin = true;

    // Connection state
    public static String sessionId, requestText, hostKey, userAgent;
    public static String primaryServer, currentServer, lastServer, preferredServer, serverAddress;
    public static String port, sniHost;
    public static String altServer, altPort, clientOptions;
    public static int serverPort, clientInfo;
    public static String vpnAddress = "";
    public static int errorCount, sentCount, minTimer;
    public static HashMap<String, String> dnsCache = new HashMap<>();

    // Sockets, descriptors and threads
    public static Socket tunnelSocket, plainSocket;
    public static DatagramSocket datagramSocket;
    public static HttpsURLConnection httpsConnection;
    public static ParcelFileDescriptor vpnInterface;
    public static Thread minuteWorkerThread, workerThread, uplinkThread, downlinkThread;
    public static Thread plainDownlinkThread;
    private static Thread monitorThread;
    private static PowerManager.WakeLock wakeLock;

    private static final Pattern IP_ADDRESS = Pattern.compile(
            "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL = "tunnel";

    /** Returns s unchanged: it decodes nothing. */
    public static String protect(String s) {
        return s;
    }

    private static Context ctx() {
        return appContext != null ? appContext : context;
    }

    // ---- settings ----

    public static void initSettings() {
        SharedPreferences prefs = ctx().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        serverListText = prefs.getString("servers", "");
        userName = prefs.getString("user", "");
        userPassword = prefs.getString("password", "");
        tunnelMode = prefs.getString("mode", "");
        proxy = prefs.getString("proxy", "");
        customSni = prefs.getString("sni", "");
        useSsl = prefs.getBoolean("ssl", false);
        useHttps = prefs.getBoolean("https", false);
        dualMode = prefs.getBoolean("dual", false);
        autoSwitch = prefs.getBoolean("autoSwitch", true);
    }

    public static boolean isAutoSwitch() {
        return autoSwitch;
    }

    public static boolean isCustomSni() {
        return customSni != null && !customSni.trim().isEmpty();
    }

    /** The file that holds the first field of the server list, the host the request names. */
    private static File primaryServerFile() {
        return new File(ctx().getFilesDir() + "/" + protect("030143144139142129155132171175176155139138129") + protect("015076130128080"));
    }

    public static void setPrimaryServer(String server) {
        try (FileWriter writer = new FileWriter(primaryServerFile())) {
            writer.write(server);
        } catch (Exception e) {
            log(e.toString());
        }
    }

    public static String getDefaultHost() {
        try (BufferedReader reader = new BufferedReader(new FileReader(primaryServerFile()))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setPass(String pass) {
        hostKey = pass;
    }

    // ---- logging ----

    /** Appends one line to the app's log file, files/log.txt. */
    public static void log(String line) {
        if (logTarget == null && ctx() != null) {
            logTarget = new File(ctx().getFilesDir(), "log.txt");
        }
        LogSink.write(new StringBuilder(String.valueOf(line)), logTarget);
    }

    // ---- the screen ----

    /** Keeps text as the latest status, logs it and shows it on MainActivity's screen. */
    public static void setStatusText(String text) {
        statusText = text;
        log(text);
        Handler handler = uiHandler;
        MainActivity activity = mainActivity;
        if (handler != null && activity != null) {
            handler.post(activity::refreshBalance);
        }
    }

    public static void postErrorMessage(String text) {
        setStatusText(text);
    }

    public static void refreshInfoText() {
        setStatusText(statusText);
    }

    // ---- the tunnel state ----

    /** Sends the broadcast that StatusReceiver handles: 1 when the tunnel is up, 0 when down. */
    private static void sendStatus(int status) {
        Intent intent = new Intent(protect("016145138143140138"));
        intent.putExtra(protect("019138150148148136149139"), String.valueOf(status));
        intent.putExtra(protect("015130127146127"), statusText);
        ctx().sendBroadcast(intent);
    }

    /** The One-Minute service's state change: the tunnel is up while isStopped is set. */
    public static void scheduleReconnect(boolean changed) {
        if (changed) {
            sendStatus(isStopped ? 1 : 0);
        }
    }

    /** The SSL service's state change: the tunnel is up while vpnEstablished is set. */
    public static void setStateChanged(boolean changed) {
        if (changed) {
            sendStatus(vpnEstablished ? 1 : 0);
        }
    }

    public static void setRunning(boolean value) {
        synchronized (lock) {
            running = value;
        }
    }

    public static void initStatus() {
        synchronized (lock) {
            finished = false;
            running = true;
            started = true;
        }
    }

    /** The SSL service is gone: the wake lock is released and the service no longer counted. */
    public static void onServiceDestroyed() {
        releaseWakeLock();
        service = null;
    }

    /** Closes the sockets of the previous session before a new one is opened. */
    public static void prepareConnection() {
        closeSockets();
    }

    public static void beforeEstablish() {
        hasTcpSocket = dualMode && plainSocket != null;
    }

    public static void afterEstablish() {
        vpnActive = vpnInterface != null;
    }

    public static void onVpnConnected() {
        errorCount = 0;
    }

    /** Starts the tunnel monitor of the SSL service, once. */
    public static void startMonitor() {
        if (service != null && (monitorThread == null || !monitorThread.isAlive())) {
            monitorThread = new TunnelMonitorThread(service);
            monitorThread.start();
        }
    }

    private static void closeSockets() {
        for (Socket socket : new Socket[]{tunnelSocket, plainSocket}) {
            if (socket != null) {
                SocketIo.closeSocket(socket);
            }
        }
    }

    /** Stops the tunnel: the service loops end, and the sockets and the tun descriptor are closed. */
    public static void stopTunnel() {
        synchronized (stopLock) {
            stopRequested = true;
        }
        closeSockets();
        try {
            vpnInterface.close();
        } catch (Exception e) {
        }
    }

    public static void shutdown() {
        stopTunnel();
        for (Service running : new Service[]{service, vpnService}) {
            if (running != null) {
                running.stopSelf();
            }
        }
    }

    // ---- the start worker ----

    /** Starts the worker that TouchStartListener wakes; each wake starts the VPN once. */
    public static void startWorker() {
        Thread worker = new Thread(() -> {
            try {
                while (true) {
                    synchronized (workerLock) {
                        while (!workerNotified) {
                            workerLock.wait();
                        }
                        workerNotified = false;
                    }
                    startVpn();
                }
            } catch (InterruptedException e) {
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    /** Reads the settings, asks for the VPN consent, then starts the service they choose. */
    private static void startVpn() {
        initSettings();
        Intent consent = VpnService.prepare(appContext);
        if (consent != null) {
            mainActivity.startActivityForResult(consent, 0);
            return;
        }
        Class<?> chosen = useSsl ? MyVpnService_new_SSL_HA.class : MyVpnService_One_Minute.class;
        appContext.startService(new Intent(appContext, chosen));
    }

    // ---- network ----

    public static boolean getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return getNetworkState(ctx());
    }

    public static void initNetwork() {
        synchronized (lock) {
            networkAvailable = isNetworkConnected();
        }
    }

    public static boolean isIpAddress(String text) {
        return text != null && IP_ADDRESS.matcher(text.trim()).matches();
    }

    /** The address of a host name, or null when it does not resolve. */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    private static void cacheAddress(String host) {
        String address = resolveHost(host);
        if (address != null) {
            dnsCache.put(host.toLowerCase(Locale.ROOT), address);
        }
    }

    /** Resolves the server names of the list and keeps their addresses in dnsCache. */
    public static void loadServerEndpoints() {
        String[] items = serverListText.split(",");
        for (int i = 1; i < items.length; i++) {
            if (!items[i].trim().isEmpty() && !isIpAddress(items[i])) {
                cacheAddress(items[i].trim());
            }
        }
    }

    public static void startDnsCheck() {
        if (currentServer != null) {
            cacheAddress(currentServer);
        }
    }

    /** Sends one datagram to the current server, which keeps its UDP mapping open. */
    public static void pingUdpServer() {
        try {
            datagramSocket.send(new DatagramPacket(new byte[]{0}, 1, InetAddress.getByName(currentServer), serverPort));
        } catch (Exception e) {
        }
    }

    /** The app has no native library to load. */
    public static int loadLibraries() {
        return 1;
    }

    // ---- wake lock and notifications ----

    public static void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager power = (PowerManager) ctx().getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "bdsaver:tunnel");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private static Notification notification(String text) {
        Context app = ctx();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, app.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(app, CHANNEL);
        } else {
            builder = new Notification.Builder(app);
        }
        return builder.setSmallIcon(R.drawable.ic_tunnel)
                .setContentTitle(app.getString(R.string.app_name))
                .setContentText(text)
                .build();
    }

    public static void showNotification(String text) {
        ((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification(text));
    }

    /** Puts the running VPN service in the foreground with the status notification. */
    public static void showForegroundNotification() {
        Service running = service != null ? service : vpnService;
        if (running != null) {
            running.startForeground(NOTIFICATION_ID, notification(statusText));
        }
    }

    public static void clearNotification() {
        ((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
