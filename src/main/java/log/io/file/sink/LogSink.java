package log.io.file.sink;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends log lines to the app's log file.
 */
public class LogSink {

    /** Appends the builder's text as one line to target; a null target or a write error is ignored. */
    public static synchronized void write(StringBuilder builder, File target) {
        if (target == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(target, true)) {
            writer.write(builder.append('\n').toString());
        } catch (IOException e) {
        }
    }
}
