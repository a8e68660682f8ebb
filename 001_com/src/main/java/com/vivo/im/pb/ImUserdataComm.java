/*
 * Defines protobuf-lite message types for IM user data. ImUserData carries a required
 * USER_DATA_TYPE enum plus a oneof holding at most one payload: Avatar, NickName, UserType or
 * AppPrivData, each of which has a single required field 1. Every message class routes library
 * operations through dynamicMethod, which the protobuf-lite base class calls with a MethodToInvoke
 * selector. Those operations create instances, check required fields, merge through a visitor,
 * parse from a CodedInputStream and hand out a lazily created shared parser. writeTo and
 * getSerializedSize emit set fields in field-number order and then unknown fields, with the size
 * cached in memoizedSerializedSize.
 */
package com.vivo.im.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Outer holder class with no members of its own; it only nests the message, builder-interface and
 * enum types so they share one namespace.
 */
public final class ImUserdataComm {
   /**
    * Marker interface for AppPrivData and its builder; it declares nothing beyond
    * MessageLiteOrBuilder, and the other four OrBuilder interfaces below have the same empty
    * shape.
    */
   public interface AppPrivDataOrBuilder extends MessageLiteOrBuilder {
   }

   public interface AvatarOrBuilder extends MessageLiteOrBuilder {
   }

   public interface ImUserDataOrBuilder extends MessageLiteOrBuilder {
   }

   public interface NickNameOrBuilder extends MessageLiteOrBuilder {
   }

   public interface UserTypeOrBuilder extends MessageLiteOrBuilder {
   }

   /**
    * Message with a single string field, number 1, that IS_INITIALIZED treats as required;
    * presence is tracked in bit 0 of bitField0_ rather than by comparing value_ with its default.
    */
   public static final class AppPrivData extends GeneratedMessageLite<ImUserdataComm.AppPrivData, ImUserdataComm.AppPrivData.AppPrivDataBuilder> implements ImUserdataComm.AppPrivDataOrBuilder {
      /**
       * Shared immutable template: NEW_BUILDER builders and the parser start from it,
       * GET_DEFAULT_INSTANCE returns it, and IS_INITIALIZED returns it as its non-null
       * "initialized" marker.
       */
      public static final ImUserdataComm.AppPrivData DEFAULT_INSTANCE = new ImUserdataComm.AppPrivData();
      /**
       * Presence bits; bit 0 (mask 1) is set when value_ is parsed or merged in, and hasValue,
       * writeTo and getSerializedSize all test it.
       */
      public int bitField0_;
      /**
       * Cached result of the required-field check: -1 not yet known, 0 not initialized, 1
       * initialized.
       */
      public byte memoizedIsInitialized = -1;
      /**
       * Created on the first GET_PARSER request; volatile so that the double-checked lock in
       * dynamicMethod publishes a fully built parser to other threads.
       */
      public static volatile Parser<ImUserdataComm.AppPrivData> PARSER;
      public String value_ = "";

      static {
         // Freezes the template in the static initializer, before getDefaultInstance can hand it
         // out.
         DEFAULT_INSTANCE.makeImmutable();
      }

      public static ImUserdataComm.AppPrivData getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * True only when field 1 has been set; a value_ of "" with the bit set still counts as
       * present and is written out.
       */
      public boolean hasValue() {
         return (this.bitField0_ & 1) == 1;
      }

      /**
       * Single dispatch point for per-type behaviour; arg0 and arg1 mean different things for each
       * operation, as the casts in each case show.
       */
      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         boolean done = false;
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ImUserdataComm.AppPrivData();
         case GET_MEMOIZED_IS_INITIALIZED:
            return this.memoizedIsInitialized;
         case SET_MEMOIZED_IS_INITIALIZED:
            // Any non-null arg0 records "initialized" (1); null records "not initialized" (0).
            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
         // Returns DEFAULT_INSTANCE for initialized and null for not; a cached 0 or 1
         // short-circuits the check, otherwise the check runs and its result is cached only when
         // arg0 is Boolean true.
         case IS_INITIALIZED:
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
               return DEFAULT_INSTANCE;
            } else if (isInitialized == 0) {
               return null;
            } else {
               boolean shouldMemoize = (Boolean)arg0;
               // A missing required value means not initialized; for example, a message parsed
               // from an empty stream has bitField0_ 0 and fails here.
               if (!this.hasValue()) {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 0;
                  }

                  return null;
               } else {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 1;
                  }

                  return DEFAULT_INSTANCE;
               }
            }
         // Nothing to freeze, since the only field is an immutable String.
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ImUserdataComm.AppPrivData.AppPrivDataBuilder();
         // Merge or comparison pass against another AppPrivData; the visitor picks the resulting
         // value_ from both sides using their presence flags.
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ImUserdataComm.AppPrivData other = (ImUserdataComm.AppPrivData)arg1;
            this.value_ = visitor.visitString(this.hasValue(), this.value_, other.hasValue(), other.value_);
            // Presence is carried over only for a merge; ORing means a field set on either side
            // stays set, e.g. 0 | 1 gives 1.
            if (visitor == MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }

            return this;
         // Reads tag/value pairs until end of input (tag 0) or until parseUnknownField refuses a
         // tag, such as a group end.
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited string; a
                  // repeated occurrence overwrites the earlier value.
                  case 10:
                     String value = input.readString();
                     this.bitField0_ |= 1;
                     this.value_ = value;
                     break;
                  default:
                     // Other tags are kept in unknownFields so writeTo can emit them back; a false
                     // return ends the loop.
                     if (!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Parse errors are wrapped in RuntimeException because dynamicMethod declares no
                  // checked exceptions; setUnfinishedMessage attaches the partly filled message.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  // Plain I/O failures are first turned into an InvalidProtocolBufferException, so
                  // callers see one exception type carrying the partial message.
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // When the read loop ends, control falls through to this case and returns
         // DEFAULT_INSTANCE.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         // Double-checked locking: the outer test skips the lock once PARSER is set, and the inner
         // test stops two threads from each creating a parser.
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ImUserdataComm.AppPrivData.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * Writes field 1 only when its presence bit is set, then replays the unknown fields captured
       * during parsing.
       */
      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.value_);
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Computed once and cached in memoizedSerializedSize, where -1 means not yet computed; e.g.
       * value_ "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4, plus any unknown fields.
       */
      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size = 0 + CodedOutputStream.computeStringSize(1, this.value_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Builder seeded with the default instance; ImUserData parsing uses its
       * toBuilder/mergeFrom/buildPartial path to combine repeated payloads.
       */
      public static final class AppPrivDataBuilder extends Builder<ImUserdataComm.AppPrivData, ImUserdataComm.AppPrivData.AppPrivDataBuilder> implements ImUserdataComm.AppPrivDataOrBuilder {
         public AppPrivDataBuilder() {
            super(ImUserdataComm.AppPrivData.getDefaultInstance());
         }
      }
   }

   /**
    * Same single-field shape as AppPrivData, with url_ as the required string field 1.
    */
   public static final class Avatar extends GeneratedMessageLite<ImUserdataComm.Avatar, ImUserdataComm.Avatar.AvatarBuilder> implements ImUserdataComm.AvatarOrBuilder {
      public static final ImUserdataComm.Avatar DEFAULT_INSTANCE = new ImUserdataComm.Avatar();
      public int bitField0_;
      public byte memoizedIsInitialized = -1;
      public static volatile Parser<ImUserdataComm.Avatar> PARSER;
      /**
       * Meaningful only when hasUrl() is true, because "" is also what an unset url shows.
       */
      public String url_ = "";

      static {
         DEFAULT_INSTANCE.makeImmutable();
      }

      public static ImUserdataComm.Avatar getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Reads bit 0 of bitField0_, which only parsing and merging set.
       */
      public boolean hasUrl() {
         return (this.bitField0_ & 1) == 1;
      }

      /**
       * Same dispatch as AppPrivData, with url_ in place of value_.
       */
      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         boolean done = false;
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ImUserdataComm.Avatar();
         case GET_MEMOIZED_IS_INITIALIZED:
            return this.memoizedIsInitialized;
         case SET_MEMOIZED_IS_INITIALIZED:
            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
         case IS_INITIALIZED:
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
               return DEFAULT_INSTANCE;
            } else if (isInitialized == 0) {
               return null;
            } else {
               boolean shouldMemoize = (Boolean)arg0;
               // An Avatar without a url is not initialized, and that failure also makes an
               // ImUserData holding it uninitialized.
               if (!this.hasUrl()) {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 0;
                  }

                  return null;
               } else {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 1;
                  }

                  return DEFAULT_INSTANCE;
               }
            }
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ImUserdataComm.Avatar.AvatarBuilder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ImUserdataComm.Avatar other = (ImUserdataComm.Avatar)arg1;
            // The visitor receives both presence flags; for a merge, other's url is taken when
            // other has one.
            this.url_ = visitor.visitString(this.hasUrl(), this.url_, other.hasUrl(), other.url_);
            if (visitor == MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }

            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // Tag 10: field 1, length-delimited; the last url in the stream wins.
                  case 10:
                     String value = input.readString();
                     this.bitField0_ |= 1;
                     this.url_ = value;
                     break;
                  default:
                     // Unrecognised tags are preserved rather than dropped, so a round trip keeps
                     // them.
                     if (!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by fall-through once parsing stops.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ImUserdataComm.Avatar.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * Emits url_ as field 1 only when present, then unknown fields.
       */
      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.url_);
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Cached after the first call; e.g. a 10-character ASCII url gives 1 tag byte + 1 length
       * byte + 10 = 12.
       */
      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size = 0 + CodedOutputStream.computeStringSize(1, this.url_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Builder over the shared default Avatar.
       */
      public static final class AvatarBuilder extends Builder<ImUserdataComm.Avatar, ImUserdataComm.Avatar.AvatarBuilder> implements ImUserdataComm.AvatarOrBuilder {
         public AvatarBuilder() {
            super(ImUserdataComm.Avatar.getDefaultInstance());
         }
      }
   }

   /**
    * Envelope message: field 1 is a required USER_DATA_TYPE enum, and fields 2 to 5 form a oneof
    * whose single payload lives in realMessage_, with realMessageCase_ naming which member it is.
    */
   public static final class ImUserData extends GeneratedMessageLite<ImUserdataComm.ImUserData, ImUserdataComm.ImUserData.ImUserDataBuilder> implements ImUserdataComm.ImUserDataOrBuilder {
      public static final ImUserdataComm.ImUserData DEFAULT_INSTANCE = new ImUserdataComm.ImUserData();
      /**
       * Bit 0 tracks userDataType_ only; oneof presence is tracked by realMessageCase_ instead.
       */
      public int bitField0_;
      public byte memoizedIsInitialized = -1;
      /**
       * Raw enum number; parsing stores only values that USER_DATA_TYPE.forNumber recognises.
       */
      public int userDataType_;
      // Field number of the oneof member held in realMessage_, 0 when none is set.
      public int realMessageCase_ = 0;
      /**
       * Holds an Avatar, NickName, UserType or AppPrivData for realMessageCase_ 2, 3, 4 or 5; the
       * casts in dynamicMethod, writeTo and getSerializedSize rely on that pairing, so the two
       * fields must be changed together.
       */
      public Object realMessage_;
      public static volatile Parser<ImUserdataComm.ImUserData> PARSER;

      static {
         DEFAULT_INSTANCE.makeImmutable();
      }

      public static ImUserdataComm.ImUserData getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Presence of the enum field, not of any payload.
       */
      public boolean hasUserDataType() {
         return (this.bitField0_ & 1) == 1;
      }

      /**
       * Dispatch for the envelope; parsing and merging also keep realMessage_ and realMessageCase_
       * in step.
       */
      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         boolean done = false;
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ImUserdataComm.ImUserData();
         case GET_MEMOIZED_IS_INITIALIZED:
            return this.memoizedIsInitialized;
         case SET_MEMOIZED_IS_INITIALIZED:
            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
         case IS_INITIALIZED:
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
               return DEFAULT_INSTANCE;
            } else if (isInitialized == 0) {
               return null;
            } else {
               boolean shouldMemoize = (Boolean)arg0;
               // Initialized needs the type set and, when a payload is held, that payload's own
               // required field; e.g. case 3 with a NickName lacking name_ fails even though
               // userDataType_ is set, while no payload (case 0) passes.
               if (!this.hasUserDataType()
                     || this.realMessageCase_ == 2 && !((ImUserdataComm.Avatar)this.realMessage_).isInitialized()
                     || this.realMessageCase_ == 3 && !((ImUserdataComm.NickName)this.realMessage_).isInitialized()
                     || this.realMessageCase_ == 4 && !((ImUserdataComm.UserType)this.realMessage_).isInitialized()
                     || this.realMessageCase_ == 5 && !((ImUserdataComm.AppPrivData)this.realMessage_).isInitialized()) {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 0;
                  }

                  return null;
               } else {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 1;
                  }

                  return DEFAULT_INSTANCE;
               }
            }
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ImUserdataComm.ImUserData.ImUserDataBuilder();
         // Merges the type field, then the oneof only on the branch selected by other's case; the
         // boolean tells the visitor whether this already holds the same member, so it can merge
         // the two payloads instead of replacing one.
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ImUserdataComm.ImUserData other = (ImUserdataComm.ImUserData)arg1;
            this.userDataType_ = visitor.visitInt(this.hasUserDataType(), this.userDataType_, other.hasUserDataType(), other.userDataType_);
            switch(ImUserdataComm.ImUserData.RealMessageCase.forNumber(other.realMessageCase_)) {
            case AVATAR:
               this.realMessage_ = visitor.visitOneofMessage(this.realMessageCase_ == 2, this.realMessage_, other.realMessage_);
               break;
            case NICK_NAME:
               this.realMessage_ = visitor.visitOneofMessage(this.realMessageCase_ == 3, this.realMessage_, other.realMessage_);
               break;
            case USER_TYPE:
               this.realMessage_ = visitor.visitOneofMessage(this.realMessageCase_ == 4, this.realMessage_, other.realMessage_);
               break;
            case APP_PRIV_DATA:
               this.realMessage_ = visitor.visitOneofMessage(this.realMessageCase_ == 5, this.realMessage_, other.realMessage_);
               break;
            // other holds no payload; the visitor is told only whether this one does.
            case REALMESSAGE_NOT_SET:
               visitor.visitOneofNotSet(this.realMessageCase_ != 0);
               break;
            default:
               break;
            }

            // For a merge, other's member, if it has one, takes over the case number to match the
            // payload the visitor just stored; an empty other leaves this side's case untouched.
            if (visitor == MergeFromVisitor.INSTANCE) {
               if (other.realMessageCase_ != 0) {
                  this.realMessageCase_ = other.realMessageCase_;
               }

               this.bitField0_ |= other.bitField0_;
            }

            return this;
         // Parses the enum and oneof fields until end of input or a refused tag.
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // Tag 8 is field 1 as a varint (1 << 3 | 0).
                  case 8:
                     int rawValue = input.readEnum();
                     // Unknown enum numbers are kept as unknown varint fields.
                     if (ImUserdataComm.USER_DATA_TYPE.forNumber(rawValue) == null) {
                        // E.g. raw 9 lands here, bit 0 stays clear, so hasUserDataType() is false
                        // and IS_INITIALIZED reports not initialized even though a type was sent.
                        this.mergeVarintField(1, rawValue);
                     } else {
                        this.bitField0_ |= 1;
                        this.userDataType_ = rawValue;
                     }
                     break;
                  // Tag 18 is field 2, length-delimited (2 << 3 | 2); if an Avatar is already
                  // held, the new bytes are merged onto it, otherwise they replace whatever
                  // payload was there.
                  case 18:
                     ImUserdataComm.Avatar.AvatarBuilder avatarBuilder = null;
                     if (this.realMessageCase_ == 2) {
                        avatarBuilder = ((ImUserdataComm.Avatar)this.realMessage_).toBuilder();
                     }

                     this.realMessage_ = input.readMessage(ImUserdataComm.Avatar.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                     if (avatarBuilder != null) {
                        avatarBuilder.mergeFrom((ImUserdataComm.Avatar)this.realMessage_);
                        // buildPartial skips the required-field check, so an Avatar missing its
                        // url does not abort parsing; the outer IS_INITIALIZED reports it later.
                        this.realMessage_ = avatarBuilder.buildPartial();
                     }

                     this.realMessageCase_ = 2;
                     break;
                  // Tag 26 is field 3, 34 is field 4 and 42 is field 5; each uses the same
                  // merge-or-replace pattern as the Avatar branch.
                  case 26:
                     ImUserdataComm.NickName.NickNameBuilder nickNameBuilder = null;
                     if (this.realMessageCase_ == 3) {
                        nickNameBuilder = ((ImUserdataComm.NickName)this.realMessage_).toBuilder();
                     }

                     this.realMessage_ = input.readMessage(ImUserdataComm.NickName.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                     if (nickNameBuilder != null) {
                        nickNameBuilder.mergeFrom((ImUserdataComm.NickName)this.realMessage_);
                        this.realMessage_ = nickNameBuilder.buildPartial();
                     }

                     this.realMessageCase_ = 3;
                     break;
                  case 34:
                     ImUserdataComm.UserType.UserTypeBuilder userTypeBuilder = null;
                     if (this.realMessageCase_ == 4) {
                        userTypeBuilder = ((ImUserdataComm.UserType)this.realMessage_).toBuilder();
                     }

                     this.realMessage_ = input.readMessage(ImUserdataComm.UserType.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                     if (userTypeBuilder != null) {
                        userTypeBuilder.mergeFrom((ImUserdataComm.UserType)this.realMessage_);
                        this.realMessage_ = userTypeBuilder.buildPartial();
                     }

                     // Setting the case last keeps it in step with the object just stored in
                     // realMessage_.
                     this.realMessageCase_ = 4;
                     break;
                  case 42:
                     ImUserdataComm.AppPrivData.AppPrivDataBuilder appPrivDataBuilder = null;
                     if (this.realMessageCase_ == 5) {
                        appPrivDataBuilder = ((ImUserdataComm.AppPrivData)this.realMessage_).toBuilder();
                     }

                     this.realMessage_ = input.readMessage(ImUserdataComm.AppPrivData.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                     if (appPrivDataBuilder != null) {
                        appPrivDataBuilder.mergeFrom((ImUserdataComm.AppPrivData)this.realMessage_);
                        this.realMessage_ = appPrivDataBuilder.buildPartial();
                     }

                     this.realMessageCase_ = 5;
                     break;
                  default:
                     if (!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // The end of parsing falls through here.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ImUserdataComm.ImUserData.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * Adds the enum, then at most one payload because realMessageCase_ holds a single number,
       * then unknown fields; e.g. type 2 with an empty Avatar gives 2 bytes for the enum plus 1
       * tag + 1 length byte for the message = 4.
       */
      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size = 0 + CodedOutputStream.computeEnumSize(1, this.userDataType_);
            }

            if (this.realMessageCase_ == 2) {
               size += CodedOutputStream.computeMessageSize(2, (ImUserdataComm.Avatar)this.realMessage_);
            }

            if (this.realMessageCase_ == 3) {
               size += CodedOutputStream.computeMessageSize(3, (ImUserdataComm.NickName)this.realMessage_);
            }

            if (this.realMessageCase_ == 4) {
               size += CodedOutputStream.computeMessageSize(4, (ImUserdataComm.UserType)this.realMessage_);
            }

            if (this.realMessageCase_ == 5) {
               size += CodedOutputStream.computeMessageSize(5, (ImUserdataComm.AppPrivData)this.realMessage_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Writes in field-number order under the same conditions as getSerializedSize, so the cached
       * size matches the bytes produced.
       */
      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(1, this.userDataType_);
         }

         if (this.realMessageCase_ == 2) {
            output.writeMessage(2, (ImUserdataComm.Avatar)this.realMessage_);
         }

         if (this.realMessageCase_ == 3) {
            output.writeMessage(3, (ImUserdataComm.NickName)this.realMessage_);
         }

         if (this.realMessageCase_ == 4) {
            output.writeMessage(4, (ImUserdataComm.UserType)this.realMessage_);
         }

         if (this.realMessageCase_ == 5) {
            output.writeMessage(5, (ImUserdataComm.AppPrivData)this.realMessage_);
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Builder over the shared default ImUserData.
       */
      public static final class ImUserDataBuilder extends Builder<ImUserdataComm.ImUserData, ImUserdataComm.ImUserData.ImUserDataBuilder> implements ImUserdataComm.ImUserDataOrBuilder {
         public ImUserDataBuilder() {
            super(ImUserdataComm.ImUserData.getDefaultInstance());
         }
      }

      /**
       * Names realMessageCase_ values for the VISIT switch; each number equals the field number of
       * that payload.
       */
      public static enum RealMessageCase implements Internal.EnumLite {
         AVATAR(2),
         NICK_NAME(3),
         USER_TYPE(4),
         APP_PRIV_DATA(5),
         REALMESSAGE_NOT_SET(0);

         private final int value;

         private RealMessageCase(int value) {
            this.value = value;
         }

         /**
          * Returns null for 1, which is the enum field and not a oneof member, and for any number
          * outside 0 to 5.
          */
         public static ImUserdataComm.ImUserData.RealMessageCase forNumber(int number) {
            switch(number) {
            case 0:
               return REALMESSAGE_NOT_SET;
            case 1:
            default:
               return null;
            case 2:
               return AVATAR;
            case 3:
               return NICK_NAME;
            case 4:
               return USER_TYPE;
            case 5:
               return APP_PRIV_DATA;
            }
         }

         @Override
         public int getNumber() {
            return this.value;
         }
      }
   }

   /**
    * Same single-field shape as AppPrivData, with name_ as the required string field 1.
    */
   public static final class NickName extends GeneratedMessageLite<ImUserdataComm.NickName, ImUserdataComm.NickName.NickNameBuilder> implements ImUserdataComm.NickNameOrBuilder {
      public static final ImUserdataComm.NickName DEFAULT_INSTANCE = new ImUserdataComm.NickName();
      public int bitField0_;
      public byte memoizedIsInitialized = -1;
      public static volatile Parser<ImUserdataComm.NickName> PARSER;
      /**
       * Meaningful only when hasName() is true.
       */
      public String name_ = "";

      static {
         DEFAULT_INSTANCE.makeImmutable();
      }

      public static ImUserdataComm.NickName getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public boolean hasName() {
         return (this.bitField0_ & 1) == 1;
      }

      /**
       * Dispatch mirroring AppPrivData, keyed on name_.
       */
      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         boolean done = false;
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ImUserdataComm.NickName();
         case GET_MEMOIZED_IS_INITIALIZED:
            return this.memoizedIsInitialized;
         case SET_MEMOIZED_IS_INITIALIZED:
            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
         case IS_INITIALIZED:
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
               return DEFAULT_INSTANCE;
            } else if (isInitialized == 0) {
               return null;
            } else {
               boolean shouldMemoize = (Boolean)arg0;
               // A missing name makes this message, and any ImUserData holding it as case 3,
               // uninitialized.
               if (!this.hasName()) {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 0;
                  }

                  return null;
               } else {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 1;
                  }

                  return DEFAULT_INSTANCE;
               }
            }
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ImUserdataComm.NickName.NickNameBuilder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ImUserdataComm.NickName other = (ImUserdataComm.NickName)arg1;
            // For a merge, other's name replaces this one when other has it set.
            this.name_ = visitor.visitString(this.hasName(), this.name_, other.hasName(), other.name_);
            if (visitor == MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }

            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // Tag 10: field 1, length-delimited string; later occurrences overwrite earlier
                  // ones.
                  case 10:
                     String value = input.readString();
                     this.bitField0_ |= 1;
                     this.name_ = value;
                     break;
                  default:
                     // Unknown tags are kept for re-serialisation.
                     if (!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by fall-through after the read loop.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ImUserdataComm.NickName.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * Emits name_ only when bit 0 is set, then unknown fields.
       */
      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.name_);
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Cached; e.g. a 3-byte UTF-8 name gives 1 + 1 + 3 = 5.
       */
      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size = 0 + CodedOutputStream.computeStringSize(1, this.name_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Builder over the shared default NickName.
       */
      public static final class NickNameBuilder extends Builder<ImUserdataComm.NickName, ImUserdataComm.NickName.NickNameBuilder> implements ImUserdataComm.NickNameOrBuilder {
         public NickNameBuilder() {
            super(ImUserdataComm.NickName.getDefaultInstance());
         }
      }
   }

   /**
    * Message with a single required int32, field 1; unlike ImUserData's enum, any value read from
    * the wire sets presence.
    */
   public static final class UserType extends GeneratedMessageLite<ImUserdataComm.UserType, ImUserdataComm.UserType.UserTypeBuilder> implements ImUserdataComm.UserTypeOrBuilder {
      public static final ImUserdataComm.UserType DEFAULT_INSTANCE = new ImUserdataComm.UserType();
      public int bitField0_;
      public byte memoizedIsInitialized = -1;
      public static volatile Parser<ImUserdataComm.UserType> PARSER;
      /**
       * Plain int; presence comes from bit 0, since 0 is both the default and a valid value.
       */
      public int type_;

      static {
         DEFAULT_INSTANCE.makeImmutable();
      }

      public static ImUserdataComm.UserType getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public boolean hasType() {
         return (this.bitField0_ & 1) == 1;
      }

      /**
       * Dispatch mirroring the string messages, with an int field.
       */
      @Override
      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         boolean done = false;
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ImUserdataComm.UserType();
         case GET_MEMOIZED_IS_INITIALIZED:
            return this.memoizedIsInitialized;
         case SET_MEMOIZED_IS_INITIALIZED:
            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
         case IS_INITIALIZED:
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
               return DEFAULT_INSTANCE;
            } else if (isInitialized == 0) {
               return null;
            } else {
               boolean shouldMemoize = (Boolean)arg0;
               // A UserType without type_ set is not initialized.
               if (!this.hasType()) {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 0;
                  }

                  return null;
               } else {
                  if (shouldMemoize) {
                     this.memoizedIsInitialized = 1;
                  }

                  return DEFAULT_INSTANCE;
               }
            }
         // An int field needs no freezing.
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ImUserdataComm.UserType.UserTypeBuilder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            ImUserdataComm.UserType other = (ImUserdataComm.UserType)arg1;
            // visitInt uses both presence flags to decide whether other's type is taken.
            this.type_ = visitor.visitInt(this.hasType(), this.type_, other.hasType(), other.type_);
            if (visitor == MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }

            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // Tag 8 is field 1 as a varint; the presence bit is set before reading, so a
                  // failing read still leaves it set on the unfinished message.
                  case 8:
                     this.bitField0_ |= 1;
                     this.type_ = input.readInt32();
                     break;
                  default:
                     if (!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by fall-through once parsing stops.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ImUserdataComm.UserType.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * Written as a plain int32 varint, so negative values take the full ten-byte encoding.
       */
      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(1, this.type_);
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * E.g. type_ 3 costs 1 tag byte + 1 = 2, while -1 costs 1 + 10 = 11.
       */
      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size = 0 + CodedOutputStream.computeInt32Size(1, this.type_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Builder over the shared default UserType.
       */
      public static final class UserTypeBuilder extends Builder<ImUserdataComm.UserType, ImUserdataComm.UserType.UserTypeBuilder> implements ImUserdataComm.UserTypeOrBuilder {
         public UserTypeBuilder() {
            super(ImUserdataComm.UserType.getDefaultInstance());
         }
      }
   }

   /**
    * Accepted numbers for ImUserData field 1; during parsing, numbers outside this set go to
    * unknown fields instead of userDataType_.
    */
   public static enum USER_DATA_TYPE implements Internal.EnumLite {
      ENMUDT_MIN(0),
      ENMUDT_ALL(1),
      ENMUDT_AVATAR(2),
      ENMUDT_NICK_NAME(3),
      ENMUDT_USER_TYPE(4),
      ENMUDT_APP_PRIV(5);

      /**
       * Lookup the protobuf runtime can use to resolve numbers; it delegates to forNumber so that
       * both always agree.
       */
      public static final Internal.EnumLiteMap<ImUserdataComm.USER_DATA_TYPE> internalValueMap = new Internal.EnumLiteMap<ImUserdataComm.USER_DATA_TYPE>() {
         public ImUserdataComm.USER_DATA_TYPE findValueByNumber(int number) {
            return ImUserdataComm.USER_DATA_TYPE.forNumber(number);
         }
      };
      private final int value;

      private USER_DATA_TYPE(int value) {
         this.value = value;
      }

      /**
       * Returns null for anything outside 0 to 5, e.g. 6 or -1; ImUserData parsing uses that null
       * to divert the value into unknown fields.
       */
      public static ImUserdataComm.USER_DATA_TYPE forNumber(int number) {
         switch(number) {
         case 0:
            return ENMUDT_MIN;
         case 1:
            return ENMUDT_ALL;
         case 2:
            return ENMUDT_AVATAR;
         case 3:
            return ENMUDT_NICK_NAME;
         case 4:
            return ENMUDT_USER_TYPE;
         case 5:
            return ENMUDT_APP_PRIV;
         default:
            return null;
         }
      }

      /**
       * Returns the wire number given to the constant.
       */
      @Override
      public final int getNumber() {
         return this.value;
      }
   }
}
