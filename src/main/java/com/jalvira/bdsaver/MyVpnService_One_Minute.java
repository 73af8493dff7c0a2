/*
 * Runs a VPN client on a worker thread that onStartCommand starts. run parses a comma-separated
 * server list and picks a preferred or random server, then calls connect in a bounded loop.
 * connect builds a request from a template, opens a socket kept out of the VPN, handshakes and
 * logs in with a session id. It then calls establishVpn, which saves a length-prefixed blob from
 * the socket and configures the VPN interface, and connect blocks until two worker threads finish.
 * State shared with other threads lives in static helper fields, with the flags guarded by
 * helper.pauseLock; run always ends with the same shutdown steps.
 */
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

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import app.common.text.log.LogSink;
import util.helper;

/**
 * The service is both the Runnable body of the worker thread and the Handler.Callback for the
 * handler made in onStartCommand. Instance fields hold per-run connection state, and everything
 * other threads need is copied into helper.
 */
public class MyVpnService_One_Minute extends VpnService implements
        Handler.Callback,
        Runnable
{
    /**
     * The readable part matches three dot-terminated octets, each from 0 to 255; LogSink.combine
     * appends the rest of the pattern.
     */
    String ipPattern= LogSink.combine("067175185188226183180188228259185226183180187228226183180192228259226183184228198226183180192228226183180192228198176171",
            LogSink.startBuilder("^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."));
    /**
     * Counts the extra retries granted when the worker threads end with phase 1. connect allows
     * exactly one 4-second retry while it is 0, and run resets it once per run.
     */
    private int attempts;
    ParcelFileDescriptor tunnelInterface;
    Socket tunnelSocket;
    private Handler handler;
    /**
     * run keeps looping while this is below 6 and adds one after every connect that returns true.
     * connect resets it to 0 after a successful login and on reply code 2, so only consecutive
     * retries without progress count.
     */
    private int failureCount;
    /**
     * connect resets this to 0 before each attempt and reads it again after both worker threads
     * have joined; a value of 1 there ends or limits the retries.
     */
    int phase;
    Socket relaySocket;
    /**
     * Last user-facing status. run shows it once more during shutdown and clears it under
     * pauseLock.
     */
    String statusMessage;
    /**
     * Candidate servers not yet tried. pickRandomServer removes each pick, and a connected or
     * temporarily offline server is added back so a later attempt can reuse it.
     */
    private List          servers;
    /**
     * Kept as text and parsed with Integer.parseInt only when establishVpn is called. A two-part
     * address field in the login reply replaces it.
     */
    String mtu;
    private PendingIntent configureIntent;
    public MyVpnService_One_Minute()
    {
        Pattern.compile(ipPattern);
        attempts            = 0;
        tunnelInterface     = null;
        failureCount        = 0;
        phase               = 0;
        this.statusMessage  = "";
        // The MTU starts from a fixed helper.protect text until a server reply supplies one.
        this.mtu            = helper.protect("015079083078078");
    }

    /**
     * Picks uniformly from servers and removes the pick, so the same server cannot be chosen twice
     * until it is added back. It returns 1 on success and 0 on an empty list; on 0
     * helper.currentServer keeps its old value. Example: with [a, b, c] and nextInt(3) giving 1,
     * currentServer becomes b and the list becomes [a, c].
     */
    private int pickRandomServer()
    {
        int                 size;

        size = servers.size();
        if(size==0)
        {
            helper.log(helper.protect("013075075072")+servers.size());
            return 0;
        }
        Random r = new Random();
        int index = r.nextInt(size);
        helper.currentServer = (String)servers.get(index);
        servers.remove(index);
        return 1;
    }

    /**
     * Body of the worker thread. Because it is synchronized on the service, a worker started by a
     * later onStartCommand waits here until the previous run has finished its shutdown steps.
     */
    @Override
    public synchronized void run()
    {
        int retries;

        try
        {
            helper.log(helper.protect("018148150081150153146"));
            // Each worker is a new thread, so this is its only Looper.prepare call; a second call
            // on the same thread would throw.
            Looper.prepare();
            // The start flags are reset together under pauseLock, so threads that read them under
            // the same lock never see a half-reset state.
            synchronized (helper.pauseLock)
            {
                helper.isDone = false;
                helper.stopRequested = false;
                helper.isResumed = true;
                statusMessage = "";
                helper.isBoot = false;
                helper.scheduleReconnect(false);
            }
            helper.log(helper.protect("039182179186190179192124161147160164147160173154151161162139139")+helper.serverListText);
            retries=0;
            // The first comma field is the primary server and the rest are servers, with blank
            // entries dropped. A null serverListText throws here, and the shutdown steps below
            // still run.
            String []items = helper.serverListText.split(",");
            servers=new ArrayList();
            // Example: "p:8080,s1,,s2" gives primary "p:8080" and servers [s1, s2]. An empty list
            // text still yields one empty primary field.
            helper.primaryServer=items[0];
            helper.setPrimaryServer(helper.primaryServer);
            for (int a = 1; a < items.length; a++)
            {
                if (items[a] != null && items[a].trim().equals("") == false)
                    servers.add(items[a]);
            }

            helper.log(helper.protect("039182179186190179192124161147160164147160173154151161162139139")+servers.size());

            boolean       picked;

            picked=false;
            // The preferred server is used only while it is still in the list. It is removed so a
            // later random pick cannot choose it again.
            if(helper.preferredServer!=null&&!helper.preferredServer.equals(""))
            {
                if(servers.contains(helper.preferredServer))
                {
                    picked=true;
                    helper.currentServer = helper.preferredServer;
                    servers.remove(helper.currentServer);
                    helper.log(helper.protect("072229227217222215176220209227228176227213220213211228213212176227213226230213226190190190190190190190190190190190190190190190190"));
                }
            }
            if(picked==false)
                picked=(pickRandomServer()==1);

            // Reached when neither the preferred server nor a random pick produced a server, which
            // happens only with an empty list.
            if(picked==false)
            {
                statusMessage=helper.protect("069205235248170248249254170237249248248239237254170254249170253239252256239252184170218246239235253239170252239254252259184");
                helper.setStatusText(statusMessage);
                // Ends the try block: the shutdown steps after the catch block still run and show
                // this message again.
                throw new IllegalStateException(statusMessage);
            }

            helper.log(helper.protect("030144139144125136092143129142146129142121092")+helper.serverListText);
            attempts =0;
            // The wake lock is held for the whole connect loop. An exception skips the release
            // below; after that, the shutdown steps release it only while the network is
            // connected.
            helper.acquireWakeLock();
            failureCount=0;
            retries=0;
            // Stops after 10 iterations, after 6 true returns from connect without a reset, on a
            // stop request, or when connect returns false. Example: if connect returns true six
            // times and never resets failureCount, the loop ends after the sixth iteration.
            while(failureCount <6 && retries!=10)
            {
                retries=retries+1;
                if(helper.stopRequested == true) break;
                helper.log(helper.protect("045157201200200191189206195200193136136136122122187206206191199202151152122")+failureCount);
                if(connect())
                {
                    // The retry count is appended only when a non-empty status exists, it does not
                    // start with either of two fixed prefixes, and at least one retry has already
                    // happened.
                    if((statusMessage != null && statusMessage.trim().equals("") == false && statusMessage.startsWith(helper.protect("031131180175171168162160179164095139174166168173")) == false && statusMessage.startsWith(helper.protect("025134152165169152165083121168159159")) == false) && failureCount != 0)
                        helper.setStatusText(statusMessage+helper.protect("012056115")+failureCount+helper.protect("015077083062123"));
                    failureCount=failureCount+1;
                    continue;
                }
                else
                {
                    // All three paths break, so a false from connect ends the loop whatever the
                    // flags say.
                    synchronized (helper.pauseLock)
                    {
                        if (helper.isStopped == true)
                            break;
                        if (helper.isResumed == true)
                            break;
                    }
                    break;
                }
            }
            helper.releaseWakeLock();
        }
        catch(Exception e)
        {
            helper.log(helper.protect("015101141146062")+e.toString());
        }
        // Shutdown steps that run after a normal end and after any exception from the loop or from
        // connect.
        boolean  networkUp = false;
        helper.log(helper.protect("019108159144155144149142"));
        stopSelf();
        helper.setStatusText(statusMessage);
        synchronized (helper.pauseLock)
        {
            helper.isDone = true;
        }
        helper.log(helper.protect("013106129129"));
        // With no network the service marks isBoot under pauseLock; otherwise it releases the wake
        // lock here.
        networkUp = helper.isNetworkConnected();
        if (networkUp == false)
        {
            synchronized (helper.pauseLock)
            {
                helper.isBoot = true;
            }
        }
        else
            helper.releaseWakeLock();
        helper.log(helper.protect("043191188195199188201133170154159156155172163156182154166165165148148149")+helper.isBoot);
        // scheduleReconnect(true) is called under the same lock that run uses at start with false.
        synchronized (helper.pauseLock)
        {
            helper.isDone = true;
            helper.isStopped = false;
            helper.isResumed = false;
            statusMessage = "";
            helper.isPaused = false;
            helper.scheduleReconnect(true);
        }
        try
        {
            // A null interface throws here; that and any Error are swallowed, so the field is
            // cleared either way.
            helper.vpnInterface.close();
        }
        catch (Exception | Error e)
        {}
        helper.vpnInterface = null;
        synchronized (helper.pauseLock)
        {
            helper.isUdpRunning = false;
        }
    }

    /**
     * Returns true to ask run for another iteration: after an error reply with a new server, after
     * reply code 2, and after the worker threads end normally. Returns false to end the loop on
     * any setup or login failure. Runtime exceptions such as a bad number or a short reply
     * propagate to run's catch.
     */
    private boolean connect() throws IOException, InterruptedException
    {
        String        request;
        String        host;
        String        response;
        String        reply;
        SocketIo fetcher;

        phase=0;
        // Default port text. The primary server, and then a proxy, may replace it.
        helper.port=helper.protect("012080072");
        // The default port is replaced by whatever follows the first ':' in the primary server.
        // A proxy with a ':' overrides it again below.
        if(helper.primaryServer!=null&&helper.primaryServer.trim().equals("")==false)
        {
            if(helper.primaryServer.indexOf(":")!=-1)
            {
                helper.port=helper.primaryServer.split(":")[1];
            }
        }
        // Nested combine and startBuilder calls assemble the request template from the innermost
        // part outward. The template holds the two placeholders that are replaced further down.
        request=LogSink.combine("078227225240188203188228240240236203205202205247255272270264249228267271272214188247260257253256257270249247255272270264249",
                LogSink.startBuilder(LogSink.combine("060187231230230221219236225231230178152227221221232165217228225238221211219236234228213211219236234228213",
                LogSink.startBuilder(LogSink.combine("069203237237239250254183207248237249238243248241196170241260243250182170238239240246235254239182170236252229237254252246231",
                LogSink.startBuilder(LogSink.combine("064194228228230241245174205226239232246226232230187161230239174214212173230239188242190177175182220228245243237222",
                LogSink.startBuilder(LogSink.combine("034134168168170181185127101111116111160168185183177162",
                LogSink.startBuilder(LogSink.combine("153391421407420351371409407416422364338383417428411414414403353359352354338346393411416406417425421338384390338355354352354365338393411416360358365338426360358365338420424364360355352354347338377407405413417353356354355354354355354355338376411420407408417426353360355352354397405422420414399",
                LogSink.startBuilder(LogSink.combine("039150189193194136110169182179175178179192171169177194192186171",
                LogSink.startBuilder(LogSink.combine("039149147162110125110150162162158125127124127169177194192186171",
                LogSink.startBuilder(""))))))))))))))));
        // A set proxy supplies the host, and the proxy's own port wins over the primary server's.
        if(helper.proxy!=null && helper.proxy.trim().equals("")==false)
        {
            host=helper.proxy;
            if(host.indexOf(":")!=-1)
            {
                helper.port=host.split(":")[1];
                host=host.split(":")[0];
            }
        }
        else
        {
            // Without a proxy, the host is the first line of a file in the app files directory. A
            // line with no ':' gets a fixed suffix, and only the part before ':' is used, so
            // helper.port keeps its earlier value. A missing file, or an empty file whose readLine
            // returns null, gives an empty host.
            String line;
            try
            {
                String fileName="/"+helper.protect("030143144139142129155132171175176155139138129")+helper.protect("015076130128080");
                String filePath=helper.appContext.getFilesDir()+fileName;
                FileInputStream stream=new FileInputStream(new File(filePath));
                BufferedReader reader=new BufferedReader(new InputStreamReader(stream));
                line=reader.readLine();
                reader.close();
                stream.close();
                line=line.trim();
                if(line.indexOf(":")==-1)
                    line=line+helper.protect("013085083075");
                helper.log(helper.protect("048179180175178165191168207211212191175174165187196193217175198185197193210189157")
                        +helper.protect("043158198203119192197119189192195188119184197187119201188203204201197119")+line);
            }
            catch(Exception e)
            {
                line="";
            }
            host=line.split(":")[0];
        }
        // Fills the template's two placeholders, one with the host and one with CRLF line breaks.
        // The result is shared through requestText.
        request=request.replace(helper.protect("021133146143139142143156135"),host.trim());
        request=request.replace(helper.protect("018127135152150144129"),"\r\n");
        helper.requestText=request;
        helper.log(LogSink.prefixedBuilder("021114111107110111124103104",new StringBuilder(),request)
                .append(helper.protect("024116159165146156149147159158109")).append(helper.hostKey).toString());
        // This single SocketIo instance is later handed to both worker threads.
        fetcher = new SocketIo();
        tunnelSocket = new Socket();
        if(tunnelSocket==null)
        {
            helper.setStatusText(helper.protect("061206244238239224232155192237237234237181155190220233155233234239155222237224220239224155238234222230224239"));
            return false;
        }
        tunnelSocket.bind(new InetSocketAddress(0));
        // protect keeps this socket's traffic outside the VPN that this service is setting up, so
        // the tunnel does not route through itself. If that fails, the socket is closed and the
        // false return ends run's loop.
        if(protect(tunnelSocket)==false)
        {
            SocketIo.closeSocket(tunnelSocket);
            helper.setStatusText(helper.protect("057196215212225225230146191225212219222215172146194228225230215213230219225224146216211219222215214"));
            return false;
        }
        StringBuilder builder=new StringBuilder();
        builder.append(helper.protect("036139183182182173171188177182175104130117117117117117134"));
        LogSink.appendWithSuffix(builder,helper.currentServer,"013059085059");
        helper.log(builder.append(helper.port).append(helper.protect("016093078078078078")).toString());
        helper.refreshInfoText();
        // The list size and server are shown as status only for user names that start with a fixed
        // prefix, compared in lowercase under a fixed locale.
        if(helper.userName.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015146131145146")))
        {
            builder=new StringBuilder();
            builder.append(servers.size());
            builder.append(":");
            builder.append(helper.protect("025134152165169152165083124131109083"));
            LogSink.appendWithSuffix(builder,helper.currentServer,"022077077077077125156159161103");
            helper.setStatusText(builder.append(helper.port).toString());
        }
        // A host name is resolved, and currentServer is replaced by the result, so the dotted
        // split below sees an address. A failed lookup sets the status and ends the loop.
        if(helper.isIpAddress(helper.currentServer)==false)
        {
            response=helper.resolveHost(helper.currentServer);
            if(response==null)
            {
                helper.setStatusText(helper.protect("040149159164139113161189182178196182113197195202113178184178186191"));
                statusMessage=helper.protect("040149159164139113161189182178196182113197195202113178184178186191");
                return false;
            }
            helper.setStatusText(helper.protect("024126145157149080118159165158148"));
            helper.currentServer=response;
        }
        try
        {
            helper.setStatusText(Integer.parseInt(new StringBuffer(helper.port).reverse().toString()) + 1 + "-"
                    + (Integer.parseInt(helper.currentServer.split("\\.")[3]) + 1) + "-"
                    + (Integer.parseInt(helper.currentServer.split("\\.")[2]) + 1) + "-"
                    + (Integer.parseInt(helper.currentServer.split("\\.")[1]) + 1));
            helper.setStatusText(Integer.parseInt(new StringBuffer(helper.port).reverse().toString()) + 1 + "-"
                    + (Integer.parseInt(helper.currentServer.split("\\.")[3]) + 1) + "-"
                    + (Integer.parseInt(helper.currentServer.split("\\.")[2]) + 1) + "-"
                    + (Integer.parseInt(helper.currentServer.split("\\.")[1]) + 1));
        }
        catch(Exception e)
        {
            helper.setStatusText(helper.protect("031136173181160171168163095136173175180179121095")+e.getMessage());
            return false;
        }
        // Connects the protected socket and sends the request. The reply's lowercase prefix
        // decides between the error path below and the login step.
        response = SocketIo.connectAndHandshake(helper.currentServer, helper.port,request,0,tunnelSocket);
        if (response.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")))
        {
            statusMessage = response;
            LogSink.logPrefixed("016142148136087094", new StringBuilder(), response);
        }
        // On an error reply, a zero short is written and the socket is closed. With a network,
        // another random server is chosen and the method returns false only if none remain.
        // Without a network, the same server is kept as preferred, added back, isBoot is set, and
        // the method waits 4 s. Both paths return true, so run tries again.
        if (response.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")))
        {
            try
            {
                // Tell the server that no data follows before closing
                DataOutputStream out = new DataOutputStream(tunnelSocket.getOutputStream());
                out.writeShort(0);
                out.close();
            }
            catch(Exception e)
            {}
            SocketIo.closeSocket(tunnelSocket);
            if(helper.isNetworkConnected())
            {
                if(pickRandomServer()==0)
                    return false;
            }
            else
            {
                helper.preferredServer=helper.currentServer;
                servers.add(helper.currentServer);
                synchronized (helper.pauseLock)
                {
                    helper.isBoot = true;
                }
                Thread.sleep(4000);
            }
            return true;
        }
        // Gives a value from 5 to 600004. The session id is formed as
        // millis:userName:number.
        int sessionNumber = new Random().nextInt(600000) + 5;
        // Example: millis 1700000000000, user "u" and number 42 give "1700000000000:u:42".
        helper.sessionId = System.currentTimeMillis() + ":" + helper.userName + ":" + sessionNumber;
        helper.log(helper.protect("058216228227222217216228227222217216228227222217216228227222217216228227222217216228227222217149178149")+helper.sessionId);
        helper.log(helper.protect("034134186185173170179185174168166185174179172115115115"));
        builder=new StringBuilder();
        builder.append(helper.protect("039143195194182179188194183177175194183188181110136110123123140"));
        LogSink.appendWithSuffix(builder,helper.userName,"012082082");
        LogSink.appendWithTrailer(builder,helper.userPassword,"027114099099099099099099099099099099099");
        // Both credentials must be at least 3 characters after trimming; otherwise the status is
        // set and the loop ends.
        if(helper.userName !=null && helper.userName.trim().length()>=3 && helper.userPassword != null && helper.userPassword.trim().length()>=3)
        {
            // The request id is "N" followed by the session id. Every CRLF and LF is then removed,
            // so the prefix checks and the comma split below see a single line.
            reply=SocketIo.sendRequestAndRead(LogSink.startBuilder("N").append(helper.sessionId).toString(),helper.userName,helper.userPassword,tunnelSocket,helper.clientInfo,helper.clientOptions);
            reply=reply.replace("\r\n\r\n","");
            reply=reply.replace("\r\n","");
            reply=reply.replace("\n","");
            helper.log(helper.protect("016142148136089094")+reply);
            // An error reply closes the socket and moves to another random server, returning false
            // only when the list is empty.
            if (reply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016134147147144147")))
            {
                LogSink.logPrefixed("016142148136090094", new StringBuilder(), reply);
                SocketIo.closeSocket(tunnelSocket);
                statusMessage = reply;
                return pickRandomServer() != 0;
            }
            else if (reply.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("024145165164152143150145153156106")))
            {
                helper.log(helper.protect("016142148136153094") + reply);
                SocketIo.closeSocket(tunnelSocket);
                int code = Integer.parseInt(reply.trim().split(":")[1]);
                if(code == 1)
                    statusMessage=LogSink.selectMessage("051187217203216134175170134149134182199217217221213216202134175212220199210207202134135",
                            "051187217203216134175170134149134182199217217221213216202134175212220199210207202134135",
                            "051187217203216134175170134149134182199217217221213216202134175212220199210207202134135");
                else if(code == 2)
                {
                    statusMessage=LogSink.pickMessage("031131148143139136130128147132095139142134136141",
                            "090248297292288285279277296281212256291283285290238212245288294281277280301212288291283283281280285290212282294291289212277290291296284281294212280281298285279281213");
                    Thread.sleep(5000);
                    failureCount=0;
                    return true;
                }
                else if(code == 3)
                {
                    statusMessage=LogSink.pickMessage("025134120133137120133146121136127127",
                            "025134152165169152165083121168159159");
                    return pickRandomServer() != 0;
                }
                else if(code == 4)
                    statusMessage=LogSink.selectMessage("057198199192146183196196193196146172146194222215211229215146213225224230211213230146179214223219224",
                            "022129130123077114127127124127",
                            "057198199192146183196196193196146172146194222215211229215146213225224230211213230146179214223219224");
                else if(code==5)
                    statusMessage=LogSink.selectMessage("054173207207219225218224140177228220213222209208154140188216209205223209140222209218209227154",
                            "054173207207219225218224140177228220213222209208154140188216209205223209140222209218209227154",
                            "054173207207219225218224140177228220213222209208154140188216209205223209140222209218209227154");
                else if(code==6)
                    statusMessage=LogSink.pickMessage("093275297303218283300287218303301291296289218265294286218304287300301291297296232218266294287283301287218303298286283302287218294283302287301302218304287300301291297296232",
                            "097284306312227292309296227312310300305298227274303295227313296309310300306305241227275303296292310296227312307295292311296227311306227303292311296310311227313296309310300306305241");
                else if(code==7)
                    statusMessage=LogSink.pickMessage("081251273279276194259261261273279272278194267277194260270273261269263262194264273276194277267271279270278259272267273279277194279277259265263208208",
                            "079248270276273191256258258270276269275191264274191257267270258266260259191261270273191274264268276267275256269264270276274191276274256262260205");
                return false;
            }
        }
        else
        {
            statusMessage=LogSink.selectMessage("052182210220220210215208137137190220206219137178173137152137185202220220224216219205137138",
                    "052182210220220210215208137137190220206219137178173137152137185202220220224216219205137138",
                    "052182210220220210215208137137190220206219137178173137152137185202220220224216219205137138");
            return false;
        }
        helper.log(helper.protect("040163182184186196197182195186191184113149182199186180182127127127"));
        String address=reply.split(",")[1];
        String name=reply.split(",")[3];
        // The name greeting is shown once per firstRun, and only for a name longer than 3
        // characters.
        if(helper.firstRun==true && name!=null &&name.trim().length()>3)
        {
            helper.firstRun=false;
            helper.setStatusText(helper.protect("042149183183195201194200116153204196189198205116184181200185116142116")+name);
        }
        // A server that accepted the login becomes the preferred one and goes back into the list
        // for the next attempt.
        helper.preferredServer=helper.currentServer;
        servers.add(helper.currentServer);
        // The sockets are published through helper so the worker threads and other code can reach
        // them.
        helper.tunnelSocket = tunnelSocket;
        helper.plainSocket = relaySocket;
        failureCount=0;
        String [] addressFields=address.split("#");
        String nameServer=helper.protect("019095085095085095085095");
        // Only an "address#mtu" field of exactly two parts replaces the MTU and takes the name
        // server from field 2. Otherwise the default name server and the current MTU are used.
        if(addressFields!=null && addressFields.length == 2)
        {
            mtu=addressFields[1].trim();
            address=addressFields[0].trim();
            nameServer=reply.split(",")[2];
        }
        helper.log(helper.protect("021157153141149144142103103")+tunnelSocket);
        helper.log(helper.protect("022160156144152147145095106106")+relaySocket);
        builder=LogSink.prefixedBuilder("016142148136083094",new StringBuilder(),reply);
        builder.append(helper.protect("021074121120074100074133074"));
        builder.append(address);
        builder.append(helper.protect("013059059059"));
        LogSink.appendWithSuffix(builder,helper.currentServer,"012056056");
        LogSink.appendWithTrailer(builder,mtu,"012056117");

        // A non-numeric MTU throws out of connect.
        if(establishVpn(address,nameServer, Integer.parseInt(mtu))==false)
        {
            helper.setStatusText(helper.protect("060206200198152219231230222225223152221234234231234166200228235152234221218231231236152229231218225228221"));
            helper.log(helper.protect("099267312312309312256230265295308230308309314230297309308300303301315312299230284278276230244244278306299295313299230312299296309309314230307309296303306299230295308298230314312319230"));
            return false;
        }
        try
        {
            tunnelInterface=helper.vpnInterface;
        }
        catch(Exception e)
        {
            String stacks = LogSink.stackTraceOf(LogSink.writerWith("064215209207161228240239231234232161230243243240243175209237230226244230161243230227240240245161238240227234237230",
                    "099267312312309312256230265295308230308309314230297309308300303301315312299230284278276230244244278306299295313299230312299296309309314230307309296303306299230295308298230314312319230"), e);
            LogSink.logPrefixed("039176179180189192110194182192179175178110193194175192194110139", new StringBuilder(), stacks);
            return false;
        }
        catch(Error e)
        {
            StringWriter writer = LogSink.writerWith("070227221219173208252251243246244258255238257246252251173242255255252255187221249256173255242239252252257173250252239246249242",
                    "099267312312309312256230265295308230308309314230297309308300303301315312299230284278276230244244278306299295313299230312299296309309314230307309296303306299230295308298230314312319230");
            e.printStackTrace(new PrintWriter(writer));
            String stacks = writer.toString();
            LogSink.logPrefixed("040179182183192195113197185195182178181113196197178195197131113142", new StringBuilder(), stacks);
            return false;
        }
        helper.log(helper.protect("012103134"));
        // Both threads share this service and fetcher. The uplink runs at priority 10, the
        // maximum, and the downlink at 5, the normal priority. connect blocks in the two joins
        // until both have ended.
        helper.downlinkThread=new SslNewCheckThread(this,fetcher);
        helper.uplinkThread=new ConnectionThread(this,fetcher);
        helper.uplinkThread.setPriority(10);
        helper.downlinkThread.setPriority(5);
        helper.downlinkThread.start();
        helper.uplinkThread.start();
        helper.downlinkThread.join();
        helper.uplinkThread.join();
        helper.log(helper.protect("027122159169153165164164155153170155154"));
        // Phase 1 after the threads end gets one 4-second retry per run and then ends the loop;
        // any other phase returns true so run reconnects.
        if(phase==1 && attempts==0)
        {
            attempts++;
            Thread.sleep(4000);
            return true;
        }
        else if(phase==1)
            return false;
        return true;
    }
    /**
     * message.what is passed as a string resource id to the toast. Returning true marks every
     * message as handled.
     */
    @Override
    public boolean handleMessage(Message message)
    {
        if (message != null)
            Toast.makeText(this, message.what, Toast.LENGTH_SHORT).show();
        return true;
    }
    /**
     * Interrupting the worker makes a pending sleep or join throw InterruptedException. That
     * exception reaches run's catch, so the shutdown steps still run.
     */
    @Override
    public void onDestroy()
    {
        Thread thread = helper.minuteWorkerThread;
        if(thread!=null)
            thread.interrupt();
    }
    /**
     * Each start publishes this service, shows the foreground notification and replaces any
     * running worker. The handler is created only once. START_STICKY asks the system to restart
     * the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        helper.userAgent=helper.protect("013106137128");
        helper.vpnService=this;
        helper.showForegroundNotification();
        helper.log(helper.protect("034181183114180179152185166183185136180178178166179169"));
        if(handler==null)
            handler=new Handler(this);
        Thread thread = helper.minuteWorkerThread;
        if(thread!=null)
            thread.interrupt();
        helper.minuteWorkerThread=new Thread(this, helper.protect("025128172137163161135155165152148151"));
        helper.minuteWorkerThread.start();
        return START_STICKY;
    }
    /**
     * address is the tunnel address and dns is the DNS server. Both are also routed as single hosts.
     */
    private boolean establishVpn(String address,String dns, int mtu)
    {
        // Runs inside connect after login. Both arguments must be dotted IPv4 text; the
        // third-octet route below throws on fewer than three dot parts, and that exception leaves
        // this method uncaught.
        helper.log(LogSink.prefixedBuilder("018109116068109116097", new StringBuilder(), address)
                .append(helper.protect("027122132137127134086122132137127134115")).append(dns).toString());
        // Builder is VpnService.Builder. Nothing is applied until establish is called.
        Builder builder = new Builder();

        try
        {
            // The last matching server prefix decides the file name
            String fileName=helper.protect("021089149143163088142140092");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("018107150137137146071").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("021089149143163088142140092");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019110150147136151144074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("031110170164184158134174171160175168109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019105140142156149144074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("031110170164184158129164166180173168109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019128140147147150158074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("031110170164184158152164171171174182109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015106095106065").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("027101161155175149130119130100154152104");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016108098109112068").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("028104164158178152132122133136103157155107");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("015109108099065").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("027101161155175149133132123100154152104");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019114104116104115104074").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("031110170164184158138128140128139128109163161113");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("016099141150134068").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("028104164158178152123165174158103157155107");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("018102144133135143071").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("030107167161181155126168157159167106160158110");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("018119119112094115111").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("027101161155175149137137130100154152104");
            if (helper.tunnelMode.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("019122122115097117108126").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
                fileName=helper.protect("033113173167187161149149142161144135153112166164116");

            File dirPath = getApplicationContext().getFilesDir();
            String path = dirPath + fileName;
            helper.log(helper.protect("018106141144137097098") + path);
            FileOutputStream out = null;
            int length = 0;
            try
            {
                // The blob is a 2-byte big-endian unsigned length, from 0 to 65535, followed by
                // that many bytes. Example: the bytes 0x01 0x00 mean 256 bytes follow. Any read or
                // write failure sets the length to 0, and a file may already have been created.
                DataInputStream in = new DataInputStream(tunnelSocket.getInputStream());
                length = in.readUnsignedShort(); // Read 2 bytes for length
                byte[] buffer = new byte[length];
                in.readFully(buffer); // Read the file
                out = new FileOutputStream(path);
                out.write(buffer); // Save to file
            }
            catch (Exception e)
            {
                e.printStackTrace();
                length = 0;
            }
            finally
            {
                // When the output was never opened, out is null; the resulting exception is
                // swallowed.
                try
                {
                    out.close();
                }
                catch (Exception e)
                {}
            }
            // A zero length only logs and shows a status; interface setup continues.
            if (length == 0)
            {
                helper.log(helper.protect("106296324322314329317318323316245318328245332327324323316259259293321314310328314245327314311324324329245322324311318321314245310323313245329327334245324327245312324323329310312329245278313322318323"));
                helper.setStatusText(helper.protect("106296324322314329317318323316245318328245332327324323316259259293321314310328314245327314311324324329245322324311318321314245310323313245329327334245324327245312324323329310312329245278313322318323"));
            }
            helper.log(helper.protect("054223209222226209222140216213223224140208219227218216205219208209208140222209224169169169170")+length);
        }
        catch (Exception e)
        {
            String stacks = LogSink.stackTraceOf(new StringWriter(), e);
            LogSink.logPrefixed("033174171181182098166177185176174163177166167166127", new StringBuilder(), stacks);
        }
        // Runs after the blob read whatever its outcome, including when the read failed.
        helper.loadServerEndpoints();
        builder.setSession(helper.protect("028141168168159154167089141174167167158165"));
        builder.setMtu(mtu);
        // The interface takes the single tunnel address with a /32 prefix.
        builder.addAddress(address,32);
        builder.addRoute(address,32);
        String []items= address.split("\\.");
        String route =items[0]+"."+items[1]+"."+items[2]+helper.protect("012070073");
        builder.addRoute(route,32);
        helper.log(helper.protect("027169155168172155168086159166086115086")+route);
        builder.addRoute(dns,32);
        // On API 22 and newer, a null list makes the VPN follow the system's default network.
        if(Build.VERSION.SDK_INT >= 22)
            builder.setUnderlyingNetworks(null);
        // A prefix length of 0 makes this a default route for its address family.
        builder.addRoute(helper.protect("019087085087085087085087"),0);
        VpnAppConfigurator.disallowApps(builder);
        builder.addDnsServer(dns);

        // A new interface is built only when the address changed or none exists. Otherwise the
        // current interface is kept and this builder is discarded.
        if(helper.vpnAddress.equalsIgnoreCase(address)==false || helper.vpnInterface==null)
        {
            helper.log(helper.protect("030144145138092142129143144125142144133138131"));
            try
            {
                // A null interface throws and skips the 2-second wait. A successful close waits 2
                // s before establishing the new interface.
                helper.vpnInterface.close();
                helper.log(helper.protect("036139180183187177182175104187189171171173187187174189180"));
                Thread.sleep(2000);
            }
            catch(Exception | Error e)
            {
            }
            helper.vpnInterface=null;
            try
            {
                // establish returns null when the app is not prepared for VPN use or its
                // permission was revoked; the null check below handles that case.
                helper.vpnInterface = builder.setConfigureIntent(configureIntent).establish();
            }
            catch(Exception e)
            {
                String stacks = LogSink.stackTraceOf(new StringWriter(), e);
                StringBuilder message = LogSink.prefixedBuilder("045199195200206191204192187189191122192187195198191190122200195207198198151", new StringBuilder(), stacks);
                message.append(helper.protect("094256286299221299300305221286288288290304304221275269267221257290307294288290235235269297290286304290221303290287300300305221298300287294297290221286299289221305303310247221"));
                helper.setStatusText(message.append(e.getMessage()).toString());
                return false;
            }
            catch(Error e)
            {
                helper.setStatusText(helper.protect("096259289302224302303308224289291291293307307224278272270224260293310297291293238238272300293289307293224306293290303303308224301303290297300293224289302292224308306313250250224") + e.getMessage());
                return false;
            }
            helper.log(helper.protect("064233230237241230243175238202239245230243231226228230161233230237241230243175238202239245230243231226228230190191")+helper.vpnInterface);
            if(helper.vpnInterface == null)
            {
                helper.setStatusText(helper.protect("100268298311233311312317233298300300302316316233287281279233269302319306300302247247281309302298316302233315302299312312317233310312299306309302233298311301233317315322259233311318309309"));
                return false;
            }
            // Monitoring starts only after a new interface was established.
            helper.startMonitor();
        }
        else
            helper.log(helper.protect("027138139132086136123099139137127132125"));

        // These flags and the address are set on both paths, so the next call compares against
        // this address. run's loop reads isStopped under the same lock after a failed connect.
        helper.vpnAddress = address;
        helper.isRunning = true;
        synchronized (helper.pauseLock)
        {
            helper.isStopped = true;
            statusMessage = "";
            helper.scheduleReconnect(true);
        }
        helper.log(helper.protect("051206203210214203216148211175212218203216204199201203134216203217218213216203134147151")+helper.vpnInterface);
        helper.log(helper.protect("042188185192196185198130199195183191116198185199200195198185116129133")+helper.tunnelSocket);
        return true;
    }
    static
    {
        helper.protect("027131175140166164137155168172159153155");
    }
}
