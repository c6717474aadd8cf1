// Replaces AndroidAudioRecorder's AudioChannel (cafe.adriel.androidaudiorecorder): the channel count.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    STEREO(2);

    public final int count;

    AudioChannel(int count) {
        this.count = count;
    }
}
