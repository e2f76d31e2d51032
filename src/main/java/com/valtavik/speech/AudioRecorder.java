/*
 * Records PCM from the microphone into a ring of three AudioQueueBuffer slots. open fixes the
 * format and allocates the slots; record checks the permission, resets the slots and starts
 * RecordThread. RecordThread appends each read to the current slot and moves to the next one when
 * it is full, and getFullQueueBuffer returns a filled slot other than the one being written.
 * Recording ends when stop clears the flag, when no empty slot is left, or when the recorder
 * throws.
 */
package com.valtavik.speech;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

public class AudioRecorder {
    /**
     * Checked by record() before each start.
     */
    public static String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO};
    public int audioFormat;
    /**
     * Index of the slot RecordThread is filling.
     */
    public int bufferIndex;
    public int bufferSize;
    public int channelConfig;
    public AudioQueueBuffer currentBuffer;
    public boolean opened;
    public AudioQueueBuffer[] queueBuffers;
    public boolean recording;
    public Thread recordThread;
    public int sampleRate;

    public class RecordThread extends Thread {
        @Override
        public void run() {
            AudioRecord audioRecord = null;
            try {
                byte[] readBuffer = new byte[AudioRecorder.this.bufferSize];
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioRecorder.this.sampleRate, AudioRecorder.this.channelConfig, AudioRecorder.this.audioFormat, AudioRecorder.this.bufferSize);
                audioRecord.startRecording();
                while (AudioRecorder.this.recording) {
                    // Each read returns at most bufferSize bytes, and a slot counts as full once
                    // less than bufferSize of room is left, so appendData never has to drop bytes
                    // here.
                    int read = audioRecord.read(readBuffer, 0, AudioRecorder.this.bufferSize);
                    if (read > 0) {
                        AudioRecorder.this.currentBuffer.appendData(readBuffer, read);
                        if (AudioRecorder.this.currentBuffer.isFull()) {
                            // If the next slot still holds data, the thread stops rather than
                            // overwrite it.
                            AudioRecorder.this.currentBuffer = AudioRecorder.this.nextQueueBuffer();
                            if (AudioRecorder.this.currentBuffer == null) {
                                Log.e("RecordThread", "No empty queue buffer to queue audio data! Stop!");
                                AudioRecorder.this.recording = false;
                            }
                        }
                    }
                }
                audioRecord.stop();
            } catch (Throwable t) {
                t.printStackTrace();
                // A failed start or read ends the session, so a later record() may begin again.
                AudioRecorder.this.recording = false;
            } finally {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            }
        }
    }

    /**
     * Checks only the other slots, starting after the one being filled: with bufferIndex 0 it
     * tries 1, then 2. Data still in the current slot is not returned.
     */
    public AudioQueueBuffer getFullQueueBuffer() {
        for (int offset = 1; offset < this.queueBuffers.length; offset++) {
            int index = (this.bufferIndex + offset) % this.queueBuffers.length;
            if (!this.queueBuffers[index].isEmpty()) {
                return this.queueBuffers[index];
            }
        }
        return null;
    }

    /**
     * bufferIndex moves only on success, so a null return leaves it on the full slot.
     */
    public AudioQueueBuffer nextQueueBuffer() {
        int index = (this.bufferIndex + 1) % this.queueBuffers.length;
        if (this.queueBuffers[index].isEmpty()) {
            this.bufferIndex = index;
            return this.queueBuffers[this.bufferIndex];
        }
        return null;
    }

    /**
     * Accepts only 8- or 16-bit PCM with one or two channels. Nothing here clears opened, so each
     * recorder can be opened once.
     */
    public boolean open(int channels, int bitsPerSample, int rate) {
        if (this.opened) {
            Log.e("AudioRecorder", "Recorder has been opened, can't open again!");
            return false;
        }
        this.audioFormat = AudioFormat.ENCODING_DEFAULT;
        if (bitsPerSample == 8) {
            this.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else if (bitsPerSample == 16) {
            this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            Log.e("AudioRecorder", "Unsuppoted bits per sample " + bitsPerSample);
            return false;
        }
        this.channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
        if (channels == 1) {
            this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        } else if (channels == 2) {
            this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        } else {
            Log.e("AudioRecorder", "Unsuppoted audio channel " + channels);
            return false;
        }
        this.sampleRate = rate;
        this.bufferSize = AudioRecord.getMinBufferSize(rate, this.channelConfig, this.audioFormat);
        this.queueBuffers = new AudioQueueBuffer[3];
        for (int index = 0; index < this.queueBuffers.length; index++) {
            // Each slot holds five minimum recorder buffers, with one minimum buffer as its frame.
            this.queueBuffers[index] = new AudioQueueBuffer(this.bufferSize * 5, this.bufferSize);
        }
        this.opened = true;
        return true;
    }

    public boolean record() {
        // A true result here means a permission request with code 102 was sent, so true is
        // returned without starting a thread; recording begins only when record() is called again
        // after the permission is granted.
        if (GameActivity.instance.checkAndRequestPermissions(requiredPermissions, 102)) {
            return true;
        }
        if (this.opened) {
            if (this.recording) {
                Log.e("AudioRecorder", "Recorder is running, can't start record!");
                return false;
            }
            // A stopped session's thread ends after its current read: wait for it, so that only
            // one thread fills the buffers.
            if (this.recordThread != null) {
                try {
                    this.recordThread.join();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            for (int index = 0; index < this.queueBuffers.length; index++) {
                this.queueBuffers[index].reset();
            }
            this.bufferIndex = 0;
            this.currentBuffer = this.queueBuffers[0];
            this.recording = true;
            this.recordThread = new RecordThread();
            this.recordThread.start();
            return true;
        }
        Log.e("AudioRecorder", "Recorder can't play before open!");
        return false;
    }

    /**
     * Only clears the flag. The thread exits after its current blocking read returns, then stops
     * and releases the recorder; a record() before then waits for it.
     */
    public void stop() {
        this.recording = false;
    }
}
