package com.jalvira.bdsaver;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.common.text.log.LogSink;
import util.helper;

public class MyVpnService_new_SSL_HA extends VpnService implements Handler.Callback, Runnable {
    String ipPattern;
    private List serverList;
    String mtu;
    private Handler handler;
    private PendingIntent configureIntent;
    ParcelFileDescriptor tunnelDescriptor;
    Socket plainSocket;
    javax.net.ssl.SSLSocket sslSocket;
    long tickCount;
    Thread monitorThread;
    long lastActivity;
    private int attempt;
    private int reconnectCount;
    private int retryCount;

    static {
        helper.protect("027131175140166164137155168172159153155");
    }

    public MyVpnService_new_SSL_HA() {
        retryCount = 0;
        ipPattern = LogSink.combine("067175185188226183180188228259185226183180187228226183180192228259226183184228198226183180192228226183180192228198176171", LogSink.startBuilder("^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."));
        Pattern.compile(ipPattern);
        tickCount = 0;
        monitorThread = null;
        lastActivity = 0;
        reconnectCount = 0;
        tunnelDescriptor = null;
        attempt = 0;
        status = 0;
        lastError = "";
        mtu = helper.protect("015079083078078");
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message != null) {
            Toast.makeText(this, message.what, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        helper.clearNotification();

        try {
            if (monitorThread != null) {
                monitorThread.interrupt();
                monitorThread = null;
            }
        } catch (Exception ex) {
        }

        if (helper.workerThread != null) helper.workerThread.interrupt();

        if (helper.isAutoSwitch() == false) {
            synchronized (helper.lock) {
                helper.idle = true;
            }
        }
        helper.onServiceDestroyed();
    }

    private int pickServer() {
        int size = serverList.size();

        if (size == 0) {
            helper.log(helper.protect("013075075072") + serverList.size());
        } else {
            Random rand = new Random();
            int index = rand.nextInt(size);
            helper.currentServer = (String) serverList.get(index);
            serverList.remove(index);
            return 1;
        }

        return 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        helper.log(helper.protect("037179176183187176189121174186185191176195191136136136136136") + helper.context);

        if (helper.context == null) {
            helper.context = this.getApplicationContext();

            int loaded = helper.loadLibraries();
            if (loaded == 0) {
                helper.log(helper.protect("052182202217137206219219216219150137185213206202220206137187206220221202219221137170217217"));
                helper.setStatusText(helper.protect("052182202217137206219219216219150137185213206202220206137187206220221202219221137170217217"));
                return START_NOT_STICKY;
            }
        }

        helper.stateCode = helper.protect("012096089");
        LogSink.appendLog(new StringBuilder().append(helper.protect("052208203137217219150216215188221202219221172216214214202215205150150177170137209205219166")), helper.proxy);
        lastActivity = 0;
        tickCount = 0;

        helper.service = this;
        helper.stopRequested = false;

        helper.initSettings();
        helper.initNetwork();

        helper.initStatus();

        helper.service = this;

        if (handler == null) handler = new Handler(this);

        // kill old thread
        if (helper.workerThread != null) helper.workerThread.interrupt();

        helper.workerThread = new Thread(this, helper.protect("025128172137163161135155165152148151"));
        helper.workerThread.setPriority(10);
        helper.workerThread.start();

        return START_STICKY;
    }

    int status;
    String lastError;

    private boolean tryConnect() throws InterruptedException, SocketException {
        helper.protect("031182182182109172174185185168171160109174177166");
        status = 0;
        helper.port = helper.protect("013079079078");
        if (helper.primaryServer != null && helper.primaryServer.trim().equals("") == false && helper.primaryServer.indexOf(":") != -1) {
            helper.port = helper.primaryServer.split(":")[1];
        }

        String request = LogSink.combine("078227225240188203188228240240236203205202205247255272270264249228267271272214188247260257253256257270249247255272270264249247255272270264249", LogSink.startBuilder(LogSink.combine("060187231230230221219236225231230178152227221221232165217228225238221211219236234228213211219236234228213", LogSink.startBuilder(LogSink.combine("069203237237239250254183207248237249238243248241196170241260243250182170238239240246235254239182170236252229237254252246231", LogSink.startBuilder(LogSink.combine("064194228228230241245174205226239232246226232230187161230239174214212173230239188242190177175182220228245243237222", LogSink.startBuilder(LogSink.combine("034134168168170181185127101111116111160168185183177162", LogSink.startBuilder(LogSink.combine("153391421407420351371409407416422364338383417428411414414403353359352354338346393411416406417425421338384390338355354352354365338393411416360358365338426360358365338420424364360355352354347338377407405413417353356354355354354355354355338376411420407408417426353360355352354397405422420414399", LogSink.startBuilder(LogSink.combine("039150189193194136110169182179175178179192171169177194192186171", LogSink.startBuilder(LogSink.combine("039149147162110125110150162162158125127124127169177194192186171", LogSink.startBuilder(""))))))))))))))));

        String host = "";
        if (helper.proxy != null && helper.proxy.trim().equals("") == false) {
            host = helper.proxy;

            if (host.indexOf(":") != -1) {
                helper.port = host.split(":")[1];
                host = host.split(":")[0];
            }

            if (host.equalsIgnoreCase(helper.protect("019149140146136085144149"))) {
                helper.setStatusText(helper.protect("069206249247235243248196170248239245235184243248170183170206216221170222255248248239246170249256239252170223206218170191189"));
                host = helper.protect("024157159149094151159166094145149");
            }
        } else {
            host = helper.getDefaultHost();

            host = host.split(":")[0];
            if (host.equalsIgnoreCase(helper.protect("024158159152159163164094147159157"))) host = "";
        }

        request = request.replace(helper.protect("021133146143139142143156135"), host.trim());
        request = request.replace(helper.protect("018127135152150144129"), "\r\n");

        helper.log(LogSink.prefixedBuilder("021114111107110111124103104", new StringBuilder(), request).append(helper.protect("024116159165146156149147159158109")).append(helper.dualMode).toString());

        SessionProtocol protocol = new SessionProtocol();

        helper.sniHost = host.trim();
        LogSink.appendLog(new StringBuilder().append(helper.protect("037179176183187176189121145140153142164170147154158159107136")), helper.sniHost);

        helper.serverPort = Integer.parseInt(helper.port);

        helper.prepareConnection();

        if (helper.isIpAddress(helper.currentServer) == false) {
            String address = helper.resolveHost(helper.currentServer);
            if (address == null) {
                // failed
                helper.setStatusText(helper.protect("040149159164139113161189182178196182113197195202113178184178186191"));
                lastError = helper.protect("040149159164139113161189182178196182113197195202113178184178186191");

                return false;
            } else {
                helper.setStatusText(helper.protect("024126145157149080118159165158148"));
                helper.currentServer = address;
            }
        }

        helper.serverAddress = helper.currentServer;
        try {
            String code = "" + helper.port;

            StringBuffer sb = new StringBuffer(code);
            sb = sb.reverse();
            code = sb.toString();

            code = "" + (Integer.parseInt(code) + 1);

            code += "-" + ((Integer.parseInt(helper.serverAddress.split("\\.")[3])) + 1);

            code += "-" + ((Integer.parseInt(helper.serverAddress.split("\\.")[2])) + 1);

            code += "-" + ((Integer.parseInt(helper.serverAddress.split("\\.")[1])) + 1);

            helper.setStatusText(code);
        } catch (Exception ex) {
            ex.printStackTrace();
            helper.setStatusText(helper.protect("031136173181160171168163095136173175180179121095") + ex.getMessage());

            return false;
        }

        helper.log(helper.protect("040113185182189193182195127153146176146157161159113131113142142113") + helper.useHttps);

        if (helper.dualMode) {
            // the plain connection beside the TLS one, also kept outside the VPN; left unconnected
            // when that fails, so the request over it below reports the failure
            plainSocket = new Socket();
            try {
                plainSocket.bind(new InetSocketAddress(0));
                if (protect(plainSocket)) plainSocket.connect(new InetSocketAddress(helper.serverAddress, helper.serverPort), 6000);
            } catch (Exception ex) {
            }
        }

        if (helper.useHttps == false) sslSocket = openTlsSocket(helper.serverPort, helper.serverAddress, helper.sniHost);
        else sslSocket = openHttpsSocket(helper.serverPort, helper.serverAddress, helper.sniHost);

        if (sslSocket == null) {
            if (lastError.length() < 3)
                lastError = LogSink.selectMessage("030143161176177172092130157165168161160092093", "030143161176177172092130157165168161160092093", "030143161176177172092130157165168161160092093");

            SessionProtocol.closeSocket(sslSocket);
            if (helper.dualMode) SessionProtocol.closeSocket(plainSocket);

            if (helper.isAutoSwitch()) {
                int picked = pickServer();
                if (picked == 0) {
                    // no server left: reload the list
                    Thread.sleep(5000);
                    loadServerList();
                    return true;
                }
            } else {
                helper.lastServer = helper.currentServer;
                serverList.add(helper.currentServer);
                synchronized (helper.lock) {
                    helper.idle = true;
                }
                Thread.sleep(4000);
            }

            return true;
        }

        sslSocket.setTcpNoDelay(true);
        sslSocket.setSoTimeout(7000);

        StringBuilder statusLine = new StringBuilder();
        statusLine.append(helper.protect("036139183182182173171188177182175104130117117117117117134"));
        LogSink.appendWithSuffix(statusLine, helper.currentServer, "013059085059");
        LogSink.appendWithTrailer(statusLine, helper.port, "016093078078078078");

        String plainReply = "";
        String tlsReply;

        if (helper.useAltServer) {
            helper.log(helper.protect("036157187177182175104152186183192193104155173186190173186"));
            if (helper.userName.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015146131145146"))) {
                StringBuilder info = new StringBuilder();
                info.append(serverList.size());
                info.append(":");
                info.append(helper.protect("025134152165169152165083124131109083"));
                LogSink.appendWithSuffix(info, helper.altServer, "022077077077077125156159161103");
                helper.setStatusText(info.append(helper.altPort).toString());
            }

            tlsReply = SessionProtocol.fetchResponse(helper.altServer, request, 1, sslSocket);
            if (helper.dualMode) plainReply = SessionProtocol.fetchResponse(helper.altServer, request, 1, plainSocket);
        } else {
            if (helper.userName.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015146131145146"))) {
                StringBuilder info = new StringBuilder();
                info.append(serverList.size());
                info.append(":");
                info.append(helper.protect("025134152165169152165083124131109083"));
                LogSink.appendWithSuffix(info, helper.currentServer, "022077077077077125156159161103");
                helper.setStatusText(info.append(helper.port).toString());
            }

            if (helper.isIpAddress(helper.currentServer) == false) {
                String address = helper.resolveHost(helper.currentServer);
                if (address == null) {
                    // failed
                    helper.setStatusText(helper.protect("040149159164139113161189182178196182113197195202113178184178186191"));

                    return false;
                } else {
                    helper.setStatusText(helper.protect("024126145157149080118159165158148"));
                    helper.currentServer = address;
                }
            }

            tlsReply = SessionProtocol.fetchResponse(helper.currentServer, request, 0, sslSocket);
            if (helper.dualMode) plainReply = SessionProtocol.fetchResponse(helper.currentServer, request, 0, plainSocket);
        }

        if (plainReply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")) == true) {
            lastError = plainReply;
            LogSink.logPrefixed("016142148136087094", new StringBuilder(), plainReply);
        }

        if (tlsReply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")) == true) {
            lastError = tlsReply;
            LogSink.logPrefixed("016142148136087094", new StringBuilder(), tlsReply);
        }

        if (plainReply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")) == true || tlsReply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")) == true) {
            SessionProtocol.closeSocket(sslSocket);
            if (helper.dualMode) SessionProtocol.closeSocket(plainSocket);

            if (helper.isAutoSwitch()) {
                helper.log(helper.protect("037158176189193176189107177180185180190179176175107120107123"));
                Thread.sleep(5000);
                loadServerList();
            } else {
                helper.lastServer = helper.currentServer;
                serverList.add(helper.currentServer);
                synchronized (helper.lock) {
                    helper.idle = true;
                }
                Thread.sleep(4000);
            }

            return true;
        }

        int sessionNumber;
        Random r = new Random();
        sessionNumber = r.nextInt(10 * 60000) + 5;
        String sessionId = (System.currentTimeMillis()) + ":" + helper.userName + ":" + sessionNumber;
        LogSink.logPrefixed("058216228227222217216228227222217216228227222217216228227222217216228227222217216228227222217149178149", new StringBuilder(), sessionId);
        if (helper.dualMode) {
            int checked = SessionProtocol.sendAndCheck(LogSink.concat("C", sessionId), plainSocket);
            helper.log(helper.protect("025165152167171165152167171083112083") + checked);
            if (checked == -1) {
                SessionProtocol.closeSocket(sslSocket);
                SessionProtocol.closeSocket(plainSocket);

                if (helper.isAutoSwitch()) {
                    int picked = pickServer();
                    if (picked == 0) return false;
                } else {
                    helper.lastServer = helper.currentServer;
                    serverList.add(helper.currentServer);
                    synchronized (helper.lock) {
                        helper.idle = true;
                    }
                    Thread.sleep(4000);
                }

                return true;
            }
        }

        helper.setStatusText(helper.protect("034134186185173170179185174168166185174179172115115115"));

        StringBuilder credentials = new StringBuilder();
        credentials.append(helper.protect("039143195194182179188194183177175194183188181110136110123123140"));
        LogSink.appendWithSuffix(credentials, helper.userName, "012082082");
        LogSink.appendWithTrailer(credentials, helper.userPassword, "027114099099099099099099099099099099099");

        if (helper.userName != null && helper.userName.trim().length() >= 3 && helper.userPassword != null && helper.userPassword.trim().length() >= 3) {
            String mode;
            if (helper.dualMode) {
                mode = "P";
            } else {
                mode = "N";
            }

            String reply = SessionProtocol.sendRequest(LogSink.build(new StringBuilder(), mode, sessionId), helper.userName, helper.userPassword, sslSocket, helper.clientInfo, helper.clientOptions);

            reply = reply.replace("\r\n\r\n", "").replace("\r\n", "").replace("\n", "");

            helper.log(helper.protect("016142148136089094") + reply);

            if (reply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")) == true) {
                LogSink.logPrefixed("016142148136090094", new StringBuilder(), reply);
                SessionProtocol.closeSocket(sslSocket);
                if (helper.dualMode) SessionProtocol.closeSocket(plainSocket);
                lastError = reply;

                int picked = pickServer();
                if (picked == 0) {
                    helper.log(helper.protect("036155173186190173186104174177182177187176173172104117121"));
                    Thread.sleep(5 * 1000);
                    loadServerList();
                }

                return true;
            }

            if (reply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("024145165164152143150145153156106")) == true) {
                helper.log(helper.protect("016142148136153094") + reply);
                SessionProtocol.closeSocket(sslSocket);
                if (helper.dualMode) SessionProtocol.closeSocket(plainSocket);

                int code = Integer.parseInt(reply.trim().split(":")[1]);
                if (code == 1) {
                    lastError = LogSink.selectMessage("051187217203216134175170134149134182199217217221213216202134175212220199210207202134135", "051187217203216134175170134149134182199217217221213216202134175212220199210207202134135", "051187217203216134175170134149134182199217217221213216202134175212220199210207202134135");

                    return false;
                }

                if (code == 8) {
                    lastError = LogSink.selectMessage("043166197195208119136119187188205192186188119202204199199198201203188187", "046172203201214125142125193194211198192194125208210205205204207209194193125126", "045169200198211122139122190191208195189191122205207202202201204206191190123");

                    return false;
                }

                if (code == 2) {
                    lastError = LogSink.combine("031131148143139136130128147132095139142134136141", "090248297292288285279277296281212256291283285290238212245288294281277280301212288291283283281280285290212282294291289212277290291296284281294212280281298285279281213");

                    Thread.sleep(5000);

                    attempt = 0;

                    return true;
                }

                if (code == 3) {
                    lastError = LogSink.combine("025134120133137120133146121136127127", "025134152165169152165083121168159159");
                    retryCount++;
                    if (retryCount == 20) {
                        return false;
                    }

                    int picked = pickServer();
                    if (picked == 0) {
                        helper.log(helper.protect("057197215228232215228146216219224219229218215214146159164146159229215228232215228146216231222222146"));
                        Thread.sleep(5 * 1000);
                        loadServerList();
                    }

                    return true;
                }

                if (code == 4) {
                    lastError = LogSink.selectMessage("057198199192146183196196193196146172146194222215211229215146213225224230211213230146179214223219224", "022129130123077114127127124127", "057198199192146183196196193196146172146194222215211229215146213225224230211213230146179214223219224");

                    return false;
                }

                if (code == 5) {
                    lastError = LogSink.selectMessage("054173207207219225218224140177228220213222209208154140188216209205223209140222209218209227154", "054173207207219225218224140177228220213222209208154140188216209205223209140222209218209227154", "054173207207219225218224140177228220213222209208154140188216209205223209140222209218209227154");

                    return false;
                }

                if (code == 6) {
                    lastError = LogSink.combine("093275297303218283300287218303301291296289218265294286218304287300301291297296232218266294287283301287218303298286283302287218294283302287301302218304287300301291297296232", "097284306312227292309296227312310300305298227274303295227313296309310300306305241227275303296292310296227312307295292311296227311306227303292311296310311227313296309310300306305241");

                    return false;
                }

                if (code == 7) {
                    lastError = LogSink.combine("081251273279276194259261261273279272278194267277194260270273261269263262194264273276194277267271279270278259272267273279277194279277259265263208208", "079248270276273191256258258270276269275191264274191257267270258266260259191261270273191274264268276267275256269264270276274191276274256262260205");
                }

                return false;
            }

            String address = reply.split(",")[0];
            String connectPort = reply.split(",")[1];
            String name = reply.split(",")[3];

            if (helper.firstLogin && name != null && name.trim().length() > 3) {
                helper.firstLogin = false;
            }

            helper.setPass(name);

            sslSocket.setSoTimeout(0);

            helper.lastServer = helper.currentServer;
            serverList.add(helper.currentServer);

            helper.tunnelSocket = sslSocket;
            helper.plainSocket = plainSocket;

            attempt = 0;

            // the port field may carry "port#mtu"
            String nameServer = helper.protect("019095085095085095085095");
            String[] portFields = connectPort.split("#");
            if (portFields != null && portFields.length == 2) {
                mtu = portFields[1].trim();
                connectPort = portFields[0].trim();
                nameServer = reply.split(",")[2];
            }

            helper.log(helper.protect("021157153141149144142103103") + sslSocket);
            helper.log(helper.protect("022160156144152147145095106106") + plainSocket);

            StringBuilder logMessage = LogSink.prefixedBuilder("016142148136083094", new StringBuilder(), reply);
            logMessage.append(helper.protect("021074121120074100074133074"));
            logMessage.append(connectPort);
            logMessage.append(helper.protect("013059059059"));
            LogSink.appendWithSuffix(logMessage, helper.currentServer, "012056056");
            LogSink.appendWithTrailer(logMessage, mtu, "012056117");

            if (establishVpn(address, nameServer, Integer.parseInt(mtu)) == false) {
                helper.setStatusText(helper.protect("060206200198152219231230222225223152221234234231234166200228235152234221218231231236152229231218225228221"));
                helper.log(helper.protect("099267312312309312256230265295308230308309314230297309308300303301315312299230284278276230244244278306299295313299230312299296309309314230307309296303306299230295308298230314312319230"));
                return false;
            }

            try {
                tunnelDescriptor = helper.vpnInterface;
            } catch (Exception ex) {
                String stacks = LogSink.stackTraceOf(LogSink.writerWith("064215209207161228240239231234232161230243243240243175209237230226244230161243230227240240245161238240227234237230", "099267312312309312256230265295308230308309314230297309308300303301315312299230284278276230244244278306299295313299230312299296309309314230307309296303306299230295308298230314312319230"), ex);
                LogSink.logPrefixed("039176179180189192110194182192179175178110193194175192194110139", new StringBuilder(), stacks);

                return false;
            } catch (Error er) {
                StringWriter writer = LogSink.writerWith("070227221219173208252251243246244258255238257246252251173242255255252255187221249256173255242239252252257173250252239246249242", "099267312312309312256230265295308230308309314230297309308300303301315312299230284278276230244244278306299295313299230312299296309309314230307309296303306299230295308298230314312319230");
                er.printStackTrace(new PrintWriter(writer));
                String stacks = writer.toString();
                LogSink.logPrefixed("040179182183192195113197185195182178181113196197178195197131113142", new StringBuilder(), stacks);

                return false;
            }

            helper.setStatusText(helper.protect("022112156155155146144161146145"));

            helper.uplinkThread = new HaSslRelayThread(this, protocol);
            if (helper.dualMode) helper.plainDownlinkThread = new HaAltCheckThread(this, protocol);

            helper.downlinkThread = new HaCheckThread(this, protocol);

            helper.uplinkThread.setPriority(Thread.MAX_PRIORITY);
            helper.downlinkThread.setPriority(Thread.MAX_PRIORITY);

            helper.uplinkThread.start();

            helper.downlinkThread.start();

            if (helper.dualMode) helper.plainDownlinkThread.start();

            helper.uplinkThread.join();

            helper.downlinkThread.join();

            if (helper.dualMode) helper.plainDownlinkThread.join();

            helper.log(helper.protect("027122159169153165164164155153170155154"));

            if (status == 1) {
                // reconnect only once
                if (reconnectCount == 0) {
                    reconnectCount++;
                } else {
                    return false;
                }

                Thread.sleep(4000);

                return true;
            }

            return true;
        }

        lastError = LogSink.selectMessage("052182210220220210215208137137190220206219137178173137152137185202220220224216219205137138", "052182210220220210215208137137190220206219137178173137152137185202220220224216219205137138", "052182210220220210215208137137190220206219137178173137152137185202220220224216219205137138");
        return false;
    }

    @Override
    public synchronized void run() {
        try {
            helper.log(helper.protect("018148150081150153146"));

            Looper.prepare();

            helper.acquireWakeLock();

            synchronized (helper.lock) {
                helper.exitRequested = false;
                lastError = "";
                helper.idle = false;
            }

            helper.log(helper.protect("039182179186190179192124161147160164147160173154151161162139139") + helper.serverListText);
            String[] servers = helper.serverListText.split(",");

            serverList = new ArrayList();
            helper.primaryServer = servers[0];
            helper.setPrimaryServer(helper.primaryServer);
            for (int i = 1; i < servers.length; i++) {
                if (servers[i] != null && servers[i].trim().equals("") == false) {
                    serverList.add(servers[i]);
                }
            }

            helper.log(helper.protect("039182179186190179192124161147160164147160173154151161162139139") + serverList.size());

            int picked = 1;
            if (helper.lastServer != null && helper.lastServer.equals("") == false && serverList.contains(helper.lastServer)) {
                helper.currentServer = helper.lastServer;
                serverList.remove(helper.currentServer);
                helper.log(helper.protect("072229227217222215176220209227228176227213220213211228213212176227213226230213226190190190190190190190190190190190190190190190190"));
            } else picked = pickServer();

            if (picked == 0) {
                // err: shown by the shutdown steps after the catch block, which still run
                lastError = helper.protect("069205235248170248249254170237249248248239237254170254249170253239252256239252184170218246239235253239170252239254252259184");
                helper.setStatusText(lastError);

                throw new IllegalStateException(lastError);
            }
            helper.log(helper.protect("030144139144125136092143129142146129142121092") + helper.serverListText);

            reconnectCount = 0;

            helper.startMonitor();

            boolean wasConnected = helper.getNetworkState(helper.context);

            attempt = 0;
            while (true) {
                if (attempt >= 999999) break;

                helper.refreshInfoText();
                helper.log(helper.protect("027151170170155163166121165171164170115") + attempt);

                synchronized (helper.stopLock) {
                    if (helper.stopRequested) {
                        break;
                    }
                }

                try {
                    if (monitorThread != null) {
                        monitorThread.interrupt();
                        monitorThread = null;
                    }
                } catch (Exception ex) {
                }

                boolean networkUp = false;
                synchronized (helper.lock) {
                    networkUp = helper.networkAvailable;
                }

                if (networkUp == false) {
                    helper.showNotification(helper.protect("037162172180191180185178107177186189107153176191194186189182"));
                    helper.setStatusText(helper.protect("037162172180191180185178107177186189107153176191194186189182"));
                    helper.waitingForNetwork = true;
                } else {
                    helper.waitingForNetwork = false;
                }

                helper.log(helper.protect("033144135150098131152131139142131142132135098127098") + networkUp);

                // wait until the network is available
                while (true) {
                    synchronized (helper.lock) {
                        networkUp = helper.networkAvailable;
                    }

                    if (networkUp == false) {
                        attempt = 0;
                        synchronized (helper.stopLock) {
                            helper.idle = true;
                            if (helper.stopRequested) break;
                        }

                        Thread.sleep(3000);
                    } else {
                        helper.waitingForNetwork = false;
                        helper.showNotification(helper.protect("028124168167167158156173162167160103103103"));
                        helper.setStatusText(helper.protect("028124168167167158156173162167160103103103"));
                        break;
                    }
                }

                helper.log(helper.protect("028124168167167158156173162167160103103103"));

                if (helper.stopRequested) break;

                helper.log(helper.protect("045157201200200191189206195200193136136136122122187206206191199202151152122") + attempt);
                helper.log(helper.protect("046208193208193125197194201205194207139165162158161162175188159158160168178173") + helper.tunnelMode);
                if (helper.tunnelMode.equalsIgnoreCase(helper.protect("034141134104155142152142153152134154137142115168180178")) || helper.tunnelMode.equalsIgnoreCase(helper.protect("054212205143208221219224160226226159161159161206154207216219225208210222219218224154218209224"))) {
                    boolean connected = helper.getNetworkState(helper.context);
                    if (connected != wasConnected) {
                        helper.log(wasConnected + helper.protect("124281354364368354351354281319331318318281321350346349350363281349360350364281359360365281364366361361360363365281336322319322281294281332328281281318337322333322327320281354351281365366363350295295295295281354364368354351354299310310") + connected);
                        break;
                    }
                }

                if (tryConnect() == false) {
                    helper.log(helper.protect("048167172175162161172173179167142142142128128167172175162161172173179167157158128") + lastError);
                    synchronized (helper.lock) {
                        if (helper.vpnEstablished == false) {
                            boolean pending = helper.restartPending;
                        }
                    }
                    break;
                } else {
                    helper.log(helper.protect("048167172175162161172173179167142142142128128167172175162161172173179167157158128") + lastError);
                    if (lastError != null && lastError.trim().equals("") == false && lastError.startsWith(helper.protect("031131180175171168162160179164095139174166168173")) == false && lastError.startsWith(helper.protect("025134152165169152165083121168159159")) == false) {
                        if (attempt != 0) helper.setStatusText(lastError + helper.protect("012056115") + attempt + helper.protect("015077083062123"));
                    }
                }

                attempt++;
            }

            try {
                if (monitorThread != null) {
                    monitorThread.interrupt();
                    monitorThread = null;
                }
            } catch (Exception ex) {
            }

            helper.stopTunnel();
        } catch (Exception e) {
            helper.log(helper.protect("015101141146062") + e.toString());
        }

        helper.clearNotification();

        helper.log(helper.protect("019108159144155144149142"));

        stopSelf();

        helper.setStatusText(lastError);

        synchronized (helper.lock) {
            helper.finished = true;
        }

        helper.setStatusText(helper.protect("027122159169153165164164155153170155154"));

        if (helper.isAutoSwitch() == false) {
            synchronized (helper.lock) {
                helper.idle = true;
            }
        } else {
            helper.stopTunnel();
        }

        helper.log(helper.protect("043191188195199188201133170154159156155172163156182154166165165148148149") + helper.idle);

        // update flags

        synchronized (helper.lock) {
            helper.finished = true;
            helper.vpnEstablished = false;
            helper.restartPending = false;
            lastError = "";
            helper.started = false;
            helper.setStateChanged(true);
        }

        try {
            helper.vpnInterface.close();
        } catch (Exception ex) {
        } catch (Error er) {
        }

        helper.vpnInterface = null;

        // update flags

        synchronized (helper.lock) {
            helper.running = false;
        }

        return;
    }

    private void loadServerList() {
        String[] servers = helper.serverListText.split(",");

        serverList = new ArrayList();
        for (int i = 1; i < servers.length; i++) {
            if (servers[i] != null && servers[i].trim().equals("") == false) {
                serverList.add(servers[i]);
            }
        }
    }

    public SSLSocket openHttpsSocket(int serverPort, String serverName, String sniHost) {
        helper.log(helper.protect("043119186184195195192197190119189184194188154198197197188186203192198197"));

        if (helper.isCustomSni()) {
            if (helper.customSni != null && helper.customSni.trim().length() > 2) {
                sniHost = helper.customSni;
                helper.sniHost = sniHost;
            }
        }

        if (helper.userName.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015146131145146"))) {
            helper.setStatusText(serverList.size() + ":" + helper.protect("025134152165169152165083124131109083") + serverName + helper.protect("012056056") + sniHost + helper.protect("019071071151150153155100") + serverPort);
        }

        javax.net.ssl.SSLSocket sslSocket = null;

        try {
            try {
                helper.httpsConnection.disconnect();
            } catch (Exception ex) {
            }

            SslContextFactory.createSocketFactoryAndInstall();
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(SslContextFactory.socketFactory);

            URL url = null;
            if (sniHost != null && sniHost.trim().equals("") == false) {
                InetAddress addr2 = InetAddress.getByName(sniHost);
                url = new URL(helper.protect("021146158158154157100089089") + sniHost);
            } else
                url = new URL(helper.protect("016137149149145148"), serverName, serverPort, "/");

            javax.net.ssl.HttpsURLConnection conn = (javax.net.ssl.HttpsURLConnection) url.openConnection();

            conn.setHostnameVerifier(new HostVerifier());

            conn.setReadTimeout(60 * 1000);
            conn.setRequestProperty(helper.protect("024115159158158149147164153159158"), helper.protect("024123149149160093113156153166149"));

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setReadTimeout(0);
            conn.setConnectTimeout(6000);

            conn.connect();

            helper.httpsConnection = conn;

            // the socket opened by the installed factory during connect()
            sslSocket = TunnelSslSocketFactory.sslSocket;
            sslSocket.setSoTimeout(0);
            sslSocket.setTcpNoDelay(true);

            return sslSocket;
        } catch (Exception ex) {
            helper.log(helper.protect("034138183183180183101148168168186183183170169101127114") + ex.getMessage());

            return null;
        } catch (Error er) {
            return null;
        }
    }

    public SSLSocket openTlsSocket(int serverPort, String server, String sniHost) {
        helper.log(helper.protect("075182249247258258255260253182252247257251217261260260251249266255261260245269255266254261267266245254266266262245254200245215226230228"));

        SSLSocket sslSocket;

        helper.log(serverList.size() + ":" + helper.protect("025134152165169152165083124131109083") + server + helper.protect("016065135137094065") + sniHost + helper.protect("019071071151150153155100") + serverPort);
        helper.log(helper.protect("042151188185183191189194187116186195198116202181192189184116157164116") + helper.dnsCache);

        InetAddress addr = null;
        boolean isIp = helper.isIpAddress(server);

        String resolveWith = server;
        String hostAddress = "";

        boolean useOwnResolver = false;
        if (isIp == false) {
            synchronized (helper.lock) {
                useOwnResolver = helper.vpnEstablished;
            }

            helper.log(helper.protect("036149161104104147141161104104145155104104151150104135104") + useOwnResolver);

            if (useOwnResolver == false) {
                try {
                    addr = InetAddress.getByName(server);
                    hostAddress = addr.getHostAddress();
                    resolveWith = hostAddress;

                    helper.dnsCache.put(server.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))), hostAddress);
                    helper.log(helper.protect("048169206211197210212201206199128212207128196206211128195193195200197128157158128") + server.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))) + helper.protect("013059072059") + hostAddress);
                } catch (UnknownHostException ex) {
                    helper.log(helper.protect("033148167181177174184167098168163171174167166098098") + ex.getMessage());
                    hostAddress = "";
                    resolveWith = server;
                }
            }

            // fall back to the cached address
            if (hostAddress.equals("")) {
                helper.log(helper.protect("049182200196213198203204209202131204209131199209214131198196198203200131131160161131") + resolveWith.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))));
                if (helper.dnsCache.containsKey(resolveWith.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) {
                    hostAddress = (String) helper.dnsCache.get(resolveWith.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))));
                    helper.log(helper.protect("045173191187204189194195200193122187200190122192201207200190122122151152122") + resolveWith.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))) + helper.protect("019071071071071100071071") + hostAddress);
                    resolveWith = hostAddress;
                }
            }
        }

        try {
            String code = "" + helper.port;

            StringBuffer sb = new StringBuffer(code);
            sb = sb.reverse();
            code = sb.toString();

            code = "" + (Integer.parseInt(code) + 1);

            code += "-" + ((Integer.parseInt(hostAddress.split("\\.")[3])) + 1);

            code += "-" + ((Integer.parseInt(hostAddress.split("\\.")[2])) + 1);

            code += "-" + ((Integer.parseInt(hostAddress.split("\\.")[1])) + 1);

            helper.setStatusText(code);
        } catch (Exception ex) {
        }

        if (helper.isCustomSni()) {
            helper.log(helper.protect("073192192192192192192192192192192192192192192192192267196192192192192192192192192192192192192192192192192192192192192192196196192192") + serverPort + helper.protect("013072072059") + resolveWith + "-" + sniHost);
            if (helper.customSni != null && helper.customSni.trim().length() > 2) {
                helper.log(helper.protect("073192192192192192192192192192192192192192192192267197192192192192192192192192192192192192192192192192192192192192192192196196192192") + serverPort + helper.protect("013072072059") + resolveWith + "-" + sniHost);
                sniHost = helper.customSni;
                helper.sniHost = sniHost;
            }
        }

        helper.log(helper.protect("075195195195195195195195195195195195195195195195195195195195195195249249249195195195195195195195195195195195195195195195195199199195195") + serverPort + helper.protect("013072072059") + resolveWith + "-" + sniHost);

        helper.userName.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015146131145146"));

        Socket socket = null;
        try {
            socket = new Socket();
            socket.bind(new InetSocketAddress(0));

            // keep the tunnel's own connection outside the VPN
            if (protect(socket) == false) {
                SessionProtocol.closeSocket(socket);
                helper.setStatusText(helper.protect("037155189186191176174191180186185107145172180183176175107108"));
                helper.log(helper.protect("037155189186191176174191180186185107145172180183176175107108"));
                lastError = helper.protect("037155189186191176174191180186185107145172180183176175107108");

                return null;
            }

            try {
                socket.setTcpNoDelay(true);
                helper.log(helper.protect("048195207206206197195212201206199128212207128211197210214197210128128128157158128") + resolveWith + helper.protect("019071071151150153155100") + serverPort);
                socket.connect(new InetSocketAddress(resolveWith, serverPort), 6000);
            } catch (Exception ec) {
                lastError = helper.protect("072213258258255258202194202211241254176254255260176243255254254245243260176260255176259245258262245258202228249253245255261260176");
                try {
                    socket.close();
                } catch (Exception exo) {
                }

                try {
                    if (ec.getMessage().indexOf(helper.protect("025120129120135136129133120116118123")) != -1 || ec.getMessage().indexOf(helper.protect("027123121133132132136123124139137123122")) != -1) {
                        helper.log(helper.protect("057211224214228225219214160229235229230215223160183228228224225183234213215226230219225224146175146") + ec.getMessage());
                        Thread.sleep(3000);
                    }
                } catch (Exception exc) {
                }

                return null;
            }

            if (helper.isIpAddress(server) == false) {
                helper.log(helper.protect("043169188202203198201192197190119202188201205188201119205184195204188119") + resolveWith + helper.protect("034101101185180101184170183187170183101101101130131101") + server);
            }

            SSLContext sc = SSLContext.getInstance(helper.protect("013111103110"));
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            // Using null here initialises the TMF with the default trust store.
            tmf.init((KeyStore) null);

            // Get hold of the default trust manager
            X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            sc.init(null, new TrustManager[]{new PinnedTrustManager(defaultTm)}, null);

            SSLSocketFactory factory = sc.getSocketFactory();

            if (sniHost != null && sniHost.trim().equals("") == false) sslSocket = (SSLSocket) factory.createSocket(socket, sniHost, 443, true);
            else sslSocket = (SSLSocket) factory.createSocket(socket, "", 443, true);

            sslSocket.addHandshakeCompletedListener(new HandshakeListener(this));

            sslSocket.startHandshake();

            sslSocket.setSoTimeout(0);
            sslSocket.setTcpNoDelay(true);

            return sslSocket;
        } catch (Exception exc) {
            helper.setStatusText(helper.protect("027137137130086127169169171155169112086") + exc.getMessage());

            try {
                socket.close();
            } catch (Exception exo) {
            }

            helper.log(helper.protect("034138183183180183101148168168186183183170169101127114") + exc.getMessage());
        }

        return null;
    }

    private boolean establishVpn(String address, String dns, int mtu) {
        helper.log(LogSink.prefixedBuilder("018109116068109116097", new StringBuilder(), address).append(helper.protect("027122132137127134086122132137127134115")).append(dns).toString());
        Builder builder = new Builder();
        try {
            // pick the helper binary for the current mode
            String fileName = helper.protect("021089149143163088142140092");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("018107150137137146071").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("021089149143163088142140092");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019110150147136151144074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("031110170164184158134174171160175168109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019105140142156149144074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("031110170164184158129164166180173168109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019128140147147150158074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("031110170164184158152164171171174182109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015106095106065").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("027101161155175149130119130100154152104");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("013099092062").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("025098158152172146123116097151149101");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016108098109112068").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("028104164158178152132122133136103157155107");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019114104116104115104074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("031110170164184158138128140128139128109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016099141150134068").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("028104164158178152123165174158103157155107");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("018102144133135143071").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("030107167161181155126168157159167106160158110");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("018119119112094115111").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("027101161155175149137137130100154152104");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019122122115097117108126").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))))) fileName = helper.protect("033113173167187161149149142161144135153112166164116");

            String filePath = this.getApplicationContext().getFilesDir() + fileName;

            if (helper.altBinary) filePath = filePath + helper.protect("024093167149146163159147155149164");

            helper.log(helper.protect("055215212219223212225157183180176179180193143231231231143143206177176178186196191172172172173173") + helper.tunnelMode);
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).indexOf(helper.protect("060224217155237235165239221235236165169166219231229232237236221166217229217242231230217239235166219231229")) != -1) {
                String altFileName = helper.protect("037122182176196170179172120185176191184172184172121175173125");
                filePath = this.getApplicationContext().getFilesDir() + altFileName;
            }

            helper.log(helper.protect("018106141144137097098") + filePath);
            int length = SessionProtocol.receiveToFile(sslSocket, filePath);
            if (length == 0) {
                helper.log(helper.protect("106296324322314329317318323316245318328245332327324323316259259293321314310328314245327314311324324329245322324311318321314245310323313245329327334245324327245312324323329310312329245278313322318323"));
                helper.setStatusText(helper.protect("106296324322314329317318323316245318328245332327324323316259259293321314310328314245327314311324324329245322324311318321314245310323313245329327334245324327245312324323329310312329245278313322318323"));
            }
            helper.log(helper.protect("054223209222226209222140216213223224140208219227218216205219208209208140222209224169169169170") + length);
        } catch (Exception ex) {
            String el = LogSink.stackTraceOf(new StringWriter(), ex);
            LogSink.logPrefixed("033174171181182098166177185176174163177166167166127", new StringBuilder(), el);
        }

        helper.beforeEstablish();

        builder.setSession(helper.protect("033137180167167176098149149138098150183176176167174"));

        builder.setMtu(mtu);
        helper.log(helper.protect("015107114115091") + mtu);

        builder.addAddress(address, 32);

        builder.addRoute(address, 32);
        String route = "" + address.split("\\.")[0] + "." + address.split("\\.")[1] + "." + address.split("\\.")[2] + helper.protect("012070073");
        builder.addRoute(route, 32);
        helper.log(helper.protect("027169155168172155168086159166086115086") + route);

        builder.addRoute(dns, 32);

        if (Build.VERSION.SDK_INT >= 22) {
            builder.setUnderlyingNetworks(null);
        }

        builder.addRoute(helper.protect("019087085087085087085087"), 0);

        VpnAppConfigurator.disallowApps(builder);

        builder.addDnsServer(dns);

        // rebuild the interface only when the address changed or none exists
        if (helper.vpnAddress.equalsIgnoreCase(address) == false || helper.vpnInterface == null) {
            helper.log(helper.protect("030144145138092142129143144125142144133138131"));
            try {
                helper.vpnInterface.close();

                helper.log(helper.protect("036139180183187177182175104187189171171173187187174189180"));
                Thread.sleep(2000);
            } catch (Exception ex) {
            } catch (Error er) {
            }

            helper.vpnInterface = null;

            try {
                helper.vpnInterface = builder.setConfigureIntent(configureIntent).setBlocking(true).establish();
                helper.afterEstablish();
            } catch (Exception ex) {
                String el = LogSink.stackTraceOf(new StringWriter(), ex);
                StringBuilder msg = LogSink.prefixedBuilder("045199195200206191204192187189191122192187195198191190122200195207198198151", new StringBuilder(), el);
                msg.append(helper.protect("094256286299221299300305221286288288290304304221275269267221257290307294288290235235269297290286304290221303290287300300305221298300287294297290221286299289221305303310247221"));
                el = msg.append(ex.getMessage()).toString();
                helper.setStatusText(el);

                return false;
            } catch (Error ex) {
                StringBuilder msg = new StringBuilder();
                msg.append(helper.protect("096259289302224302303308224289291291293307307224278272270224260293310297291293238238272300293289307293224306293290303303308224301303290297300293224289302292224308306313250250224"));
                String el = msg.append(ex.getMessage()).toString();
                helper.setStatusText(el);

                return false;
            }

            helper.log(helper.protect("064233230237241230243175238202239245230243231226228230161233230237241230243175238202239245230243231226228230190191") + helper.vpnInterface);
            if (helper.vpnInterface == null) {
                String el = helper.protect("100268298311233311312317233298300300302316316233287281279233269302319306300302247247281309302298316302233315302299312312317233310312299306309302233298311301233317315322259233311318309309");
                helper.setStatusText(el);

                return false;
            }

            helper.startMonitor();
        } else {
            helper.log(helper.protect("027138139132086136123099139137127132125"));
        }

        helper.vpnAddress = address;
        helper.vpnActive = true;

        synchronized (helper.lock) {
            helper.vpnEstablished = true;
            lastError = "";
            helper.setStateChanged(true);
        }

        helper.onVpnConnected();
        helper.showForegroundNotification();

        helper.showNotification(helper.protect("034155149147101136180179179170168185170169101167190101"));

        helper.log(helper.protect("051206203210214203216148211175212218203216204199201203134216203217218213216203134147151") + helper.vpnInterface);
        helper.log(helper.protect("042188185192196185198130199195183191116198185199200195198185116129133") + helper.tunnelSocket);

        try {
            helper.datagramSocket.close();
        } catch (Exception ex) {
        }

        try {
            helper.datagramSocket = new DatagramSocket();
            monitorThread = new TunnelMonitorThread(this);
            monitorThread.start();
        } catch (Exception ex) {
        }

        return true;
    }
}
