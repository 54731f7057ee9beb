/*
 * Defines a Binder IPC contract and both of its ends: IDispatcher lists the calls, Stub receives
 * them in the serving process, and Proxy sends them from a client. A caller gets an IDispatcher
 * from Stub.asInterface, which returns the local object when the binder lives in the same process
 * and otherwise wraps the binder in a Proxy. Each Proxy method writes the interface token and then
 * its arguments into a Parcel, sends it under a TRANSACTION_ code, and reads the answer from the
 * reply. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * matching abstract method and writes the result back. Both sides must agree on every code and on
 * the field order for that code. When transact returns false, Proxy hands the call to the static
 * sDefaultImpl if one is set.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.h.CooperateService;
import com.yuntongxun.ecsdk.core.h.Call2;
import com.yuntongxun.ecsdk.core.h.Message2;
import com.yuntongxun.ecsdk.core.h.Session;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/**
 * Extends IInterface, so every implementation, local or proxy, must also supply asBinder.
 */
public interface IDispatcher extends IInterface {

	/**
	 * Sent as transaction 24 with three ints in parameter order; the answer is one int.
	 */
	public abstract int getStatusCode(int mod, int op, int defaultValue)
			throws RemoteException;

	/**
	 * Transaction 44 writes an int, a String, an int, and then isEncrypt as 1 or 0; the answer is
	 * one int.
	 */
	public abstract int sendRequest(int url, String method, int timeout,
			boolean isEncrypt) throws RemoteException;

	/**
	 * Transaction 26 writes six values in exactly this order (String, int, int, String, String,
	 * int). Swapping two Strings or two ints on one side still fits the wire format, so nothing
	 * fails, but the callee receives the wrong values.
	 */
	public abstract int sendMessage(String cmd, int sessionId, int ver,
			String linkUrl, String message, int operate) throws RemoteException;

	/**
	 * Each boolean travels as its own int. For example, (true, false, true) goes out as 1, 0, 1,
	 * and the stub rebuilds each value with != 0.
	 */
	public abstract int configureNetwork(boolean secondary,
			boolean permanent, boolean transientValue) throws RemoteException;

	public abstract String getNameById(int op) throws RemoteException;

	/**
	 * A nullable Parcelable: a 1 or 0 presence flag comes first, so null can cross the call
	 * without any object data following it.
	 */
	public abstract String encodePerson(PersonInfo info)
			throws RemoteException;

	public abstract String fetchToken(String value, boolean flag)
			throws RemoteException;

	/**
	 * The array goes through Parcel.writeStringArray and comes back out with createStringArray, so
	 * its length and element order are kept.
	 */
	public abstract String joinStrings(String[] values) throws RemoteException;

	public abstract void setQuota(int key, int value) throws RemoteException;

	public abstract void setNotifyOptions(ECNotifyOptions options)
			throws RemoteException;

	/**
	 * Sent as the listener's binder rather than the object itself; the serving side rebuilds a
	 * Listener from it with Listener.Stub.asInterface.
	 */
	public abstract void addListener(Listener listener) throws RemoteException;

	public abstract void putProperty(String key, String name)
			throws RemoteException;

	public abstract void setEnabled(boolean enabled) throws RemoteException;

	public abstract void setMode(boolean enabled, int reference) throws RemoteException;

	public abstract boolean isReady() throws RemoteException;

	/**
	 * Uses the same presence-flag scheme as encodePerson; the boolean answer comes back as an int,
	 * and any non-zero value means true.
	 */
	public abstract boolean login(YuntxAuthParameters parameters)
			throws RemoteException;

	public abstract String getVersion() throws RemoteException;

	public abstract void setRetryCount(int count) throws RemoteException;

	public abstract void removeListener(Listener listener) throws RemoteException;

	/**
	 * The only call in this interface sent one-way: the caller does not wait, and it receives no
	 * result and no exception from the serving side.
	 */
	public abstract void cancelRequest(String id) throws RemoteException;

	public abstract void setDebug(boolean debug) throws RemoteException;

	public abstract int checkState(boolean flag) throws RemoteException;

	/**
	 * This handle and the other three handle getters return a binder-backed interface, so the
	 * client gets a live reference into the serving process, not a copy of any data.
	 */
	public abstract Session getSessionHandle() throws RemoteException;

	public abstract String getNameForCode(int code) throws RemoteException;

	public abstract void removeAccount(String account) throws RemoteException;

	public abstract Call2 getCallHandle() throws RemoteException;

	public abstract String getDescription(int code) throws RemoteException;

	public abstract void clearCache(String account) throws RemoteException;

	public abstract void setSecure(boolean secure) throws RemoteException;

	public abstract Message2 getMessageHandle() throws RemoteException;

	public abstract String queryValue(String key) throws RemoteException;

	public abstract void release(int id) throws RemoteException;

	public abstract int countItems(String key) throws RemoteException;

	/**
	 * Unlike the other three handle getters, the client converts this binder with
	 * CooperateService.CooperateServiceStub.asInterface.
	 */
	public abstract CooperateService getConfigHandle() throws RemoteException;

	public abstract String getSessionId() throws RemoteException;

	public abstract String resolveAddress(String address) throws RemoteException;

	public abstract void storeToken(String token) throws RemoteException;

	public abstract boolean isActive() throws RemoteException;

	public abstract boolean isConnected() throws RemoteException;

	public abstract boolean hasPermission(String permission) throws RemoteException;

	public abstract boolean isRunning() throws RemoteException;

	public abstract boolean isPaused() throws RemoteException;

	public abstract boolean isRegistered() throws RemoteException;

	public abstract void reset() throws RemoteException;

	public abstract String getAccountId() throws RemoteException;

	public abstract String getUserId() throws RemoteException;

	/**
	 * Serving-side base: an implementation extends Stub, fills in the abstract methods, and hands
	 * out the object as an IBinder; incoming calls arrive through onTransact.
	 */
	public static abstract class Stub extends Binder implements IDispatcher {
		/**
		 * This token is written first in every request and checked by enforceInterface when the
		 * request arrives. It is also the key that attachInterface and queryLocalInterface use, so
		 * all three must see the same string.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.network.IDispatcher";
		/**
		 * Codes run from 1, the value of IBinder.FIRST_CALL_TRANSACTION, and each method gets its
		 * own. Stub and Proxy both read these constants, so a peer that numbers the methods
		 * differently would dispatch requests to the wrong methods.
		 */
		static final int TRANSACTION_isReady = 1;
		static final int TRANSACTION_login = 2;
		static final int TRANSACTION_cancelRequest = 3;
		static final int TRANSACTION_getNameById = 4;
		static final int TRANSACTION_getVersion = 5;
		static final int TRANSACTION_getSessionHandle = 6;
		static final int TRANSACTION_getCallHandle = 7;
		static final int TRANSACTION_getMessageHandle = 8;
		static final int TRANSACTION_getConfigHandle = 9;
		static final int TRANSACTION_fetchToken = 10;
		static final int TRANSACTION_removeAccount = 11;
		static final int TRANSACTION_clearCache = 12;
		static final int TRANSACTION_joinStrings = 13;
		static final int TRANSACTION_getSessionId = 14;
		static final int TRANSACTION_encodePerson = 15;
		static final int TRANSACTION_queryValue = 16;
		static final int TRANSACTION_countItems = 17;
		static final int TRANSACTION_setNotifyOptions = 18;
		static final int TRANSACTION_resolveAddress = 19;
		static final int TRANSACTION_storeToken = 20;
		static final int TRANSACTION_setRetryCount = 21;
		static final int TRANSACTION_isActive = 22;
		static final int TRANSACTION_putProperty = 23;
		static final int TRANSACTION_getStatusCode = 24;
		static final int TRANSACTION_configureNetwork = 25;
		static final int TRANSACTION_sendMessage = 26;
		static final int TRANSACTION_setMode = 27;
		static final int TRANSACTION_isConnected = 28;
		static final int TRANSACTION_isRunning = 29;
		static final int TRANSACTION_isPaused = 30;
		static final int TRANSACTION_isRegistered = 31;
		static final int TRANSACTION_setEnabled = 32;
		static final int TRANSACTION_setDebug = 33;
		static final int TRANSACTION_addListener = 34;
		static final int TRANSACTION_removeListener = 35;
		static final int TRANSACTION_reset = 36;
		static final int TRANSACTION_checkState = 37;
		static final int TRANSACTION_setSecure = 38;
		static final int TRANSACTION_hasPermission = 39;
		static final int TRANSACTION_getAccountId = 40;
		static final int TRANSACTION_getUserId = 41;
		static final int TRANSACTION_getNameForCode = 42;
		static final int TRANSACTION_getDescription = 43;
		static final int TRANSACTION_sendRequest = 44;
		static final int TRANSACTION_setQuota = 45;
		static final int TRANSACTION_release = 46;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface in the same process
		 * return it directly. Without this, asInterface would wrap even a local object in a Proxy,
		 * and every call would be marshalled.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Entry point for clients: it turns whatever IBinder they hold into an IDispatcher they
		 * can call.
		 */
		public static IDispatcher asInterface(IBinder binder) {
			// A null binder yields null, never a Proxy.
			if (binder == null) {
				return null;
			}

			// A binder from the same process returns the Stub itself, so calls run on the
			// implementation with no Parcel work. For a remote binder queryLocalInterface returns
			// null, the instanceof test fails, and a new Proxy is built around the binder.
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			return (iin instanceof IDispatcher) ? (IDispatcher) iin
					: new Stub.Proxy(binder);
		}
		
		/**
		 * Exposes the Proxy's static fallback; every Proxy method reads it through here after
		 * transact returns false.
		 */
		public static IDispatcher getDefaultImpl() {
			return Stub.Proxy.sDefaultImpl;
		}

		/**
		 * The Stub is itself the Binder, so this object is what gets written into Parcels and
		 * handed to clients.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming request by its code. Each case reads arguments in the order the
		 * matching Proxy method wrote them, calls the implementation, and writes the answer after
		 * the no-exception marker. A return of true tells Binder the code was handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			// result does two jobs. Boolean cases first hold the implementation's answer in it and
			// write that as 1 or 0, then overwrite it with true to mark the code handled. The
			// write must come before the overwrite, or every such reply would read as true.
			boolean result = false;
			switch (code) {
			// INTERFACE_TRANSACTION is the framework's own descriptor query; it carries no token,
			// so it is answered without enforceInterface.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			case TRANSACTION_isReady:
				// enforceInterface reads the token the Proxy wrote first and throws
				// SecurityException if it is not DESCRIPTOR. It also moves the read position past
				// the token, so the argument reads that follow line up.
				data.enforceInterface(DESCRIPTOR);
				result = this.isReady();
				// The success marker goes ahead of the payload; Proxy's readException consumes it
				// before reading the value, so the two writes must stay in this order.
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_login:
				data.enforceInterface(DESCRIPTOR);
				// The presence flag is read first: 0 means the caller passed null and wrote
				// nothing else for this argument; 1 means a YuntxAuthParameters follows and is
				// built by its CREATOR.
				result = this
						.login(data.readInt() != 0 ? (YuntxAuthParameters.CREATOR
								.createFromParcel(data)) : null);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_cancelRequest:
				data.enforceInterface(DESCRIPTOR);
				// The Proxy sends this code one-way with no reply parcel, so nothing is written
				// back, not even the no-exception marker.
				this.cancelRequest(data.readString());
				result = true;
				break;
			case TRANSACTION_getNameById:
				data.enforceInterface(DESCRIPTOR);
				// strResult is declared here, and because a switch body is one scope, later
				// String-returning cases reuse it. Each of them assigns it before use. Moving this
				// case below them, or wrapping it in braces, would stop those cases compiling.
				String strResult = this.getNameById(data.readInt());
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_getVersion:
				data.enforceInterface(DESCRIPTOR);
				strResult = this.getVersion();
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_getSessionHandle:
				data.enforceInterface(DESCRIPTOR);
				Session sessionResult = this.getSessionHandle();
				reply.writeNoException();
				// A handle crosses as a strong binder. A null handle is sent as a null binder
				// rather than calling asBinder on null.
				reply.writeStrongBinder(sessionResult != null ? sessionResult
						.asBinder() : null);
				result = true;
				break;
			case TRANSACTION_getCallHandle:
				data.enforceInterface(DESCRIPTOR);
				Call2 call2Result = this.getCallHandle();
				reply.writeNoException();
				reply.writeStrongBinder(call2Result != null ? call2Result
						.asBinder() : null);
				result = true;
				break;
			case TRANSACTION_getMessageHandle:
				data.enforceInterface(DESCRIPTOR);
				Message2 messageResult = this.getMessageHandle();
				reply.writeNoException();
				reply.writeStrongBinder(messageResult != null ? messageResult
						.asBinder() : null);
				result = true;
				break;
			case TRANSACTION_getConfigHandle:
				data.enforceInterface(DESCRIPTOR);
				CooperateService cooperateServiceResult = this
						.getConfigHandle();
				reply.writeNoException();
				// Same pattern as the other handles; the Proxy reads this one back with
				// CooperateService.CooperateServiceStub.asInterface.
				reply.writeStrongBinder(cooperateServiceResult != null ? cooperateServiceResult
						.asBinder() : null);
				result = true;
				break;
			case TRANSACTION_fetchToken:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the String is read before the flag
				// int, which matches the order Proxy.fetchToken wrote them.
				strResult = this.fetchToken(data.readString(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_removeAccount:
				data.enforceInterface(DESCRIPTOR);
				this.removeAccount(data.readString());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_clearCache:
				data.enforceInterface(DESCRIPTOR);
				this.clearCache(data.readString());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_joinStrings:
				data.enforceInterface(DESCRIPTOR);
				// createStringArray reads the length the Proxy wrote and then that many Strings; a
				// length of -1 yields a null array.
				String[] strArrayParam = data.createStringArray();
				strResult = this.joinStrings(strArrayParam);
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_getSessionId:
				data.enforceInterface(DESCRIPTOR);
				strResult = this.getSessionId();
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_encodePerson:
				data.enforceInterface(DESCRIPTOR);
				strResult = this
						.encodePerson(data.readInt() != 0 ? (PersonInfo.CREATOR
								.createFromParcel(data)) : null);
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_queryValue:
				data.enforceInterface(DESCRIPTOR);
				strResult = this.queryValue(data.readString());
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_countItems:
				data.enforceInterface(DESCRIPTOR);
				// value is declared in this case and, like strResult, reused by every later case
				// that returns an int.
				int value = this.countItems(data.readString());
				reply.writeNoException();
				reply.writeInt(value);
				result = true;
				break;
			case TRANSACTION_setNotifyOptions:
				data.enforceInterface(DESCRIPTOR);
				// With flag 0 the implementation receives null options and no object data is read.
				this.setNotifyOptions(data.readInt() != 0 ? (ECNotifyOptions.CREATOR
						.createFromParcel(data)) : null);
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_resolveAddress:
				data.enforceInterface(DESCRIPTOR);
				strResult = this.resolveAddress(data.readString());
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_storeToken:
				data.enforceInterface(DESCRIPTOR);
				this.storeToken(data.readString());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_setRetryCount:
				data.enforceInterface(DESCRIPTOR);
				this.setRetryCount(data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_isActive:
				data.enforceInterface(DESCRIPTOR);
				result = this.isActive();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_putProperty:
				data.enforceInterface(DESCRIPTOR);
				this.putProperty(data.readString(), data.readString());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_getStatusCode:
				data.enforceInterface(DESCRIPTOR);
				// Three ints arrive in parameter order. For a call getStatusCode(3, 7, -1), the
				// reads give mod 3, op 7 and defaultValue -1, and the single int returned is
				// written after the marker.
				value = this.getStatusCode(data.readInt(),
						data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(value);
				result = true;
				break;
			case TRANSACTION_configureNetwork:
				data.enforceInterface(DESCRIPTOR);
				// Each boolean is rebuilt from its own int; the ints 1, 0, 1 become (true, false,
				// true).
				value = this.configureNetwork(data.readInt() != 0,
						data.readInt() != 0, data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(value);
				result = true;
				break;
			case TRANSACTION_sendMessage:
				data.enforceInterface(DESCRIPTOR);
				// Read order is String, int, int, String, String, int. This must mirror
				// Proxy.sendMessage exactly, since Parcel carries no field names to catch a
				// mix-up.
				value = this.sendMessage(data.readString(),
						data.readInt(), data.readInt(),
						data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(value);
				result = true;
				break;
			case TRANSACTION_setMode:
				data.enforceInterface(DESCRIPTOR);
				// The boolean comes first, then the int: a call setMode(true, 5) arrives as the
				// ints 1 and 5.
				this.setMode(data.readInt() != 0, data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_isConnected:
				data.enforceInterface(DESCRIPTOR);
				result = this.isConnected();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_isRunning:
				data.enforceInterface(DESCRIPTOR);
				result = this.isRunning();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_isPaused:
				data.enforceInterface(DESCRIPTOR);
				result = this.isPaused();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_isRegistered:
				data.enforceInterface(DESCRIPTOR);
				result = this.isRegistered();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_setEnabled:
				data.enforceInterface(DESCRIPTOR);
				this.setEnabled(data.readInt() != 0);
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_setDebug:
				data.enforceInterface(DESCRIPTOR);
				this.setDebug(data.readInt() != 0);
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_addListener:
				data.enforceInterface(DESCRIPTOR);
				// Listener.Stub.asInterface turns the received binder back into a Listener before
				// the implementation sees it.
				this.addListener(Listener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_removeListener:
				data.enforceInterface(DESCRIPTOR);
				// Rebuilt the same way as in addListener, from the binder the caller sent.
				this.removeListener(Listener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_reset:
				data.enforceInterface(DESCRIPTOR);
				this.reset();
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_checkState:
				data.enforceInterface(DESCRIPTOR);
				// The flag is decoded with != 0, so any non-zero int from the caller counts as
				// true.
				value = this
						.checkState(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(value);
				result = true;
				break;
			case TRANSACTION_setSecure:
				data.enforceInterface(DESCRIPTOR);
				this.setSecure(data.readInt() != 0);
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_hasPermission:
				data.enforceInterface(DESCRIPTOR);
				// The String argument is read, and the boolean answer goes back as 1 or 0.
				result = this.hasPermission(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_getAccountId:
				data.enforceInterface(DESCRIPTOR);
				strResult = this.getAccountId();
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_getUserId:
				data.enforceInterface(DESCRIPTOR);
				strResult = this.getUserId();
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_getNameForCode:
				data.enforceInterface(DESCRIPTOR);
				strResult = this
						.getNameForCode(data.readInt());
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_getDescription:
				data.enforceInterface(DESCRIPTOR);
				strResult = this
						.getDescription(data.readInt());
				reply.writeNoException();
				reply.writeString(strResult);
				result = true;
				break;
			case TRANSACTION_sendRequest:
				data.enforceInterface(DESCRIPTOR);
				// Read order is int, String, int, then the flag; this mirrors Proxy.sendRequest,
				// and the int answer is written after the marker.
				value = this.sendRequest(data.readInt(),
						data.readString(), data.readInt(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(value);
				result = true;
				break;
			case TRANSACTION_setQuota:
				data.enforceInterface(DESCRIPTOR);
				// The key is read before the value; both are plain ints in parameter order.
				this.setQuota(data.readInt(), data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_release:
				data.enforceInterface(DESCRIPTOR);
				// The single int argument is read after the token; the reply carries only the
				// no-exception marker.
				this.release(data.readInt());
				reply.writeNoException();
				result = true;
				break;
			default:
				// Unknown codes go to Binder.onTransact, which handles the framework's own codes
				// and returns false for the rest. That false reaches the caller's transact, where
				// Proxy may then fall back to sDefaultImpl.
				result = super.onTransact(code, data, reply, flags);
			}

			return result;
		}

		private static final class Proxy implements IDispatcher {
			/**
			 * The remote binder that every transact goes through; it is fixed at construction.
			 */
			private IBinder mRemote;
			/**
			 * A fallback shared by all Proxy instances and read only after a transact returns
			 * false. Because it is static, setting it affects every IDispatcher proxy in the
			 * process.
			 */
			public static IDispatcher sDefaultImpl;
			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			/**
			 * Returns the remote binder, not this wrapper, so passing a Proxy across another call
			 * sends the original binder.
			 */
			public final IBinder asBinder() {
				return this.mRemote;
			}

			public final int getStatusCode(int mod, int op,
					int defaultValue) throws RemoteException {
				int value = 0;
				// Both Parcels come from Android's pool. The finally block returns them on every
				// path: the early return to the default implementation, a thrown readException,
				// and normal completion.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					// The token must come first because the stub's enforceInterface reads it
					// before any argument.
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(mod);
					data.writeInt(op);
					data.writeInt(defaultValue);
					// Flags 0 make this a synchronous call: the thread blocks until onTransact has
					// filled reply. A false return means the remote did not handle the code; only
					// then, and only if a default implementation is set, the same call is repeated
					// on it with the original arguments.
					if (!mRemote.transact(TRANSACTION_getStatusCode, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getStatusCode(mod, op, defaultValue);
					}

					// Rethrows any exception the serving side recorded in the reply; otherwise it
					// consumes the no-exception marker so readInt lands on the result.
					reply.readException();
					value = reply.readInt();
				} finally {

					// Reply is recycled before data; neither Parcel may be used after this point.
					reply.recycle();
					data.recycle();
				}
				return value;
			}

			public final int sendRequest(int url, String method,
					int timeout, boolean isEncrypt) throws RemoteException {
				int value = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Written in the order onTransact reads them for TRANSACTION_sendRequest:
					// sendRequest(2, "x", 30, true) goes out as 2, "x", 30, 1.
					data.writeInt(url);
					data.writeString(method);
					data.writeInt(timeout);
					data.writeInt(isEncrypt ? 1 : 0);
					if (!mRemote.transact(TRANSACTION_sendRequest, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return  Stub.getDefaultImpl().sendRequest(url, method, timeout, isEncrypt);
					}

					reply.readException();
					value = reply.readInt();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return value;
			}

			public final int sendMessage(String cmd, int sessionId,
					int ver, String linkUrl, String message,
					int operate) throws RemoteException {
				int value = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Six writes in parameter order; the stub's reads for TRANSACTION_sendMessage
					// follow the same sequence.
					data.writeString(cmd);
					data.writeInt(sessionId);
					data.writeInt(ver);
					data.writeString(linkUrl);
					data.writeString(message);
					data.writeInt(operate);

					if (!mRemote.transact(TRANSACTION_sendMessage, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().sendMessage(cmd, sessionId, ver, linkUrl, message, operate);
					}

					reply.readException();
					value = reply.readInt();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return value;
			}

			public final int configureNetwork(boolean secondary, boolean permanent, boolean transientValue) throws RemoteException {
				int value = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Three separate ints rather than packed bits: (false, true, true) goes out as
					// 0, 1, 1.
					data.writeInt(secondary ? 1 : 0);
					data.writeInt(permanent ? 1 : 0);
					data.writeInt(transientValue ? 1 : 0);

					if (!mRemote.transact(TRANSACTION_configureNetwork, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().configureNetwork(secondary, permanent, transientValue);
					}

					reply.readException();
					value = reply.readInt();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return value;
			}

			public final String getNameById(int op) throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(op);
					if (!mRemote.transact(TRANSACTION_getNameById, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getNameById(op);
					}

					reply.readException();
					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String encodePerson(PersonInfo info)
					throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Writes 1 followed by the object's own fields, or a lone 0 for null. If
					// either side skipped this flag, every later read on the stub would be shifted
					// by one int.
					if (info != null) {
						data.writeInt(1);
						info.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if (!mRemote.transact(TRANSACTION_encodePerson, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().encodePerson(info);
					}

					reply.readException();
					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String fetchToken(String value,
					boolean flag) throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(value);
					data.writeInt(flag ? 1 : 0);
					if (!mRemote.transact(TRANSACTION_fetchToken, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().fetchToken(value, flag);
					}

					reply.readException();
					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String joinStrings(String[] values)
					throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// writeStringArray writes the length, or -1 for a null array, followed by each
					// element.
					data.writeStringArray(values);
					if (!mRemote.transact(TRANSACTION_joinStrings, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().joinStrings(values);
					}

					reply.readException();
					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Void calls still use a reply parcel: readException below is how a failure on the
			 * serving side reaches this caller.
			 */
			public final void setQuota(int key, int value)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(key);
					data.writeInt(value);
					if (!mRemote.transact(TRANSACTION_setQuota, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setQuota(key, value);
						// A return inside the try still runs the finally block, so both Parcels
						// are recycled on the fallback path too.
						return;
					}
					reply.readException();

				} finally {

					reply.recycle();
					data.recycle();
				}
			}

			public final void setNotifyOptions(ECNotifyOptions options)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Uses the same 1/0 presence flag as encodePerson, so null options can be
					// sent.
					if (options != null) {
						data.writeInt(1);
						options.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					if (!mRemote.transact(TRANSACTION_setNotifyOptions, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setNotifyOptions(options);
						return;
					}

					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void addListener(Listener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					// Only the binder crosses, never the listener object; a null listener is sent
					// as a null binder.
					data.writeStrongBinder(listener != null ? listener
							.asBinder() : null);
					if (!mRemote.transact(TRANSACTION_addListener, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().addListener(listener);
						return;
					}

					reply.readException();
				} finally {

					reply.recycle();
					data.recycle();
				}
			}

			public final void putProperty(String key, String name)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(key);
					data.writeString(name);
					if (!mRemote.transact(TRANSACTION_putProperty, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().putProperty(key, name);
						return;
					}

					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void setEnabled(boolean enabled)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(enabled ? 1 : 0);

					if (!mRemote.transact(TRANSACTION_setEnabled, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setEnabled(enabled);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void setMode(boolean enabled, int reference)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// The boolean is written as 1 or 0 before the int, matching the stub's read
					// order.
					data.writeInt(enabled ? 1 : 0);
					data.writeInt(reference);

					if (!mRemote.transact(TRANSACTION_setMode, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setMode(enabled, reference);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final boolean isReady() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_isReady, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isReady();
					}
					reply.readException();
					// The stub writes 1 or 0, and any non-zero value reads as true.
					result = reply.readInt() != 0;

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final boolean login(YuntxAuthParameters parameters)
					throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Same presence-flag scheme as encodePerson: 1 then the parameters' fields, or
					// 0 for null.
					if (parameters != null) {
						data.writeInt(1);
						parameters.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if (!mRemote.transact(TRANSACTION_login, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().login(parameters);
					}
					reply.readException();
					result = reply.readInt() != 0;

				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String getVersion() throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getVersion, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getVersion();
					}
					reply.readException();

					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final void setRetryCount(int count)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(count);

					if (!mRemote.transact(TRANSACTION_setRetryCount, data,
							reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setRetryCount(count);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void removeListener(Listener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					// Sends the same kind of binder addListener sends, so the serving side sees
					// the listener as the same binder it received before.
					data.writeStrongBinder(listener != null ? listener
							.asBinder() : null);
					if (!mRemote.transact(TRANSACTION_removeListener, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().removeListener(listener);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void cancelRequest(String id)
					throws RemoteException {
				// Only a data parcel is obtained: a one-way transact returns once the request is
				// queued, so there is no readException, and failures on the serving side never
				// reach this caller.
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(id);
					
					// one-way call: no reply parcel
					if (!mRemote.transact(TRANSACTION_cancelRequest, data,
							null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
						// There is no return after the fallback call, but none is needed because
						// nothing else follows in the try block.
						Stub.getDefaultImpl().cancelRequest(id);
						
					}
				} finally {
					data.recycle();
				}
			}

			public final void setDebug(boolean debug)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(debug ? 1 : 0);

					if (!mRemote.transact(TRANSACTION_setDebug, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setDebug(debug);
						return;
					}
					reply.readException();

				} finally {

					reply.recycle();
					data.recycle();
				}
			}

			public final int checkState(boolean flag)
					throws RemoteException {
				int result = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(flag ? 1 : 0);

					if (!mRemote.transact(TRANSACTION_checkState, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().checkState(flag);
					}
					reply.readException();
					// The int comes straight from the implementation's checkState on the serving
					// side.
					result = reply.readInt();

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final Session getSessionHandle() throws RemoteException {
				Session result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getSessionHandle, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getSessionHandle();
					}
					reply.readException();
					// The handle arrives as a binder and is turned back into a Session by
					// Session.Stub.asInterface.
					result = Session.Stub.asInterface(reply.readStrongBinder());

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String getNameForCode(int code)
					throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					data.writeInt(code);

					if (!mRemote.transact(TRANSACTION_getNameForCode, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getNameForCode(code);
					}
					reply.readException();
					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final void removeAccount(String account)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					data.writeString(account);

					if (!mRemote.transact(TRANSACTION_removeAccount, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().removeAccount(account);
						return;
					}
					reply.readException();
				} finally {

					reply.recycle();
					data.recycle();
				}
			}

			public final Call2 getCallHandle() throws RemoteException {
				Call2 result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getCallHandle, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getCallHandle();
					}
					reply.readException();
					// Converted the same way as the Session handle, through
					// Call2.Stub.asInterface.
					result = Call2.Stub.asInterface(reply.readStrongBinder());
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String getDescription(int code)
					throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					data.writeInt(code);

					if (!mRemote.transact(TRANSACTION_getDescription, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getDescription(code);
					}
					reply.readException();

					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final void clearCache(String account)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(account);
					if (!mRemote.transact(TRANSACTION_clearCache, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().clearCache(account);
						return;
					}
					reply.readException();

				} finally {

					reply.recycle();
					data.recycle();
				}
			}

			public final void setSecure(boolean secure)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(secure ? 1 : 0);
					if (!mRemote.transact(TRANSACTION_setSecure, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setSecure(secure);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final Message2 getMessageHandle() throws RemoteException {
				Message2 result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getMessageHandle, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getMessageHandle();
					}
					reply.readException();
					// Converted through Message2.Stub.asInterface after the no-exception marker is
					// consumed.
					result = Message2.Stub.asInterface(reply.readStrongBinder());
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String queryValue(String key)
					throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(key);
					if (!mRemote.transact(TRANSACTION_queryValue, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().queryValue(key);
					}
					reply.readException();

					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final void release(int id) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(id);
					if (!mRemote.transact(TRANSACTION_release, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().release(id);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final int countItems(String key)
					throws RemoteException {
				int result = 0;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(key);
					if (!mRemote.transact(TRANSACTION_countItems, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().countItems(key);
					}
					reply.readException();
					result = reply.readInt();

				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final CooperateService getConfigHandle() throws RemoteException {
				CooperateService result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_getConfigHandle, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getConfigHandle();
					}

					reply.readException();
					IBinder handleBinder = reply.readStrongBinder();
					// This handle type converts through CooperateServiceStub rather than a nested
					// Stub; the Stub side writes it with asBinder like the other handles.
					result = CooperateService.CooperateServiceStub.asInterface(handleBinder);

				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String getSessionId() throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getSessionId, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getSessionId();
					}
					reply.readException();

					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String resolveAddress(String address)
					throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeString(address);
					if (!mRemote.transact(TRANSACTION_resolveAddress, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().resolveAddress(address);
					}
					reply.readException();
					result = reply.readString();

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final void storeToken(String token)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// A single String argument; a null token is carried as a null String and read
					// back as null by the stub.
					data.writeString(token);
					if (!mRemote.transact(TRANSACTION_storeToken, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().storeToken(token);
						return;
					}
					reply.readException();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final boolean isActive() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_isActive, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isActive();
					}
					reply.readException();
					result = reply.readInt() != 0;
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;

			}

			public final boolean isConnected() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_isConnected, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isConnected();
					}
					reply.readException();
					result = reply.readInt() != 0;

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final boolean hasPermission(String permission)
					throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					data.writeString(permission);

					if (!mRemote.transact(TRANSACTION_hasPermission, data,
							reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().hasPermission(permission);
					}
					reply.readException();
					// The answer is the int the stub wrote from hasPermission, read back with !=
					// 0.
					result = reply.readInt() != 0;

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final boolean isRunning() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_isRunning, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isRunning();
					}
					reply.readException();
					result = reply.readInt() != 0;

				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final boolean isPaused() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_isPaused, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isPaused();
					}
					reply.readException();
					result = reply.readInt() != 0;
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final boolean isRegistered() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_isRegistered, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isRegistered();
					}
					reply.readException();
					result = reply.readInt() != 0;

				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final void reset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					// No arguments: the request carries only the interface token, and the reply
					// carries only the status marker.
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!mRemote.transact(TRANSACTION_reset, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().reset();
						return;
					}
					reply.readException();
				} finally {

					reply.recycle();
					data.recycle();
				}
			}

			public final String getAccountId() throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getAccountId, data, reply,
							0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getAccountId();
					}
					reply.readException();

					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final String getUserId() throws RemoteException {
				String result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);

					if (!mRemote.transact(TRANSACTION_getUserId, data, reply, 0)
							&& Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getUserId();
					}
					reply.readException();

					// The String comes after the no-exception marker, as in every other
					// String-returning call here.
					result = reply.readString();
				} finally {

					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}

	}
}
