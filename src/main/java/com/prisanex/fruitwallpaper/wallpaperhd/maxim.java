package com.prisanex.fruitwallpaper.wallpaperhd;

/**
 * One slot's ad settings, read from a comma-separated config text in this order: network name,
 * ad unit id, daily display limit, daily click limit, first show, show gap, click cap and the
 * wait before a show. A missing field gives "" or 0, so "" keeps the slot off.
 */
public class maxim {
	String network;
	String adUnitId;
	long dailyDisplayLimit;
	long dailyClickLimit;
	long firstShow;
	long showGap;
	long clickCap;
	long waitMillis;

	maxim(String settings) {
		String[] fields = settings.split(",", -1);
		network = text(fields, 0);
		adUnitId = text(fields, 1);
		dailyDisplayLimit = number(fields, 2);
		dailyClickLimit = number(fields, 3);
		firstShow = number(fields, 4);
		showGap = number(fields, 5);
		clickCap = number(fields, 6);
		waitMillis = number(fields, 7);
	}

	private static String text(String[] fields, int index) {
		return index < fields.length ? fields[index].trim() : "";
	}

	private static long number(String[] fields, int index) {
		String field = text(fields, index);
		return field.isEmpty() ? 0 : Long.parseLong(field);
	}
}
