// Stand-in for InMobi's banner listener.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public interface BannerAdEventListener {
	void onAdLoadSucceeded(InMobiBanner banner, AdMetaInfo info);

	/**
	 * Here InMobiBanner.load always calls only this method, while the real InMobi banner calls
	 * onAdLoadSucceeded when an ad loads.
	 */
	void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

	void onAdClicked(InMobiBanner banner, Map<Object, Object> map);

	void onAdDisplayed(InMobiBanner banner);

	void onAdDismissed(InMobiBanner banner);

	void onUserLeftApplication(InMobiBanner banner);

	void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> map);
}
