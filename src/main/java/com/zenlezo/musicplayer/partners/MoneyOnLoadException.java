/*
 * Checked exception that carries only a message.
 */
package com.zenlezo.musicplayer.partners;

/**
 * Error on load
 */
public class MoneyOnLoadException extends Exception {
	public MoneyOnLoadException(String message) {
		super(message);
	}
}
