package com.zenlezo.musicplayer;

/**
 * Player of the songs of the music service. It plays the same JSON_SONGS list as the file player,
 * and MusicJob resolves each service song.
 */
public class ReproduccionEnLaNube extends ReproduccionDeFicheros {
}
