/*
 * Defines a Binder interface with one call, sendMessage, carried as transaction code 1. The proxy
 * writes the interface token, a 1 or 0 flag for whether a message follows, the message, then the
 * callback binder. The stub's onTransact reads them back in exactly that order, so both sides must
 * change together.
 */
package com.vivo.card.hybridcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardService extends IInterface {
  abstract class Stub extends Binder implements ICardService {
    private static class Proxy2 implements ICardService {
      private IBinder remote;

      Proxy2(IBinder remoteBinder) {
        remote = remoteBinder;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void sendMessage(CardMessage message, ICardCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.vivo.card.hybridcard.ICardService");

          // The flag lets a null message cross the process boundary, and the receiving side turns
          // a 0 back into null instead of reading a message.
          if (message != null) {
            data.writeInt(1);
            message.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }

          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          remote.transact(1, data, reply, 0);
          // Rethrows an exception the remote side wrote into the reply; when the stub writes no
          // exception, this returns normally.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }

    public Stub() {
      attachInterface(this, "com.vivo.card.hybridcard.ICardService");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    public static ICardService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }

      IInterface localInterface = binder.queryLocalInterface("com.vivo.card.hybridcard.ICardService");
      // Same-process callers get the Stub object directly and skip parceling; only a foreign
      // binder is wrapped in a proxy.
      return (localInterface == null || !(localInterface instanceof ICardService)) ? new Proxy2(binder) : (ICardService) localInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // Codes other than these two go to Binder; this one answers a descriptor query with the
        // interface name.
        if (code != 1598968902) {
          return super.onTransact(code, data, reply, flags);
        }
        reply.writeString("com.vivo.card.hybridcard.ICardService");
        return true;
      }

      data.enforceInterface("com.vivo.card.hybridcard.ICardService");
      CardMessage message = data.readInt() != 0 ? CardMessage.CREATOR.createFromParcel(data) : null;
      sendMessage(message, com.vivo.card.hybridcard.ICardCallback.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }
  }

  void sendMessage(CardMessage cardMessage, ICardCallback iCardCallback) throws RemoteException;
}
