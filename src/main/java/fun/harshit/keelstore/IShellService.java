/*
 * Declares a binder interface with two calls: exec, which takes a string and an int and returns a
 * string array, and destroy. Stub is the receiving side that a service subclass extends, and its
 * onTransact unpacks each call. Proxy is the calling side: it packs arguments in the order Stub
 * reads them and sends them through the remote IBinder. asInterface chooses between the local
 * object and a Proxy, and Default implements both calls as no-ops.
 */
package fun.harshit.keelstore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShellService extends IInterface {
    String DESCRIPTOR = "fun.harshit.keelstore.IShellService";

    void destroy() throws RemoteException;

    String[] exec(String str, int i) throws RemoteException;

    abstract class Stub extends Binder implements IShellService {
        static final int TRANSACTION_destroy = 16777115;
        static final int TRANSACTION_exec = 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            attachInterface(this, IShellService.DESCRIPTOR);
        }

        public static IShellService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(IShellService.DESCRIPTOR);
            // A binder from another process has no local interface, so its calls go through a
            // Proxy that marshals them; in-process callers get the object itself with no
            // parceling.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IShellService)) {
                return new Proxy(obj);
            }
            return (IShellService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = IShellService.DESCRIPTOR;
            // Codes 1 through 16777215 must carry the interface token that Proxy writes, and
            // enforceInterface rejects a mismatched token; both exec and destroy fall in this
            // range.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // This code lies outside the checked range, so it needs no token, and it is answered
            // by writing DESCRIPTOR back.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            if (code == TRANSACTION_exec) {
                // Arguments are read string first, then int, matching the write order in
                // Proxy.exec; changing the order on only one side misreads the parcel.
                String[] res = exec(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeStringArray(res);
                return true;
            }
            if (code == TRANSACTION_destroy) {
                destroy();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IShellService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // fun.harshit.keelstore.IShellService
            public String[] exec(String command, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IShellService.DESCRIPTOR);
                    _data.writeString(command);
                    _data.writeInt(uid);
                    // Flag 0 makes a two-way call that blocks until the reply arrives;
                    // readException then rethrows any exception the service wrote in place of a
                    // result.
                    this.mRemote.transact(TRANSACTION_exec, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // fun.harshit.keelstore.IShellService
            public void destroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IShellService.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IShellService.DESCRIPTOR;
            }
        }
    }

    class Default implements IShellService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String[] exec(String command, int uid) {
            return null;
        }

        @Override
        public void destroy() {
        }
    }
}
