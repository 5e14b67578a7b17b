/*
 * Cross-process Binder contract for an invalidation service: clients register a callback under a
 * name and get back an int client id, unregister it by that id, and broadcast invalidated table
 * names while naming one client id to skip. Stub unpacks incoming transactions from a Parcel and
 * calls its own abstract methods, while Proxy packs the same arguments into a Parcel and sends
 * them through the remote IBinder. Register and unregister wait for a reply; broadcast is sent
 * one-way.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with transaction codes 1 for registerCallback, 2 for unregisterCallback and 3 for
 * broadcastInvalidation. The stub and the proxy
 * must keep the same codes and the same argument order.
 */
public interface f_2 extends IInterface {

    int registerCallback(e_2 callback, String name);

    void broadcastInvalidation(String[] tables, int ignoreClientId) throws RemoteException;

    void unregisterCallback(e_2 callback, int clientId);

    abstract class Stub extends Binder implements f_2 {
        public static final int m = 0;

        /**
         * Attaching this object under the descriptor lets queryLocalInterface in the same process
         * return it directly instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry the interface token that Proxy writes first;
            // enforceInterface throws SecurityException when a Parcel was written under another
            // descriptor.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }

            // INTERFACE_TRANSACTION skips dispatch and answers with the descriptor string at the
            // end; unknown codes go to Binder's own handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                e_2 callback = null;
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        // The read order must mirror the broadcastInvalidation proxy: the int first, then the string
                        // array.
                        int ignoreClientId = data.readInt();
                        String[] tables = data.createStringArray();
                        // No reply is written, since the one-way Proxy call passes no reply
                        // Parcel.
                        broadcastInvalidation(tables, ignoreClientId);
                    } else {
                        // A callback from the same process is used as is, one from another process
                        // is wrapped in a Proxy, and a null binder leaves callback null.
                        IBinder binder = data.readStrongBinder();
                        if (binder != null) {
                            IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                            if (local != null && local instanceof e_2) {
                                callback = (e_2) local;
                            } else {
                                callback = new e_2.Stub.Proxy(binder);
                            }
                        }
                        int clientId = data.readInt();
                        unregisterCallback(callback, clientId);
                        // Marks a normal return so the Proxy's readException does not throw.
                        reply.writeNoException();
                    }
                } else {
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                        if (local != null && local instanceof e_2) {
                            callback = (e_2) local;
                        } else {
                            callback = new e_2.Stub.Proxy(binder);
                        }
                    }
                    // Read order matches the Proxy: the callback binder first, then the name.
                    String name = data.readString();
                    int clientId = registerCallback(callback, name);
                    reply.writeNoException();
                    // The client id follows the no-exception header, matching the Proxy's
                    // readException then readInt.
                    reply.writeInt(clientId);
                }
                return true;
            }

            reply.writeString("androidx.room.IMultiInstanceInvalidationService");
            return true;
        }

        public static final class Proxy implements f_2 {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final int registerCallback(e_2 callback, String name) {
                try {
                    // Both Parcels come from the pool and go back to it in finally, whether
                    // transact succeeds or throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                        data.writeStrongInterface(callback);
                        data.writeString(name);
                        // Flags 0 makes this a blocking call that returns only after the remote
                        // side has written its reply.
                        remote.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // Passes RemoteException on unchecked, because registerCallback declares no checked
                    // exceptions.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public final void broadcastInvalidation(String[] tables, int ignoreClientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(ignoreClientId);
                    data.writeStringArray(tables);
                    // FLAG_ONEWAY returns without waiting, so no reply Parcel is used and errors
                    // on the remote side are not reported back to the caller.
                    remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder, so writing this Proxy into a Parcel passes on the
                // original remote object.
                return remote;
            }

            @Override
            public final void unregisterCallback(e_2 callback, int clientId) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                        // Same argument order as the Stub reads for code 2: callback binder, then
                        // client id.
                        data.writeStrongInterface(callback);
                        data.writeInt(clientId);
                        remote.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows a checked exception from a method that does not declare it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original throwable is thrown
                // unchanged; the RuntimeException return type only lets callers write throw in
                // front of the call.
                throw (T) thrown;
            }
        }
    }
}
