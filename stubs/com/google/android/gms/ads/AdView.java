// Stand-in for Google Play services' AdView: there is no ad service here.
package com.google.android.gms.ads;

public class AdView {
	public void destroy() {
	}
}
