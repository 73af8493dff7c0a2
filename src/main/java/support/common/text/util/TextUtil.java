package support.common.text.util;

import java.io.StringWriter;

import app.common.text.log.LogSink;
import util.helper;

/**
 * The SSL service's names for the text and log helpers of app.common.text.log.LogSink.
 */
public class TextUtil {

    public static String join(String hidden, CharSequence base) {
        return LogSink.combine(hidden, base);
    }

    public static StringBuilder plain(String text) {
        return LogSink.startBuilder(text);
    }

    public static StringBuilder begin(String hidden, StringBuilder builder, Object value) {
        return LogSink.prefixedBuilder(hidden, builder, value);
    }

    public static StringBuilder append(StringBuilder builder, Object value, String hidden) {
        return LogSink.appendWithSuffix(builder, value, hidden);
    }

    public static StringBuilder appendLine(StringBuilder builder, Object value, String hidden) {
        return LogSink.appendWithTrailer(builder, value, hidden);
    }

    /** Writes the builder's text followed by the value to the log. */
    public static void appendLog(StringBuilder builder, Object value) {
        helper.log(builder.append(value).toString());
    }

    public static StringBuilder logLine(String hidden, StringBuilder builder, Object value) {
        return LogSink.logPrefixed(hidden, builder, value);
    }

    public static String pick(String hidden1, String hidden2, String hidden3) {
        return LogSink.selectMessage(hidden1, hidden2, hidden3);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String build(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String stackTrace(StringWriter writer, Throwable throwable) {
        return LogSink.stackTraceOf(writer, throwable);
    }

    public static StringWriter writer(String hidden1, String hidden2) {
        return LogSink.writerWith(hidden1, hidden2);
    }
}
