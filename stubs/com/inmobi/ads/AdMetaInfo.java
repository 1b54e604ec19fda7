// Stand-in for InMobi's ad meta info; no ad ever loads here.
package com.inmobi.ads;

public class AdMetaInfo {
	public double getBid() {
		return 0;
	}
}
