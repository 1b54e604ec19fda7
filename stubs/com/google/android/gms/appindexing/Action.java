// Stand-in for Google Play services' App Indexing Action.
package com.google.android.gms.appindexing;

public class Action {
	public static class Builder {
		public Builder(String type) {
		}

		public Builder setObject(Thing object) {
			return this;
		}

		public Builder setActionStatus(String status) {
			return this;
		}

		public Action build() {
			return new Action();
		}
	}
}
