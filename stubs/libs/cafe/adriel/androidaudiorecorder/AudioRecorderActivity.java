// Stand-in for AndroidAudioRecorder's recorder screen (cafe.adriel.androidaudiorecorder): the
// microphone is a device, so nothing is recorded. On opening it writes one second of silence as a
// 16-bit PCM WAV file (at the requested sample rate and channels) to the requested path and returns
// RESULT_OK with "url" (the path) and "ts" (the duration as HH:MM:SS); RESULT_CANCELED if it can't
// write. It shows no view; colour, source, auto-start and keep-display-on are not used.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class AudioRecorderActivity extends Activity {
    private static final int SECONDS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
        AudioSampleRate rate = (AudioSampleRate) intent.getSerializableExtra(AndroidAudioRecorder.EXTRA_SAMPLE_RATE);
        AudioChannel channel = (AudioChannel) intent.getSerializableExtra(AndroidAudioRecorder.EXTRA_CHANNEL);
        try {
            writeSilence(path, rate != null ? rate.hz : 44100, channel != null ? channel.count : 1);
            setResult(RESULT_OK, new Intent().putExtra("url", path).putExtra("ts", String.format(Locale.US, "00:00:%02d", SECONDS)));
        } catch (IOException | RuntimeException e) {
            Log.e("AudioRecorderActivity", "cannot write " + path, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void writeSilence(String path, int hz, int channels) throws IOException {
        int blockAlign = channels * 2;
        int dataSize = hz * blockAlign * SECONDS;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataSize).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(hz).putInt(hz * blockAlign).putShort((short) blockAlign).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(new byte[dataSize]);
        }
    }
}
