package com.vivo.voiceassistant.broker.serialization;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.AnyProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ConnectAckMessagePayloadPb {
    private ConnectAckMessagePayloadPb() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }

    public interface ConnectAckMessagePayloadOrBuilder extends MessageOrBuilder {
        int getPayloadCount();

        boolean containsPayload(String key);

        @Deprecated
        Map<String, String> getPayload();

        Map<String, String> getPayloadMap();

        String getPayloadOrDefault(String key, String defaultValue);

        String getPayloadOrThrow(String key);
    }

    public static final class ConnectAckMessagePayload extends GeneratedMessageV3 implements ConnectAckMessagePayloadOrBuilder {
        private static final long serialVersionUID = 0L;

        private ConnectAckMessagePayload(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ConnectAckMessagePayload() {
        }

        @SuppressWarnings("unused")
        public static final int PAYLOAD_FIELD_NUMBER = 1;
        private MapField<String, String> payload_;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ConnectAckMessagePayload(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.payload_ = MapField.newMapField(PayloadDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 1;
                            }

                            MapEntry<String, String> payload = input.readMessage(PayloadDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            this.payload_.getMutableMap().put(payload.getKey(), payload.getValue());
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ConnectAckMessagePayloadPb.internal_static_tutorial_ConnectAckMessagePayload_descriptor;
        }

        protected MapField internalGetMapField(int number) {
            switch (number) {
                case 1:
                    return this.internalGetPayload();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConnectAckMessagePayloadPb.internal_static_tutorial_ConnectAckMessagePayload_fieldAccessorTable.ensureFieldAccessorsInitialized(ConnectAckMessagePayload.class, ConnectAckMessagePayload.Builder.class);
        }

        private MapField<String, String> internalGetPayload() {
            return this.payload_ == null ? MapField.emptyMapField(PayloadDefaultEntryHolder.defaultEntry) : this.payload_;
        }

        @Override
        public int getPayloadCount() {
            return this.internalGetPayload().getMap().size();
        }

        @Override
        public boolean containsPayload(String key) {
            if (key == null) {
                throw new NullPointerException();
            } else {
                return this.internalGetPayload().getMap().containsKey(key);
            }
        }

        @Override
        @Deprecated
        public Map<String, String> getPayload() {
            return this.getPayloadMap();
        }

        @Override
        public Map<String, String> getPayloadMap() {
            return this.internalGetPayload().getMap();
        }

        @Override
        public String getPayloadOrDefault(String key, String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            } else {
                Map<String, String> map = this.internalGetPayload().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
        }

        @Override
        public String getPayloadOrThrow(String key) {
            if (key == null) {
                throw new NullPointerException();
            } else {
                Map<String, String> map = this.internalGetPayload().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                } else {
                    return map.get(key);
                }
            }
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            GeneratedMessageV3.serializeStringMapTo(output, this.internalGetPayload(), PayloadDefaultEntryHolder.defaultEntry, 1);
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                for (Map.Entry<String, String> entry : this.internalGetPayload().getMap().entrySet()) {
                    MapEntry<String, String> payload = PayloadDefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build();
                    size += CodedOutputStream.computeMessageSize(1, payload);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConnectAckMessagePayload)) {
                return super.equals(obj);
            }

            ConnectAckMessagePayload other = (ConnectAckMessagePayload)obj;
            return this.internalGetPayload().equals(other.internalGetPayload()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = hash * 19 + ConnectAckMessagePayload.getDescriptor().hashCode();
                if (!this.internalGetPayload().getMap().isEmpty()) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.internalGetPayload().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ConnectAckMessagePayload parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConnectAckMessagePayload parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConnectAckMessagePayload parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConnectAckMessagePayload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConnectAckMessagePayload parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConnectAckMessagePayload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConnectAckMessagePayload parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ConnectAckMessagePayload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConnectAckMessagePayload parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ConnectAckMessagePayload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConnectAckMessagePayload parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ConnectAckMessagePayload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ConnectAckMessagePayload.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ConnectAckMessagePayload.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ConnectAckMessagePayload.Builder newBuilder(ConnectAckMessagePayload prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public ConnectAckMessagePayload.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ConnectAckMessagePayload.Builder() : new ConnectAckMessagePayload.Builder().mergeFrom(this);
        }

        @Override
        protected ConnectAckMessagePayload.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            ConnectAckMessagePayload.Builder builder = new ConnectAckMessagePayload.Builder(parent);
            return builder;
        }

        @SuppressWarnings("nullness")
        private static final ConnectAckMessagePayload DEFAULT_INSTANCE = new ConnectAckMessagePayload();

        public static ConnectAckMessagePayload getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<ConnectAckMessagePayload> PARSER = new AbstractParser<ConnectAckMessagePayload>() {
            @Override
            public ConnectAckMessagePayload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ConnectAckMessagePayload(input, extensionRegistry);
            }
        };

        public static Parser<ConnectAckMessagePayload> parser() {
            return PARSER;
        }

        @Override
        public Parser<ConnectAckMessagePayload> getParserForType() {
            return PARSER;
        }

        @Override
        public ConnectAckMessagePayload getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private static final class PayloadDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry = MapEntry.newDefaultInstance(ConnectAckMessagePayloadPb.internal_static_tutorial_ConnectAckMessagePayload_PayloadEntry_descriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        public static final class Builder extends GeneratedMessageV3.Builder<ConnectAckMessagePayload.Builder> implements ConnectAckMessagePayloadOrBuilder {
            private int bitField0_;
            private MapField<String, String> payload_;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return ConnectAckMessagePayloadPb.internal_static_tutorial_ConnectAckMessagePayload_descriptor;
            }

            protected MapField internalGetMapField(int number) {
                switch (number) {
                    case 1:
                        return this.internalGetPayload();
                    default:
                        throw new RuntimeException("Invalid map field number: " + number);
                }
            }

            protected MapField internalGetMutableMapField(int number) {
                switch (number) {
                    case 1:
                        return this.internalGetMutablePayload();
                    default:
                        throw new RuntimeException("Invalid map field number: " + number);
                }
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ConnectAckMessagePayloadPb.internal_static_tutorial_ConnectAckMessagePayload_fieldAccessorTable.ensureFieldAccessorsInitialized(ConnectAckMessagePayload.class, ConnectAckMessagePayload.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (ConnectAckMessagePayload.alwaysUseFieldBuilders) {

                }
            }

            @Override
            public ConnectAckMessagePayload.Builder clear() {
                super.clear();
                this.internalGetMutablePayload().clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ConnectAckMessagePayloadPb.internal_static_tutorial_ConnectAckMessagePayload_descriptor;
            }

            @Override
            public ConnectAckMessagePayload getDefaultInstanceForType() {
                return ConnectAckMessagePayload.getDefaultInstance();
            }

            @Override
            public ConnectAckMessagePayload build() {
                ConnectAckMessagePayload result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ConnectAckMessagePayload buildPartial() {
                ConnectAckMessagePayload result = new ConnectAckMessagePayload(this);
                int from_bitField0_ = this.bitField0_;
                result.payload_ = this.internalGetPayload();
                result.payload_.makeImmutable();
                this.onBuilt();
                return result;
            }

            @Override
            public ConnectAckMessagePayload.Builder clone() {
                return super.clone();
            }

            @Override
            public ConnectAckMessagePayload.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public ConnectAckMessagePayload.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ConnectAckMessagePayload.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ConnectAckMessagePayload.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ConnectAckMessagePayload.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ConnectAckMessagePayload.Builder mergeFrom(Message other) {
                if (other instanceof ConnectAckMessagePayload) {
                    return this.mergeFrom((ConnectAckMessagePayload)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public ConnectAckMessagePayload.Builder mergeFrom(ConnectAckMessagePayload other) {
                if (other == ConnectAckMessagePayload.getDefaultInstance()) {
                    return this;
                }
                this.internalGetMutablePayload().mergeFrom(other.internalGetPayload());

                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ConnectAckMessagePayload.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ConnectAckMessagePayload parsedMessage = null;

                try {
                    parsedMessage = ConnectAckMessagePayload.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ConnectAckMessagePayload)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private MapField<String, String> internalGetPayload() {
                return this.payload_ == null ? MapField.emptyMapField(ConnectAckMessagePayload.PayloadDefaultEntryHolder.defaultEntry) : this.payload_;
            }

            private MapField<String, String> internalGetMutablePayload() {
                this.onChanged();
                if (this.payload_ == null) {
                    this.payload_ = MapField.newMapField(ConnectAckMessagePayload.PayloadDefaultEntryHolder.defaultEntry);
                }

                if (!this.payload_.isMutable()) {
                    this.payload_ = this.payload_.copy();
                }

                return this.payload_;
            }

            @Override
            public int getPayloadCount() {
                return this.internalGetPayload().getMap().size();
            }

            @Override
            public boolean containsPayload(String key) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    return this.internalGetPayload().getMap().containsKey(key);
                }
            }

            @Override
            @Deprecated
            public Map<String, String> getPayload() {
                return this.getPayloadMap();
            }

            @Override
            public Map<String, String> getPayloadMap() {
                return this.internalGetPayload().getMap();
            }

            @Override
            public String getPayloadOrDefault(String key, String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    Map<String, String> map = this.internalGetPayload().getMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                }
            }

            @Override
            public String getPayloadOrThrow(String key) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    Map<String, String> map = this.internalGetPayload().getMap();
                    if (!map.containsKey(key)) {
                        throw new IllegalArgumentException();
                    } else {
                        return map.get(key);
                    }
                }
            }

            public ConnectAckMessagePayload.Builder clearPayload() {
                this.internalGetMutablePayload().getMutableMap().clear();
                return this;
            }

            public ConnectAckMessagePayload.Builder removePayload(String key) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    this.internalGetMutablePayload().getMutableMap().remove(key);
                    return this;
                }
            }

            @Deprecated
            public Map<String, String> getMutablePayload() {
                return this.internalGetMutablePayload().getMutableMap();
            }

            public ConnectAckMessagePayload.Builder putPayload(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.internalGetMutablePayload().getMutableMap().put(key, value);
                    return this;
                }
            }

            public ConnectAckMessagePayload.Builder putAllPayload(Map<String, String> values) {
                this.internalGetMutablePayload().getMutableMap().putAll(values);
                return this;
            }

            @Override
            public final ConnectAckMessagePayload.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final ConnectAckMessagePayload.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    private static final Descriptors.Descriptor internal_static_tutorial_ConnectAckMessagePayload_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_tutorial_ConnectAckMessagePayload_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_tutorial_ConnectAckMessagePayload_PayloadEntry_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_tutorial_ConnectAckMessagePayload_PayloadEntry_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String[] descriptorData = {"\n\u0017ConnectAckPayload.proto\u0012\btutorial\u001a\u0019google/protobuf/any.proto\"\u008c\u0001\n\u0018ConnectAckMessagePayload\u0012@\n\u0007payload\u0018\u0001 \u0003(\u000b2/.tutorial.ConnectAckMessagePayload.PayloadEntry\u001a.\n\fPayloadEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001BJ\n,com.vivo.voiceassistant.broker.serializationB\u001aConnectAckMessagePayloadPbb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ConnectAckMessagePayloadPb.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{AnyProto.getDescriptor()}, assigner);
        internal_static_tutorial_ConnectAckMessagePayload_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_tutorial_ConnectAckMessagePayload_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_tutorial_ConnectAckMessagePayload_descriptor, new String[]{"Payload"});
        internal_static_tutorial_ConnectAckMessagePayload_PayloadEntry_descriptor = internal_static_tutorial_ConnectAckMessagePayload_descriptor.getNestedTypes().get(0);
        internal_static_tutorial_ConnectAckMessagePayload_PayloadEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_tutorial_ConnectAckMessagePayload_PayloadEntry_descriptor, new String[]{"Key", "Value"});
        AnyProto.getDescriptor();
    }
}
