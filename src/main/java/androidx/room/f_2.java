package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with transaction codes 1 for A1, 2 for m4 and 3 for F3. The stub and the proxy
 * must keep the same codes and the same argument order.
 */
public interface f_2 extends IInterface {

    int A1(e_2 callback, String name);

    void F3(String[] tables, int ignoreClientId) throws RemoteException;

    void m4(e_2 callback, int clientId);

    abstract class a_2 extends Binder implements f_2 {
        public static final int m = 0;

        public a_2() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object itself instead of a proxy.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the user call range, 1 to 0x00ffffff, carries an interface token. System codes
            // such as INTERFACE_TRANSACTION are sent without one.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }

            if (code != IBinder.INTERFACE_TRANSACTION) {
                e_2 callback = null;
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            // Unknown codes fall through to Binder's default handling.
                            return super.onTransact(code, data, reply, flags);
                        }
                        // The read order must mirror the F3 proxy: the int first, then the string
                        // array.
                        int ignoreClientId = data.readInt();
                        String[] tables = data.createStringArray();
                        ((MultiInstanceInvalidationService$a) this).F3(tables, ignoreClientId);
                    } else {
                        IBinder binder = data.readStrongBinder();
                        if (binder != null) {
                            IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                            // A caller in the same process gets its local object back. Otherwise
                            // the binder is wrapped in a proxy. A null binder leaves callback
                            // null.
                            if (local != null && local instanceof e_2) {
                                callback = (e_2) local;
                            } else {
                                callback = new e_2.a_2.a_3(binder);
                            }
                        }
                        int clientId = data.readInt();
                        ((MultiInstanceInvalidationService$a) this).m4(callback, clientId);
                        reply.writeNoException();
                    }
                } else {
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                        if (local != null && local instanceof e_2) {
                            callback = (e_2) local;
                        } else {
                            callback = new e_2.a_2.a_3(binder);
                        }
                    }
                    String name = data.readString();
                    int clientId = ((MultiInstanceInvalidationService$a) this).A1(callback, name);
                    // Order matters: the proxy calls readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(clientId);
                }
                return true;
            }

            // INTERFACE_TRANSACTION is answered with the descriptor string only.
            reply.writeString("androidx.room.IMultiInstanceInvalidationService");
            return true;
        }

        public static final class a_3 implements f_2 {
            public final IBinder m;

            public a_3(IBinder remote) {
                this.m = remote;
            }

            @Override
            public final int A1(e_2 callback, String name) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                        data.writeStrongInterface(callback);
                        data.writeString(name);
                        m.transact(1, data, reply, 0);
                        // Rethrows any exception the remote side wrote with writeException.
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        // Both parcels are recycled on every path, including when transact throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // Passes RemoteException on unchecked, because A1 declares no checked
                    // exceptions.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public final void F3(String[] tables, int ignoreClientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(ignoreClientId);
                    data.writeStringArray(tables);
                    // Flag 1 is FLAG_ONEWAY. The call returns without waiting, so remote failures
                    // never reach the caller, and no reply parcel is needed.
                    m.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return m;
            }

            @Override
            public final void m4(e_2 callback, int clientId) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                        data.writeStrongInterface(callback);
                        data.writeInt(clientId);
                        m.transact(2, data, reply, 0);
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
                throw (T) thrown;
            }
        }
    }
}
