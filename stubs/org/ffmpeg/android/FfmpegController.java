/* Stand-in for the ffmpeg wrapper org.ffmpeg.android (not served; it runs a native ffmpeg binary): with no ffmpeg binary the
 * video is copied to the output as it is (not scaled, not cut), then the callback is told the exit value. Each
 * call runs in the caller's thread, as a run of the binary would. */
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegController {

    public FfmpegController(Context context, File workDir) {
    }

    /** Compresses the video to width x height. */
    public void compressVideo(String in, String out, int width, int height, ShellUtils.ShellCallback callback)
            throws IOException {
        copy(in, out, callback);
    }

    /** Cuts durationMs of the video from startMs. */
    public void cutVideo(String in, String out, long startMs, long durationMs, ShellUtils.ShellCallback callback)
            throws IOException {
        copy(in, out, callback);
    }

    /** Cuts durationMs of the video from startMs and compresses it to width x height. */
    public void cutAndCompressVideo(String in, String out, long startMs, long durationMs, int width, int height,
                                    ShellUtils.ShellCallback callback) throws IOException {
        copy(in, out, callback);
    }

    private static void copy(String in, String out, ShellUtils.ShellCallback callback) {
        int exitValue = 0;
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callback.shellOut(e.toString());
            exitValue = 1;
        }
        callback.processComplete(exitValue);
    }
}
