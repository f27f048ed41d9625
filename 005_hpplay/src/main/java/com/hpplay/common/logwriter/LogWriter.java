/*
 * Copies app log lines and device logcat output into size-capped text files under a caller-given
 * folder, and can zip and upload them. startWrite must come first: it fixes the four file paths,
 * sets the shared open flag and starts two background runnables. writeLog queues app lines in
 * mLogList and wakes the writer through mLock, while the logcat runnable fills mLogCatList from
 * repeated dumps. A single writer loop drains app lines first, then logcat lines, rolling each
 * file to a backup name at 5 MB. uploadLogs zips whichever files exist on a background thread and
 * reports 1, 2 or 3 to its callback.
 */
package com.hpplay.common.logwriter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.asyncmanager.AsyncUploadFileListener;
import com.hpplay.common.asyncmanager.AsyncUploadFileParameter;
import com.hpplay.common.log.LeLog;
import com.hpplay.common.utils.ContextPath;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//注意：使用下面一套日志输出接口
//**********************************
//
//       LeLog.i
//       LeLog.e
//       LeLog.d
//       LeLog.v
//       LeLog.w
//
//**********************************

@Deprecated
public class LogWriter {
    private static final String TAG = "LogWriter";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; File.length sees only flushed bytes, so the stream's
     * buffer can carry a file somewhat past this before it rolls.
     */
    public static final long MAX_SIZE = 1024 * 1024 * 5;
    /**
     * Synchronized because writeLog adds on caller threads while the writer removes index 0 on its
     * own thread, which keeps lines in first-in first-out order.
     */
    private List<String> mLogList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Folder and the current and backup app-log paths, all set by startWrite; mPath stays null
     * until then, which baleLogs checks.
     */
    private String mPath, mLogBackupPath, mLogPath;
    private AsyncTask mLogTask;
    /**
     * SimpleDateFormat is not thread-safe, so getTime is synchronized to let concurrent writeLog
     * callers share this one instance.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    private final Date mDate = new Date();
    private File mLogOutputFile;
    private BufferedOutputStream mLogOutputStream;
    /**
     * isOpenLog gates writeLog and keeps both runnables looping; isUploadLog lets only one upload
     * run at a time.
     */
    private boolean isOpenLog = false, isUploadLog = false;
    private static LogWriter sInstance;
    /**
     * Monitor the writer waits on when both queues are empty; writeLog notifies it after queuing a
     * line.
     */
    private Object mLock = new Object();
    private ArrayList<String> mLogCatDumpCommand = new ArrayList<String>(), mLogCatClearCommand = new ArrayList<String>();
    private AsyncTask mLogCatTask;
    private String mLogCatBackupPath, mLogCatPath;
    /**
     * Logcat lines added by mLogCatRunnable; the writer takes one only in a pass where mLogList is
     * empty.
     */
    private List<String> mLogCatList = Collections.synchronizedList(new ArrayList<String>());
    private File mLogCatOutputFile;
    private BufferedOutputStream mLogCatOutputStream;

    /**
     * Runs on the async pool: bales the files into one zip and passes that single path to upload.
     * isUploadLog is cleared once upload returns, not when the request it hands off completes.
     */
    private Runnable createUploadLogRunnable(final String url, final Map<String, String> headParameters,
                                             final UploadLogCallback uploadLogCallback) {
        return new Runnable() {
            @Override
            public void run() {
                isUploadLog = true;
                String logPath = baleLogs();
                if (!TextUtils.isEmpty(logPath)) {
                    String[] paths = new String[]{logPath};
                    upload(url, paths, headParameters, uploadLogCallback);
                } else {
                    // Status 3 when baleLogs gave null, for instance before startWrite or after an
                    // IOException.
                    uploadLogCallback.uploadStatus(3);
                }
                isUploadLog = false;
            }
        };
    }

    /**
     * Lazy singleton: createInstance rechecks under its class lock so concurrent first calls build
     * one instance.
     */
    public static LogWriter getInstance() {
        if (sInstance == null) {
            createInstance();
        }
        return sInstance;
    }

    private static synchronized void createInstance() {
        if (sInstance == null) {
            sInstance = new LogWriter();
        }
    }

    /**
     * mLogCatDumpCommand is "logcat -d -v time": dump the current buffer with timestamps, then exit.
     * mLogCatClearCommand is "logcat -c", which clears the buffer.
     */
    public LogWriter() {
        mLogCatDumpCommand.add("logcat");
        mLogCatDumpCommand.add("-d");
        mLogCatDumpCommand.add("-v");
        mLogCatDumpCommand.add("time");

        mLogCatClearCommand.add("logcat");
        mLogCatClearCommand.add("-c");
    }

    // 写入带等级的信息
    public void writeLog(int prio, String log) {
        if (!isOpenLog) {
            return;
        }
        // Null or empty text is dropped before any formatting is done.
        if (!TextUtils.isEmpty(log)) {
            writeLog(getTime() + " " + getLevel(prio) + " " + log);
        }
    }

    // 写入日志信息
    public void writeLog(String log) {
        if (!isOpenLog) {
            return;
        }
        if (!TextUtils.isEmpty(log)) {
            try {
                // Queued even before the writer has opened a file; the writer opens it lazily when
                // it drains this line.
                mLogList.add(log);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            try {
                // notify must be called while holding mLock, or it throws
                // IllegalMonitorStateException.
                synchronized (mLock) {
                    mLock.notify();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Sole consumer of both queues. Each pass writes at most one line, app lines first, opening
     * the target file lazily and rolling it once it reaches MAX_SIZE.
     */
    private Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mLogRunnable start " + isOpenLog);
            while (isOpenLog) {
                if (mLogList.size() > 0) {
                    try {
                        if (mLogOutputFile == null) {
                            openFile();
                        }
                        // Roll: backup closes the stream and renames 2.txt to 1.txt, replacing an
                        // older 1.txt, and openFile starts a fresh 2.txt, so about two files'
                        // worth of app log stays on disk.
                        if (mLogOutputFile.length() >= MAX_SIZE) {
                            // 文件超出大小，切换
                            backup();
                            openFile();
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, "writeLog failed " + e);
                        // A failure here ends the whole session: stopWrite clears isOpenLog, so
                        // the continue leads straight to the loop's exit.
                        stopWrite();
                        continue;
                    }
                    try {
                        // Removed before writing, so a line whose write throws is dropped rather
                        // than retried.
                        String line = mLogList.remove(0);
                        if (!TextUtils.isEmpty(line)) {
                            // Encoded in the platform default charset and ended with CRLF; bytes
                            // sit in the buffer until a flush from close or baleLogs.
                            mLogOutputStream.write((line + "\r\n").getBytes());
                        }
                    } catch (Exception e) {
                    }
                } else if (mLogCatList.size() > 0) {
                    try {
                        if (mLogCatOutputFile == null) {
                            openLogCatFile();
                        }
                        if (mLogCatOutputFile.length() >= MAX_SIZE) {
                            // 文件超出大小，切换
                            backupLogCat();
                            openLogCatFile();
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, "writeLogCat failed " + e);
                        // Only the logcat side is reset: queued logcat lines and the stream are
                        // dropped, isOpenLog stays true, and a later logcat line makes a pass try
                        // to open the file again.
                        stopWriteLogCat();
                        continue;
                    }
                    try {
                        String line = mLogCatList.remove(0);
                        if (!TextUtils.isEmpty(line)) {
                            mLogCatOutputStream.write((line + "\r\n").getBytes());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // The check and the wait share mLock with writeLog's notify, so no notify can
                    // slip in between them.
                    synchronized (mLock) {
                        // A line queued after the checks above has already notified, so look again
                        // before waiting.
                        if (mLogList.size() > 0 || mLogCatList.size() > 0) {
                            continue;
                        }
                        try {
                            // Releases mLock while waiting; an interrupt is logged and the loop
                            // re-checks isOpenLog.
                            mLock.wait();
                        } catch (InterruptedException e) {
                            LeLog.w(TAG, e);
                        }
                    }
                }
            }
            // Reached once isOpenLog is false when the loop checks it; lines still queued stay
            // unwritten.
            Log.i(TAG, "mLogRunnable end " + isOpenLog);
        }
    };

    /**
     * Repeats while logging is open. Each pass runs a full "logcat -d" dump into mLogCatList and
     * then clears the buffer with "logcat -c", so the next pass, a second later, holds only newer
     * lines.
     */
    private Runnable mLogCatRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception, including an interrupt during the one-second sleep, leaves the loop
            // silently and stops logcat capture until stopWrite and a new startWrite.
            try {
                Process p = null;
                BufferedReader bufferedReader = null;
                String line = null;
                while (isOpenLog) {
                    // exec with an argument array runs logcat directly, without a shell parsing
                    // the command.
                    p = Runtime.getRuntime().exec(mLogCatDumpCommand.toArray(new String[mLogCatDumpCommand.size()]));
                    bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    // Reads until the dump process closes its output, which "-d" makes it do once
                    // the buffer has been printed.
                    while ((line = bufferedReader.readLine()) != null) {
                        mLogCatList.add(line);
                    }
                    bufferedReader.close();
                    DeviceUtil.destroyProcess(p);
                    // The clear runs only after the dump is fully read, and waitFor holds the
                    // thread until the clear process has finished.
                    p = Runtime.getRuntime().exec(mLogCatClearCommand.toArray(new String[mLogCatClearCommand.size()]));
                    p.waitFor();
                    DeviceUtil.destroyProcess(p);
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Ignored when the path is empty or writing is already open, so a second call with another
     * folder keeps the first paths.
     */
    public void startWrite(String path) {
        LeLog.i(TAG, "startWrite path: " + path);
        if (TextUtils.isEmpty(path)) {
            LeLog.w(TAG, "path cannot be empty");
            return;
        }
        if (isOpenLog) {
            return;
        }
        try {
            mPath = path;
            // Current files are 2.txt and logcat_2.txt; 1.txt and logcat_1.txt hold the single
            // rolled-over backup of each.
            mLogBackupPath = ContextPath.jointPath(path, "1.txt");
            mLogPath = ContextPath.jointPath(path, "2.txt");

            mLogCatBackupPath = ContextPath.jointPath(path, "logcat_1.txt");
            mLogCatPath = ContextPath.jointPath(path, "logcat_2.txt");

            // Set before the tasks start because both runnables loop only while it is true;
            // closeTask drops any task handles left from an earlier session.
            isOpenLog = true;
            closeTask();
            mLogTask = AsyncManager.getInstance().exeRunnable(mLogRunnable, null);
            mLogCatTask = AsyncManager.getInstance().exeRunnable(mLogCatRunnable, null);
        } catch (Exception e) {
            LeLog.w(TAG, "openLogFile failed e" + e);
            stopWrite();
        }
    }

    /**
     * Appends to an existing 2.txt, so earlier lines are kept; the two blank lines written first
     * separate this opening from earlier content. On failure stopWrite ends the session.
     */
    private void openFile() {
        try {
            mLogOutputFile = new File(mLogPath);
            if (!mLogOutputFile.exists()) {
                mLogOutputFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(mLogOutputFile, true);
            mLogOutputStream = new BufferedOutputStream(fos);
            mLogOutputStream.write("\r\n\r\n".getBytes());
        } catch (Exception e) {
            LeLog.w(TAG, "openFile failed e" + e);
            stopWrite();
        }
    }

    /**
     * Same as openFile for the logcat file, except that a failure only resets the logcat side.
     */
    private void openLogCatFile() {
        try {
            mLogCatOutputFile = new File(mLogCatPath);
            if (!mLogCatOutputFile.exists()) {
                mLogCatOutputFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(mLogCatOutputFile, true);
            mLogCatOutputStream = new BufferedOutputStream(fos);
            mLogCatOutputStream.write("\r\n\r\n".getBytes());
        } catch (Exception e) {
            LeLog.w(TAG, "openFile failed e" + e);
            stopWriteLogCat();
        }
    }

    /**
     * The old backup is deleted first, since File.renameTo does not reliably replace an existing
     * target.
     */
    private void backup() {
        try {
            closeOutputStream();
            File backupFile = new File(mLogBackupPath);
            if (backupFile.exists()) {
                backupFile.delete();
            }
            mLogOutputFile.renameTo(backupFile);
        } catch (Exception e) {
            LeLog.w(TAG, "backup failed e" + e);
        }
    }

    private void backupLogCat() {
        try {
            closeLogCatOutputStream();
            File backupFile = new File(mLogCatBackupPath);
            if (backupFile.exists()) {
                backupFile.delete();
            }
            mLogCatOutputFile.renameTo(backupFile);
        } catch (Exception e) {
            LeLog.w(TAG, "backup failed e" + e);
        }
    }

    /**
     * Order: stop logcat output, clear the flag so the writer loop ends, then close and drop the
     * app stream. Queued lines are discarded. Clearing the flag also ends mLogCatRunnable's
     * loop.
     */
    public void stopWrite() {
        LeLog.i(TAG, "stopWrite");
        stopWriteLogCat();
        isOpenLog = false;
        closeOutputStream();
        mLogList.clear();
        mLogOutputFile = null;
        mLogOutputStream = null;
        closeTask();
    }

    private void stopWriteLogCat() {
        LeLog.i(TAG, "stopWriteLogCat");
        closeLogCatOutputStream();
        mLogCatList.clear();
        mLogCatOutputFile = null;
        mLogCatOutputStream = null;
    }

    /**
     * Only clears the flag: writeLog then ignores lines and the loops exit at their next check,
     * but the streams stay open and queued lines stay in the queues.
     */
    public void disableLogWrite() {
        isOpenLog = false;
    }

    private void closeOutputStream() {
        if (mLogOutputStream != null) {
            try {
                mLogOutputStream.flush();
                mLogOutputStream.close();
            } catch (Exception e) {
                LeLog.w(TAG, "closeOutputStream failed " + e);
            }
        }
    }

    private void closeLogCatOutputStream() {
        if (mLogCatOutputStream != null) {
            try {
                mLogCatOutputStream.flush();
                mLogCatOutputStream.close();
            } catch (Exception e) {
                LeLog.w(TAG, "closeLogCatOutputStream failed " + e);
            }
        }
    }
    /**
     * cancel(true) asks for running tasks to be interrupted; failures are ignored and both handles
     * are nulled either way.
     */
    private void closeTask() {
        if (mLogTask != null) {
            try {
                mLogTask.cancel(true);
            } catch (Exception e) {
            }
            mLogTask = null;
        }
        if (mLogCatTask != null) {
            try {
                mLogCatTask.cancel(true);
            } catch (Exception e) {
            }
            mLogCatTask = null;
        }
    }

    /**
     * 返回yyyy-MM-dd HH:mm:ss:SSS
     */
    private synchronized String getTime() {
        long timestamp = System.currentTimeMillis();
        try {
            mDate.setTime(timestamp);
            return mDateFormat.format(timestamp);
        } catch (Exception e) {
            LeLog.w(TAG, e);
            // Falls back to the epoch milliseconds as plain digits.
            return timestamp + "";
        }
    }

    private String getLevel(int level) {
        switch (level) {
            case android.util.Log.VERBOSE:
                return "V";
            case android.util.Log.DEBUG:
                return "D";
            case android.util.Log.INFO:
                return "I";
            case android.util.Log.WARN:
                return "W";
            case android.util.Log.ERROR:
                return "E";
            default:
                return level + "";
        }
    }

    /**
     * Status 2 means an upload is already running; 3 means the background job could not be
     * started.
     */
    public void uploadLogs(String url, Map<String, String> headParameters, UploadLogCallback uploadLogCallback) {
        if (isUploadLog) {
            uploadLogCallback.uploadStatus(2);
            return;
        }
        // Set here, not only on the background thread, so a second call right after this one gets 2.
        isUploadLog = true;
        try {
            AsyncManager.getInstance().exeRunnable(createUploadLogRunnable(url, headParameters, uploadLogCallback),
                    null);
        } catch (Exception e) {
            isUploadLog = false;
            uploadLogCallback.uploadStatus(3);
            LeLog.w(TAG, "uploadLogs failed e" + e);
        }
    }

    /**
     * Both streams are flushed first so buffered lines reach disk before copying. Whichever of the
     * four files exist are copied into a fresh logs directory, zipped to logs.zip (replacing any
     * old one), and the directory is removed. Returns the zip path, or null on IOException.
     * Also null before startWrite has given the folder.
     */
    public String baleLogs() {
        if (mPath == null) {
            return null;
        }
        try {
            try {
                if (mLogOutputStream != null) {
                    mLogOutputStream.flush();
                }
            } catch (Exception e) {
            }
            try {
                if (mLogCatOutputStream != null) {
                    mLogCatOutputStream.flush();
                }
            } catch (Exception e) {
            }
            LeLog.i(TAG, "baleLogs start...");
            // The logs subfolder is rebuilt each time, so files from an earlier bale do not end up
            // in the zip.
            File fileDir = new File(ContextPath.jointPath(mPath, "logs"));
            if (fileDir.exists()) {
                FileUtil.deleteFile(fileDir);
            }
            fileDir.mkdirs();
            File log1 = new File(mLogBackupPath);
            if (log1.exists()) {
                FileUtil.copyFile(log1, new File(fileDir, log1.getName()));
            }
            File log2 = new File(mLogPath);
            if (log2.exists()) {
                FileUtil.copyFile(log2, new File(fileDir, log2.getName()));
            }
            File logCat1 = new File(mLogCatBackupPath);
            if (logCat1.exists()) {
                FileUtil.copyFile(logCat1, new File(fileDir, logCat1.getName()));
            }
            File logCat2 = new File(mLogCatPath);
            if (logCat2.exists()) {
                FileUtil.copyFile(logCat2, new File(fileDir, logCat2.getName()));
            }
            // logs.zip sits in mPath beside the logs folder, not inside the folder being zipped.
            File logZip = new File(mPath, "logs.zip");
            if (logZip.exists()) {
                logZip.delete();
            }
            FileUtil.zipFile(fileDir.getAbsolutePath(), logZip.getAbsolutePath());
            // Only the zip stays on disk; upload deletes it once a result arrives.
            FileUtil.deleteFile(fileDir);
            LeLog.i(TAG, "baleLogs end...");
            return logZip.getAbsolutePath();
        } catch (IOException e) {
            LeLog.w(TAG, e);
            return null;
        }
    }

    /**
     * Builds the request from the URL, paths and headers and hands it to AsyncManager; the result
     * arrives in the listener.
     */
    private void upload(String url, final String[] paths, Map<String, String> headParameters,
                        final UploadLogCallback uploadLogCallback) {
        AsyncUploadFileParameter parameter = new AsyncUploadFileParameter(url, paths, headParameters);
        AsyncUploadFileListener listener = new AsyncUploadFileListener() {
            @Override
            public void onRequestResult(AsyncUploadFileParameter result) {
                // Status 1 only when a result arrived with resultType 0; a null result, null out
                // or any other type gives 3.
                if (result == null || result.out == null || result.out.resultType != 0) {
                    uploadLogCallback.uploadStatus(3);
                } else {
                    uploadLogCallback.uploadStatus(1);
                }
                // The zip is deleted after either outcome, so a retry has to bale the files again.
                for (String filePath : paths) {
                    if (!TextUtils.isEmpty(filePath)) {
                        FileUtil.deleteFile(filePath);
                    }
                }
            }
        };
        AsyncManager.getInstance().exeUploadFileTask(parameter, listener);
    }
}
