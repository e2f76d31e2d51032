/*
 * Plays PCM audio through an AudioTrack fed from three AudioQueueBuffer slots used as a ring. open
 * fixes the format and allocates the slots, callers fill them (getEmptyQueueBuffer picks one), and
 * play starts PlayThread. PlayThread creates the track, runs playAudioLoop until a slot is empty
 * or stop clears the flag, then unregisters and releases the track. Every live track is kept in
 * the static audioTracks list, guarded by operationAudioTrackList, so setAudioVolume can reach all
 * players at once.
 */
package com.valtavik.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class AudioPlayer {
    public AudioTrack audioTrack;
    /**
     * A negative value means this player has no volume of its own, so createAudioTrack falls back
     * to the static volume.
     */
    public float bufferVolume = -1.0f;
    public int channelConfig;
    public AudioQueueBuffer currentBuffer;
    public int minBufferSize;
    public boolean opened;
    public Thread playThread;
    public boolean playing;
    public int playIndex;
    public AudioQueueBuffer[] queueBuffers;
    public int sampleRate;
    /**
     * Shared by all players; touch it only inside operationAudioTrackList.
     */
    public static List<AudioTrack> audioTracks = new LinkedList<>();
    public static float volume = 1.0f;
    public int audioFormat;

    public class PlayThread extends Thread {
        @Override
        public void run() {
            AudioTrack track = AudioPlayer.this.createAudioTrack();
            // Clearing playing here lets a later play() start again.
            if (track == null) {
                Log.e("AudioPalyer", "Create audio track failed!");
                AudioPlayer.this.playing = false;
                return;
            }
            AudioPlayer.this.audioTrack = track;
            AudioPlayer.this.playAudioLoop(track);
            AudioPlayer.this.destroyAudioTrack(track);
            AudioPlayer.this.audioTrack = null;
        }
    }

    /**
     * Sets the global volume and applies it to every registered track, including tracks whose
     * player set its own bufferVolume.
     */
    public static void setAudioVolume(float newVolume) {
        volume = newVolume;
        operationAudioTrackList(new Runnable() {
            @Override
            public void run() {
                ListIterator<AudioTrack> listIterator = AudioPlayer.audioTracks.listIterator();
                while (listIterator.hasNext()) {
                    AudioTrack track = listIterator.next();
                    float currentVolume = AudioPlayer.volume;
                    track.setStereoVolume(currentVolume, currentVolume);
                }
            }
        });
    }

    /**
     * Synchronized on the class, so list edits from any thread run one at a time.
     */
    public static synchronized void operationAudioTrackList(Runnable runnable) {
        runnable.run();
    }

    public AudioTrack createAudioTrack() {
        // A track that didn't initialise is released before it is registered.
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, this.channelConfig, this.audioFormat, this.minBufferSize, AudioTrack.MODE_STREAM);
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            return null;
        }
        operationAudioTrackList(new Runnable() {
            @Override
            public void run() {
                AudioPlayer.audioTracks.add(track);
            }
        });
        float trackVolume = this.bufferVolume;
        if (trackVolume < 0.0f) {
            trackVolume = volume;
        }
        track.setStereoVolume(trackVolume, trackVolume);
        track.play();
        return track;
    }

    public void destroyAudioTrack(final AudioTrack track) {
        if (track != null) {
            operationAudioTrackList(new Runnable() {
                @Override
                public void run() {
                    AudioPlayer.audioTracks.remove(track);
                }
            });
            track.stop();
            track.release();
        }
    }

    /**
     * Searches the slots after the one being played, never that slot itself; when not playing it
     * starts from index 0. With three slots and playIndex 2 it checks (2+1) mod 3 = 0, then 1, and
     * returns null if each holds a frame or more.
     */
    public AudioQueueBuffer getEmptyQueueBuffer() {
        int startIndex = this.playIndex;
        if (!this.playing) {
            startIndex = -1;
        }
        for (int offset = 1; offset < this.queueBuffers.length; offset++) {
            int index = (startIndex + offset) % this.queueBuffers.length;
            if (this.queueBuffers[index].isEmpty()) {
                return this.queueBuffers[index];
            }
        }
        return null;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public AudioQueueBuffer nextQueueBuffer() {
        // The index advances even when the slot is empty, and the null return makes playAudioLoop
        // end playback.
        this.playIndex = (this.playIndex + 1) % this.queueBuffers.length;
        if (!this.queueBuffers[this.playIndex].isEmpty()) {
            return this.queueBuffers[this.playIndex];
        }
        return null;
    }

    /**
     * Only 8- or 16-bit PCM with one or two channels is accepted; anything else returns false with
     * some fields already set. Nothing here clears opened, so each player can be opened once.
     */
    public boolean open(int channels, int bitsPerSample, int rate) {
        if (this.opened) {
            Log.e("AudioPlayer", "Player has been opened, can't open again!");
            return false;
        }
        this.audioFormat = AudioFormat.ENCODING_DEFAULT;
        if (bitsPerSample == 8) {
            this.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else if (bitsPerSample == 16) {
            this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            Log.e("AudioPlayer", "Unsuppoted bits per sample " + bitsPerSample);
            return false;
        }
        this.channelConfig = AudioFormat.CHANNEL_OUT_DEFAULT;
        if (channels == 1) {
            this.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channels == 2) {
            this.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            Log.e("AudioPlayer", "Unsuppoted audio channel " + channels);
            return false;
        }
        this.sampleRate = rate;
        this.minBufferSize = AudioTrack.getMinBufferSize(rate, this.channelConfig, this.audioFormat);
        this.queueBuffers = new AudioQueueBuffer[3];
        for (int index = 0; index < this.queueBuffers.length; index++) {
            // Each slot holds two minimum track buffers, with one minimum buffer as its frame.
            this.queueBuffers[index] = new AudioQueueBuffer(this.minBufferSize * 2, this.minBufferSize);
        }
        this.opened = true;
        return true;
    }

    public boolean play() {
        if (this.opened) {
            if (this.playing) {
                Log.e("AudioPlayer", "Player is running, can't start playing!");
                return false;
            }
            // The slots are not reset here, so data queued before play() is played first, starting
            // at slot 0.
            this.playIndex = 0;
            this.currentBuffer = this.queueBuffers[0];
            this.playing = true;
            PlayThread playThread = new PlayThread();
            this.playThread = playThread;
            playThread.start();
            return true;
        }
        Log.e("AudioPlayer", "Player can't play before open!");
        return false;
    }

    /**
     * Writes the current slot, empties it and moves on. With slots 0 and 1 filled and slot 2 empty
     * it writes 0, then 1, then nextQueueBuffer returns null and the next pass clears playing. The
     * 50 ms sleep is where stop()'s interrupt ends the loop.
     */
    public synchronized void playAudioLoop(AudioTrack track) {
        while (this.playing) {
            if (this.currentBuffer == null) {
                this.playing = false;
                return;
            }
            byte[] data = this.currentBuffer.getData();
            int size = this.currentBuffer.getSize();
            int writeSize = this.minBufferSize;
            if (size > writeSize) {
                writeSize = this.currentBuffer.getSize();
            }
            track.write(data, 0, writeSize);
            this.currentBuffer.reset();
            this.currentBuffer = nextQueueBuffer();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void resetQueueBuffer() {
        for (AudioQueueBuffer buffer : this.queueBuffers) {
            buffer.reset();
        }
    }

    /**
     * Applies at once to the live track and is kept for tracks this player creates later.
     */
    public void setVolume(float newVolume) {
        this.bufferVolume = newVolume;
        AudioTrack track = this.audioTrack;
        if (track != null) {
            track.setStereoVolume(newVolume, newVolume);
        }
    }

    /**
     * The interrupt breaks the sleep in playAudioLoop, after which PlayThread releases the track.
     */
    public void stop() {
        if (this.playing) {
            this.playing = false;
            this.playThread.interrupt();
        }
    }
}
