/*
 * A fixed byte buffer filled by appending and measured in frames: it counts as empty below one
 * frame of data and as full with less than one frame of room, which is how the recorder and player
 * use it as a queue slot.
 */
package com.valtavik.speech;

import android.util.Log;

public class AudioQueueBuffer {
    public int size;
    public byte[] data;
    public int capacity;
    public int frameSize;

    public AudioQueueBuffer(int capacity, int frameSize) {
        this.capacity = capacity;
        this.frameSize = frameSize;
        // Rounds capacity down to whole frames, e.g. capacity 10 with frameSize 4 gives 8;
        // frameSize must not be zero.
        this.capacity = (this.capacity / this.frameSize) * this.frameSize;
        this.data = new byte[this.capacity];
        this.size = 0;
    }

    public void appendData(byte[] data, int size) {
        // Bytes past the free room are dropped, not queued.
        int min = Math.min(size, (this.capacity - this.size));
        if (min != size) {
            Log.e("AudioQueueBuffer", "No more space for appending data, some data may be lost!");
        }
        System.arraycopy(data, 0, this.data, this.size, min);
        this.size += min;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isEmpty() {
        return this.size < this.frameSize;
    }

    public boolean isFull() {
        return (this.capacity - this.size) < this.frameSize;
    }

    public void reset() {
        this.size = 0;
    }

    public void setSize(int size) {
        this.size = size;
        if (size > this.capacity) {
            this.size = this.capacity;
        }
    }
}
