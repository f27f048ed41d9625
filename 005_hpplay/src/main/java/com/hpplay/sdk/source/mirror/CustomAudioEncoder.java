/*
 * Takes PCM chunks pushed by a caller, brings them to 44.1 kHz, AAC-encodes them and sends each
 * encoded block as a UDP packet with an RTP header to the host and port set through setServerInfo.
 * updatePCMData copies each chunk into a bounded queue and reconfigures the resampler when the
 * rate, channel count or format changes. The thread's run loop takes chunks, resamples rates other
 * than 44100 one frame at a time, widens mono to two channels, and stages the result in a ring
 * buffer. It then drains the ring in 1920-byte blocks through the encoder into sendPacket.
 * setServerInfo must precede startTask, and stopTask ends the loop, which then releases the
 * socket, encoder and resampler on the encoder thread.
 */
package com.hpplay.sdk.source.mirror;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Process;

import com.hpplay.audioread.audioencode;
import com.hpplay.sdk.source.api.AudioStateListener;
import com.hpplay.sdk.source.api.ISpacailChannelInteractive;
import com.hpplay.sdk.source.log.Logger;
import com.hpplay.spxresample.SpxResample;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CustomAudioEncoder extends Thread implements ISpacailChannelInteractive {
    private static final String TAG = "CustomAudioEncoder";
    /**
     * Rate the encoder is set to and the resampler converts to; chunks already at this rate skip
     * resampling.
     */
    public static final int SAMPLE_RATE = 44100;
    private InetAddress address;
    private DatagramSocket socket;
    private RandomAccessFile recordFile = null;
    private RandomAccessFile tempFile = null;
    /**
     * Also sizes the outgoing packet array, so the 12-byte header plus AAC payload must fit in
     * these bytes.
     */
    private int bufferSize = 16384;
    private int port = 0;
    private byte[] buffer = new byte[bufferSize];
    private String host;
    private boolean stopped = false;
    /**
     * sendPacket adds 480 before writing, so the first packet carries 960.
     */
    private int timestamp = 480;
    private short sequence = 0;

    /**
     * Running byte counters into ringBuffer; writePos minus readPos is the unread amount, and the
     * offset is each counter modulo the ring size.
     */
    private int writePos, readPos;
    /**
     * 983040 is 512 blocks of 1920 bytes, so a block read starting at readPos never crosses the
     * ring's end.
     */
    private byte[] ringBuffer = new byte[983040];
    private AudioStateListener stateListener;
    /**
     * Holds at most 64 chunks; once full, put() in updatePCMData blocks the producer until the
     * encoder thread takes one.
     */
    private LinkedBlockingQueue<byte[]> pcmQueue = new LinkedBlockingQueue(64);
    /**
     * Bytes gathered before each resample call; 0 means no resampling (44.1 kHz input).
     */
    private int frameSize = 2560;
    private static final int MODE_SINGLE = 1;//单声道
    private static final int MODE_DOUBLE = 2;//立体声

    private int channelCount = 0;
    private int sampleRate = 0;
    private int format;
    private audioencode encoder;
    private Context context;

    public CustomAudioEncoder(Context context) {
        setName(TAG);
        this.context = context;
    }

    private FileOutputStream dumpStream;

    /**
     * Writes and flushes only when a dump stream is set; write errors are ignored so dumping never
     * disturbs encoding.
     */
    private void dump(byte[] pcmBuf, int dataSize) {
        if (dumpStream != null) {
            try {
                dumpStream.write(pcmBuf, 0, dataSize);
                dumpStream.flush();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void updatePCMData(int sampleRate, int channelCount, int format, byte[] buffer, int offsetInBytes, int sizeInBytes) {
        // Null or empty chunks are dropped before any format check, so they never trigger
        // configure.
        if (buffer == null || sizeInBytes <= 0) {
            return;
        }
        // The fields start at 0, so the first real chunk always runs configure.
        if (this.channelCount != channelCount || sampleRate != this.sampleRate || format != this.format) {
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.format = format;
            configure(sampleRate, channelCount, format);
        }
        Logger.e(TAG, "updatePCMData " + sampleRate + "   " + channelCount + "  " + buffer.length);
        try {
            // The chunk is copied because the queue keeps it after this call returns and the
            // caller may reuse its buffer.
            byte[] array = new byte[sizeInBytes];
            System.arraycopy(buffer, offsetInBytes, array, 0, sizeInBytes);
            pcmQueue.put(array);
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }

    private byte[] pendingBytes = null;
    private SpxResample resampler;
    private BlockingQueue<byte[]> frameQueue = new LinkedBlockingQueue(10);
    private int frameCount = 0;

    /**
     * Clears queued chunks and leftover bytes, since they were captured in the old format, then
     * picks the frame size and sets the resampler to convert the given rate to 44100.
     */
    public void configure(int sampleRate, int channelCount, int format) {
        pcmQueue.clear();
        pendingBytes = null;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.format = format;
        if (resampler == null) {
            resampler = new SpxResample();
        }
        // A rate other than these three leaves frameSize at whatever it was before.
        if (sampleRate == 48000) {
            frameSize = 2560;
        }else if (sampleRate == 16000){
            frameSize = 2560;
        }else if(sampleRate == SAMPLE_RATE){
            frameSize = 0;
        }
        // The resampler is only initialised when a frame size is set, that is, when the input is
        // not 44100.
        if (frameSize != 0){
            try {
                int code = resampler.init(channelCount, sampleRate, SAMPLE_RATE, 1);
                Logger.e(TAG, "-------init code --- " + code);
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
        }
    }

    @Override
    public void setServerInfo(String host, int port) {
        this.port = port;
        this.host = host;
    }

    @Override
    public void audioPause() {

    }

    @Override
    public void audioResume() {

    }

    /**
     * Encoder thread body: sets up the encoder and socket once, then loops until stopped, blocking
     * on the queue when no full frame is left over.
     */
    @Override
    public void run() {
        Logger.e(TAG, " AudioRecorder run");
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
        int aacLen = 0;
        encoder = audioencode.getInstance();
        encoder.InitFdkEncoder(192000, SAMPLE_RATE);
        try {
            // host is read here, so setServerInfo must have been called before startTask.
            address = InetAddress.getByName(host);
            socket = new DatagramSocket();
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
        int ret = 0;
        byte[] aacBuf = new byte[2048];
        byte[] packet = new byte[bufferSize];
        byte[] block = new byte[1920];
        int enclen = 1920;
        int[] encsize = new int[1];
        int outpos = 0;
        Logger.e(TAG, " start record");
        if (stateListener != null) {
            stateListener.onStartEncoder();
        }

        // Sized once from the frameSize in effect when the thread starts.
        ByteBuffer pcmBuffer = ByteBuffer.allocateDirect(frameSize);
        // Upper bound for resampler output; resampledCount below trims it to the actual length.
        short [] output = new short[1024*10];

        while (!stopped) {
            try {
                Logger.e(TAG, "update");
                byte[] pcmData = null;
                // A leftover of at least a whole frame is handled first without take(), so it is
                // not stalled behind an empty queue; the empty array just lets the merge below use
                // the leftover alone.
                if (pendingBytes != null && pendingBytes.length >= frameSize) {
                    pcmData = new byte[0];
                } else {
                    pcmData = pcmQueue.take();
                }

                int outsize = 0;
                // At 44100 the chunk passes straight through at whatever length it arrived.
                if (sampleRate == SAMPLE_RATE) {
                    buffer = pcmData;
                    outsize = pcmData.length;
                } else {
                    // Leftover bytes from the previous frame go in front of the new chunk to keep
                    // sample order.
                    if (pendingBytes != null) {
                        byte[] temp = new byte[pcmData.length + pendingBytes.length];
                        System.arraycopy(pendingBytes, 0, temp, 0, pendingBytes.length);
                        System.arraycopy(pcmData, 0, temp, pendingBytes.length, pcmData.length);
                        pcmData = temp;
                        pendingBytes = null;
                    }

                    // Collect a full frame before resampling, keep the overflow for the next round
                    if (pcmBuffer.remaining() > pcmData.length) {
                        pcmBuffer.put(pcmData, 0, pcmData.length);
                        continue;
                    } else if (pcmBuffer.remaining() < pcmData.length) {
                        // Example with frameSize 2560: 2000 bytes buffered leaves 560 free; a
                        // 1000-byte chunk fills those 560 and its last 440 bytes become
                        // pendingBytes.
                        int len = pcmData.length - pcmBuffer.remaining();
                        pendingBytes = new byte[len];
                        System.arraycopy(pcmData, pcmBuffer.remaining(), pendingBytes, 0, pendingBytes.length);
                        pcmBuffer.put(pcmData, 0, pcmBuffer.remaining());
                    } else {
                        pcmBuffer.put(pcmData, 0, pcmBuffer.remaining());
                    }
                    // rewind keeps the limit at capacity and returns to position 0, so get reads
                    // the whole frame from its start.
                    pcmBuffer.rewind();
                    byte [] frame = new byte [frameSize];
                    pcmBuffer.get(frame,0,frameSize);

                    short[] samples = bytesToShorts(frame);
                    // Frames are read as little-endian 16-bit samples; a 2560-byte frame gives
                    // 1280 shorts.
                    int resampledCount = resampler.resample(1,samples,samples.length,output,output.length);
                    short [] resampled = new short[resampledCount];
                    System.arraycopy(output,0,resampled,0,resampledCount);
                    buffer = shortsToBytes(resampled);
                    Logger.e(TAG,"---------  >>>>>>>> " + buffer.length);

                    // Resets position and limit so the next frame fills from the start.
                    pcmBuffer.clear();
                    outsize = buffer.length;
                }
                // Mono becomes two channels: 16-bit samples are written twice as byte pairs, 8-bit
                // samples byte by byte; other formats pass unchanged.
                if (channelCount == MODE_SINGLE) {
                    if (format == AudioFormat.ENCODING_PCM_16BIT) {
                        buffer = interleaveSamples(buffer, outsize);
                    }else if (format == AudioFormat.ENCODING_PCM_8BIT){
                        buffer = duplicateSamples(buffer, outsize);
                    }
                    outsize = buffer.length;
                }
                // Nothing to stage, for example when the resampler returned no samples; the short
                // sleep avoids spinning.
                if (outsize <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException interruptedException) {
                        Logger.exception(TAG, interruptedException);
                    }
                    continue;
                }

                // Bytes from the write offset to the ring's end. Example: offset 982000 leaves
                // 1040, so a 3000-byte chunk is split into 1040 at the end and 1960 at the start.
                int avail = 983040 - (writePos % 983040);
                if (outsize > avail) {
                    try {
                        System.arraycopy(buffer, 0, ringBuffer, writePos % 983040, avail);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                    try {
                        System.arraycopy(buffer, avail, ringBuffer, 0, outsize - avail);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                } else {
                    try {
                        System.arraycopy(buffer, 0, ringBuffer, writePos % 983040, outsize);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                }
                // Both positions only grow and are indexed modulo the ring size. 98304000 is 100
                // ring lengths, so taking it off both keeps the int counters bounded, their ring
                // offsets and the unread bytes between them.
                if (readPos > 98304000) {
                    readPos -= 98304000;
                    writePos -= 98304000;
                }
                // Advanced only after the bytes are copied in, so the drain below never reads
                // unwritten bytes.
                writePos += outsize;
                // Strictly greater, so exactly 1920 unread bytes wait for the next chunk.
                while (!stopped && writePos - readPos > enclen) {
                    try {
                        System.arraycopy(ringBuffer, readPos % 983040, block, 0, enclen);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                    readPos += enclen;
                    encsize[0] = 0;
                    try {
                        ret = encoder.FdkEncodeAudio(aacBuf, encsize, block, enclen);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                    // readPos was already advanced, so a block the encoder rejects is dropped and
                    // draining resumes after the next chunk.
                    if (ret != 0) {
                        Logger.i(TAG, "Audio Frame Encode Failed");
                        break;
                    }
                    try {
                        // The AAC bytes start at offset 12, leaving room for the header sendPacket
                        // writes.
                        System.arraycopy(aacBuf, 0, packet, 12, encsize[0]);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                    // When the encoder gives no output bytes for a block, nothing is sent.
                    if (encsize[0] > 0) {
                        sendPacket(packet, socket, address, encsize[0]);
                    }
                }
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
        }
        // Runs once the loop sees stopped, on this thread rather than the caller of stopEncoding.
        releaseResources();
        Logger.e(TAG, "audio thread exit...");
    }

    /**
     * Little-endian, two bytes per short; an odd trailing byte is dropped.
     */
    static short[] bytesToShorts(byte[] data) {
        short[] shorts = new short[data.length / 2];
        ByteBuffer.wrap(data)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(shorts);
        return shorts;
    }

    static byte[] shortsToBytes(short[] shorts) {
        byte[] data = new byte[shorts.length * 2];
        ByteBuffer.wrap(data)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .put(shorts);
        return data;
    }


    /**
     * Writes each byte twice, turning 8-bit mono into stereo: {a, b} becomes {a, a, b, b}.
     */
    public static byte[] duplicateSamples(byte[] pcmData, int size) {
        byte[] stereoData = new byte[size * 2];

        for (int i = 0; i < size; i++) {
            stereoData[2 * i] = pcmData[i];
            stereoData[2 * i + 1] = pcmData[i]; // 使用相同的样本写入右声道
        }

        return stereoData;
    }

    /**
     * With an even size, writes each two-byte sample to both channels: {a, b} becomes {a, b, a,
     * b}, doubling the length.
     */
    public static byte[] interleaveSamples(byte[] pcmData, int size) {
        byte[] stereoData = new byte[size * 2];

        for (int i = 0; i < size; i++) {
            if (i % 2 == 0) {
                stereoData[2 * i] = pcmData[i]; // 左声道
                stereoData[2 * i + 1] = pcmData[i + 1]; // 右声道
            } else {
                stereoData[2 * i] = pcmData[i - 1]; // 使用前面的样本填充左声道
                stereoData[2 * i + 1] = pcmData[i]; // 右声道
            }
        }

        return stereoData;
    }

    public void stopEncoding() {
        Logger.e(TAG, " set audio thread stop status");
        // interrupt() wakes a blocked take(). The loop then sees stopped, and releaseResources
        // runs on the encoder thread, where it also frees the resampler the loop may be using.
        stopped = true;
        // Queued chunks and a partial frame are discarded, not encoded.
        pcmQueue.clear();
        pendingBytes = null;

        interrupt();
    }

    /**
     * Fills the 12 header bytes in place and sends header plus payload; with no socket or address
     * the packet is skipped silently.
     */
    private void sendPacket(byte[] packet, DatagramSocket socket, InetAddress address, int payloadLen)
    {
        if (socket != null && address != null) {
            try {
                // 12-byte RTP header: version 2, payload type 96
                packet[0] = (byte)0x80;
                packet[1] = (byte)96;
                // sequence is a short, so the big-endian 16-bit field wraps naturally after 65535
                // packets.
                sequence++;
                packet[2] = (byte)(sequence >> 8);
                packet[3] = (byte)sequence;
                timestamp += 480;
                packet[4] = (byte)(timestamp >> 24);
                packet[5] = (byte)(timestamp >> 16);
                packet[6] = (byte)(timestamp >> 8);
                packet[7] = (byte)timestamp;
                // SSRC field, left zero.
                packet[8] = (byte)0;
                packet[9] = (byte)0;
                packet[10] = (byte)0;
                packet[11] = (byte)0;
                // Only the header and this block's payload are sent, not the whole packet array.
                DatagramPacket pkt = new DatagramPacket(packet, payloadLen + 12, address, port);
                socket.send(pkt);
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
        }
    }

    /**
     * Notifies the listener first, then frees the socket and encoder, nulling them so a repeat
     * call skips their close.
     */
    public synchronized void releaseResources() {
        if (stateListener != null) {
            stateListener.onAudioEncoderExit();
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
        if (encoder != null) {
            encoder.CloseFdkEncoder();
            encoder = null;
        }
        // resampler is only created by configure, so if no PCM ever arrived it is null; the catch
        // logs the resulting exception and cleanup carries on.
        try {
            resampler.destroy();
        }catch (Exception e){
            Logger.exception(TAG, e);
        }
        // Dropping the ring and output buffer makes this a one-way teardown; the run loop cannot
        // continue afterwards.
        ringBuffer = null;
        buffer = null;
        Logger.e(TAG, "audio thread exit...");
    }

    @Override
    public void setChannel(OutputStream stream) {

    }

    @Override
    public void setStateListener(AudioStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void startTask() {
        // A Thread can start only once, so a second startTask throws IllegalThreadStateException.
        this.start();
    }

    @Override
    public void stopTask() {
        stopEncoding();
    }
}
