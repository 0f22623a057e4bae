package com.prisanex.fruitwallpaper.wallpaperhd;

/**
 * One slot's ad settings, read from a comma-separated config text in this order: network name,
 * ad unit id, daily display limit, daily click limit, first show, show gap, click cap and the
 * wait before a show. A missing field gives "" or 0, so "" keeps the slot off.
 */
public class maxim {
	String shobhan;
	String australian;
	long xnxx;
	long sarthak;
	long chuck;
	long grove;
	long wildlife;
	long gladly;

	maxim(String settings) {
		String[] fields = settings.split(",", -1);
		shobhan = text(fields, 0);
		australian = text(fields, 1);
		xnxx = number(fields, 2);
		sarthak = number(fields, 3);
		chuck = number(fields, 4);
		grove = number(fields, 5);
		wildlife = number(fields, 6);
		gladly = number(fields, 7);
	}

	private static String text(String[] fields, int index) {
		return index < fields.length ? fields[index].trim() : "";
	}

	private static long number(String[] fields, int index) {
		String field = text(fields, index);
		return field.isEmpty() ? 0 : Long.parseLong(field);
	}
}
