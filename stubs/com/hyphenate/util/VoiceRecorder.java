/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM: records a voice clip with the platform's MediaRecorder
 * into an AMR file, and tells the handler the microphone level (0 to 13) while it records. */
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    /** What stopRecoding answers when no clip was written. */
    private static final int FILE_INVALID = -1011;

    private static final String EXTENSION = ".amr";

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private File file;
    private String fileName;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into the app's voice folder (or baseDir); answers the file's path. */
    public String startRecording(String baseDir, String toChatUsername, Context context) {
        discardRecording();
        File dir = baseDir != null ? new File(baseDir) : new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        fileName = getVoiceFileName(toChatUsername);
        file = new File(dir, fileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw new IllegalStateException("cannot record to " + file, e);
        }
        recorder.start();
        recording = true;
        startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    handler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
                    handler.postDelayed(this, 100);
                }
            }
        });
        return file.getAbsolutePath();
    }

    /** Stops and deletes the clip being recorded. */
    public void discardRecording() {
        release();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Stops recording; answers the clip's length in seconds, or FILE_INVALID when no clip was written. */
    public int stopRecoding() {
        if (!release() || !file.exists() || file.length() == 0) {
            return FILE_INVALID;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private boolean release() {
        boolean wasRecording = recording;
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                wasRecording = false; // stopped before any data came in
            }
            recorder.release();
            recorder = null;
        }
        return wasRecording;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String uid) {
        return fileName != null ? fileName : uid + System.currentTimeMillis() + EXTENSION;
    }
}
