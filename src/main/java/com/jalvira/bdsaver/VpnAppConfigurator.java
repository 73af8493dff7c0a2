package com.jalvira.bdsaver;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.VpnService;
import android.util.Base64;

import java.security.MessageDigest;

import util.helper;

public class VpnAppConfigurator {

    /**
     * Excludes each listed package from the tunnel, so its traffic goes around the VPN. Each
     * string returned by util.helper.protect is passed as a package name. Every entry has its own
     * try block because addDisallowedApplication throws PackageManager.NameNotFoundException for a
     * package that is not installed. That failure skips only the one entry, and the later entries
     * are still added. The method always returns true, so the caller cannot tell how many entries
     * were accepted.
     */
    public static boolean disallowApps(VpnService.Builder builder) {
        // A VpnService.Builder may hold either allowed or disallowed applications, not both.
        // Calling addDisallowedApplication after addAllowedApplication throws
        // UnsupportedOperationException, and these catch blocks would swallow it silently. Call
        // only one of disallowApps and allowApps on a given builder.
        try {
            String packageName = util.helper.protect("049198210208145217216221200145215210213213200209215145199210218209207210196199200213");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045194207136206187193205201192206136206206201204204191200206136198195206191");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("052204216214151214216203210213210221226207213216224151221216219219206215221151217219216207");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127183195192196197200186195182127178191181195192186181");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189187124187189176183186183194199180186189197124194196190");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037174186184121192191186189189176185191121174183180176185191");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189187124178179186190182183177189178179192124180186195178");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127179186197197192195195182191197127180189186182191197");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040186191197182189189186184182190196127197192195195181195192186181");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139205190204201204193139209204207207194203209208194190207192197143");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045194207136206187193205201192206136206206201204204191200206136198195206191");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043186198196133204203198201201188197203133186195192188197203133199201198");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139191198209209204207207194203209139192201198194203209139205207204");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045189201199136199201188195198195206211192198201209136206201204204191200206");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130200185185195194199195186200130206200195198198185194200");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("049198210208145217216221200145215210213213200209215145199210218209207210196199200213");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043206188184205188133203188186191133195192185201188203198201201188197203");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("036171183181118169179177182175177118188183186186173182188");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("028156168103176158103173168171171158167173");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("033165177175112183182177180180167176182112185167164");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139193194201205197198192204193194207139195201210193139205190198193");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("031169184174179168172109165177164164109184179178");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046215198204203139209194192197203204201204196214139212194209204207207194203209");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139209194194204203208204195209139215209204207207194203209205207204");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130195189184181196196199130182189200200195198198185194200");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("051201213211148204219218213216216203212218148218213216216203212218148201210207203212218");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("048195207205142194201199204217194212142193206196210207201196142195204201197206212");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130194181196195192195202184130196189198181200185183181200");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189188188179177194124194189192192179188194190189197179192");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039194189192192179188194178187124178189197188186189175178179192");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("036171183181118188183186186173182188167184180169193173186");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127183195192196197200186195182127178191181195192186181");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037180191121185184121191186189189176185191190176172189174179");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127193178200193195186191197196127197192195191178181192");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("052204216214151214216203210213210221226207213216224151221216219219206215221151217219216207");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("049198210208145164209199213210204199164145167213210204167210218209207210196199200213");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045189201199136187202202206204195189197191204136199211206201204204191200206");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("063225237235172229223235227235223234242172241242240227223235242237240240227236242244231226227237241172238240237");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("058232222233218163214229229232217228216233228231163233228231231218227233232218214231216221233228228225");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130196189204185192200185183188130196200195198198185194200");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045189201199136205197211206191189194136205199187204206199201208195191190188");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127190178181190178201186191180127197192195195182191197");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139202204191198201198209214195201204212139209211205139205207204195");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189187124187179178183175181179194124175188178192189183178");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("055222225214157223225222221216221232208225222226219208229157219216209225212227222225225212221227");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034185187115167174185189115178170169174166115181183180");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046197210139209190196208204195209139209209204207207194203209139203204190193208");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("028173175103155162173177103166158157162154");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043184199199133186198196133203198201201188197203187198206197195198184187");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045195200136187202202205199187205194136202201209191204206201204204191200206");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189187124187189176183186183194199180186189197124194196190");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("061222234232169239234237237224233239223234242233231234220223224237169239234237237224233239224232234241228224");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("049198210208145196211211215213204198206200213145208220215210213213200209215211213210");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("058216228226163218237233231214233228231231218227233229225234232227218236163226238214227217231228222217");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("030159171169106169176106176171174174161170176");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("030176171171168176171106176171174174161170176");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("055210222220157209216227227222225225212221227157208221211225222216211157209227225212220222227212");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043186198196133203198201201188197203202188184201186191188201133199201198");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("049209200215145213200199207204202203215209204209202145213200199215210213213200209215");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("048195207205142208201216197204212197195200142208212207210210197206212142208210207");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034168180178115168177180186169115185180183183170179185");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037174186184121191186189189176185191190176172189174179176189");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130194195196201199130199193181198200200195198198185194200");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("082264276274211281269282275272262263273266211262275265279276270265211262279270267260263270273273262269215217211232273276282265260249276279279266275281");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("075252247265266196266267264264251260266196259261268255251196252255258251196254250196250261269260258261247250251264196265251247264249254");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("049198210208145214204197200213204196209218204207199196211211214145215196211200200213");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("058216228226163222216218216228225217214229229232163233228231231218227233233231214216224218231229231228");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("057213225223160217211223215223211222230160229230228215211223230225228228215224230232219214215225229");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("033177180169112187182181181183164182171182174167181");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039178192189183178124200175179179187124194189192192179188194199");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("051206219148200219218203148202199199207148199211213216205148202216218213216216203212218");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043186198196133190184196188196184195203133203198201201188197203206192209");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("031163109163109179163174182173171174160163164177");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("055221212227157225212211219216214215227221216221214157225212211227222225225212221227219216227212");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("060231234223166225236235217235231222236239217234221166236231234234221230236166235236234221217229225230223");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("054218213222226205218205207222209205224213219218223154192219222222209218224178213218208209222");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034180183172115187174170179185180115167183170170191170");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130189189196192181205185198130199201194196192181205185198");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("052204216214151202217217220224210227151225221216219219206215221220210221206210205204208202");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("054207219217154224225222206219224219222222209218224205220220154208219227218216219205208209222");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("048194201212203201206199142212207210210197206212142196207215206204207193196197210");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("063231237172229231242230243224172241233247230223225233227240176172235223229236227242241227223240225230238240237");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127190178196197182195200192188127179186197180178196197");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("027151166166100159153165164100161102111");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039189192181124196183179188194189124190192189176192179179200179");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034168180178115185170168173167174174115184170170169183");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("048195207205142211206207215203201215201142193206196210207201196142212207203197206");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034168180178115184181174189177166167184115185180183189");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189187124175190190124197175194177182194189192192179188194");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037191176174179121183186185178184172121191186189189176185191");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042185187189130200195198198185194205130184195203194192195181184185198");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("048210207195203211142212213210203197217212207210210197206212142208204193217197210");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139196194209139177204207207194203209208188176194190207192197194207");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("057213225223160219214215211229225216230160234230228215223215230225228228215224230216219224214215228");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("060219231229166228223217228228217234220231166233218225236236231234234221230236219228225221230236232234231");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("057213225223160216231230225228228215224230160230225228228215224230160213222219215224230160226228225");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("064228240238175237232226237237226243229240175250240246245240243243230239245228240239245243240237237230243241243240");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("063225237235172231226227223241237228242172246242240227235227242237240240227236242228231236226227240238234243241");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034180183172115170181174168115183183170179185181183180");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("052204216214151202217217220151215206202219204206151221216219219206215221220206202219204209");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("034168180178115166168180184115186185180183183170179185");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040191182197127197192195195182191197197192186196182127183195182182");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("055210222220157210208209228231208220208223208210215212157210219222228211232227222225225212221227");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040192195184127186197196178196192183197200178195182127181178196197");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037186189178121191189172185190175189186180175121183180191176");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("057213225223160224229211218225224215235226225230160212228219211224160230225228228215224230219211222");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("051214216199212209211199212207199148218213216216203212218202213221212210213199202203216");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040202182192189182182127180192127188195127202197192195195182191197");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042195198187130188198199181192189130200195198198185194200192189200185");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045189201199136199201188195198195206211192198201209136206201204204191200206");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("033165177175112183182177180180167176182112185167164");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("055210222220157209216227227222225225212221227157208221211225222216211157209227225212220222227212");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037174186184121192191186189189176185191121174183180176185191");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127179186197197192195195182191197127180189186182191197");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127179186197197192195195182191197127179198191181189182");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043186198196133204203198201201188197203133186195192188197203133199201198");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("046192204202139191198209209204207207194203209139192201198194203209139205207204");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("039177189187124178179186190182183177189178179192124180186195178");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040180192190127183195192196197200186195182127178191181195192186181");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("051201213211148204219218213216216203212218148218213216216203212218148201210207203212218");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("043186198196133190184185198201187188196194198133203198201201197184187198");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("040186191197182189189186184182190196127197192195195181195192186181");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("037186189178121191189172185190175189186180175121183180191176");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("045194207136206187193205201192206136206206201204204191200206136198195206191");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        try {
            String packageName = util.helper.protect("042183195193130200185185195194199195186200130206200195198198185194200");
            builder.addDisallowedApplication(packageName);
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Limits the tunnel to the listed packages, so every other app goes around the VPN. A package
     * that is not installed throws NameNotFoundException, which is caught, and only that entry is
     * skipped. If none of the packages is installed, no allowed application is ever added. The
     * builder then keeps its default, and every app uses the tunnel. Do not call this on a builder
     * that has already received disallowed applications.
     */
    public static void allowApps(VpnService.Builder builder) {
        // Each call is independent: one failing entry does not stop the ones after it.
        try  {
            String packageName = util.helper.protect("034168180178115171166168170167180180176115180183168166");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("036171183181118174169171173170183183179118181180177188173");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("040180192190127186190192127178191181195192186181127186190192186190");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("046192204202139198202204139190203193207204198193139198202204198202191194209190");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("043186198196133192196198133184197187201198192187133192196198192196191187");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("046192204202139198202204139190203193207204198193139198202204198202201198209194");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("039177189187124183187189124175188178192189183178124183187189196");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("027153165163100173158151170169151166166");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("033165177175112185170163182181163178178112185118164");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("042183195193130203188181200199181196196130203181192192196181196185198");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}

        try  {
            String packageName = util.helper.protect("043196198185192133196190188188194133171204197197208153201198206202188201");
            builder.addAllowedApplication(packageName);
        }catch (Exception e) {}
    }

    // Returns true when no installed signing certificate matches the expected hash;
    // in that case error messages are shown and a restart task is scheduled.
    public static boolean verifyAppSignature() {
        // Starts as false, so any path that never finds a match counts as a mismatch.
        boolean result = false;

        String encrpt = util.helper.protect("051184178182217149172186175172222159212179203223158180223190177203191153209180222167163");
        // Trimmed here to match the trimmed digest below, because stray whitespace on either side
        // would make equal hashes compare unequal.
        String expected = encrpt.trim();

        try {
            // GET_SIGNATURES yields the app's signing certificates. The check passes if any one of
            // them hashes to the expected value.
            Signature[] sigs = helper.appContext.getPackageManager().getPackageInfo(
                    helper.appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            for (Signature sig : sigs) {
                // A fresh digest is created for each certificate, so no bytes from an earlier
                // certificate feed into the next hash. The algorithm name comes from
                // util.helper.protect; if it is not a known algorithm, getInstance throws and the
                // catch below marks the check as failed.
                MessageDigest digest = MessageDigest.getInstance(util.helper.protect("013110099092"));
                digest.update(sig.toByteArray());
                // Flag 0 is Base64.DEFAULT, which wraps lines and appends a trailing newline. The
                // trim removes it so the string can equal the expected value. The comparison below
                // also ignores letter case.
                String actual = Base64.encodeToString(digest.digest(), 0).trim();
                // There is no break, so every certificate is still hashed after a match. Once
                // result is true, later non-matching certificates never reset it.
                if (expected.equalsIgnoreCase(actual)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception counts as a mismatch and leads into the failure path below. Examples
            // are a failed package lookup, an unknown digest algorithm, or a null signatures
            // array, which makes the for-each throw.
            result = false;
        }

        if (!result) {
            String message;

            // Three messages are posted in order. The second and third calls pass the same
            // argument, so that message is posted twice.
            message = util.helper.protect("067200247247243240234232251240246245167202246249249252247251236235181167215243236232250236167249236240245250251232243243");
            helper.postErrorMessage(message);

            message = util.helper.protect("070206253253249246240238257246252251173208252255255258253257242241187173221249242238256242173255242246251256257238249249173173");
            helper.postErrorMessage(message);

            message = util.helper.protect("070206253253249246240238257246252251173208252255255258253257242241187173221249242238256242173255242246251256257238249249173173");
            helper.postErrorMessage(message);

            // RestartTask runs on the UI handler about 4000 ms (4 s) later. This method does not
            // wait for it and returns at once.
            helper.uiHandler.postDelayed(new RestartTask(), 4000);
            // true means no certificate matched. Callers must treat true as the failure result,
            // matching the comment on this method.
            return true;
        }
        return false;
    }
}
