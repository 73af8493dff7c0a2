package common.text.builder.helpers;

/**
 * The check threads' and SocketIo's names for the text and log helpers of
 * app.common.text.log.LogSink.
 */
public class LogSink {

    public static StringBuilder log(String hidden, StringBuilder builder, Object value) {
        return app.common.text.log.LogSink.logPrefixed(hidden, builder, value);
    }

    public static StringBuilder newBuilder(String text) {
        return app.common.text.log.LogSink.startBuilder(text);
    }
}
