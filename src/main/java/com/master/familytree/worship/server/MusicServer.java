/*
 * Bound Android service that plays one audio stream at a time for its clients. A client binds,
 * receives a MusicBinder and drives the single MediaPlayer field through the IMusicPlay methods;
 * the binder and the service share that field. A play request resets the player, sends the
 * logged-in user's id and access token as request headers, prepares in the background and starts
 * once prepared. Unbinding stops and releases the player.
 */
package com.master.familytree.worship.server;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.master.familytree.base.FamilyApplication;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MusicServer extends Service{
    private MediaPlayer mediaPlayer;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns a fresh binder, and its constructor assigns a new MediaPlayer to the
        // shared field.
        return new MusicBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("lgr","解绑成功");
        // The null check covers an unbind before any binder was made; stop is called only while
        // playing, then release frees the player.
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        return super.onUnbind(intent);
    }

    public class MusicBinder extends Binder implements IMusicPlay {
        public MusicBinder() {
            mediaPlayer = new MediaPlayer();
        }
        public MusicServer getService() {
            return MusicServer.this;
        }

        @Override
        public void playMusic(String musicPath) {
            try {
                // reset returns the player to the idle state, so setDataSource is legal whether it
                // was playing, paused, stopped or completed.
                mediaPlayer.reset();
                Uri myUri1 = Uri.parse(musicPath);
                // The user's id and access token travel as HTTP headers with the stream request; a
                // null user throws here before anything plays.
                LoginUserInfo user= CommonParametersUtils.getUser(FamilyApplication.getContext());
                Map<String,String> header =new HashMap<>();
                header.put("user-id",""+user.getUser_id());
                header.put("access-token",user.getAccess_token());
                mediaPlayer.setDataSource(MusicServer.this.getApplicationContext(),myUri1,header);
                // Preparation runs in the background, so playback begins in onPrepared and not
                // when this method returns.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (IOException e) {
                // A failed setDataSource is only logged; the player stays idle and nothing plays.
                e.printStackTrace();
            }
        }

        @Override
        public void pausedPlay() {
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public void continuePlay() {
            mediaPlayer.start();
        }

        @Override
        public void stopPlay() {
            // stop throws IllegalStateException, a RuntimeException, in states that do not allow
            // it, such as idle after reset; swallowing it makes stopping a no-op then.
            try{
                mediaPlayer.stop();
            }catch (RuntimeException e){

            }

        }

        @Override
        public MediaPlayer getMediaPlayer() {
            // Hands out the shared player itself, so callers can act on it outside these methods.
            return mediaPlayer;
        }

        @Override
        public void onCompletion() {

        }
    }
}
