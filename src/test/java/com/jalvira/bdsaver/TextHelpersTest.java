package com.jalvira.bdsaver;

import org.junit.Test;

import java.util.regex.Pattern;

import util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TextHelpersTest extends AppTestCase {

    @Test
    public void theServicesBuildTheirIpPatternFromTheVisibleOctetsAndTheHiddenRest() {
        String ssl = new MyVpnService_new_SSL_HA().ipPattern;
        String oneMinute = new MyVpnService_One_Minute().ipPattern;
        assertEquals(ssl, oneMinute);
        assertTrue(ssl.startsWith("^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."));
        assertTrue(ssl.endsWith(helper.protect("067175185188226183180188228259185226183180187228226183180192228259226183184228198226183180192228226183180192228198176171")));
        Pattern.compile(ssl);
    }

    @Test
    public void aCheckThreadsLogLineIsFoundInTheLogFile() throws Exception {
        common.text.builder.helpers.LogSink.log("016140082094094094", new StringBuilder(), "a response");
        assertTrue(log().contains("016140082094094094a response\n"));
    }

    @Test
    public void aLineEndingHelperWritesTheWholeBuiltLine() throws Exception {
        StringBuilder line = support.common.text.util.TextUtil.append(new StringBuilder("server "), "10.0.0.1", ":");
        support.common.text.util.TextUtil.appendLine(line, "8080", "!");
        assertTrue(log().contains("server 10.0.0.1:8080!\n"));
    }
}
