package com.zenlezo.musicplayer.util;

/**
 * An entry of the file explorer: its name, a line of data about it and its path. Options sort by
 * name, ignoring case.
 */
public class Option implements Comparable<Option> {
	private String name;
	private String data;
	private String path;

	public Option(String name, String data, String path) {
		this.name = name;
		this.data = data;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	public String getPath() {
		return path;
	}

	@Override
	public int compareTo(Option o) {
		return this.name.toLowerCase().compareTo(o.getName().toLowerCase());
	}
}
