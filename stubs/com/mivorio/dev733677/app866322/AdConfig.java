/*
 * Stand-in for the ad network's settings: only the placement that the screens name.
 */
package com.mivorio.dev733677.app866322;

public final class AdConfig {
	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
