package com.hpplay.common.logwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.hpplay.sdk.source.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.casting.LogUploadServer;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void aFullLogRotatesAndTheZippedLogsAreUploadedWithTheirStatus() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        dir.mkdirs();
        try (RandomAccessFile full = new RandomAccessFile(new File(dir, "2.txt"), "rw")) {
            full.setLength(LogWriter.MAX_SIZE);
        }
        LogWriter writer = new LogWriter();
        writer.startWrite(dir.getPath());
        writer.writeLog(Log.WARN, "cast started");
        final File live = new File(dir, "2.txt");
        Loopback.await(() -> writer.baleLogs() != null && live.length() < LogWriter.MAX_SIZE
                && new String(Files.readAllBytes(live.toPath()), StandardCharsets.UTF_8).contains(" W cast started"));
        assertTrue(new File(dir, "1.txt").length() >= LogWriter.MAX_SIZE);

        final List<Integer> status = new CopyOnWriteArrayList<>();
        UploadLogCallback callback = status::add;
        try (LogUploadServer server = new LogUploadServer(0)) {
            writer.uploadLogs(server.getUrl(), Collections.singletonMap("X-Device", "phone-1"), callback);
            Loopback.await(() -> status.size() == 1);
            assertEquals(1, (int) status.get(0));
            assertEquals("phone-1", server.lastHeaders.getFirst("X-Device"));
            String body = new String(server.lastBody, StandardCharsets.ISO_8859_1);
            assertTrue(body.contains("filename=\"logs.zip\""));
            int zipStart = body.indexOf("PK\u0003\u0004");
            List<String> entries = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.lastBody, zipStart, server.lastBody.length - zipStart))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            Collections.sort(entries);
            assertEquals("[1.txt, 2.txt]", entries.toString());

            server.status = 500;
            writer.uploadLogs(server.getUrl(), null, callback);
            Loopback.await(() -> status.size() == 2);
            assertEquals(3, (int) status.get(1));
        }
        writer.stopWrite();
    }

    @Test
    public void linesFromSeveralThreadsAllReachTheLog() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "threads");
        dir.mkdirs();
        final LogWriter writer = new LogWriter();
        writer.startWrite(dir.getPath());
        final CyclicBarrier start = new CyclicBarrier(4);
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            final int thread = t;
            threads.add(new Thread(() -> {
                try {
                    start.await();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                for (int i = 0; i < 50000; i++) {
                    writer.writeLog("line " + thread + "-" + i);
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        final File live = new File(dir, "2.txt");
        Loopback.await(() -> writer.baleLogs() != null
                && Files.readAllLines(live.toPath()).stream().filter(l -> l.startsWith("line ")).count() == 200000);
        writer.stopWrite();
    }

    @Test
    public void uploadBeforeStartWriteReportsNoZipAndLaterUploadsStillRun() throws Exception {
        final List<Integer> status = new CopyOnWriteArrayList<>();
        LogWriter writer = new LogWriter();
        writer.uploadLogs("http://127.0.0.1:9/", null, status::add);
        Loopback.await(() -> status.size() == 1);
        writer.uploadLogs("http://127.0.0.1:9/", null, status::add);
        Loopback.await(() -> status.size() == 2);
        assertEquals("[3, 3]", status.toString());
    }
}
