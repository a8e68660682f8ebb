package com.vivo.im.pb;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite frames of the client/server IM protocol, written from what the senders set and the
 * receivers read (same runtime API as ImBase). Scalars are proto3 style: a field at its default is
 * not written. riskCode keeps a presence bit because receivers ask hasRiskCode(). Frames whose
 * fields no caller reads keep their content in unknownFields.
 */
public final class ImCs {
    private ImCs() {
    }

    public enum CompressAlgorithm implements Internal.EnumLite {
        NONE(0),
        GZIP(1);

        private final int value;

        CompressAlgorithm(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /** Null for a number this enum does not define. */
        public static CompressAlgorithm forNumber(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return GZIP;
                default:
                    return null;
            }
        }
    }

    public enum NetworkType implements Internal.EnumLite {
        MOBILE(0),
        WIFI(1);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /** Null for a number this enum does not define. */
        public static NetworkType forNumber(int value) {
            switch (value) {
                case 0:
                    return MOBILE;
                case 1:
                    return WIFI;
                default:
                    return null;
            }
        }
    }

    public static final class HeaderAck extends
            GeneratedMessageLite<HeaderAck, HeaderAck.Builder> {
        private HeaderAck() {
        }

        public long msgId = 0L;
        public int status = 0;
        public String from = "";
        public String dest = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (msgId != 0L) {
                output.writeInt64(1, msgId);
            }
            if (status != 0) {
                output.writeInt32(2, status);
            }
            if (!from.isEmpty()) {
                output.writeString(3, from);
            }
            if (!dest.isEmpty()) {
                output.writeString(4, dest);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, msgId);
            }
            if (status != 0) {
                size += CodedOutputStream.computeInt32Size(2, status);
            }
            if (!from.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, from);
            }
            if (!dest.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, dest);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<HeaderAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setStatus(int value) {
                copyOnWrite();
                instance.status = value;
                return this;
            }

            public Builder setFrom(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.from = value;
                return this;
            }

            public Builder setDest(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.dest = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new HeaderAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    HeaderAck other = (HeaderAck) arg1;
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    status = visitor.visitInt(status != 0, status, other.status != 0, other.status);
                    from = visitor.visitString(!from.isEmpty(), from, !other.from.isEmpty(), other.from);
                    dest = visitor.visitString(!dest.isEmpty(), dest, !other.dest.isEmpty(), other.dest);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    status = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    from = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    dest = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (HeaderAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<HeaderAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final HeaderAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new HeaderAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static HeaderAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static HeaderAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<HeaderAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<HeaderAck> PARSER;
    }

    public static final class MsgAck extends
            GeneratedMessageLite<MsgAck, MsgAck.Builder> {
        private MsgAck() {
        }

        public long msgId = 0L;
        public int type = 0;
        public String content = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (msgId != 0L) {
                output.writeInt64(1, msgId);
            }
            if (type != 0) {
                output.writeInt32(2, type);
            }
            if (!content.isEmpty()) {
                output.writeString(3, content);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, msgId);
            }
            if (type != 0) {
                size += CodedOutputStream.computeInt32Size(2, type);
            }
            if (!content.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, content);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<MsgAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.type = value;
                return this;
            }

            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.content = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MsgAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MsgAck other = (MsgAck) arg1;
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    type = visitor.visitInt(type != 0, type, other.type != 0, other.type);
                    content = visitor.visitString(!content.isEmpty(), content, !other.content.isEmpty(), other.content);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    type = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    content = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MsgAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<MsgAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final MsgAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MsgAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MsgAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static MsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<MsgAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<MsgAck> PARSER;
    }

    public static final class BatchMsgAck extends
            GeneratedMessageLite<BatchMsgAck, BatchMsgAck.Builder> {
        private BatchMsgAck() {
            acks = emptyProtobufList();
        }

        public int type = 0;
        public Internal.ProtobufList<MsgAck> acks;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            for (int i = 0; i < acks.size(); i++) {
                output.writeMessage(2, acks.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (type != 0) {
                size += CodedOutputStream.computeInt32Size(1, type);
            }
            for (int i = 0; i < acks.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, acks.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<BatchMsgAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.type = value;
                return this;
            }

            public Builder addAllAcks(Iterable<? extends MsgAck> values) {
                copyOnWrite();
                if (!instance.acks.isModifiable()) {
                    instance.acks = GeneratedMessageLite.mutableCopy(instance.acks);
                }
                AbstractMessageLite.addAll(values, instance.acks);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BatchMsgAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    acks.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BatchMsgAck other = (BatchMsgAck) arg1;
                    type = visitor.visitInt(type != 0, type, other.type != 0, other.type);
                    acks = visitor.visitList(acks, other.acks);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    type = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    if (!acks.isModifiable()) {
                                        acks = GeneratedMessageLite.mutableCopy(acks);
                                    }
                                    acks.add(input.readMessage(MsgAck.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (BatchMsgAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<BatchMsgAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final BatchMsgAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new BatchMsgAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BatchMsgAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BatchMsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<BatchMsgAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<BatchMsgAck> PARSER;
    }

    public static final class LogoutRequest extends
            GeneratedMessageLite<LogoutRequest, LogoutRequest.Builder> {
        private LogoutRequest() {
        }

        public int type = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (type != 0) {
                size += CodedOutputStream.computeInt32Size(1, type);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LogoutRequest, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.type = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LogoutRequest();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LogoutRequest other = (LogoutRequest) arg1;
                    type = visitor.visitInt(type != 0, type, other.type != 0, other.type);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    type = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LogoutRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LogoutRequest>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LogoutRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LogoutRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LogoutRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LogoutRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LogoutRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LogoutRequest> PARSER;
    }

    public static final class LogoutAck extends
            GeneratedMessageLite<LogoutAck, LogoutAck.Builder> {
        private LogoutAck() {
        }

        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LogoutAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LogoutAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LogoutAck other = (LogoutAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LogoutAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LogoutAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LogoutAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LogoutAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LogoutAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LogoutAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LogoutAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LogoutAck> PARSER;
    }

    public static final class SaveRecord extends
            GeneratedMessageLite<SaveRecord, SaveRecord.Builder> {
        private SaveRecord() {
        }

        public long recordId = 0L;
        public int code = 0;
        public String accountId = "";
        public String currentId = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (recordId != 0L) {
                output.writeInt64(1, recordId);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            if (!accountId.isEmpty()) {
                output.writeString(3, accountId);
            }
            if (!currentId.isEmpty()) {
                output.writeString(4, currentId);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (recordId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, recordId);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            if (!accountId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, accountId);
            }
            if (!currentId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, currentId);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SaveRecord, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setRecordId(long value) {
                copyOnWrite();
                instance.recordId = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setAccountId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.accountId = value;
                return this;
            }

            public Builder setCurrentId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.currentId = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SaveRecord();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SaveRecord other = (SaveRecord) arg1;
                    recordId = visitor.visitLong(recordId != 0L, recordId, other.recordId != 0L, other.recordId);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    accountId = visitor.visitString(!accountId.isEmpty(), accountId, !other.accountId.isEmpty(), other.accountId);
                    currentId = visitor.visitString(!currentId.isEmpty(), currentId, !other.currentId.isEmpty(), other.currentId);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    recordId = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    accountId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    currentId = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SaveRecord.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SaveRecord>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SaveRecord DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SaveRecord();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SaveRecord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SaveRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SaveRecord> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SaveRecord> PARSER;
    }

    public static final class BatchSaveRecord extends
            GeneratedMessageLite<BatchSaveRecord, BatchSaveRecord.Builder> {
        private BatchSaveRecord() {
            records = emptyProtobufList();
        }

        public int category = 0;
        public Internal.ProtobufList<SaveRecord> records;
        public String currentId = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (category != 0) {
                output.writeInt32(1, category);
            }
            for (int i = 0; i < records.size(); i++) {
                output.writeMessage(2, records.get(i));
            }
            if (!currentId.isEmpty()) {
                output.writeString(3, currentId);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (category != 0) {
                size += CodedOutputStream.computeInt32Size(1, category);
            }
            for (int i = 0; i < records.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, records.get(i));
            }
            if (!currentId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, currentId);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<BatchSaveRecord, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCategory(int value) {
                copyOnWrite();
                instance.category = value;
                return this;
            }

            public Builder addAllRecords(Iterable<? extends SaveRecord> values) {
                copyOnWrite();
                if (!instance.records.isModifiable()) {
                    instance.records = GeneratedMessageLite.mutableCopy(instance.records);
                }
                AbstractMessageLite.addAll(values, instance.records);
                return this;
            }

            public Builder setCurrentId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.currentId = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BatchSaveRecord();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    records.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BatchSaveRecord other = (BatchSaveRecord) arg1;
                    category = visitor.visitInt(category != 0, category, other.category != 0, other.category);
                    records = visitor.visitList(records, other.records);
                    currentId = visitor.visitString(!currentId.isEmpty(), currentId, !other.currentId.isEmpty(), other.currentId);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    category = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    if (!records.isModifiable()) {
                                        records = GeneratedMessageLite.mutableCopy(records);
                                    }
                                    records.add(input.readMessage(SaveRecord.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                                case 26: {
                                    currentId = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (BatchSaveRecord.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<BatchSaveRecord>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final BatchSaveRecord DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new BatchSaveRecord();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BatchSaveRecord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BatchSaveRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<BatchSaveRecord> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<BatchSaveRecord> PARSER;
    }

    public static final class MessageReceipt extends
            GeneratedMessageLite<MessageReceipt, MessageReceipt.Builder> {
        private MessageReceipt() {
        }

        public long msgId = 0L;
        public int result = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (msgId != 0L) {
                output.writeInt64(1, msgId);
            }
            if (result != 0) {
                output.writeInt32(2, result);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, msgId);
            }
            if (result != 0) {
                size += CodedOutputStream.computeInt32Size(2, result);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<MessageReceipt, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setResult(int value) {
                copyOnWrite();
                instance.result = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MessageReceipt();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MessageReceipt other = (MessageReceipt) arg1;
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    result = visitor.visitInt(result != 0, result, other.result != 0, other.result);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    result = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MessageReceipt.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<MessageReceipt>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final MessageReceipt DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MessageReceipt();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MessageReceipt getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static MessageReceipt parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<MessageReceipt> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<MessageReceipt> PARSER;
    }

    public static final class Heartbeat extends
            GeneratedMessageLite<Heartbeat, Heartbeat.Builder> {
        private Heartbeat() {
        }

        public int type = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (type != 0) {
                size += CodedOutputStream.computeInt32Size(1, type);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Heartbeat, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.type = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Heartbeat();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Heartbeat other = (Heartbeat) arg1;
                    type = visitor.visitInt(type != 0, type, other.type != 0, other.type);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    type = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Heartbeat.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Heartbeat>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final Heartbeat DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Heartbeat();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Heartbeat getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Heartbeat parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<Heartbeat> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<Heartbeat> PARSER;
    }

    public static final class HeartbeatAck extends
            GeneratedMessageLite<HeartbeatAck, HeartbeatAck.Builder> {
        private HeartbeatAck() {
        }

        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<HeartbeatAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new HeartbeatAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    HeartbeatAck other = (HeartbeatAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (HeartbeatAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<HeartbeatAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final HeartbeatAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new HeartbeatAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static HeartbeatAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static HeartbeatAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<HeartbeatAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<HeartbeatAck> PARSER;
    }

    public static final class SdkInfo extends
            GeneratedMessageLite<SdkInfo, SdkInfo.Builder> {
        private SdkInfo() {
        }

        public int sdkVersion = 0;
        public String versionName = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (sdkVersion != 0) {
                output.writeInt32(1, sdkVersion);
            }
            if (!versionName.isEmpty()) {
                output.writeString(2, versionName);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (sdkVersion != 0) {
                size += CodedOutputStream.computeInt32Size(1, sdkVersion);
            }
            if (!versionName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, versionName);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SdkInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSdkVersion(int value) {
                copyOnWrite();
                instance.sdkVersion = value;
                return this;
            }

            public Builder setVersionName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.versionName = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SdkInfo();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SdkInfo other = (SdkInfo) arg1;
                    sdkVersion = visitor.visitInt(sdkVersion != 0, sdkVersion, other.sdkVersion != 0, other.sdkVersion);
                    versionName = visitor.visitString(!versionName.isEmpty(), versionName, !other.versionName.isEmpty(), other.versionName);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    sdkVersion = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    versionName = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SdkInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SdkInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SdkInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SdkInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SdkInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SdkInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SdkInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SdkInfo> PARSER;
    }

    public static final class LoginExt extends
            GeneratedMessageLite<LoginExt, LoginExt.Builder> {
        private LoginExt() {
        }

        public String profile = "";
        public int flags = 0;
        public int compressAlgorithm;
        public int networkType;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!profile.isEmpty()) {
                output.writeString(1, profile);
            }
            if (flags != 0) {
                output.writeInt32(2, flags);
            }
            if (compressAlgorithm != 0) {
                output.writeEnum(3, compressAlgorithm);
            }
            if (networkType != 0) {
                output.writeEnum(4, networkType);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!profile.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, profile);
            }
            if (flags != 0) {
                size += CodedOutputStream.computeInt32Size(2, flags);
            }
            if (compressAlgorithm != 0) {
                size += CodedOutputStream.computeEnumSize(3, compressAlgorithm);
            }
            if (networkType != 0) {
                size += CodedOutputStream.computeEnumSize(4, networkType);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LoginExt, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setProfile(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.profile = value;
                return this;
            }

            public Builder setFlags(int value) {
                copyOnWrite();
                instance.flags = value;
                return this;
            }

            public Builder setCompressAlgorithm(CompressAlgorithm value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.compressAlgorithm = value.getNumber();
                return this;
            }

            public Builder setNetworkType(NetworkType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.networkType = value.getNumber();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LoginExt();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LoginExt other = (LoginExt) arg1;
                    profile = visitor.visitString(!profile.isEmpty(), profile, !other.profile.isEmpty(), other.profile);
                    flags = visitor.visitInt(flags != 0, flags, other.flags != 0, other.flags);
                    compressAlgorithm = visitor.visitInt(compressAlgorithm != 0, compressAlgorithm, other.compressAlgorithm != 0, other.compressAlgorithm);
                    networkType = visitor.visitInt(networkType != 0, networkType, other.networkType != 0, other.networkType);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    profile = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    flags = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    compressAlgorithm = input.readEnum();
                                    break;
                                }
                                case 32: {
                                    networkType = input.readEnum();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LoginExt.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LoginExt>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LoginExt DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LoginExt();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LoginExt getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LoginExt parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LoginExt> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LoginExt> PARSER;
    }

    public static final class LoginRequest extends
            GeneratedMessageLite<LoginRequest, LoginRequest.Builder> {
        private LoginRequest() {
        }

        public String clientIp = "";
        public SdkInfo sdkInfo;
        public String token = "";
        public String clientId = "";
        public int accountType;
        public String userId = "";
        public String extra = "";
        public LoginExt loginExt;
        public ImBase.Device device;
        public ImBase.OsVersion osVersion;

        public SdkInfo getSdkInfo() {
            return sdkInfo == null ? SdkInfo.getDefaultInstance() : sdkInfo;
        }

        public LoginExt getLoginExt() {
            return loginExt == null ? LoginExt.getDefaultInstance() : loginExt;
        }

        public ImBase.Device getDevice() {
            return device == null ? ImBase.Device.getDefaultInstance() : device;
        }

        public ImBase.OsVersion getOsVersion() {
            return osVersion == null ? ImBase.OsVersion.getDefaultInstance() : osVersion;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!clientIp.isEmpty()) {
                output.writeString(1, clientIp);
            }
            if (sdkInfo != null) {
                output.writeMessage(2, sdkInfo);
            }
            if (!token.isEmpty()) {
                output.writeString(3, token);
            }
            if (!clientId.isEmpty()) {
                output.writeString(4, clientId);
            }
            if (accountType != 0) {
                output.writeEnum(5, accountType);
            }
            if (!userId.isEmpty()) {
                output.writeString(6, userId);
            }
            if (!extra.isEmpty()) {
                output.writeString(7, extra);
            }
            if (loginExt != null) {
                output.writeMessage(8, loginExt);
            }
            if (device != null) {
                output.writeMessage(9, device);
            }
            if (osVersion != null) {
                output.writeMessage(10, osVersion);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!clientIp.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, clientIp);
            }
            if (sdkInfo != null) {
                size += CodedOutputStream.computeMessageSize(2, sdkInfo);
            }
            if (!token.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, token);
            }
            if (!clientId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, clientId);
            }
            if (accountType != 0) {
                size += CodedOutputStream.computeEnumSize(5, accountType);
            }
            if (!userId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, userId);
            }
            if (!extra.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, extra);
            }
            if (loginExt != null) {
                size += CodedOutputStream.computeMessageSize(8, loginExt);
            }
            if (device != null) {
                size += CodedOutputStream.computeMessageSize(9, device);
            }
            if (osVersion != null) {
                size += CodedOutputStream.computeMessageSize(10, osVersion);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LoginRequest, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setClientIp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.clientIp = value;
                return this;
            }

            public Builder setSdkInfo(SdkInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sdkInfo = value;
                return this;
            }

            public Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.token = value;
                return this;
            }

            public Builder setClientId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.clientId = value;
                return this;
            }

            public Builder setAccountType(ImBase.ACCOUNT_TYPE value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.accountType = value.getNumber();
                return this;
            }

            public Builder setUserId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.userId = value;
                return this;
            }

            public Builder setExtra(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.extra = value;
                return this;
            }

            public Builder setLoginExt(LoginExt value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.loginExt = value;
                return this;
            }

            public Builder setDevice(ImBase.Device value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.device = value;
                return this;
            }

            public Builder setOsVersion(ImBase.OsVersion value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.osVersion = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LoginRequest();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LoginRequest other = (LoginRequest) arg1;
                    clientIp = visitor.visitString(!clientIp.isEmpty(), clientIp, !other.clientIp.isEmpty(), other.clientIp);
                    sdkInfo = visitor.visitMessage(sdkInfo, other.sdkInfo);
                    token = visitor.visitString(!token.isEmpty(), token, !other.token.isEmpty(), other.token);
                    clientId = visitor.visitString(!clientId.isEmpty(), clientId, !other.clientId.isEmpty(), other.clientId);
                    accountType = visitor.visitInt(accountType != 0, accountType, other.accountType != 0, other.accountType);
                    userId = visitor.visitString(!userId.isEmpty(), userId, !other.userId.isEmpty(), other.userId);
                    extra = visitor.visitString(!extra.isEmpty(), extra, !other.extra.isEmpty(), other.extra);
                    loginExt = visitor.visitMessage(loginExt, other.loginExt);
                    device = visitor.visitMessage(device, other.device);
                    osVersion = visitor.visitMessage(osVersion, other.osVersion);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    clientIp = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    SdkInfo.Builder subBuilder = sdkInfo != null ? sdkInfo.toBuilder() : null;
                                    sdkInfo = input.readMessage(SdkInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sdkInfo);
                                        sdkInfo = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 26: {
                                    token = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    clientId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 40: {
                                    accountType = input.readEnum();
                                    break;
                                }
                                case 50: {
                                    userId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    extra = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    LoginExt.Builder subBuilder = loginExt != null ? loginExt.toBuilder() : null;
                                    loginExt = input.readMessage(LoginExt.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(loginExt);
                                        loginExt = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    ImBase.Device.Builder subBuilder = device != null ? device.toBuilder() : null;
                                    device = input.readMessage(ImBase.Device.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(device);
                                        device = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 82: {
                                    ImBase.OsVersion.Builder subBuilder = osVersion != null ? osVersion.toBuilder() : null;
                                    osVersion = input.readMessage(ImBase.OsVersion.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(osVersion);
                                        osVersion = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LoginRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LoginRequest>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LoginRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LoginRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LoginRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LoginRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LoginRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LoginRequest> PARSER;
    }

    public static final class LoginAck extends
            GeneratedMessageLite<LoginAck, LoginAck.Builder> {
        private LoginAck() {
        }

        public int code = 0;
        public int retryCount = 0;
        public String token = "";
        public String secret = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (retryCount != 0) {
                output.writeInt32(2, retryCount);
            }
            if (!token.isEmpty()) {
                output.writeString(3, token);
            }
            if (!secret.isEmpty()) {
                output.writeString(4, secret);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (retryCount != 0) {
                size += CodedOutputStream.computeInt32Size(2, retryCount);
            }
            if (!token.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, token);
            }
            if (!secret.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, secret);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LoginAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setRetryCount(int value) {
                copyOnWrite();
                instance.retryCount = value;
                return this;
            }

            public Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.token = value;
                return this;
            }

            public Builder setSecret(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.secret = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LoginAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LoginAck other = (LoginAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    retryCount = visitor.visitInt(retryCount != 0, retryCount, other.retryCount != 0, other.retryCount);
                    token = visitor.visitString(!token.isEmpty(), token, !other.token.isEmpty(), other.token);
                    secret = visitor.visitString(!secret.isEmpty(), secret, !other.secret.isEmpty(), other.secret);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    retryCount = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    token = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    secret = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LoginAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LoginAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LoginAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LoginAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LoginAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LoginAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LoginAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LoginAck> PARSER;
    }

    public static final class KickOutNotify extends
            GeneratedMessageLite<KickOutNotify, KickOutNotify.Builder> {
        private KickOutNotify() {
        }

        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<KickOutNotify, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KickOutNotify();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    KickOutNotify other = (KickOutNotify) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (KickOutNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<KickOutNotify>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final KickOutNotify DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new KickOutNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static KickOutNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static KickOutNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<KickOutNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<KickOutNotify> PARSER;
    }

    public static final class TextMessageAck extends
            GeneratedMessageLite<TextMessageAck, TextMessageAck.Builder> {
        private TextMessageAck() {
        }

        public String clientMsgId = "";
        public int code = 0;
        public String message = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!clientMsgId.isEmpty()) {
                output.writeString(1, clientMsgId);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            if (!message.isEmpty()) {
                output.writeString(3, message);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!clientMsgId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, clientMsgId);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            if (!message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, message);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<TextMessageAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setClientMsgId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.clientMsgId = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setMessage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.message = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TextMessageAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TextMessageAck other = (TextMessageAck) arg1;
                    clientMsgId = visitor.visitString(!clientMsgId.isEmpty(), clientMsgId, !other.clientMsgId.isEmpty(), other.clientMsgId);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    message = visitor.visitString(!message.isEmpty(), message, !other.message.isEmpty(), other.message);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    clientMsgId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    message = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TextMessageAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TextMessageAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final TextMessageAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new TextMessageAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TextMessageAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static TextMessageAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<TextMessageAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<TextMessageAck> PARSER;
    }

    public static final class GroupTextAck extends
            GeneratedMessageLite<GroupTextAck, GroupTextAck.Builder> {
        private GroupTextAck() {
        }

        public String clientMsgId = "";
        public int code = 0;
        public String message = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!clientMsgId.isEmpty()) {
                output.writeString(1, clientMsgId);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            if (!message.isEmpty()) {
                output.writeString(3, message);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!clientMsgId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, clientMsgId);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            if (!message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, message);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<GroupTextAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setClientMsgId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.clientMsgId = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setMessage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.message = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupTextAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupTextAck other = (GroupTextAck) arg1;
                    clientMsgId = visitor.visitString(!clientMsgId.isEmpty(), clientMsgId, !other.clientMsgId.isEmpty(), other.clientMsgId);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    message = visitor.visitString(!message.isEmpty(), message, !other.message.isEmpty(), other.message);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    clientMsgId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    message = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GroupTextAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GroupTextAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final GroupTextAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GroupTextAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupTextAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static GroupTextAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<GroupTextAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<GroupTextAck> PARSER;
    }

    public static final class MessageAck extends
            GeneratedMessageLite<MessageAck, MessageAck.Builder> {
        private MessageAck() {
        }

        public String clientMsgId = "";
        public long serverMsgId = 0L;
        public int code = 0;
        public long seq = 0L;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!clientMsgId.isEmpty()) {
                output.writeString(1, clientMsgId);
            }
            if (serverMsgId != 0L) {
                output.writeInt64(2, serverMsgId);
            }
            if (code != 0) {
                output.writeInt32(3, code);
            }
            if (seq != 0L) {
                output.writeInt64(4, seq);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!clientMsgId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, clientMsgId);
            }
            if (serverMsgId != 0L) {
                size += CodedOutputStream.computeInt64Size(2, serverMsgId);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(3, code);
            }
            if (seq != 0L) {
                size += CodedOutputStream.computeInt64Size(4, seq);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<MessageAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setClientMsgId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.clientMsgId = value;
                return this;
            }

            public Builder setServerMsgId(long value) {
                copyOnWrite();
                instance.serverMsgId = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setSeq(long value) {
                copyOnWrite();
                instance.seq = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MessageAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MessageAck other = (MessageAck) arg1;
                    clientMsgId = visitor.visitString(!clientMsgId.isEmpty(), clientMsgId, !other.clientMsgId.isEmpty(), other.clientMsgId);
                    serverMsgId = visitor.visitLong(serverMsgId != 0L, serverMsgId, other.serverMsgId != 0L, other.serverMsgId);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    seq = visitor.visitLong(seq != 0L, seq, other.seq != 0L, other.seq);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    clientMsgId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    serverMsgId = input.readInt64();
                                    break;
                                }
                                case 24: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    seq = input.readInt64();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MessageAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<MessageAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final MessageAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MessageAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MessageAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static MessageAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<MessageAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<MessageAck> PARSER;
    }

    public static final class ChatAck extends
            GeneratedMessageLite<ChatAck, ChatAck.Builder> {
        private ChatAck() {
        }

        public int code = 0;
        public String sessionId = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!sessionId.isEmpty()) {
                output.writeString(2, sessionId);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (!sessionId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, sessionId);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ChatAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sessionId = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ChatAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatAck other = (ChatAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    sessionId = visitor.visitString(!sessionId.isEmpty(), sessionId, !other.sessionId.isEmpty(), other.sessionId);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    sessionId = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ChatAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ChatAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final ChatAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ChatAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ChatAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ChatAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ChatAck> PARSER;
    }

    public static final class SessionAck extends
            GeneratedMessageLite<SessionAck, SessionAck.Builder> {
        private SessionAck() {
        }

        public int code = 0;
        public String sessionId = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!sessionId.isEmpty()) {
                output.writeString(2, sessionId);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (!sessionId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, sessionId);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SessionAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sessionId = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SessionAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SessionAck other = (SessionAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    sessionId = visitor.visitString(!sessionId.isEmpty(), sessionId, !other.sessionId.isEmpty(), other.sessionId);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    sessionId = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SessionAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SessionAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SessionAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SessionAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SessionAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SessionAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SessionAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SessionAck> PARSER;
    }

    public static final class JoinLiveRoomAck extends
            GeneratedMessageLite<JoinLiveRoomAck, JoinLiveRoomAck.Builder> {
        private JoinLiveRoomAck() {
        }

        public int code = 0;
        public String sessionId = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!sessionId.isEmpty()) {
                output.writeString(2, sessionId);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (!sessionId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, sessionId);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<JoinLiveRoomAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sessionId = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new JoinLiveRoomAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    JoinLiveRoomAck other = (JoinLiveRoomAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    sessionId = visitor.visitString(!sessionId.isEmpty(), sessionId, !other.sessionId.isEmpty(), other.sessionId);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    sessionId = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (JoinLiveRoomAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<JoinLiveRoomAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final JoinLiveRoomAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new JoinLiveRoomAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static JoinLiveRoomAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static JoinLiveRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<JoinLiveRoomAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<JoinLiveRoomAck> PARSER;
    }

    public static final class DeliveryAck extends
            GeneratedMessageLite<DeliveryAck, DeliveryAck.Builder> {
        private DeliveryAck() {
        }

        public int code = 0;
        public long msgId = 0L;
        public long serverMsgId = 0L;
        public String sessionId = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (msgId != 0L) {
                output.writeInt64(2, msgId);
            }
            if (serverMsgId != 0L) {
                output.writeInt64(3, serverMsgId);
            }
            if (!sessionId.isEmpty()) {
                output.writeString(4, sessionId);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(2, msgId);
            }
            if (serverMsgId != 0L) {
                size += CodedOutputStream.computeInt64Size(3, serverMsgId);
            }
            if (!sessionId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, sessionId);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<DeliveryAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setServerMsgId(long value) {
                copyOnWrite();
                instance.serverMsgId = value;
                return this;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sessionId = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeliveryAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DeliveryAck other = (DeliveryAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    serverMsgId = visitor.visitLong(serverMsgId != 0L, serverMsgId, other.serverMsgId != 0L, other.serverMsgId);
                    sessionId = visitor.visitString(!sessionId.isEmpty(), sessionId, !other.sessionId.isEmpty(), other.sessionId);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 24: {
                                    serverMsgId = input.readInt64();
                                    break;
                                }
                                case 34: {
                                    sessionId = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DeliveryAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<DeliveryAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final DeliveryAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new DeliveryAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DeliveryAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static DeliveryAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<DeliveryAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<DeliveryAck> PARSER;
    }

    public static final class ConversionAck extends
            GeneratedMessageLite<ConversionAck, ConversionAck.Builder> {
        private ConversionAck() {
        }

        private int bitField;
        public int code = 0;
        public long msgId = 0L;
        public long serverMsgId = 0L;
        public int riskCode = 0;

        public boolean hasRiskCode() {
            return (bitField & 0x00000001) == 0x00000001;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (msgId != 0L) {
                output.writeInt64(2, msgId);
            }
            if (serverMsgId != 0L) {
                output.writeInt64(3, serverMsgId);
            }
            if (hasRiskCode()) {
                output.writeInt32(4, riskCode);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(1, code);
            }
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(2, msgId);
            }
            if (serverMsgId != 0L) {
                size += CodedOutputStream.computeInt64Size(3, serverMsgId);
            }
            if (hasRiskCode()) {
                size += CodedOutputStream.computeInt32Size(4, riskCode);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ConversionAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setServerMsgId(long value) {
                copyOnWrite();
                instance.serverMsgId = value;
                return this;
            }

            public Builder setRiskCode(int value) {
                copyOnWrite();
                instance.bitField |= 0x00000001;
                instance.riskCode = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ConversionAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ConversionAck other = (ConversionAck) arg1;
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    serverMsgId = visitor.visitLong(serverMsgId != 0L, serverMsgId, other.serverMsgId != 0L, other.serverMsgId);
                    riskCode = visitor.visitInt(hasRiskCode(), riskCode, other.hasRiskCode(), other.riskCode);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 24: {
                                    serverMsgId = input.readInt64();
                                    break;
                                }
                                case 32: {
                                    bitField |= 0x00000001;
                                    riskCode = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ConversionAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ConversionAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final ConversionAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ConversionAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ConversionAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ConversionAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ConversionAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ConversionAck> PARSER;
    }

    public static final class LiveRoomNotify extends
            GeneratedMessageLite<LiveRoomNotify, LiveRoomNotify.Builder> {
        private LiveRoomNotify() {
        }

        public long serverMsgId = 0L;
        public String sessionId = "";
        public long time = 0L;
        public long expireTime = 0L;
        public ImBase.ImMsgBody body;

        public ImBase.ImMsgBody getBody() {
            return body == null ? ImBase.ImMsgBody.getDefaultInstance() : body;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (serverMsgId != 0L) {
                output.writeInt64(1, serverMsgId);
            }
            if (!sessionId.isEmpty()) {
                output.writeString(2, sessionId);
            }
            if (time != 0L) {
                output.writeInt64(3, time);
            }
            if (expireTime != 0L) {
                output.writeInt64(4, expireTime);
            }
            if (body != null) {
                output.writeMessage(5, body);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (serverMsgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, serverMsgId);
            }
            if (!sessionId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, sessionId);
            }
            if (time != 0L) {
                size += CodedOutputStream.computeInt64Size(3, time);
            }
            if (expireTime != 0L) {
                size += CodedOutputStream.computeInt64Size(4, expireTime);
            }
            if (body != null) {
                size += CodedOutputStream.computeMessageSize(5, body);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LiveRoomNotify, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setServerMsgId(long value) {
                copyOnWrite();
                instance.serverMsgId = value;
                return this;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sessionId = value;
                return this;
            }

            public Builder setTime(long value) {
                copyOnWrite();
                instance.time = value;
                return this;
            }

            public Builder setExpireTime(long value) {
                copyOnWrite();
                instance.expireTime = value;
                return this;
            }

            public Builder setBody(ImBase.ImMsgBody value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.body = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LiveRoomNotify();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LiveRoomNotify other = (LiveRoomNotify) arg1;
                    serverMsgId = visitor.visitLong(serverMsgId != 0L, serverMsgId, other.serverMsgId != 0L, other.serverMsgId);
                    sessionId = visitor.visitString(!sessionId.isEmpty(), sessionId, !other.sessionId.isEmpty(), other.sessionId);
                    time = visitor.visitLong(time != 0L, time, other.time != 0L, other.time);
                    expireTime = visitor.visitLong(expireTime != 0L, expireTime, other.expireTime != 0L, other.expireTime);
                    body = visitor.visitMessage(body, other.body);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    serverMsgId = input.readInt64();
                                    break;
                                }
                                case 18: {
                                    sessionId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 24: {
                                    time = input.readInt64();
                                    break;
                                }
                                case 32: {
                                    expireTime = input.readInt64();
                                    break;
                                }
                                case 42: {
                                    ImBase.ImMsgBody.Builder subBuilder = body != null ? body.toBuilder() : null;
                                    body = input.readMessage(ImBase.ImMsgBody.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(body);
                                        body = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LiveRoomNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LiveRoomNotify>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LiveRoomNotify DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LiveRoomNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LiveRoomNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LiveRoomNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LiveRoomNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LiveRoomNotify> PARSER;
    }

    public static final class BatchNotify extends
            GeneratedMessageLite<BatchNotify, BatchNotify.Builder> {
        private BatchNotify() {
            messages = emptyProtobufList();
        }

        public Internal.ProtobufList<LiveRoomNotify> messages;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < messages.size(); i++) {
                output.writeMessage(1, messages.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < messages.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, messages.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<BatchNotify, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addAllMessages(Iterable<? extends LiveRoomNotify> values) {
                copyOnWrite();
                if (!instance.messages.isModifiable()) {
                    instance.messages = GeneratedMessageLite.mutableCopy(instance.messages);
                }
                AbstractMessageLite.addAll(values, instance.messages);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BatchNotify();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    messages.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BatchNotify other = (BatchNotify) arg1;
                    messages = visitor.visitList(messages, other.messages);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    if (!messages.isModifiable()) {
                                        messages = GeneratedMessageLite.mutableCopy(messages);
                                    }
                                    messages.add(input.readMessage(LiveRoomNotify.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (BatchNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<BatchNotify>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final BatchNotify DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new BatchNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BatchNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BatchNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<BatchNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<BatchNotify> PARSER;
    }

    public static final class GroupNotifyMsg extends
            GeneratedMessageLite<GroupNotifyMsg, GroupNotifyMsg.Builder> {
        private GroupNotifyMsg() {
        }

        public String clientMsgId = "";
        public long serverMsgId = 0L;
        public long time = 0L;
        public String sender = "";
        public ImBase.ImMsgBody body;

        public ImBase.ImMsgBody getBody() {
            return body == null ? ImBase.ImMsgBody.getDefaultInstance() : body;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!clientMsgId.isEmpty()) {
                output.writeString(1, clientMsgId);
            }
            if (serverMsgId != 0L) {
                output.writeInt64(2, serverMsgId);
            }
            if (time != 0L) {
                output.writeInt64(3, time);
            }
            if (!sender.isEmpty()) {
                output.writeString(4, sender);
            }
            if (body != null) {
                output.writeMessage(5, body);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!clientMsgId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, clientMsgId);
            }
            if (serverMsgId != 0L) {
                size += CodedOutputStream.computeInt64Size(2, serverMsgId);
            }
            if (time != 0L) {
                size += CodedOutputStream.computeInt64Size(3, time);
            }
            if (!sender.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, sender);
            }
            if (body != null) {
                size += CodedOutputStream.computeMessageSize(5, body);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<GroupNotifyMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setClientMsgId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.clientMsgId = value;
                return this;
            }

            public Builder setServerMsgId(long value) {
                copyOnWrite();
                instance.serverMsgId = value;
                return this;
            }

            public Builder setTime(long value) {
                copyOnWrite();
                instance.time = value;
                return this;
            }

            public Builder setSender(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sender = value;
                return this;
            }

            public Builder setBody(ImBase.ImMsgBody value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.body = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupNotifyMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupNotifyMsg other = (GroupNotifyMsg) arg1;
                    clientMsgId = visitor.visitString(!clientMsgId.isEmpty(), clientMsgId, !other.clientMsgId.isEmpty(), other.clientMsgId);
                    serverMsgId = visitor.visitLong(serverMsgId != 0L, serverMsgId, other.serverMsgId != 0L, other.serverMsgId);
                    time = visitor.visitLong(time != 0L, time, other.time != 0L, other.time);
                    sender = visitor.visitString(!sender.isEmpty(), sender, !other.sender.isEmpty(), other.sender);
                    body = visitor.visitMessage(body, other.body);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    clientMsgId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    serverMsgId = input.readInt64();
                                    break;
                                }
                                case 24: {
                                    time = input.readInt64();
                                    break;
                                }
                                case 34: {
                                    sender = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    ImBase.ImMsgBody.Builder subBuilder = body != null ? body.toBuilder() : null;
                                    body = input.readMessage(ImBase.ImMsgBody.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(body);
                                        body = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GroupNotifyMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GroupNotifyMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final GroupNotifyMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GroupNotifyMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupNotifyMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static GroupNotifyMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<GroupNotifyMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<GroupNotifyMsg> PARSER;
    }

    public static final class GroupNotifyMultiMsg extends
            GeneratedMessageLite<GroupNotifyMultiMsg, GroupNotifyMultiMsg.Builder> {
        private GroupNotifyMultiMsg() {
            messages = emptyProtobufList();
        }

        public Internal.ProtobufList<GroupNotifyMsg> messages;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < messages.size(); i++) {
                output.writeMessage(1, messages.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < messages.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, messages.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<GroupNotifyMultiMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addAllMessages(Iterable<? extends GroupNotifyMsg> values) {
                copyOnWrite();
                if (!instance.messages.isModifiable()) {
                    instance.messages = GeneratedMessageLite.mutableCopy(instance.messages);
                }
                AbstractMessageLite.addAll(values, instance.messages);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupNotifyMultiMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    messages.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupNotifyMultiMsg other = (GroupNotifyMultiMsg) arg1;
                    messages = visitor.visitList(messages, other.messages);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    if (!messages.isModifiable()) {
                                        messages = GeneratedMessageLite.mutableCopy(messages);
                                    }
                                    messages.add(input.readMessage(GroupNotifyMsg.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GroupNotifyMultiMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GroupNotifyMultiMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final GroupNotifyMultiMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GroupNotifyMultiMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupNotifyMultiMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static GroupNotifyMultiMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<GroupNotifyMultiMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<GroupNotifyMultiMsg> PARSER;
    }

    public static final class MessageNotify extends
            GeneratedMessageLite<MessageNotify, MessageNotify.Builder> {
        private MessageNotify() {
        }

        private int bitField;
        public long serverMsgId = 0L;
        public String fromUser = "";
        public long time = 0L;
        public String content = "";
        public int riskCode = 0;
        public ImBase.ImMsgBody body;

        public boolean hasRiskCode() {
            return (bitField & 0x00000001) == 0x00000001;
        }

        public ImBase.ImMsgBody getBody() {
            return body == null ? ImBase.ImMsgBody.getDefaultInstance() : body;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (serverMsgId != 0L) {
                output.writeInt64(1, serverMsgId);
            }
            if (!fromUser.isEmpty()) {
                output.writeString(2, fromUser);
            }
            if (time != 0L) {
                output.writeInt64(3, time);
            }
            if (!content.isEmpty()) {
                output.writeString(4, content);
            }
            if (hasRiskCode()) {
                output.writeInt32(5, riskCode);
            }
            if (body != null) {
                output.writeMessage(6, body);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (serverMsgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, serverMsgId);
            }
            if (!fromUser.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, fromUser);
            }
            if (time != 0L) {
                size += CodedOutputStream.computeInt64Size(3, time);
            }
            if (!content.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, content);
            }
            if (hasRiskCode()) {
                size += CodedOutputStream.computeInt32Size(5, riskCode);
            }
            if (body != null) {
                size += CodedOutputStream.computeMessageSize(6, body);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<MessageNotify, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setServerMsgId(long value) {
                copyOnWrite();
                instance.serverMsgId = value;
                return this;
            }

            public Builder setFromUser(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.fromUser = value;
                return this;
            }

            public Builder setTime(long value) {
                copyOnWrite();
                instance.time = value;
                return this;
            }

            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.content = value;
                return this;
            }

            public Builder setRiskCode(int value) {
                copyOnWrite();
                instance.bitField |= 0x00000001;
                instance.riskCode = value;
                return this;
            }

            public Builder setBody(ImBase.ImMsgBody value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.body = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MessageNotify();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MessageNotify other = (MessageNotify) arg1;
                    serverMsgId = visitor.visitLong(serverMsgId != 0L, serverMsgId, other.serverMsgId != 0L, other.serverMsgId);
                    fromUser = visitor.visitString(!fromUser.isEmpty(), fromUser, !other.fromUser.isEmpty(), other.fromUser);
                    time = visitor.visitLong(time != 0L, time, other.time != 0L, other.time);
                    content = visitor.visitString(!content.isEmpty(), content, !other.content.isEmpty(), other.content);
                    riskCode = visitor.visitInt(hasRiskCode(), riskCode, other.hasRiskCode(), other.riskCode);
                    body = visitor.visitMessage(body, other.body);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    serverMsgId = input.readInt64();
                                    break;
                                }
                                case 18: {
                                    fromUser = input.readStringRequireUtf8();
                                    break;
                                }
                                case 24: {
                                    time = input.readInt64();
                                    break;
                                }
                                case 34: {
                                    content = input.readStringRequireUtf8();
                                    break;
                                }
                                case 40: {
                                    bitField |= 0x00000001;
                                    riskCode = input.readInt32();
                                    break;
                                }
                                case 50: {
                                    ImBase.ImMsgBody.Builder subBuilder = body != null ? body.toBuilder() : null;
                                    body = input.readMessage(ImBase.ImMsgBody.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(body);
                                        body = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MessageNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<MessageNotify>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final MessageNotify DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MessageNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MessageNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static MessageNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<MessageNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<MessageNotify> PARSER;
    }

    public static final class RecallMsg extends
            GeneratedMessageLite<RecallMsg, RecallMsg.Builder> {
        private RecallMsg() {
        }

        public long msgId = 0L;
        public String sender = "";
        public String receiver = "";

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (msgId != 0L) {
                output.writeInt64(1, msgId);
            }
            if (!sender.isEmpty()) {
                output.writeString(2, sender);
            }
            if (!receiver.isEmpty()) {
                output.writeString(3, receiver);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, msgId);
            }
            if (!sender.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, sender);
            }
            if (!receiver.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, receiver);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<RecallMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setSender(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sender = value;
                return this;
            }

            public Builder setReceiver(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.receiver = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RecallMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RecallMsg other = (RecallMsg) arg1;
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    sender = visitor.visitString(!sender.isEmpty(), sender, !other.sender.isEmpty(), other.sender);
                    receiver = visitor.visitString(!receiver.isEmpty(), receiver, !other.receiver.isEmpty(), other.receiver);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 18: {
                                    sender = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    receiver = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (RecallMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<RecallMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final RecallMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RecallMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RecallMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static RecallMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<RecallMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<RecallMsg> PARSER;
    }

    public static final class UserDataNotify extends
            GeneratedMessageLite<UserDataNotify, UserDataNotify.Builder> {
        private UserDataNotify() {
            userDataList = emptyProtobufList();
        }

        public long msgId = 0L;
        public int code = 0;
        public Internal.ProtobufList<ImUserdataComm.ImUserData> userDataList;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (msgId != 0L) {
                output.writeInt64(1, msgId);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            for (int i = 0; i < userDataList.size(); i++) {
                output.writeMessage(3, userDataList.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (msgId != 0L) {
                size += CodedOutputStream.computeInt64Size(1, msgId);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            for (int i = 0; i < userDataList.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, userDataList.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<UserDataNotify, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMsgId(long value) {
                copyOnWrite();
                instance.msgId = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }

            public Builder addAllUserDataList(Iterable<? extends ImUserdataComm.ImUserData> values) {
                copyOnWrite();
                if (!instance.userDataList.isModifiable()) {
                    instance.userDataList = GeneratedMessageLite.mutableCopy(instance.userDataList);
                }
                AbstractMessageLite.addAll(values, instance.userDataList);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UserDataNotify();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    userDataList.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UserDataNotify other = (UserDataNotify) arg1;
                    msgId = visitor.visitLong(msgId != 0L, msgId, other.msgId != 0L, other.msgId);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    userDataList = visitor.visitList(userDataList, other.userDataList);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    msgId = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    if (!userDataList.isModifiable()) {
                                        userDataList = GeneratedMessageLite.mutableCopy(userDataList);
                                    }
                                    userDataList.add(input.readMessage(ImUserdataComm.ImUserData.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (UserDataNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<UserDataNotify>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final UserDataNotify DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new UserDataNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static UserDataNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static UserDataNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<UserDataNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<UserDataNotify> PARSER;
    }

    public static final class AccountStatusInfo extends
            GeneratedMessageLite<AccountStatusInfo, AccountStatusInfo.Builder> {
        private AccountStatusInfo() {
        }

        public String account = "";
        public String extra = "";
        public int status = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!account.isEmpty()) {
                output.writeString(1, account);
            }
            if (!extra.isEmpty()) {
                output.writeString(2, extra);
            }
            if (status != 0) {
                output.writeInt32(3, status);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!account.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, account);
            }
            if (!extra.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, extra);
            }
            if (status != 0) {
                size += CodedOutputStream.computeInt32Size(3, status);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<AccountStatusInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAccount(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.account = value;
                return this;
            }

            public Builder setExtra(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.extra = value;
                return this;
            }

            public Builder setStatus(int value) {
                copyOnWrite();
                instance.status = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AccountStatusInfo();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AccountStatusInfo other = (AccountStatusInfo) arg1;
                    account = visitor.visitString(!account.isEmpty(), account, !other.account.isEmpty(), other.account);
                    extra = visitor.visitString(!extra.isEmpty(), extra, !other.extra.isEmpty(), other.extra);
                    status = visitor.visitInt(status != 0, status, other.status != 0, other.status);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    account = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    extra = input.readStringRequireUtf8();
                                    break;
                                }
                                case 24: {
                                    status = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AccountStatusInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<AccountStatusInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final AccountStatusInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AccountStatusInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AccountStatusInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static AccountStatusInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<AccountStatusInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<AccountStatusInfo> PARSER;
    }

    public static final class QueryAccountStatusAck extends
            GeneratedMessageLite<QueryAccountStatusAck, QueryAccountStatusAck.Builder> {
        private QueryAccountStatusAck() {
            statuses = emptyProtobufList();
        }

        public Internal.ProtobufList<AccountStatusInfo> statuses;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < statuses.size(); i++) {
                output.writeMessage(1, statuses.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < statuses.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, statuses.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<QueryAccountStatusAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addAllStatuses(Iterable<? extends AccountStatusInfo> values) {
                copyOnWrite();
                if (!instance.statuses.isModifiable()) {
                    instance.statuses = GeneratedMessageLite.mutableCopy(instance.statuses);
                }
                AbstractMessageLite.addAll(values, instance.statuses);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new QueryAccountStatusAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    statuses.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    QueryAccountStatusAck other = (QueryAccountStatusAck) arg1;
                    statuses = visitor.visitList(statuses, other.statuses);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    if (!statuses.isModifiable()) {
                                        statuses = GeneratedMessageLite.mutableCopy(statuses);
                                    }
                                    statuses.add(input.readMessage(AccountStatusInfo.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (QueryAccountStatusAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<QueryAccountStatusAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final QueryAccountStatusAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new QueryAccountStatusAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static QueryAccountStatusAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static QueryAccountStatusAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<QueryAccountStatusAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<QueryAccountStatusAck> PARSER;
    }

    public static final class AccountInfoAck extends
            GeneratedMessageLite<AccountInfoAck, AccountInfoAck.Builder> {
        private AccountInfoAck() {
        }

        public long seq = 0L;
        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (seq != 0L) {
                output.writeInt64(1, seq);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (seq != 0L) {
                size += CodedOutputStream.computeInt64Size(1, seq);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<AccountInfoAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSeq(long value) {
                copyOnWrite();
                instance.seq = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AccountInfoAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AccountInfoAck other = (AccountInfoAck) arg1;
                    seq = visitor.visitLong(seq != 0L, seq, other.seq != 0L, other.seq);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    seq = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AccountInfoAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<AccountInfoAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final AccountInfoAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AccountInfoAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AccountInfoAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static AccountInfoAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<AccountInfoAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<AccountInfoAck> PARSER;
    }

    public static final class ImageMessageAck extends
            GeneratedMessageLite<ImageMessageAck, ImageMessageAck.Builder> {
        private ImageMessageAck() {
        }

        public long seq = 0L;
        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (seq != 0L) {
                output.writeInt64(1, seq);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (seq != 0L) {
                size += CodedOutputStream.computeInt64Size(1, seq);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ImageMessageAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSeq(long value) {
                copyOnWrite();
                instance.seq = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ImageMessageAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ImageMessageAck other = (ImageMessageAck) arg1;
                    seq = visitor.visitLong(seq != 0L, seq, other.seq != 0L, other.seq);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    seq = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ImageMessageAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ImageMessageAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final ImageMessageAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ImageMessageAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ImageMessageAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ImageMessageAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ImageMessageAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ImageMessageAck> PARSER;
    }

    public static final class FileMessageAck extends
            GeneratedMessageLite<FileMessageAck, FileMessageAck.Builder> {
        private FileMessageAck() {
        }

        public long seq = 0L;
        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (seq != 0L) {
                output.writeInt64(1, seq);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (seq != 0L) {
                size += CodedOutputStream.computeInt64Size(1, seq);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<FileMessageAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSeq(long value) {
                copyOnWrite();
                instance.seq = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FileMessageAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    FileMessageAck other = (FileMessageAck) arg1;
                    seq = visitor.visitLong(seq != 0L, seq, other.seq != 0L, other.seq);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    seq = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (FileMessageAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<FileMessageAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final FileMessageAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new FileMessageAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static FileMessageAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static FileMessageAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<FileMessageAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<FileMessageAck> PARSER;
    }

    public static final class ChatInfoAck extends
            GeneratedMessageLite<ChatInfoAck, ChatInfoAck.Builder> {
        private ChatInfoAck() {
        }

        public long seq = 0L;
        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (seq != 0L) {
                output.writeInt64(1, seq);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (seq != 0L) {
                size += CodedOutputStream.computeInt64Size(1, seq);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ChatInfoAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSeq(long value) {
                copyOnWrite();
                instance.seq = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ChatInfoAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatInfoAck other = (ChatInfoAck) arg1;
                    seq = visitor.visitLong(seq != 0L, seq, other.seq != 0L, other.seq);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    seq = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ChatInfoAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ChatInfoAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final ChatInfoAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ChatInfoAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatInfoAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ChatInfoAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ChatInfoAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ChatInfoAck> PARSER;
    }

    public static final class RpcHttpAck extends
            GeneratedMessageLite<RpcHttpAck, RpcHttpAck.Builder> {
        private RpcHttpAck() {
        }

        public long seq = 0L;
        public int code = 0;

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (seq != 0L) {
                output.writeInt64(1, seq);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (seq != 0L) {
                size += CodedOutputStream.computeInt64Size(1, seq);
            }
            if (code != 0) {
                size += CodedOutputStream.computeInt32Size(2, code);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<RpcHttpAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSeq(long value) {
                copyOnWrite();
                instance.seq = value;
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.code = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RpcHttpAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RpcHttpAck other = (RpcHttpAck) arg1;
                    seq = visitor.visitLong(seq != 0L, seq, other.seq != 0L, other.seq);
                    code = visitor.visitInt(code != 0, code, other.code != 0, other.code);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    seq = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    code = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (RpcHttpAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<RpcHttpAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final RpcHttpAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RpcHttpAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RpcHttpAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static RpcHttpAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<RpcHttpAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<RpcHttpAck> PARSER;
    }

    public static final class ContextNode extends
            GeneratedMessageLite<ContextNode, ContextNode.Builder> {
        private ContextNode() {
        }

        public String nodeName = "";
        public String methodName = "";
        public long startTime = 0L;
        public long endTime = 0L;

        public String getNodeName() {
            return nodeName;
        }

        public String getMethodName() {
            return methodName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!nodeName.isEmpty()) {
                output.writeString(1, nodeName);
            }
            if (!methodName.isEmpty()) {
                output.writeString(2, methodName);
            }
            if (startTime != 0L) {
                output.writeInt64(3, startTime);
            }
            if (endTime != 0L) {
                output.writeInt64(4, endTime);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!nodeName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, nodeName);
            }
            if (!methodName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, methodName);
            }
            if (startTime != 0L) {
                size += CodedOutputStream.computeInt64Size(3, startTime);
            }
            if (endTime != 0L) {
                size += CodedOutputStream.computeInt64Size(4, endTime);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ContextNode, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setNodeName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.nodeName = value;
                return this;
            }

            public Builder setMethodName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.methodName = value;
                return this;
            }

            public Builder setStartTime(long value) {
                copyOnWrite();
                instance.startTime = value;
                return this;
            }

            public Builder setEndTime(long value) {
                copyOnWrite();
                instance.endTime = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ContextNode();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ContextNode other = (ContextNode) arg1;
                    nodeName = visitor.visitString(!nodeName.isEmpty(), nodeName, !other.nodeName.isEmpty(), other.nodeName);
                    methodName = visitor.visitString(!methodName.isEmpty(), methodName, !other.methodName.isEmpty(), other.methodName);
                    startTime = visitor.visitLong(startTime != 0L, startTime, other.startTime != 0L, other.startTime);
                    endTime = visitor.visitLong(endTime != 0L, endTime, other.endTime != 0L, other.endTime);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    nodeName = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    methodName = input.readStringRequireUtf8();
                                    break;
                                }
                                case 24: {
                                    startTime = input.readInt64();
                                    break;
                                }
                                case 32: {
                                    endTime = input.readInt64();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ContextNode.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ContextNode>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final ContextNode DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ContextNode();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ContextNode getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ContextNode parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ContextNode> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ContextNode> PARSER;
    }

    public static final class TraceInfo extends
            GeneratedMessageLite<TraceInfo, TraceInfo.Builder> {
        private TraceInfo() {
            nodes = emptyProtobufList();
        }

        public Internal.ProtobufList<ContextNode> nodes;

        public java.util.List<ContextNode> getNodesList() {
            return nodes;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < nodes.size(); i++) {
                output.writeMessage(1, nodes.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < nodes.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, nodes.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<TraceInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addAllNodes(Iterable<? extends ContextNode> values) {
                copyOnWrite();
                if (!instance.nodes.isModifiable()) {
                    instance.nodes = GeneratedMessageLite.mutableCopy(instance.nodes);
                }
                AbstractMessageLite.addAll(values, instance.nodes);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TraceInfo();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    nodes.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TraceInfo other = (TraceInfo) arg1;
                    nodes = visitor.visitList(nodes, other.nodes);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    if (!nodes.isModifiable()) {
                                        nodes = GeneratedMessageLite.mutableCopy(nodes);
                                    }
                                    nodes.add(input.readMessage(ContextNode.getDefaultInstance().getParserForType(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TraceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TraceInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final TraceInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new TraceInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TraceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static TraceInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<TraceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<TraceInfo> PARSER;
    }

    public static final class CSResponse extends
            GeneratedMessageLite<CSResponse, CSResponse.Builder> {
        private CSResponse() {
        }

        public TraceInfo traceInfo;
        public int bodyCase = 0;
        public Object body;

        public TraceInfo getTraceInfo() {
            return traceInfo == null ? TraceInfo.getDefaultInstance() : traceInfo;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (traceInfo != null) {
                output.writeMessage(1, traceInfo);
            }
            if (bodyCase == 2) {
                output.writeMessage(2, (RpcHttpAck) body);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (traceInfo != null) {
                size += CodedOutputStream.computeMessageSize(1, traceInfo);
            }
            if (bodyCase == 2) {
                size += CodedOutputStream.computeMessageSize(2, (RpcHttpAck) body);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<CSResponse, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setTraceInfo(TraceInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.traceInfo = value;
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CSResponse();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CSResponse other = (CSResponse) arg1;
                    traceInfo = visitor.visitMessage(traceInfo, other.traceInfo);
                    if (other.bodyCase == 2) {
                        body = visitor.visitOneofMessage(bodyCase == 2, body, other.body);
                    } else {
                        visitor.visitOneofNotSet(bodyCase != 0);
                    }
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        if (other.bodyCase != 0) {
                            bodyCase = other.bodyCase;
                        }
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    TraceInfo.Builder subBuilder = traceInfo != null ? traceInfo.toBuilder() : null;
                                    traceInfo = input.readMessage(TraceInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(traceInfo);
                                        traceInfo = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 18: {
                                    RpcHttpAck.Builder subBuilder = bodyCase == 2 ? ((RpcHttpAck) body).toBuilder() : null;
                                    body = input.readMessage(RpcHttpAck.getDefaultInstance().getParserForType(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((RpcHttpAck) body);
                                        body = subBuilder.buildPartial();
                                    }
                                    bodyCase = 2;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (CSResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<CSResponse>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final CSResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new CSResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static CSResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static CSResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<CSResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<CSResponse> PARSER;
    }

    public static final class ConnectAck extends
            GeneratedMessageLite<ConnectAck, ConnectAck.Builder> {
        private ConnectAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<ConnectAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ConnectAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ConnectAck other = (ConnectAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ConnectAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ConnectAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final ConnectAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ConnectAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ConnectAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ConnectAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ConnectAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ConnectAck> PARSER;
    }

    public static final class DisconnectAck extends
            GeneratedMessageLite<DisconnectAck, DisconnectAck.Builder> {
        private DisconnectAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<DisconnectAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DisconnectAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DisconnectAck other = (DisconnectAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DisconnectAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<DisconnectAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final DisconnectAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new DisconnectAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DisconnectAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static DisconnectAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<DisconnectAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<DisconnectAck> PARSER;
    }

    public static final class KickOut extends
            GeneratedMessageLite<KickOut, KickOut.Builder> {
        private KickOut() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<KickOut, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KickOut();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    KickOut other = (KickOut) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (KickOut.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<KickOut>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final KickOut DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new KickOut();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static KickOut getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static KickOut parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<KickOut> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<KickOut> PARSER;
    }

    public static final class QueryStatusAck extends
            GeneratedMessageLite<QueryStatusAck, QueryStatusAck.Builder> {
        private QueryStatusAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<QueryStatusAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new QueryStatusAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    QueryStatusAck other = (QueryStatusAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (QueryStatusAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<QueryStatusAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final QueryStatusAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new QueryStatusAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static QueryStatusAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static QueryStatusAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<QueryStatusAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<QueryStatusAck> PARSER;
    }

    public static final class SessionMsg extends
            GeneratedMessageLite<SessionMsg, SessionMsg.Builder> {
        private SessionMsg() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SessionMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SessionMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SessionMsg other = (SessionMsg) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SessionMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SessionMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SessionMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SessionMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SessionMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SessionMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SessionMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SessionMsg> PARSER;
    }

    public static final class PushMsg extends
            GeneratedMessageLite<PushMsg, PushMsg.Builder> {
        private PushMsg() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<PushMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PushMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PushMsg other = (PushMsg) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (PushMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<PushMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final PushMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new PushMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static PushMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PushMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<PushMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<PushMsg> PARSER;
    }

    public static final class RecallMsgAck extends
            GeneratedMessageLite<RecallMsgAck, RecallMsgAck.Builder> {
        private RecallMsgAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<RecallMsgAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RecallMsgAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RecallMsgAck other = (RecallMsgAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (RecallMsgAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<RecallMsgAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final RecallMsgAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RecallMsgAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RecallMsgAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static RecallMsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<RecallMsgAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<RecallMsgAck> PARSER;
    }

    public static final class SyncChatListAck extends
            GeneratedMessageLite<SyncChatListAck, SyncChatListAck.Builder> {
        private SyncChatListAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SyncChatListAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SyncChatListAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SyncChatListAck other = (SyncChatListAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SyncChatListAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SyncChatListAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SyncChatListAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SyncChatListAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SyncChatListAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SyncChatListAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SyncChatListAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SyncChatListAck> PARSER;
    }

    public static final class UserInfoAck extends
            GeneratedMessageLite<UserInfoAck, UserInfoAck.Builder> {
        private UserInfoAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<UserInfoAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UserInfoAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UserInfoAck other = (UserInfoAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (UserInfoAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<UserInfoAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final UserInfoAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new UserInfoAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static UserInfoAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static UserInfoAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<UserInfoAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<UserInfoAck> PARSER;
    }

    public static final class LeaveLiveRoomAck extends
            GeneratedMessageLite<LeaveLiveRoomAck, LeaveLiveRoomAck.Builder> {
        private LeaveLiveRoomAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LeaveLiveRoomAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LeaveLiveRoomAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LeaveLiveRoomAck other = (LeaveLiveRoomAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LeaveLiveRoomAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LeaveLiveRoomAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LeaveLiveRoomAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LeaveLiveRoomAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LeaveLiveRoomAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LeaveLiveRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LeaveLiveRoomAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LeaveLiveRoomAck> PARSER;
    }

    public static final class SwitchLiveRoomAck extends
            GeneratedMessageLite<SwitchLiveRoomAck, SwitchLiveRoomAck.Builder> {
        private SwitchLiveRoomAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SwitchLiveRoomAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SwitchLiveRoomAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SwitchLiveRoomAck other = (SwitchLiveRoomAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SwitchLiveRoomAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SwitchLiveRoomAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SwitchLiveRoomAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SwitchLiveRoomAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SwitchLiveRoomAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SwitchLiveRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SwitchLiveRoomAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SwitchLiveRoomAck> PARSER;
    }

    public static final class SendMsgAck extends
            GeneratedMessageLite<SendMsgAck, SendMsgAck.Builder> {
        private SendMsgAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SendMsgAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SendMsgAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SendMsgAck other = (SendMsgAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SendMsgAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SendMsgAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SendMsgAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SendMsgAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SendMsgAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SendMsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SendMsgAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SendMsgAck> PARSER;
    }

    public static final class LiveRoomMsg extends
            GeneratedMessageLite<LiveRoomMsg, LiveRoomMsg.Builder> {
        private LiveRoomMsg() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LiveRoomMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LiveRoomMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LiveRoomMsg other = (LiveRoomMsg) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LiveRoomMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LiveRoomMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LiveRoomMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LiveRoomMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LiveRoomMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LiveRoomMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LiveRoomMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LiveRoomMsg> PARSER;
    }

    public static final class LiveRoomBatchMsg extends
            GeneratedMessageLite<LiveRoomBatchMsg, LiveRoomBatchMsg.Builder> {
        private LiveRoomBatchMsg() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LiveRoomBatchMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LiveRoomBatchMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LiveRoomBatchMsg other = (LiveRoomBatchMsg) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LiveRoomBatchMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LiveRoomBatchMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LiveRoomBatchMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LiveRoomBatchMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LiveRoomBatchMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LiveRoomBatchMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LiveRoomBatchMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LiveRoomBatchMsg> PARSER;
    }

    public static final class JoinGroupAck extends
            GeneratedMessageLite<JoinGroupAck, JoinGroupAck.Builder> {
        private JoinGroupAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<JoinGroupAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new JoinGroupAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    JoinGroupAck other = (JoinGroupAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (JoinGroupAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<JoinGroupAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final JoinGroupAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new JoinGroupAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static JoinGroupAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static JoinGroupAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<JoinGroupAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<JoinGroupAck> PARSER;
    }

    public static final class LeaveGroupAck extends
            GeneratedMessageLite<LeaveGroupAck, LeaveGroupAck.Builder> {
        private LeaveGroupAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<LeaveGroupAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LeaveGroupAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LeaveGroupAck other = (LeaveGroupAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LeaveGroupAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LeaveGroupAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final LeaveGroupAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new LeaveGroupAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LeaveGroupAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LeaveGroupAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LeaveGroupAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<LeaveGroupAck> PARSER;
    }

    public static final class SendGroupMsgAck extends
            GeneratedMessageLite<SendGroupMsgAck, SendGroupMsgAck.Builder> {
        private SendGroupMsgAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SendGroupMsgAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SendGroupMsgAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SendGroupMsgAck other = (SendGroupMsgAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SendGroupMsgAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SendGroupMsgAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final SendGroupMsgAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SendGroupMsgAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SendGroupMsgAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SendGroupMsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<SendGroupMsgAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SendGroupMsgAck> PARSER;
    }

    public static final class GroupMsg extends
            GeneratedMessageLite<GroupMsg, GroupMsg.Builder> {
        private GroupMsg() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<GroupMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupMsg other = (GroupMsg) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GroupMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GroupMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final GroupMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GroupMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static GroupMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<GroupMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<GroupMsg> PARSER;
    }

    public static final class GroupBatchMsg extends
            GeneratedMessageLite<GroupBatchMsg, GroupBatchMsg.Builder> {
        private GroupBatchMsg() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<GroupBatchMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupBatchMsg();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupBatchMsg other = (GroupBatchMsg) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GroupBatchMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GroupBatchMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final GroupBatchMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GroupBatchMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupBatchMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static GroupBatchMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<GroupBatchMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<GroupBatchMsg> PARSER;
    }

    public static final class AddBlacklistAck extends
            GeneratedMessageLite<AddBlacklistAck, AddBlacklistAck.Builder> {
        private AddBlacklistAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<AddBlacklistAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AddBlacklistAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AddBlacklistAck other = (AddBlacklistAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AddBlacklistAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<AddBlacklistAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final AddBlacklistAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AddBlacklistAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AddBlacklistAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static AddBlacklistAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<AddBlacklistAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<AddBlacklistAck> PARSER;
    }

    public static final class RemoveBlacklistAck extends
            GeneratedMessageLite<RemoveBlacklistAck, RemoveBlacklistAck.Builder> {
        private RemoveBlacklistAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<RemoveBlacklistAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RemoveBlacklistAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RemoveBlacklistAck other = (RemoveBlacklistAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (RemoveBlacklistAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<RemoveBlacklistAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final RemoveBlacklistAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RemoveBlacklistAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RemoveBlacklistAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static RemoveBlacklistAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<RemoveBlacklistAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<RemoveBlacklistAck> PARSER;
    }

    public static final class QueryBlacklistAck extends
            GeneratedMessageLite<QueryBlacklistAck, QueryBlacklistAck.Builder> {
        private QueryBlacklistAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<QueryBlacklistAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new QueryBlacklistAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    QueryBlacklistAck other = (QueryBlacklistAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (QueryBlacklistAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<QueryBlacklistAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final QueryBlacklistAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new QueryBlacklistAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static QueryBlacklistAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static QueryBlacklistAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<QueryBlacklistAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<QueryBlacklistAck> PARSER;
    }

    public static final class DeleteMsgAck extends
            GeneratedMessageLite<DeleteMsgAck, DeleteMsgAck.Builder> {
        private DeleteMsgAck() {
        }


        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<DeleteMsgAck, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeleteMsgAck();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DeleteMsgAck other = (DeleteMsgAck) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DeleteMsgAck.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<DeleteMsgAck>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final DeleteMsgAck DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new DeleteMsgAck();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DeleteMsgAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static DeleteMsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<DeleteMsgAck> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<DeleteMsgAck> PARSER;
    }
}
