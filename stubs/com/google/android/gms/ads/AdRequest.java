// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public final class AdRequest {
	private AdRequest() {
	}

	/**
	 * Unlike the SDK's builder, it has no setters.
	 */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
