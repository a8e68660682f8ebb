/*
 * Carries thirty calls between processes over Android Binder. AppidServiceStub is the base a
 * service extends to receive calls, and AppidServiceProxy sends calls for a client. asInterface
 * gives a client the service object itself when both are in one process, and wraps the binder in a
 * proxy otherwise. Each proxy method writes the interface token and its arguments into a Parcel in
 * a fixed order and sends a numbered transaction; onTransact reads the same fields in the same
 * order, calls the matching abstract method and writes the result back. An MSCSessionInfoIpc
 * argument travels both ways, so the caller's object is overwritten with the service's copy on
 * return.
 */
package com.iflytek.speechsdk.pro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.yd.speech.msc.ipc.MSCSessionInfoIpc;

/**
 * Transaction numbers are fixed inside AppidServiceProxy and onTransact, not by the order of these
 * declarations. A new call needs an unused number and the same field order on both sides, or every
 * later read in that Parcel lands on the wrong bytes. Through the proxy, a method that takes an
 * MSCSessionInfoIpc can change the caller's object, not only return a value.
 */
public interface AppidService extends IInterface {
    /**
     * Sent as transaction 17 with charArray, stream and sessionInfo. The int result comes first in
     * the reply, then the session as the service left it.
     */
    public int checkCharSession(char[] charArray, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 30 with requestId and text only; no session object travels, and the
     * reply is just the int result.
     */
    public int checkMixedText(String requestId, char[] text) throws RemoteException;

    /**
     * Sent as transaction 20. The returned byte array is read first, then the session write-back
     * refreshes sessionInfo.
     */
    public byte[] decodeCharData(char[] charArray, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 13 with the same argument and reply layout as decodeCharData; on the
     * service side only the number tells the two apart.
     */
    public byte[] encodeCharData(char[] charArray, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 16: requestId, stream1 and stream2, then the session. The char array
     * result comes back before the session write-back.
     */
    public char[] fetchCharResult(String requestId, byte[] stream1, byte[] stream2, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 7. Its layout is the same as updateSessionBlob (8), so a wrong number
     * would call the other method without any error.
     */
    public byte[] fetchSessionBlob(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 10: one string in, one int out, with nothing else in either Parcel.
     */
    public int getAppidStatus(String requestId) throws RemoteException;

    /**
     * Sent as transaction 15. It has the same fields as verifyCharData (12) and resetCharData
     * (21), and unlike checkCharSession it carries no session object.
     */
    public int getCharStatus(char[] charArray, byte[] stream) throws RemoteException;

    /**
     * Sent as transaction 1. The boolean result travels as an int, and any nonzero value reads as
     * true.
     */
    public boolean isAppidValid(String requestId) throws RemoteException;

    /**
     * Sent as transaction 22. Its argument list matches getTextResult (11), so on the wire the two
     * differ only by number.
     */
    public char[] loadTextResult(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 4 in this order: requestId, payload1, payload2, flag, configData,
     * sessionInfo. The reply holds the byte result, then the session write-back.
     */
    public byte[] processSessionBlob(String requestId, byte[] payload1, byte[] payload2, int flag, byte[] configData, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 29. The listener goes across as its binder, and the service rebuilds a
     * listener from it; a null listener is sent as a null binder.
     */
    public int registerCallback(String requestId, char[] config, AiuiListener listener) throws RemoteException;

    /**
     * Sent as transaction 21 with charArray and stream; the reply is an int and nothing else.
     */
    public int resetCharData(char[] charArray, byte[] stream) throws RemoteException;

    /**
     * Sent as transaction 2. The boolean goes out as 1 for true and 0 for false.
     */
    public int setAppidFlag(String requestId, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 9 with requestId, payload1, payload2 and the session. The reply holds
     * the byte result, then the session.
     */
    public byte[] transformSessionBlob(String requestId, byte[] payload1, byte[] payload2, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 8, with the same wire layout as fetchSessionBlob.
     */
    public byte[] updateSessionBlob(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 6 with requestId, configData and the session. The reply holds the int
     * result, then the updated session.
     */
    public int startSession(String requestId, byte[] configData, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 3. Three byte arrays follow requestId, each with its own length, so a
     * null one still keeps its slot.
     */
    public int submitAuthBlobs(String requestId, byte[] data1, byte[] data2, byte[] data3) throws RemoteException;

    /**
     * Sent as transaction 14. It takes the same fields as checkCharSession (17); both return an
     * int and write sessionInfo back.
     */
    public int submitCharData(char[] charArray, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 23. The flag int goes after all three byte arrays and before the
     * session, and onTransact reads it back in that position.
     */
    public int submitMixedBlobs(String requestId, char[] text, byte[] data1, byte[] data2, byte[] data3, int flag, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 25. param1 goes out before param2; if one side swapped them, each value
     * would land in the other's slot with no error raised.
     */
    public int submitMixedRange(String requestId, char[] text, byte[] config1, byte[] config2, int param1, int param2, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 24. The layout matches submitMixedRange except that one int, flag, takes
     * the place of param1 and param2.
     */
    public int submitMixedRecord(String requestId, char[] text, byte[] config1, byte[] config2, int flag, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 26 with requestId, text, configData and then the session. The int result
     * comes back before the session.
     */
    public int submitMixedSession(String requestId, char[] text, byte[] configData, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 5 with requestId and two byte arrays; one int comes back.
     */
    public int verifyAuthBlobs(String requestId, byte[] data1, byte[] data2) throws RemoteException;

    /**
     * Sent as transaction 18 with charArray, stream1 and stream2; there is no session object and
     * the reply is a single int.
     */
    public int verifyCharBlobs(char[] charArray, byte[] stream1, byte[] stream2) throws RemoteException;

    /**
     * Sent as transaction 12. Its wire layout matches getCharStatus (15) and resetCharData (21).
     */
    public int verifyCharData(char[] charArray, byte[] stream) throws RemoteException;

    /**
     * Sent as transaction 27 with requestId, text and two byte arrays; one int comes back.
     */
    public int verifyMixedBlobs(String requestId, char[] text, byte[] data1, byte[] data2) throws RemoteException;

    /**
     * Sent as transaction 28 with requestId, text and one byte array; one int comes back.
     */
    public int verifyMixedData(String requestId, char[] text, byte[] stream) throws RemoteException;

    /**
     * Sent as transaction 19. The two ints go after stream and before the session, in the order
     * param1, param2.
     */
    public int writeCharRange(char[] charArray, byte[] stream, int param1, int param2, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * Sent as transaction 11. The reply holds the char array result, then the session write-back.
     */
    public char[] getTextResult(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException;

    /**
     * A service implementation extends this class and supplies every method of the interface.
     * Incoming calls reach those methods only through onTransact, which decodes each one.
     */
    public static abstract class AppidServiceStub extends Binder implements AppidService {
        public AppidServiceStub() {
            // Registers this object under the descriptor, so queryLocalInterface on this binder in
            // the same process returns it and asInterface can skip the proxy. The same descriptor
            // string is written as the token, enforced in onTransact and returned for the
            // descriptor query, so all of these must change together.
            attachInterface(this, "com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
        }

        /**
         * Returns null for a null binder. It returns the local service object when the binder
         * carries one under this descriptor, and a new AppidServiceProxy otherwise. Nothing is
         * cached, so each call on a remote binder builds another proxy.
         */
        public static AppidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
            // The instanceof test means a local object registered under this descriptor that is
            // not an AppidService is wrapped in a proxy, not cast; the cast below therefore cannot
            // fail.
            if (localInterface == null || !(localInterface instanceof AppidService)) {
                return new AppidServiceProxy(binder);
            }
            return (AppidService) localInterface;
        }

        /**
         * Returning this lets a local stub stand in wherever an IBinder is needed, such as in
         * asInterface or when written into a Parcel.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. Each case checks the token, reads the arguments in exactly
         * the order the proxy wrote them, calls the abstract method, then writes the no-exception
         * header and the result. Returning true marks the code as handled. A case that read one
         * field more or fewer than the proxy wrote would shift every later read.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays false; only case 2 uses it, as the value for a zero flag.
            boolean defaultFlag = false;
            switch (code) {
                case 1:
                    // Reads the token the proxy wrote first and throws SecurityException if it is
                    // not this descriptor. Every case below does this before reading any argument,
                    // because the token sits in front of them.
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    boolean isAppidValid = isAppidValid(data.readString());
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and the proxy turns any nonzero int into
                    // true.
                    reply.writeInt(isAppidValid ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // A nonzero int becomes true and 0 falls to defaultFlag, which is false. With
                    // the proxy's encoding, true is sent as 1 and arrives as true, and false is
                    // sent as 0 and arrives as false.
                    int appidFlag = setAppidFlag(data.readString(), data.readInt() != 0 ? true : defaultFlag);
                    reply.writeNoException();
                    reply.writeInt(appidFlag);
                    return true;
                case 3:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // Java evaluates arguments left to right, so the three createByteArray calls
                    // take data1, data2 and data3 in the order the proxy wrote them. A null array
                    // arrives as null.
                    int submitAuthBlobs = submitAuthBlobs(data.readString(), data.createByteArray(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(submitAuthBlobs);
                    return true;
                case 4: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] payload1 = data.createByteArray();
                    byte[] payload2 = data.createByteArray();
                    int flag = data.readInt();
                    byte[] configData = data.createByteArray();
                    // A leading int tells whether a session follows. 0 means the caller passed
                    // null and nothing more was written. Any other value means CREATOR builds a
                    // fresh object from the bytes that follow.
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // The implementation gets this fresh copy, not the caller's object. Its
                    // changes reach the caller only through the write-back below.
                    byte[] processSessionBlob = processSessionBlob(requestId, payload1, payload2, flag, configData, sessionInfo);
                    reply.writeNoException();
                    // The result goes before the session flag because the proxy reads them in that
                    // order.
                    reply.writeByteArray(processSessionBlob);
                    // The session is written back only when one arrived. Otherwise the reply
                    // carries a lone 0 and the proxy leaves its argument untouched.
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value. The proxy reads these fields into the caller's own
                        // object with readFromParcel.
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 5:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    int verifyAuthBlobs = verifyAuthBlobs(data.readString(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(verifyAuthBlobs);
                    return true;
                case 6: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] configData = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // The reply is built as the no-exception header, the int result, then either 1
                    // and the session fields or a lone 0. For example, a result of 5 with a
                    // session present is read by the proxy as 5, then 1, then the session.
                    int startSession = startSession(requestId, configData, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(startSession);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] stream = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // Same decode order as case 8: requestId, one byte array, then the optional
                    // session.
                    byte[] fetchSessionBlob = fetchSessionBlob(requestId, stream, sessionInfo);
                    reply.writeNoException();
                    reply.writeByteArray(fetchSessionBlob);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] stream = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // The argument and reply order match case 7; only the method called differs.
                    byte[] updateSessionBlob = updateSessionBlob(requestId, stream, sessionInfo);
                    reply.writeNoException();
                    reply.writeByteArray(updateSessionBlob);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] payload1 = data.createByteArray();
                    byte[] payload2 = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // Two byte arrays come before the session flag here, so reading only one would
                    // take the second array's length as the flag.
                    byte[] transformSessionBlob = transformSessionBlob(requestId, payload1, payload2, sessionInfo);
                    reply.writeNoException();
                    reply.writeByteArray(transformSessionBlob);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 10:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // No session and no arrays: the reply is just the header and the int.
                    int appidStatus = getAppidStatus(data.readString());
                    reply.writeNoException();
                    reply.writeInt(appidStatus);
                    return true;
                case 11: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] stream = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    char[] textResult = getTextResult(requestId, stream, sessionInfo);
                    reply.writeNoException();
                    // writeCharArray writes a length and then the chars. A null result goes as
                    // length -1 and comes back as null at the proxy.
                    reply.writeCharArray(textResult);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 12:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // The reply has no session flag, so the proxy reads only the header and one
                    // int.
                    int verifyCharData = verifyCharData(data.createCharArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(verifyCharData);
                    return true;
                case 13: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    char[] charArray = data.createCharArray();
                    // Only one array comes before the session flag in this call, unlike case 14,
                    // which has a byte array between them.
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    byte[] encodeCharData = encodeCharData(charArray, sessionInfo);
                    reply.writeNoException();
                    reply.writeByteArray(encodeCharData);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    char[] charArray = data.createCharArray();
                    byte[] stream = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // The int result goes into the reply ahead of the session write-back, as in
                    // every case that returns an int with a session.
                    int submitCharData = submitCharData(charArray, stream, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(submitCharData);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 15:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // The same two-field decode as cases 12 and 21; only the method called
                    // differs.
                    int charStatus = getCharStatus(data.createCharArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(charStatus);
                    return true;
                case 16: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] stream1 = data.createByteArray();
                    byte[] stream2 = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // Two byte arrays after requestId; the char array result goes back ahead of
                    // the session.
                    char[] fetchCharResult = fetchCharResult(requestId, stream1, stream2, sessionInfo);
                    reply.writeNoException();
                    reply.writeCharArray(fetchCharResult);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    char[] charArray = data.createCharArray();
                    byte[] stream = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // The argument order matches case 14; the service tells them apart only by
                    // code.
                    int checkCharSession = checkCharSession(charArray, stream, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(checkCharSession);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 18:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // charArray, then two byte arrays; there is no session flag to read.
                    int verifyCharBlobs = verifyCharBlobs(data.createCharArray(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(verifyCharBlobs);
                    return true;
                case 19: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    char[] charArray = data.createCharArray();
                    byte[] stream = data.createByteArray();
                    int param1 = data.readInt();
                    // param2 is read after param1, matching the proxy, and both come after stream
                    // and before the session flag.
                    int param2 = data.readInt();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    int writeCharRange = writeCharRange(charArray, stream, param1, param2, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(writeCharRange);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    char[] charArray = data.createCharArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // Decodes the same fields as case 13: a char array and the optional session.
                    byte[] decodeCharData = decodeCharData(charArray, sessionInfo);
                    reply.writeNoException();
                    reply.writeByteArray(decodeCharData);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 21:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // Two fields in, one int out; no session handling.
                    int resetCharData = resetCharData(data.createCharArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(resetCharData);
                    return true;
                case 22: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    byte[] stream = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // The wire layout is the same as case 11; only the code routes it here.
                    char[] loadTextResult = loadTextResult(requestId, stream, sessionInfo);
                    reply.writeNoException();
                    reply.writeCharArray(loadTextResult);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    char[] text = data.createCharArray();
                    byte[] data1 = data.createByteArray();
                    byte[] data2 = data.createByteArray();
                    byte[] data3 = data.createByteArray();
                    // flag sits after the three byte arrays and before the session flag, the
                    // position the proxy writes it in.
                    int flag = data.readInt();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    int submitMixedBlobs = submitMixedBlobs(requestId, text, data1, data2, data3, flag, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(submitMixedBlobs);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    char[] text = data.createCharArray();
                    byte[] config1 = data.createByteArray();
                    byte[] config2 = data.createByteArray();
                    // A single int follows the two config arrays here, where case 25 has two.
                    int flag = data.readInt();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    int submitMixedRecord = submitMixedRecord(requestId, text, config1, config2, flag, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(submitMixedRecord);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    char[] text = data.createCharArray();
                    byte[] config1 = data.createByteArray();
                    byte[] config2 = data.createByteArray();
                    int param1 = data.readInt();
                    // param1 is read before param2, both after config2; the order must match
                    // submitMixedRange in the proxy.
                    int param2 = data.readInt();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    int submitMixedRange = submitMixedRange(requestId, text, config1, config2, param1, param2, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(submitMixedRange);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    String requestId = data.readString();
                    char[] text = data.createCharArray();
                    byte[] configData = data.createByteArray();
                    MSCSessionInfoIpc sessionInfo = data.readInt() != 0 ? MSCSessionInfoIpc.CREATOR.createFromParcel(data) : null;
                    // requestId, text, configData, then the optional session.
                    int submitMixedSession = submitMixedSession(requestId, text, configData, sessionInfo);
                    reply.writeNoException();
                    reply.writeInt(submitMixedSession);
                    if (sessionInfo != null) {
                        reply.writeInt(1);
                        sessionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 27:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // requestId, text and two byte arrays; there is no session flag.
                    int verifyMixedBlobs = verifyMixedBlobs(data.readString(), data.createCharArray(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(verifyMixedBlobs);
                    return true;
                case 28:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // requestId, text and one byte array; there is no session flag.
                    int verifyMixedData = verifyMixedData(data.readString(), data.createCharArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(verifyMixedData);
                    return true;
                case 29:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // The callback arrives as a raw binder, and AiuiListener.Stub.asInterface
                    // rebuilds a listener that the implementation can call.
                    int registerCallback = registerCallback(data.readString(), data.createCharArray(), AiuiListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(registerCallback);
                    return true;
                case 30:
                    data.enforceInterface("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    // Two fields in, one int out; the smallest call that carries a char array.
                    int checkMixedText = checkMixedText(data.readString(), data.createCharArray());
                    reply.writeNoException();
                    reply.writeInt(checkMixedText);
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Replies with the descriptor alone. It must be the same string given to
                    // attachInterface, so that the descriptor a binder reports matches what
                    // asInterface and enforceInterface expect.
                    reply.writeString("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    return true;
                default:
                    // Codes not handled above are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Turns each interface call into a blocking transaction on the remote binder. The only
         * state it holds is that binder, so one proxy can serve any number of calls.
         */
        static class AppidServiceProxy implements AppidService {
            /**
             * The binder given to asInterface. Every call goes through it, and asBinder returns
             * it.
             */
            private IBinder remote;

            AppidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so the proxy can be parcelled or
                // compared as the remote object.
                return this.remote;
            }

            /**
             * Writes the token and requestId, sends transaction 1 and turns the reply int into a
             * boolean. The finally block recycles both Parcels even when transact or readException
             * throws.
             */
            @Override
            public boolean isAppidValid(String requestId) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    // Flag 0 makes this a two-way call, so transact blocks until the service has
                    // filled the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Must run before any result is read. It consumes the header the stub wrote
                    // with writeNoException, and rethrows instead if the reply recorded an
                    // exception.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Encodes the boolean as an int before sending transaction 2 and returns the int from
             * the reply.
             */
            @Override
            public int setAppidFlag(String requestId, boolean flag) throws RemoteException {
                // Starts at 1 and drops to 0 for false, so true always travels as 1.
                int flagValue = 1;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    if (!flag) {
                        flagValue = 0;
                    }
                    data.writeInt(flagValue);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes requestId and the three arrays in order and returns the single int reply.
             * Each array carries its own length, so a null or empty one still keeps the later
             * arrays aligned.
             */
            @Override
            public int submitAuthBlobs(String requestId, byte[] data1, byte[] data2, byte[] data3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(data1);
                    data.writeByteArray(data2);
                    data.writeByteArray(data3);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The order of these writes defines transaction 4. onTransact case 4 reads requestId,
             * payload1, payload2, flag, configData and then the session flag in the same sequence.
             */
            @Override
            public byte[] processSessionBlob(String requestId, byte[] payload1, byte[] payload2, int flag, byte[] configData, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(payload1);
                    data.writeByteArray(payload2);
                    data.writeInt(flag);
                    data.writeByteArray(configData);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        // Flag 0 writes the object as a plain argument; the stub rebuilds its own
                        // copy from these bytes.
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    // The byte result comes first in the reply. Reading the session flag before it
                    // would misplace every later read.
                    byte[] result = reply.createByteArray();
                    // A nonzero flag means the service sent its session back. readFromParcel then
                    // overwrites the caller's sessionInfo in place, so the argument doubles as an
                    // output. AppidServiceStub sends 1 only when it received a session, which
                    // happens only when sessionInfo here was not null.
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId and two byte arrays as transaction 5 and returns the int from the
             * reply.
             */
            @Override
            public int verifyAuthBlobs(String requestId, byte[] data1, byte[] data2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(data1);
                    data.writeByteArray(data2);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, configData and the optional session as transaction 6. The reply is
             * read as the int result, then the flag, then the session if present. For example, a
             * reply of 0, 1 and the session fields yields 0 and refreshes sessionInfo.
             */
            @Override
            public int startSession(String requestId, byte[] configData, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(configData);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, stream and the optional session as transaction 7. It returns the
             * reply's byte array after copying any returned session into sessionInfo.
             */
            @Override
            public byte[] fetchSessionBlob(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(stream);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    byte[] result = reply.createByteArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same steps as fetchSessionBlob, but sent as transaction 8, so the service routes it
             * to updateSessionBlob.
             */
            @Override
            public byte[] updateSessionBlob(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(stream);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    byte[] result = reply.createByteArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends two byte arrays after requestId as transaction 9, then reads the byte result
             * and the optional session write-back in that order.
             */
            @Override
            public byte[] transformSessionBlob(String requestId, byte[] payload1, byte[] payload2, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(payload1);
                    data.writeByteArray(payload2);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    byte[] result = reply.createByteArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token and requestId as transaction 10; the reply holds the header and
             * one int.
             */
            @Override
            public int getAppidStatus(String requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, stream and the optional session as transaction 11. createCharArray
             * reads the char result, which is null when the service returned null.
             */
            @Override
            public char[] getTextResult(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(stream);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    char[] result = reply.createCharArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray and stream as transaction 12, with no session, and returns the int
             * reply.
             */
            @Override
            public int verifyCharData(char[] charArray, byte[] stream) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only charArray and the optional session as transaction 13, then reads the byte
             * result before the session write-back.
             */
            @Override
            public byte[] encodeCharData(char[] charArray, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    byte[] result = reply.createByteArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray, stream and the optional session as transaction 14. The int result
             * is read before the session flag, since the stub writes them in that order.
             */
            @Override
            public int submitCharData(char[] charArray, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray and stream as transaction 15 and returns the int reply; the layout
             * matches verifyCharData.
             */
            @Override
            public int getCharStatus(char[] charArray, byte[] stream) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, stream1, stream2 and the optional session as transaction 16, then
             * reads the char result and the session write-back.
             */
            @Override
            public char[] fetchCharResult(String requestId, byte[] stream1, byte[] stream2, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(stream1);
                    data.writeByteArray(stream2);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    char[] result = reply.createCharArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the same fields as submitCharData, but as transaction 17, and reads the int
             * result and the session write-back.
             */
            @Override
            public int checkCharSession(char[] charArray, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray, stream1 and stream2 as transaction 18; the reply is a single int
             * with no session.
             */
            @Override
            public int verifyCharBlobs(char[] charArray, byte[] stream1, byte[] stream2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream1);
                    data.writeByteArray(stream2);
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray, stream, param1 and param2, then the optional session, as
             * transaction 19. The int result is read before the session write-back.
             */
            @Override
            public int writeCharRange(char[] charArray, byte[] stream, int param1, int param2, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream);
                    data.writeInt(param1);
                    data.writeInt(param2);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray and the optional session as transaction 20; the layout matches
             * encodeCharData, and only the number differs.
             */
            @Override
            public byte[] decodeCharData(char[] charArray, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                    byte[] result = reply.createByteArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends charArray and stream as transaction 21 and returns the int reply.
             */
            @Override
            public int resetCharData(char[] charArray, byte[] stream) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeCharArray(charArray);
                    data.writeByteArray(stream);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the same fields as getTextResult, but as transaction 22, and reads the char
             * result and the session write-back.
             */
            @Override
            public char[] loadTextResult(String requestId, byte[] stream, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeByteArray(stream);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                    char[] result = reply.createCharArray();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, text, data1, data2, data3 and flag, then the optional session, as
             * transaction 23. The int result is read before the session flag.
             */
            @Override
            public int submitMixedBlobs(String requestId, char[] text, byte[] data1, byte[] data2, byte[] data3, int flag, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    data.writeByteArray(data1);
                    data.writeByteArray(data2);
                    data.writeByteArray(data3);
                    data.writeInt(flag);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, text, config1, config2 and flag, then the optional session, as
             * transaction 24. The reply is read as the int result, then the session write-back.
             */
            @Override
            public int submitMixedRecord(String requestId, char[] text, byte[] config1, byte[] config2, int flag, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    data.writeByteArray(config1);
                    data.writeByteArray(config2);
                    data.writeInt(flag);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, text, config1, config2, param1 and param2, then the optional
             * session, as transaction 25. The two ints must keep this order to match case 25.
             */
            @Override
            public int submitMixedRange(String requestId, char[] text, byte[] config1, byte[] config2, int param1, int param2, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    data.writeByteArray(config1);
                    data.writeByteArray(config2);
                    data.writeInt(param1);
                    data.writeInt(param2);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(25, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, text, configData and the optional session as transaction 26, then
             * reads the int result and any session write-back.
             */
            @Override
            public int submitMixedSession(String requestId, char[] text, byte[] configData, MSCSessionInfoIpc sessionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    data.writeByteArray(configData);
                    if (sessionInfo != null) {
                        data.writeInt(1);
                        sessionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sessionInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, text and two byte arrays as transaction 27; the reply is one int
             * with no session.
             */
            @Override
            public int verifyMixedBlobs(String requestId, char[] text, byte[] data1, byte[] data2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    data.writeByteArray(data1);
                    data.writeByteArray(data2);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, text and one byte array as transaction 28; the reply is one int
             * with no session.
             */
            @Override
            public int verifyMixedData(String requestId, char[] text, byte[] stream) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    data.writeByteArray(stream);
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId, the config chars and the listener's binder as transaction 29, then
             * returns the int reply.
             */
            @Override
            public int registerCallback(String requestId, char[] config, AiuiListener listener) throws RemoteException {
                // Stays null when no listener is given. writeStrongBinder then writes a null
                // binder, which the service reads back with readStrongBinder.
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(config);
                    if (listener != null) {
                        // The listener's binder, not the listener object, is what gets written
                        // into the Parcel.
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends requestId and text as transaction 30; the reply holds the header and one int.
             */
            @Override
            public int checkMixedText(String requestId, char[] text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iflytek.yd.speech.msc.ipc.IAppidServiceIpc");
                    data.writeString(requestId);
                    data.writeCharArray(text);
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
