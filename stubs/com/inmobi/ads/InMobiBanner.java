// Stand-in for InMobi's banner: a blank view; there is no ad service here, so load always fails.
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends View {
	private BannerAdEventListener listener;

	public InMobiBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(BannerAdEventListener listener) {
		this.listener = listener;
	}

	public void load() {
		listener.onAdLoadFailed(this, new InMobiAdRequestStatus("no ad service here"));
	}
}
