// Stands in for com.mypopsy.maps.StaticMap of the library com.mypopsy:staticmap (no registry serves
// it): a Google Static Maps request (centre, image size, API key) whose toString() is the request
// URL. Only the members the app calls are here.
package com.mypopsy.maps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class StaticMap {

	private static final String BASE_URL = "https://maps.googleapis.com/maps/api/staticmap";

	private GeoPoint center;
	private int width;
	private int height;
	private String key;

	public StaticMap center(GeoPoint point) {
		this.center = point;
		return this;
	}

	public StaticMap center(double latitude, double longitude) {
		return center(new GeoPoint(latitude, longitude));
	}

	public StaticMap center(String address) {
		return center(new GeoPoint(address));
	}

	public StaticMap size(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public StaticMap key(String key) {
		this.key = key;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder url = new StringBuilder(BASE_URL);
		char sep = '?';
		if (center != null) {
			url.append(sep).append("center=").append(encode(center.toString()));
			sep = '&';
		}
		if (width > 0 && height > 0) {
			url.append(sep).append("size=").append(width).append('x').append(height);
			sep = '&';
		}
		if (key != null) {
			url.append(sep).append("key=").append(encode(key));
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** A place on the map: latitude/longitude, or an address the map service looks up. */
	public static class GeoPoint {
		private final double latitude;
		private final double longitude;
		private final String address;

		public GeoPoint(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.address = null;
		}

		public GeoPoint(String address) {
			this.latitude = Double.NaN;
			this.longitude = Double.NaN;
			this.address = address;
		}

		public double latitude() {
			return latitude;
		}

		public double longitude() {
			return longitude;
		}

		public String address() {
			return address;
		}

		@Override
		public String toString() {
			return address != null ? address : String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
		}
	}
}
