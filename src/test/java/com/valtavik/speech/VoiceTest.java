/*
 * Exercises the voice recorder, player and queue buffer under Robolectric's audio shadows.
 * AudioRecorder reads PCM on its own RecordThread and hands out full AudioQueueBuffers.
 * AudioPlayer writes queued buffers to an AudioTrack on its playThread. AudioQueueBuffer keeps
 * only whole frames. Tests feed data through shadow sources and listeners and wait on the worker
 * threads in real time.
 */
package com.valtavik.speech;

import static java.util.Arrays.copyOf;
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.valtavik.texaspoker.StartedGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Before
    public void setUp() {
        // Grants AudioRecorder's required permissions so recording is not refused for lack of
        // them.
        shadowOf(StartedGame.start().getApplication()).grantPermissions(AudioRecorder.requiredPermissions);
    }

    private static byte[] ramp(int n) {
        byte[] b = new byte[n];
        // Values run 0 to 250 and repeat, so a slice copied from a wrong offset shows up as a
        // mismatch.
        for (int i = 0; i < n; i++) b[i] = (byte) (i % 251);
        return b;
    }

    @Test
    public void recordsMicrophonePcmAndRefusesBadUse() throws Exception {
        AudioRecorder recorder = new AudioRecorder();
        // record fails before open. open refuses 24 bits and 3 channels, and accepts mono 16-bit
        // at 16000 Hz.
        assertFalse(recorder.record());
        assertFalse(recorder.open(1, 24, 16000));
        assertFalse(recorder.open(3, 16, 16000));
        assertTrue(recorder.open(1, 16, 16000));
        // A second open after a successful one is refused here.
        assertFalse(recorder.open(2, 16, 44100));
        byte[] pcm = ramp(6 * recorder.bufferSize); // then silence
        ByteArrayInputStream mic = new ByteArrayInputStream(pcm);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                Thread.yield();
                // After six buffer-sizes of ramp, read returns -1, which becomes 0, so the
                // microphone yields nothing more. The yield lets the test thread run between
                // reads.
                return Math.max(0, mic.read(b, off, size));
            }
        });
        assertTrue(recorder.record());
        AudioQueueBuffer full = null;
        // Polls up to 500 times, 10 ms apart, for the first full buffer.
        for (int i = 0; i < 500 && full == null; i++, Thread.sleep(10)) full = recorder.getFullQueueBuffer();
        // The first full buffer holds exactly the first five buffer-sizes of the ramp.
        assertArrayEquals(copyOf(pcm, 5 * recorder.bufferSize), copyOf(full.getData(), full.getSize()));
        // The recording thread is found by its type among all live threads, so the test can check
        // that stop ends it.
        Thread thread = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof AudioRecorder.RecordThread).findAny().get();
        recorder.stop();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void playsQueuedPcmUntilStoppedOrDry() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CountDownLatch live = new CountDownLatch(1), go = new CountDownLatch(1);
        // The listener records each write and signals the first one. It then blocks until go opens
        // or stop interrupts the playing thread.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            out.write(data, 0, data.length);
            live.countDown();
            try {
                go.await();
            } catch (InterruptedException e) { // by stop()
            }
        });
        AudioPlayer player = new AudioPlayer();
        player.open(1, 16, 16000);
        int frame = player.minBufferSize;
        byte[] pcm = ramp(3 * frame);
        // Queues two buffers: the first two frames of the ramp in one, and the third frame in
        // another.
        player.getEmptyQueueBuffer().appendData(pcm, 2 * frame);
        player.getEmptyQueueBuffer().appendData(copyOfRange(pcm, 2 * frame, 3 * frame), frame);
        player.play();
        assertTrue(live.await(5, TimeUnit.SECONDS));
        // The static volume reaches the left channel and the per-player volume the right one, as
        // read from the track's fields.
        AudioPlayer.setAudioVolume(0.5f);
        assertEquals(0.5f, ReflectionHelpers.getField(player.audioTrack, "mLeftVolume"), 0);
        player.setVolume(0.25f);
        assertEquals(0.25f, ReflectionHelpers.getField(player.audioTrack, "mRightVolume"), 0);
        player.stop();
        player.playThread.join(5000);
        // Only the first write, two frames, arrived before stop, because the listener was blocked
        // inside it.
        assertArrayEquals(copyOf(pcm, 2 * frame), out.toByteArray());
        assertTrue(AudioPlayer.audioTracks.isEmpty());
        // volume is static, so it is restored for the rest of this test and for later tests.
        AudioPlayer.volume = 1;

        out.reset();
        // Opens the listener so the second play is not blocked and runs until its queue is dry.
        go.countDown();
        player.getEmptyQueueBuffer().appendData(pcm, 2 * frame);
        player.play();
        player.playThread.join(5000);
        assertFalse(player.isPlaying());
        // When playing ends on its own, the whole three-frame ramp has reached the track.
        assertArrayEquals(pcm, out.toByteArray());
    }

    @Test
    public void queueBufferKeepsWholeFrames() {
        AudioQueueBuffer buffer = new AudioQueueBuffer(1000, 300);
        // 1000 bytes hold three whole 300-byte frames, so the capacity is 900.
        assertEquals(900, buffer.getCapacity());
        buffer.appendData(ramp(299), 299);
        // 299 bytes, less than one frame, still count as empty.
        assertTrue(buffer.isEmpty() && !buffer.isFull());
        buffer.appendData(ramp(400), 400);
        assertTrue(!buffer.isEmpty() && buffer.isFull()); // 201 bytes left: under a frame
        buffer.appendData(ramp(400), 400);
        assertEquals(900, buffer.getSize());
        // The third append copies only the 201 bytes that fit, indexes 0 to 200 of its ramp, so
        // the last byte is 200.
        assertEquals((byte) 200, buffer.getData()[899]);
    }
}
