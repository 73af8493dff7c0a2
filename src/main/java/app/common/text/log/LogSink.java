package app.common.text.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

import util.helper;

/**
 * Text and log helpers of the VPN services. Every String parameter named hidden is a protected
 * string and goes through helper.protect; the others are taken as they are.
 */
public class LogSink {

    /** Appends the hidden string to base and returns the whole text. */
    public static String combine(String hidden, CharSequence base) {
        return new StringBuilder(base).append(helper.protect(hidden)).toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder prefixedBuilder(String hidden, StringBuilder builder, Object value) {
        return builder.append(helper.protect(hidden)).append(value);
    }

    public static StringBuilder appendWithSuffix(StringBuilder builder, Object value, String hidden) {
        return builder.append(value).append(helper.protect(hidden));
    }

    /** Like appendWithSuffix, then writes the finished line to the log. */
    public static StringBuilder appendWithTrailer(StringBuilder builder, Object value, String hidden) {
        helper.log(appendWithSuffix(builder, value, hidden).toString());
        return builder;
    }

    /** Writes the hidden prefix and the value to the log as one line. */
    public static StringBuilder logPrefixed(String hidden, StringBuilder builder, Object value) {
        helper.log(prefixedBuilder(hidden, builder, value).toString());
        return builder;
    }

    /** One of the three hidden message variants, chosen at random. */
    public static String selectMessage(String hidden1, String hidden2, String hidden3) {
        String[] variants = {hidden1, hidden2, hidden3};
        return helper.protect(variants[new Random().nextInt(variants.length)]);
    }

    /** The second hidden message followed by the first. */
    public static String pickMessage(String hidden1, String hidden2) {
        return combine(hidden1, helper.protect(hidden2));
    }

    public static String stackTraceOf(StringWriter writer, Throwable throwable) {
        throwable.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }

    /** Writes the builder's text followed by the value to the log. */
    public static void appendLog(StringBuilder builder, Object value) {
        helper.log(builder.append(value).toString());
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String build(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** A writer that already holds the two hidden header strings. */
    public static StringWriter writerWith(String hidden1, String hidden2) {
        StringWriter writer = new StringWriter();
        writer.append(helper.protect(hidden1)).append(helper.protect(hidden2));
        return writer;
    }
}
