/*
 * Pairs a file path with a channel and a java.nio file lock so that processes can coordinate
 * access to a shared file. open can create the file and its parent directory. It then opens a
 * read-only channel for a shared lock or a read-write channel for an exclusive one, and closes the
 * channel again when no lock is held afterwards. Callers test getLock for null after open to learn
 * whether they hold the lock, use getChannel2 for I/O while holding it, and call release to unlock
 * and close.
 */
package com.vivo.vcode.impl.upgrade;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class LockedFile {

    private static final String TAG = RuleUtil.genTag(LockedFile.class);

    private String path;
    private File file;
    private FileChannel channel;
    private FileLock lock;

    public LockedFile(String path) {
        // An empty path is rejected as well as null, both with NullPointerException.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("PATH SHOULD NOT BE NULL!!!");
        }
        this.path = path;
        file = new File(path);
    }

    public File getFile() {
        return file;
    }

    public FileChannel getChannel2() {
        return channel;
    }

    public FileLock getLock() {
        return lock;
    }

    /**
     * The finally block closes and clears the channel even if releasing the lock throws.
     */
    public void release() {
        try {
            if (lock != null) {
                FileUtil.tryRelease(lock);
            }
        } finally {
            IoUtil.closeQuietly(channel);
            channel = null;
        }
    }

    public void open(boolean isShared, boolean creatFileIfNotExit) {
        try {
            if (creatFileIfNotExit) {
                try {
                    File targetFil = getFile();
                    File parentFile = targetFil.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                        // Permissions are widened only on entries created here; existing
                        // directories and files are left as they are.
                        FileUtil.chmod777(parentFile);
                    }
                    if (!targetFil.exists()) {
                        targetFil.createNewFile();
                        FileUtil.chmod777(targetFil);
                    }
                } catch (IOException e) {
                    LogUtil.d(TAG, "create file error", e);
                }
            }
            FileChannel channel2 = null;
            // A shared lock needs only a readable channel and an exclusive lock needs a writable
            // one, which is why the two modes open the file differently.
            if (isShared) {
                channel2 = new FileInputStream(path).getChannel();
            } else {
                channel2 = new RandomAccessFile(path, "rw").getChannel();
            }
            if ((channel2 != null)) {
                channel = channel2;
            }
            lock = FileUtil.tryLock(channel, isShared);
        } catch (FileNotFoundException e) {
            LogUtil.i(TAG, "try lock FileNotFoundExcept ", e);
        } catch (OverlappingFileLockException e) {
            LogUtil.i(TAG, "try lock OverlappingFileLockExcept", e);
        } finally {
            // Without a lock the channel is of no use
            if (lock == null) {
                IoUtil.closeQuietly(channel);
                channel = null;
            }
        }
    }
}
