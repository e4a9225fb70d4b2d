/* Stand-in for the ffmpeg wrapper org.ffmpeg.android (not served; it runs a native ffmpeg binary): the callback of a run. */
package org.ffmpeg.android;

public class ShellUtils {

    public interface ShellCallback {
        /** One line of the tool's output. */
        void shellOut(String shellLine);

        /** The run ended with this exit value (0: success). */
        void processComplete(int exitValue);
    }
}
