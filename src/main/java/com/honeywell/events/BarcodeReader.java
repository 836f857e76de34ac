/*
 * Client-side handle to a remote scanner service. Each public operation builds a Request named by
 * a command string, sends it synchronously through the IExecutor binder and passes the response to
 * RequestFactory.checkResponse. Listeners are wrapped in binder stubs; each stub turns an incoming
 * request into an event with RequestFactory.toEvent and calls the matching listener method. Two
 * static maps hold one stub and one registration count per listener and type, are shared by every
 * instance, and are guarded by locking listenerMap. After disconnect sets the closed flag, every
 * public call except removeListener and the parcel methods throws IllegalStateException.
 */
package com.honeywell.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import com.honeywell.ipc.IExecutor;
import com.honeywell.ipc.Request;

public final class BarcodeReader implements Parcelable {
	/**
	 * Rebuilds a reader from the strong binder that writeToParcel writes, so a reader can be
	 * passed across processes.
	 */
	public static final Parcelable.Creator<BarcodeReader> CREATOR = new Parcelable.Creator() {
		public BarcodeReader createFromParcel(Parcel in) {
			return BarcodeReader.readReader(in);
		}

		public BarcodeReader[] newArray(int size) {
			return BarcodeReader.newReaderArray(size);
		}
	};
	/**
	 * Endpoint for every request: the service's stub when it is in this process, otherwise a proxy
	 * returned by asInterface.
	 */
	private IExecutor executor;
	/**
	 * For each listener type, maps a listener object to its binder stub. The maps are keyed by the
	 * listener, so the listener's equals and hashCode decide whether a stub is reused.
	 */
	private static Map<Class<?>, Map<Object, IExecutor>> listenerMap = new HashMap();
	/**
	 * Holds the same keys as listenerMap: how many add calls for each listener have not yet been
	 * matched by a remove.
	 */
	private static Map<Class<?>, Map<Object, Integer>> refCounts = new HashMap();
	private boolean closed = false;

	static {
		// Creating the inner maps for both listener types up front means register and unregister
		// find a non-null map for these two types.
		listenerMap.put(BarcodeListener.class,
				new HashMap<Object, IExecutor>());
		listenerMap.put(ResultListener.class,
				new HashMap<Object, IExecutor>());

		refCounts.put(BarcodeListener.class, new HashMap<Object, Integer>());
		refCounts.put(ResultListener.class, new HashMap<Object, Integer>());
	}

	/**
	 * Reads back only the binder that writeToParcel wrote. A null binder makes asInterface return
	 * null, which leaves executor null.
	 */
	BarcodeReader(Parcel in) {
		Logger.log("Enter BarcodeReader constructor");
		this.executor = IExecutor.ExecutorStub.asInterface(in
				.readStrongBinder());
		Logger.log("Exit BarcodeReader constructor");
	}

	BarcodeReader(IExecutor stub) {
		Logger.log("Enter BarcodeReader constructor");
		this.executor = stub;
		Logger.log("Exit BarcodeReader constructor");
	}

	/**
	 * Every call sends scanner.addListener, even when this listener is already registered.
	 */
	public void addListener(final BarcodeListener listener) {
		register(listener, BarcodeListener.class);
	}

	/**
	 * The stub is looked up or created and counted while listenerMap is locked. The remote call is
	 * made after the lock is released, so a slow service does not block other threads'
	 * registrations.
	 */
	private void register(final Object listener, final Class<?> type) {
		if (this.closed) {
			throw new IllegalStateException("BarcodeReader is closed");
		}
		IExecutor listenerStub = null;
		synchronized (listenerMap) {
			Map<Object, IExecutor> listeners = (Map<Object, IExecutor>) listenerMap
					.get(type);
			if (listeners != null) {
				listenerStub = (IExecutor) listeners.get(listener);
				// First registration of this listener for this type creates a new stub. Later
				// registrations reuse the stored one.
				if (listenerStub == null) {
					// binder callback that dispatches service events to the listener
					listenerStub = new IExecutor.ExecutorStub() {

						@Override
						public void executeAsync(Request request,
								IExecutor listener) throws RemoteException {
							execute(request);
						}

						@Override
						public Request execute(Request request)
								throws RemoteException {
							// The event is delivered only when its class matches the listener type
							// the stub was made for. A ResultEvent that reaches a BarcodeListener
							// stub is dropped, for example.
							EventObject event = RequestFactory.toEvent(
									BarcodeReader.this, request);
							if ((event instanceof BarcodeEvent)
									&& (BarcodeListener.class.equals(type))) {
								((BarcodeReader.BarcodeListener) listener)
										.onBarcode((BarcodeEvent) event);
							} else if ((event instanceof StatusEvent)
									&& (BarcodeReader.BarcodeListener.class.equals(type))) {
								((BarcodeReader.BarcodeListener) listener)
										.onStatus((StatusEvent) event);
							} else if ((event instanceof ResultEvent)
									&& (BarcodeReader.ResultListener.class.equals(type))) {
								((BarcodeReader.ResultListener) listener)
										.onResult((ResultEvent) event);
							}
							// A null result makes the binder reply carry presence flag 0 and no
							// Request.
							return null;
						}
					};
					// A new stub is stored with count 1.
					addListenerEntry(type, listener, listenerStub);
				} else {
					// Passing null tells addListenerEntry to increment the count. The existing
					// stub is still sent to the service below.
					addListenerEntry(type, listener,
							(IExecutor) null);
				}
			}
		}
		// The request carries the stub itself, so the service can call back into this process
		// through it.
		Request request = RequestFactory.create("scanner.addListener");
		request.params.put("listener", listenerStub);
		Request response = sendRequest(request);
		RequestFactory.checkResponse(response);
	}

	public void removeListener(BarcodeListener listener) {
		unregister(listener, BarcodeListener.class);
	}

	/**
	 * Unlike the other public calls, this does not check the closed flag.
	 */
	private void unregister(Object listener, Class<?> type) {
		IExecutor listenerStub = null;
		synchronized (listenerMap) {

			listenerStub = listenerMap.get(type).get(listener);

			// A listener that was never registered returns quietly, without contacting the
			// service.
			if (listenerStub == null) {
				return;
			}
			// The count drops before the service is told. The stub is sent on every removal, even
			// when other registrations keep it alive.
			removeListenerEntry(type, listener);
		}
		Request request = RequestFactory.create("scanner.removeListener");
		request.params.put("listener", listenerStub);
		Request response = sendRequest(request);
		RequestFactory.checkResponse(response);
	}

	public void claim() throws ScannerFailureException {
		if (this.closed) {
			throw new IllegalStateException("BarcodeReader is closed");
		}
		Request request = RequestFactory.create("scanner.claim");
		Request response = sendRequest(request);
		// validateClaim runs before checkResponse; claim declares ScannerFailureException.
		RequestFactory.validateClaim(response);
		RequestFactory.checkResponse(response);
	}

	public void release() {
		if (this.closed) {
			throw new IllegalStateException("BarcodeReader is closed");
		}
		Request request = RequestFactory.create("scanner.release");
		Request response = sendRequest(request);
		RequestFactory.checkResponse(response);
	}

	public void disconnect() {
		if (this.closed) {
			throw new IllegalStateException("BarcodeReader is closed");
		}
		// The flag is set before the request is sent, so the reader counts as closed even if the
		// disconnect call throws.
		this.closed = true;
		Request request = RequestFactory.create("scanner.disconnect");
		Request response = sendRequest(request);
		RequestFactory.checkResponse(response);
	}

	/**
	 * Writes the value, then reads it back and compares. For example, if the service answers "0"
	 * after setProperty("x", "1"), a ScannerException is thrown. A null value never reaches the
	 * comparison, because putProperty throws IllegalArgumentException first.
	 */
	public void setProperty(String name, String value)
			throws ScannerException {
		putProperty(name, value);
		String readBackValue = getProperty(name);
		if ((value != null) && (!value.equals(readBackValue))) {
			throw new ScannerException(
					"Property was rejected by the scanner service.");
		}
	}

	private void putProperty(String name, Object value) {
		if ((name == null) || (value == null)) {
			throw new IllegalArgumentException("Parameters cannot be null.");
		}
		// Wraps the single pair in a map so the bulk setProperties call can carry it.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(name, value);
		setProperties(data);
	}

	public void setProperties(Map<String, Object> data) {
		if (this.closed) {
			throw new IllegalStateException("BarcodeReader is closed");
		}
		// The service receives the map under the key "values".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("values", data);
		Request request = RequestFactory.create("scanner.setProperties",
				params);
		Request response = sendRequest(request);
		RequestFactory.checkResponse(response);
	}

	public String getProperty(String name) throws ScannerException {
		return (String) getTypedProperty(name, String.class);
	}

	private <T> T getTypedProperty(String name, Class<T> type)
			throws ScannerException {
		if (name == null) {
			throw new IllegalArgumentException("Parameters cannot be null.");
		}
		// Asks for just this name and expects the same name as a key in the reply.
		Set<String> set = new TreeSet<String>();
		set.add(name);
		Map<String, Object> results = getProperties(set);
		if (!results.containsKey(name)) {
			throw new ScannerException("Property not found: " + name);
		}
		// Values come straight from JSONObject.get, so a numeric property arrives as Integer and
		// fails a String check with RuntimeException.
		if (!type.isAssignableFrom(results.get(name).getClass())) {
			throw new RuntimeException("Property is not of type "
					+ type.getSimpleName());
		}
		return (T) type.cast(results.get(name));
	}

	public Map<String, Object> getProperties(Set<String> names) {
		if (this.closed) {
			throw new IllegalStateException("BarcodeReader is closed");
		}
		if (names == null) {
			throw new IllegalArgumentException("Names set cannot be null.");
		}
		// An empty set returns an empty map without a remote call.
		if (names.isEmpty()) {
			return new HashMap<String, Object>();
		}
		return getPropertyValues(names);
	}

	private Map<String, Object> getPropertyValues(Set<String> names) {
		return fetchProperties(names, false);
	}

	/**
	 * The defaults flag picks between the current values and the default values. The reply is
	 * parsed the same way in both cases.
	 */
	private Map<String, Object> fetchProperties(Set<String> names,
			boolean defaults) {
		Map<String, Object> props = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();

		// The names travel as an Object array, not as the Set.
		params.put("names", names.toArray());
		Request request = RequestFactory.create(defaults ? "scanner.getDefaultProperties" : "scanner.getProperties", params);
		Request response = sendRequest(request);
		RequestFactory.checkResponse(response);
		try {
			// The reply is JSON text in the response's command field. For example,
			// {"result":{"values":{"a":"1"}}} yields a map with a -> "1". A missing key or text
			// that does not parse becomes a RuntimeException.
			JSONObject responseData = new JSONObject(response.command)
					.getJSONObject("result").getJSONObject("values");
			Iterator<?> i = responseData.keys();
			while (i.hasNext()) {
				String name = (String) i.next();
				Object value = responseData.get(name);
				props.put(name, value);
			}
		} catch (JSONException e) {
			throw new RuntimeException(
					"An error occurred while communicating with the scanner service.",
					e);
		}
		return props;
	}

	/**
	 * Turns the checked RemoteException into an unchecked one, so callers of the public methods
	 * never handle binder errors.
	 */
	Request sendRequest(Request request) {
		try {
			return this.executor.execute(request);
		} catch (RemoteException e) {
			throw new RuntimeException(
					"An error occurred while communicating with the scanner service.",
					e);
		}
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Only the executor binder is written. A reader rebuilt from the parcel starts with closed
	 * false, and the listener maps are static, so they are not part of the parcel.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeStrongBinder(this.executor.asBinder());
	}

	private static BarcodeReader readReader(Parcel in) {
		return new BarcodeReader(in);
	}

	private static BarcodeReader[] newReaderArray(int size) {
		return new BarcodeReader[size];
	}

	// registers a new stub with count 1, or bumps the count of an existing one
	private void addListenerEntry(Class<?> type, Object listener,
			IExecutor listenerStub) {
		// Precondition for the increment branch: the listener already has a count, otherwise
		// list.get returns null and unboxing throws.
		Map<Object, Integer> list = (Map<Object, Integer>) refCounts.get(type);
		if (list != null) {
			if (listenerStub != null) {
				Map<Object, IExecutor> listenerList = listenerMap
						.get(type);
				if (listenerList != null) {
					listenerList.put(listener, listenerStub);
					list.put(listener, Integer.valueOf(1));
				}
			} else {
				list.put(listener, Integer.valueOf(list.get(listener)
						.intValue() + 1));
			}
		}
	}

	// drops the stub when its count reaches zero, otherwise decrements the count
	private void removeListenerEntry(Class<?> type, Object listener) {
		Map<Object, Integer> list = (Map<Object, Integer>) refCounts.get(type);
		if (list != null) {
			// Like the add path, this assumes the listener has a count. unregister guarantees that
			// by returning early when no stub is stored.
			int count = list.get(listener).intValue();
			if (count == 1) {
				Map<Object, IExecutor> listenerList = listenerMap
						.get(type);
				if (listenerList != null) {
					listenerList.remove(listener);
					list.remove(listener);
				}
			} else {
				list.put(listener, Integer.valueOf(count - 1));
			}
		}
	}

	/**
	 * Receives ResultEvents produced from service callbacks.
	 */
	public static abstract interface ResultListener extends EventListener {
		public abstract void onResult(ResultEvent paramResultEvent);
	}

	/**
	 * Receives status and barcode events, both dispatched through the same stub.
	 */
	public static abstract interface BarcodeListener extends EventListener {
		public abstract void onStatus(StatusEvent paramStatusEvent);

		public abstract void onBarcode(BarcodeEvent paramBarcodeEvent);
	}
}
