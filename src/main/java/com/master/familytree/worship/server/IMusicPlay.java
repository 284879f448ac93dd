/*
 * Contract for driving one audio player through a bound service's binder, which MusicBinder
 * implements.
 */
package com.master.familytree.worship.server;

import android.media.MediaPlayer;

public interface IMusicPlay {
    void playMusic(String musicPath);

    void pausedPlay();

    boolean isPlaying();

    void continuePlay();

    void stopPlay();

    MediaPlayer getMediaPlayer();

    void onCompletion();
}
