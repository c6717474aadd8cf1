// Replaces AndroidAudioRecorder's AudioSource (cafe.adriel.androidaudiorecorder): the input to record from.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    MIC
}
