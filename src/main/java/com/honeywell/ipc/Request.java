/*
 * Parcelable message made of a command string and a parameter map, passed through IExecutor in
 * both directions.
 */
package com.honeywell.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class Request implements Parcelable {
	public String command = null;
	public Map<String, Object> params = null;

	public static Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
		public Request createFromParcel(Parcel in) {
			return Request.readRequest(in);
		}

		public Request[] newArray(int size) {
			return Request.newRequestArray(size);
		}
	};

	public Request() {
	}

	public Request(String command) {
		this.command = command;
	}

	public int describeContents() {
		// Returns 0, as BarcodeReader does.
		return 0;
	}

	/**
	 * Fields are written with writeValue in the order command, params. readRequest must read them
	 * in that same order.
	 */
	public void writeToParcel(Parcel out, int ignored) {
		out.writeValue(this.command);
		out.writeValue(this.params);
	}

	private static Request readRequest(Parcel in) {
		Request mc = new Request();
		// The class's own loader is used to resolve classes inside the parcelled values.
		mc.command = ((String) in.readValue(mc.getClass().getClassLoader()));
		mc.params = ((Map) in.readValue(mc.getClass().getClassLoader()));
		return mc;
	}

	private static Request[] newRequestArray(int size) {
		return new Request[size];
	}
}
