package com.prisanex.fruitwallpaper.wallpaperhd;

/**
 * The database node that holds the config: apnic is its version stamp, mgmt the config itself.
 */
public class evaluating {
	public long apnic;
	public prototypes mgmt;
}
