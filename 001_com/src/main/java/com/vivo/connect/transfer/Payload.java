package com.vivo.connect.transfer;

import android.os.ParcelFileDescriptor;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.utils.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Payload is the data that is sent or received over a connection.
 */

public class Payload {

    /**
     * Payload的类型;
     * <ul>
     * <li> BYTES： Sending with bytes.<br/>
     * <li> FILE： Sending with file.<br/>
     * <li> STREAM：Sending with stream.<br/>
     * </ul>
     *
     * <br/>
     *
     */
    public @interface Type {

        /**
         * Sending with bytes.
         */
        int BYTES = 1;

        /**
         *  Sending with file.
         */
        int FILE = 2;

        /**
         *  Sending with stream.
         */
        int STREAM = 3;

    }

    /** 服务ID. */
    @SerializedName("service_id")
    private String serviceId;

    /** 目标ID. */
    @SerializedName("target_id")
    private String targetId;

    /** 额外信息. */
    @SerializedName("extra_info")
    private String extraInfo;

    /** Payload的标识Id. */
    @SerializedName("id")
    private long id;

    /** Payload的类型. */
    @SerializedName("type")
    private final int type;

    /** Byte类型 Payload. 当且仅当{@link Payload.Type} 是 BYTES有效. */
    @SerializedName("bytes")
    private final byte[] bytes;

    /** 文件Payload类型. 当且仅当{@link Payload.Type} 是 FILE. */
    @SerializedName("file")
    private final File payloadFile;

    /** 流 Payload类型. 当且仅当{@link Payload.Type} 是 STREAM. */
    @SerializedName("stream")
    private final Stream payloadStream;

    /**
     * 设置额外信息
     * @param extraInfo 类型 {@link String}
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 获得额外信息
     * @return  类型 {@link String}
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获得服务id
     * @return 类型 {@link String}
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * 设置服务id
     * @param serviceId 类型 {@link String}
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * 获得目标id
     * @return  类型 {@link String}
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * 设置目标id
     * @param targetId  类型 {@link String}
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 拷贝一个Payload
     * @param payload 类型 {@link Payload}
     * @return  类型 {@link Payload}
     */
    public static Payload copyFrom(Payload payload) {
        // The copy keeps the same id and shares the same byte array, File and Stream objects
        // rather than duplicating them, so both payloads drain the same input stream.
        Payload payload1 = new Payload(payload.id, payload.type, payload.asBytes(), payload.asFile(), payload.asStream());
        payload1.setTargetId(payload.getTargetId());
        payload1.setServiceId(payload.getServiceId());
        payload1.setExtraInfo(payload.getExtraInfo());
        return payload1;
    }

    /**
     * 新建一个的Bytes类型 {@link Payload}.
     *
     * @param bytes {@code byte} 数组.
     * @return  返回一个bytes类型 的 {@link Payload}.
     */
    public static Payload fromBytes(byte[] bytes) {
        // A null array is rejected here; an empty array is accepted and yields a BYTES payload
        // with no content.
        Preconditions.checkNotNull(bytes, "Cannot create a Payload from null bytes.");
        // The id is the low 64 bits of a random UUID, so it can be negative and is not checked
        // against the ids of other payloads.
        return fromBytes(bytes, UUID.randomUUID().getLeastSignificantBits());
    }

    /**
     * 新建一个的Bytes类型 {@link Payload}.
     *
     * @param bytes     {@code byte} array.
     * @param id        {@code long} input id.
     * @return          Bytes类型的 {@link Payload}.
     */
    private static Payload fromBytes(byte[] bytes, long id) {
        // Only bytes is set; the file and stream slots stay null, so type BYTES matches the one
        // non-null content.
        return new Payload(id, Type.BYTES, bytes, (File) null, (Stream) null);
    }

    /**
     * 新建一个File类型 {@link Payload}.
     *
     * @param javaFile      {@link java.io.File}  java s文件类型
     * @return              {@link Payload}  File类型
     * @throws FileNotFoundException  抛出异常
     */
    public static Payload fromFile(java.io.File javaFile) throws FileNotFoundException {
        // Size is taken from the file length at this moment and offset is 0. java.io.File.length()
        // returns 0 for a missing file, and opening it then throws FileNotFoundException.
        return fromFile(File.createPayloadFile(javaFile, javaFile.length(),0), UUID.randomUUID().getLeastSignificantBits());
    }

    /**
     * 新建一个File类型 {@link Payload}.
     *
     * @param javaFile      {@link java.io.File}  java s文件类型
     * @param offset        偏移量
     * @return              {@link Payload}  File类型
     * @throws FileNotFoundException  抛出异常
     */
    public static Payload fromFile(java.io.File javaFile, long offset) throws FileNotFoundException {
        // The offset is stored as given; it is not compared with the file length here.
        return fromFile(File.createPayloadFile(javaFile, javaFile.length(),offset), UUID.randomUUID().getLeastSignificantBits());
    }

    /**
     * 新建一个File类型 {@link Payload}.
     *
     * @param file  {@link File}  计量文件长度
     * @param id    {@code long} id
     * @return      {@link Payload}
     */
    private static Payload fromFile(File file, long id) {
        return new Payload(id, Type.FILE, (byte[]) null, file, (Stream) null);
    }

    /**
     * 新建一个{@link Stream} {@link Payload}.
     *
     * @param inputStream   {@link InputStream}  input stream
     * @param fileName      {@code String}  fileName
     * @param size          {@code long}   size
     * @return              stream类型的 {@link Payload}.
     */
    public static Payload fromStream(InputStream inputStream, String fileName, long size) {
        return fromStream(Stream.createPayloadStream(inputStream, fileName, size), UUID.randomUUID().getLeastSignificantBits());
    }

    /**
     * 新建一个流 类型的 {@link Payload}.
     *
     * @param stream    输入流
     * @param id        {@code long} id
     * @return          stream类型的 {@link Payload}.
     */
    private static Payload fromStream(Stream stream, long id) {
        return new Payload(id, Type.STREAM, (byte[]) null, (File) null, stream);
    }

    /**
     * The factories pass exactly one non-null content matching type. copyFrom is the exception: it
     * forwards whatever the source holds.
     */
    private Payload(long id, int type, byte[] bytes, File payloadFile, Stream payloadStream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.payloadFile = payloadFile;
        this.payloadStream = payloadStream;
    }

    /** 获取Payload id*/
    public long getId() {
        return id;
    }

    /** 设置Payload id */
    public void setId(long id) {
        this.id = id;
    }

    /** 获取类型 */
    @Type
    public int getType() {
        return type;
    }

    /**
     * 返回 Payload Bytes.
     *
     * @return {@code byte} array.
     */
    public byte[] asBytes() {
        return bytes;
    }

    /** 返回 Payload 文件 */
    public File asFile() {
        return payloadFile;
    }

    /**
     * 返回 Payload 流.
     *
     * <p>写人流后，它可以被其对等方读取.
     *
     * @return 流.
     */
    public Stream asStream() {
        return payloadStream;
    }

    /**
     * 返回 Payload File类型.
     */
    public static class File {

        /** java File 文件*/
        @SerializedName("java_file")
        private final java.io.File javaFile;

        /** 文件描述符 */
        @SerializedName("file_descriptor")
        private final transient ParcelFileDescriptor fileDescriptor;

        /** 文件大小 */
        @SerializedName("file_size")
        private final long fileSize;

        /** 文件的偏移 */
        @SerializedName("offset")
        private final long offset;

        /** @hide */
        static File createPayloadFile(java.io.File javaFile,long fileSize,long offset) throws FileNotFoundException {
            // Null is rejected before isDirectory() is called. A directory gives
            // IllegalArgumentException rather than FileNotFoundException.
            Preconditions.checkNotNull(javaFile, "Cannot create Payload.File from null java.io.File.");
            if (javaFile.isDirectory()) {
                throw new IllegalArgumentException("Cannot create Payload.File by a  directory");
            } else {
                // The descriptor is opened immediately, so each File created this way holds an
                // open descriptor from construction on.
                return new File(javaFile, ParcelFileDescriptor.open(javaFile, 268435456), fileSize,offset);
            }
        }

        /** @hide */
        static File createPayloadFile(ParcelFileDescriptor fileDescriptor) {
            Preconditions.checkNotNull(fileDescriptor, "Cannot create Payload.File from null ParcelFileDescriptor.");
            // Size comes from getStatSize(), which is -1 when the descriptor is not a regular
            // file, such as a pipe or socket. No java.io.File is kept in this case.
            return new File((java.io.File)null, fileDescriptor,fileDescriptor.getStatSize(),0L);
        }

        /** @hide */
        static File createPayloadFile(ParcelFileDescriptor fileDescriptor,long offset) {
            Preconditions.checkNotNull(fileDescriptor, "Cannot create Payload.File from null ParcelFileDescriptor.");
            return new File((java.io.File)null, fileDescriptor,fileDescriptor.getStatSize(),offset);
        }

        /**
         *
         * @param javaFile  java文件
         * @param fileDescriptor 文件描述符
         * @param fileSize 文件大小
         * @param offset 文件偏移量
         */
        private File(java.io.File javaFile, ParcelFileDescriptor fileDescriptor, long fileSize, long offset) {
            this.javaFile = javaFile;
            this.fileDescriptor = fileDescriptor;
            this.fileSize = fileSize;
            this.offset = offset;
        }

        /** 返回java文件 */
        public java.io.File asJavaFile() {
            return this.javaFile;
        }

        /** 返回文件描述符 */
        public ParcelFileDescriptor asParcelFileDescriptor() {
            return this.fileDescriptor;
        }

        /** 返回文件大小 */
        public long getSize() {
            return fileSize;
        }

        /** 返回文件偏移量 */
        public long getOffset() {
            return offset;
        }
    }

    /**
     * 返回Stream类型的Payload
     */
    public static class Stream {
        public static final String TAG = "Stream";
        /** 管道数组 * */
        @SerializedName("parcel_fd")
        private transient ParcelFileDescriptor[] parcelFileDescriptor;

        /** 输入流 */
        private transient InputStream inputStream;

        /** 输出流 */
        private OutputStream outputStream;

        /** 长度 */
        @SerializedName("size")
        private long size;

        /** 文件名 */
        @SerializedName("file_name")
        private String fileName;

        /** 停止刷新标志 */
        private boolean stopFlush = false;

        /**
         *
         * @param parcelFileDescriptor 参数描述
         * @param inputStream 输入流
         * @param fileName 输入参数
         * @param size 输入参数
         */
        private Stream(ParcelFileDescriptor[] parcelFileDescriptor,InputStream inputStream, String fileName, long size) {
            this.parcelFileDescriptor = parcelFileDescriptor;
            this.inputStream = inputStream;
            this.size = size;
            this.fileName = fileName;
        }

        /** @hide */
        static Stream createPayloadStream(InputStream inputStream, String fileName, long size) {
            // A null input stream is rejected; fileName and size are stored unchecked.
            Preconditions.checkNotNull(inputStream, "Cannot create Payload.Stream from null InputStream.");
            ParcelFileDescriptor[] parcelFileDescriptor = null;
            try {
                // createPipe returns the read end at index 0 and the write end at index 1;
                // getPipeInputFd and getPipeOutputFd rely on that order.
                parcelFileDescriptor = ParcelFileDescriptor.createPipe();
            } catch (IOException e) {
                // On failure the array stays null, and flush() later returns false without
                // writing.
                e.printStackTrace();
            }
            return new Stream(parcelFileDescriptor,inputStream, fileName,size);
        }

        public ParcelFileDescriptor getPipeInputFd() {
            return parcelFileDescriptor[0];
        }

        public ParcelFileDescriptor getPipeOutputFd() {
            return parcelFileDescriptor[1];
        }

        /**
         * The array is transient, so a Stream rebuilt from JSON carries no pipe until one is set
         * here.
         */
        public void setParcelFileDescriptors(ParcelFileDescriptor[] parcelFileDescriptor) {
            this.parcelFileDescriptor = parcelFileDescriptor;
        }

        public ParcelFileDescriptor[] getParcelFileDescriptors() {
            return this.parcelFileDescriptor;
        }

        public long getSize() {
            return size;
        }

        public String getFileName() {
            return fileName;
        }


        /**
         * 刷新Inputstream到outputstream.
         */
        public boolean flush() {
            // With no source or no pipe this returns false without opening or closing any stream.
            if (inputStream == null || parcelFileDescriptor == null) {
                EasyLog.e(TAG, "flush error", new Throwable("input or output is null!"));
                return false;
            }

            EasyLog.i(TAG, "inputstream size:" + size);

            InputStream inputStream = this.inputStream;
            // Local reference keeps writing safe if stopFlush() clears the field concurrently
            OutputStream output = outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(getPipeOutputFd());
            // Data moves in chunks of up to 20480 bytes. For a source of exactly 50000 bytes and
            // size 50000, reads return 20480, 20480 and 9040, and total then reaches 50000.
            byte[] bytes = new byte[20480];
            try {
                long total = 0;
                while (true) {
                    // A size of 0 or less ends the loop before any read, so nothing is written and
                    // true is returned.
                    if (stopFlush || total >= size) {
                        return true;
                    }
                    int read = inputStream.read(bytes);
                    // End of input before size bytes also counts as success, so the return value
                    // does not tell a short copy from a full one.
                    if (read == -1) {
                        return true;
                    }
                    output.write(bytes, 0, read);
                    total += read;
                    if (total >= size) {
                        EasyLog.i(TAG,"flush end");
                        break;
                    }
                }
            } catch (IOException e) {
                // A read or write IOException returns false; the finally block still closes both
                // streams.
                EasyLog.e(TAG, "flush error", e);
                return false;
            } finally {
                // Every exit from the try, including the early returns, closes both streams.
                // Closing the AutoCloseOutputStream closes the pipe's write end, so the reading
                // side sees end of stream.
                closeStream();
                EasyLog.i(TAG, "flush finally");
            }
            return true;
        }

        public void stopFlush() {
            EasyLog.i(TAG, "stopFlush");
            // The flag is checked only at the top of each loop pass in flush(), so it does not
            // interrupt a read or write already in progress. The streams are closed right after.
            stopFlush = true;
            closeStream();
        }

        /**
         * Synchronized so flush()'s finally block and stopFlush() do not close the streams at the
         * same time. Fields are nulled after closing, so a second call does nothing.
         */
        private synchronized void closeStream() {
            EasyLog.i(TAG, "closeStream");
            try {
                EasyLog.i(TAG, "inputStream=" + inputStream + ", outputStream=" + outputStream);
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                EasyLog.i(TAG, "close stream end");
            } catch (IOException e) {
                EasyLog.e(TAG, "close stream error:" + e.toString());
            }
            // The output stream is closed in its own try, so a failure closing the input still
            // lets the pipe's write end close.
            try {
                if (this.outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                EasyLog.i(TAG, "close outputStream end");
            } catch (IOException e) {
                EasyLog.e(TAG, "close outputStream error:" + e.toString());
            }
        }
    }
}
