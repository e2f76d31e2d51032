// Stand-in for the AIDL proxy base class: the remote binder and its interface descriptor.
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    // The int is the callers' flag, unused here; the descriptor is the remote's own.
    public BaseProxy(IBinder remote, int flag) {
        String descriptor;
        try {
            descriptor = remote.getInterfaceDescriptor();
        } catch (RemoteException e) {
            descriptor = null;
        }
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
