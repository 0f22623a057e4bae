package com.prisanex.fruitwallpaper.wallpaperhd;

/**
 * The remote config: draw share, gallery prompt schedule and debug marker, with one ad setting
 * text per slot. Mapped to and from JSON by Gson and by the database.
 */
public class prototypes {
	public long diaper;
	public long mint;
	public long panel;
	public long privileges;
	public long magistrate;
	public String about;
	public String environ;
	public String chandler;
	public String aquarium;
	public String ekansh11;
	public String ekansh12;
	public String ekansh21;
	public String ekansh22;
	public String ekansh31;
	public String ekansh32;
	public String ekansh41;
	public String ekansh42;
}
