/*
 * Binder interface for exchanging Request objects with a synchronous execute and a one-way
 * executeAsync. ExecutorStub is the receiving side: onTransact unpacks each parcel and calls the
 * subclass's methods. ExecutorProxy is the sending side: it writes the interface token, a 1 or 0
 * presence flag and then the Request, in the same order the stub reads them. asInterface chooses
 * between the local stub and a proxy.
 */
package com.honeywell.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IExecutor extends IInterface {
	public abstract void executeAsync(Request paramRequest, IExecutor paramIExecutor) throws RemoteException;

	public abstract Request execute(Request paramRequest) throws RemoteException;

	public static abstract class ExecutorStub extends Binder implements IExecutor {
		/**
		 * When the binder lives in this process, queryLocalInterface returns the stub itself and
		 * calls skip parcel marshalling. Otherwise calls go through a proxy. A null binder gives
		 * null.
		 */
		public static IExecutor asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.honeywell.IExecutor");
			if ((iin != null) && ((iin instanceof IExecutor))) {
				return (IExecutor) iin;
			}
			return new ExecutorStub.ExecutorProxy(obj);
		}

		/**
		 * Registering the descriptor is what lets queryLocalInterface and enforceInterface
		 * recognise this stub.
		 */
		public ExecutorStub() {
			attachInterface(this, "com.honeywell.IExecutor");
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// INTERFACE_TRANSACTION: reply with the interface descriptor
				case 1598968902:
					reply.writeString("com.honeywell.IExecutor");
					return true;
				case 1 : {
					data.enforceInterface("com.honeywell.IExecutor");
					// A flag of 0 means the sender passed no request, and execute receives null.
					Request requestArg = data.readInt() != 0?(Request) Request.CREATOR.createFromParcel(data):null;
					Request result = execute(requestArg);
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				// The one-way call writes no reply, matching the proxy, which passes no reply
				// parcel.
				case 2 :
					data.enforceInterface("com.honeywell.IExecutor");
					Request requestArg = data.readInt() != 0?(Request) Request.CREATOR.createFromParcel(data):null;
					IExecutor listenerArg = IExecutor.ExecutorStub.asInterface(data.readStrongBinder());
					executeAsync(requestArg, listenerArg);
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		public IBinder asBinder() {
			return this;
		}

		private static class ExecutorProxy implements IExecutor {
			private IBinder remote;

			ExecutorProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			/**
			 * readException rethrows an exception the remote side reported before the result is
			 * read. Both parcels are recycled even when transact throws.
			 */
			public Request execute(Request serviceRequest) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Request _result = null;
				try {
					_data.writeInterfaceToken("com.honeywell.IExecutor");
					if (serviceRequest != null) {
						_data.writeInt(1);
						serviceRequest.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
					if (_reply.readInt() != 0) {
						_result = (Request) Request.CREATOR.createFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void executeAsync(Request serviceRequest, IExecutor listener) throws RemoteException {
				Parcel _data = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.honeywell.IExecutor");
					if (serviceRequest != null) {
						_data.writeInt(1);
						serviceRequest.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (listener != null) {
						_data.writeStrongBinder(listener.asBinder());
					} else {
						_data.writeStrongBinder((IBinder) null);
					}
					// one-way call: no reply parcel
					this.remote.transact(2, _data, (Parcel) null, 1);
				} finally {
					_data.recycle();
				}
			}
		}
	}
}
