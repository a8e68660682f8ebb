/*
 * Finds a ZIP archive's end-of-central-directory (EOCD) record by scanning backward from the end
 * of the file, reads and writes central directory fields inside that record, and extracts archives
 * through ZipInputStream. findEocd returns a little-endian buffer that starts at the record, along
 * with the record's offset in the file. The field accessors read relative to that buffer's
 * position, and the offset can be passed to the ZIP64 locator check. Each extraction method opens
 * its own stream, catches and logs IOException, reports failure through its return value and
 * closes its streams in finally.
 */
package org.brivirel.cache.utils;

import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.brivirel.common.utils.FileUtils;

/**
 * Holds only static helpers; because it is abstract and has a private constructor, other classes
 * can neither create nor subclass it.
 */
public abstract class ZipUtils {
    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    /**
     * Tries the cheap case first, reading only the last 22 bytes for a record with no comment, and
     * only then reads up to 65535 more bytes to allow for a comment. Returns null for a file
     * shorter than the record, or when neither read finds a match.
     */
    static Pair<ByteBuffer, Long> findEocd(RandomAccessFile file) throws IOException {
        // zip eocd cannot be less than 22 bytes
        if (file.length() < EOCD_MIN_SIZE) {
            return null;
        }
        // try without endDirComment
        Pair<ByteBuffer, Long> eocdPair = findEocdWithComment(file, 0);
        if (eocdPair == null) {
            // try with max endDirComment
            eocdPair = findEocdWithComment(file, MAX_COMMENT_SIZE);
        }
        return eocdPair;
    }

    private static Pair<ByteBuffer, Long> findEocdWithComment(RandomAccessFile file, int endDirComment) throws IOException{
        if (endDirComment < 0 || endDirComment > MAX_COMMENT_SIZE) {
            throw new IllegalArgumentException("maxCommentSize: " + endDirComment);
        }

        final long fileLength = file.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return null;
        }
        // Never reads before the start of the file: for a 100-byte file and endDirComment 65535,
        // readSize is min(65535, 78) = 78, so the buffer holds all 100 bytes and eocdStartOffset
        // is 0.
        final int readSize = (int) Math.min(endDirComment, fileLength - EOCD_MIN_SIZE);
        ByteBuffer readBuffer = ByteBuffer.allocate(EOCD_MIN_SIZE + readSize);
        readBuffer.order(ByteOrder.LITTLE_ENDIAN);
        final long eocdStartOffset = fileLength - readBuffer.capacity();
        file.seek(eocdStartOffset);
        file.readFully(readBuffer.array(), readBuffer.arrayOffset(), readBuffer.capacity());
        int eocdIdx = findEocdOffset(readBuffer);
        if (eocdIdx == -1) {
            return null;
        }
        ((Buffer) readBuffer).position(eocdIdx);
        ByteBuffer eocdBuf = readBuffer.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        long eocdOffSet = eocdStartOffset + eocdIdx;
        return Pair.create(eocdBuf, eocdOffSet);
    }

    /**
     * Walks candidate starts backward from the last possible one and accepts a signature only if
     * the record's comment length equals the number of bytes after its fixed part, so the comment
     * ends exactly at the end of the buffer. With capacity 30, starts 8 down to 0 are tried, and a
     * signature at 5 counts only if its comment length reads 3. Returns the index in the buffer,
     * or -1.
     */
    private static int findEocdOffset(ByteBuffer readBuffer) {
        checkLittleEndian(readBuffer);
        int capacity = readBuffer.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxEocdStartOffset = capacity - EOCD_MIN_SIZE;
        int endDirCommentLength = Math.min(maxEocdStartOffset, MAX_COMMENT_SIZE);
        for (int endDirOffset = 0; endDirOffset <= endDirCommentLength; ++endDirOffset) {
            int eocdStartOffset = capacity - EOCD_MIN_SIZE - endDirOffset;
            if (readBuffer.getInt(eocdStartOffset) == EOCD_SIGNATURE) {
                // check if the recorded comment length matches endDirOffset
                if (getUint16(readBuffer, eocdStartOffset + EOCD_COMMENT_LENGTH_OFFSET) == endDirOffset) {
                    return eocdStartOffset;
                }
            }
        }
        return -1;
    }

    /**
     * Looks for the locator in the 20 bytes just before the EOCD record and returns false when
     * there is no room for it. RandomAccessFile.readInt reads big-endian, so this signature
     * constant is written in the order its bytes appear in the file, unlike EOCD_SIGNATURE, which
     * is read through a little-endian buffer.
     */
    public static final boolean isZip64EndOfCentralDirectoryLocatorPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        long locOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locOffset < 0) {
            return false;
        }
        file.seek(locOffset);
        int signature = file.readInt();
        return signature == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * Field offsets are added to the buffer's position, so the buffer must be positioned at the
     * start of the record, as findEocd's slice is; the unsigned 32-bit field is widened to long.
     */
    public static long getZipEocdCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectory) {
        checkLittleEndian(zipEndOfCentralDirectory);
        return getUint32(zipEndOfCentralDirectory, zipEndOfCentralDirectory.position() + EOCD_CENTRAL_DIR_OFFSET_OFFSET);
    }

    public static void setZipEocdCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectory, long offset) {
        checkLittleEndian(zipEndOfCentralDirectory);
        putUint32(zipEndOfCentralDirectory, zipEndOfCentralDirectory.position() + EOCD_CENTRAL_DIR_OFFSET_OFFSET, offset);
    }

    public static long getZipEocdCentralDirectorySizeBytes(ByteBuffer zipEndOfCentralDirectory) {
        checkLittleEndian(zipEndOfCentralDirectory);
        return getUint32(zipEndOfCentralDirectory, zipEndOfCentralDirectory.position() + EOCD_CENTRAL_DIR_SIZE_OFFSET);
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * Masking removes sign extension, so a stored 0xFFFF reads as 65535 rather than -1.
     */
    private static int getUint16(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    private static long getUint32(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    private static void putUint32(ByteBuffer buffer, int offset, long value) {
        if ((value < 0) || (value > 0xffffffffL)) {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
        buffer.putInt(offset, (int) value);
    }

    /**
     * Extracts every entry under outputDir, making directories for directory entries and parent
     * directories for file entries. Returns true after the last entry. Returns false on any
     * IOException, including an entry whose path leads outside outputDir; files written before the
     * failure stay on disk.
     */
    public static boolean unzip(File zipFile, File outputDir) {
        Log.d(TAG, "unzip: " + zipFile.getAbsolutePath() + ", " + outputDir.getAbsolutePath());
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            byte[] buffer = new byte[1024];
            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                String fileName = entry.getName();
                Log.d(TAG, "unzip entry: " + fileName);
                if (entry.isDirectory()) {
                    newOutputFile(outputDir, fileName).mkdirs();
                } else {
                    File targetFile = newOutputFile(outputDir, fileName);
                    File targetDirFile = targetFile.getParentFile();
                    if (!targetDirFile.exists()) {
                        targetDirFile.mkdirs();
                    }
                    out = new FileOutputStream(targetFile);
                    int n;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "IO exception.", e);
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
        }
        return false;
    }

    /**
     * Resolves the entry name against outputDir and compares canonical paths, so names containing
     * .. or symbolic links are judged by where they really lead. The separator is appended so that
     * a sibling such as /data/out2 does not pass as inside /data/out; with outputDir /data/out,
     * the entry ../x/a resolves to /data/x/a and throws IOException.
     */
    private static File newOutputFile(File outputDir, String name) throws IOException {
        File file = new File(outputDir, name);
        String dirPath = outputDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!filePath.equals(dirPath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    /**
     * Sums the sizes of all entries. On IOException it returns the total counted so far, which is
     * 0 when the file cannot be opened.
     */
    public static long getUncompressedSize(File zipFile) {
        Log.d(TAG, "getUncompressedSize: " + zipFile.getAbsolutePath());
        ZipInputStream in = null;
        long size = 0;
        try {
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                Log.d(TAG, "unzip entry: " + entry.getName());
                // Closing the entry first reads it to its end, so a size stored after the entry's
                // data is filled in before getSize is called.
                in.closeEntry();
                size += entry.getSize();
            }
        } catch (IOException e) {
            Log.e(TAG, "IO exception.", e);
        } finally {
            FileUtils.closeQuietly(in);
        }
        return size;
    }


    /**
     * Copies the first non-directory entry whose name equals target exactly into outputFile, which
     * FileOutputStream creates or truncates. Returns true once that copy finishes, and false if no
     * entry matches or an IOException occurs; finally closes both streams on every path, including
     * the early return.
     */
    public static boolean retrive(File zipFile, String target, File outputFile) {
        Log.d(TAG, "retrive: " + target);
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            byte[] buffer = new byte[1024];
            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                String fileName = entry.getName();
                if (!entry.isDirectory()) {
                    if (fileName.equals(target)) {
                        out = new FileOutputStream(outputFile);
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "failed to retrive", e);
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
        return false;
    }


    /**
     * Size of the record's fixed part; the variable-length comment follows it, and the offsets
     * below are counted from the signature.
     */
    private static final int EOCD_MIN_SIZE = 22;

    private static final int EOCD_SIGNATURE = 0x06054b50;

    private static final int EOCD_CENTRAL_DIR_OFFSET_OFFSET = 16;

    private static final int EOCD_CENTRAL_DIR_SIZE_OFFSET = 12;

    private static final int EOCD_COMMENT_LENGTH_OFFSET = 20;

    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int MAX_COMMENT_SIZE = 65535;


}
