/*
 * A Binder interface with one call that sends a Bundle to a remote service and gets a Bundle back.
 * The proxy writes the interface token, a presence marker and the bundle, makes the transaction,
 * then rethrows any exception the remote side wrote before reading the result.
 */
package remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.BaseStub;

public interface BundleService extends IInterface {
   Bundle exchange(Bundle bundle) throws RemoteException;

   public abstract static class BundleServiceStub extends BaseStub implements BundleService {
      public static final int TRANSACTION_exchange = 0;

      public static class Proxy extends BaseProxy implements BundleService {
         public Proxy(IBinder binder) {
            super(binder, 0);
         }

         @Override
         public final Bundle exchange(Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(this.descriptor);
            // Marker 1 tells the receiver a bundle follows. The bundle must be non-null, since
            // writeToParcel is called on it.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            Parcel reply = Parcel.obtain();

            Bundle result;
            try {
               this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
               // Rethrows any exception the remote side wrote into the reply.
               reply.readException();
            } catch (RemoteException | RuntimeException e) {
               reply.recycle();
               throw e;
            } finally {
               // data is recycled on every path. reply is recycled here for errors, and otherwise
               // after parsing.
               data.recycle();
            }

            // A 0 flag means the service returned no bundle.
            if (reply.readInt() != 0) {
               result = Bundle.CREATOR.createFromParcel(reply);
            } else {
               result = null;
            }

            reply.recycle();
            return result;
         }
      }
   }
}
