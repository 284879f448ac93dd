/*
 * Manages the background music for the worship screen. It adds a music panel to rootFrameLayout,
 * loads the music list from the server, splits it into public entries (deftMusics) and user
 * entries (userMusics), and builds the play queue playMusics. It binds to MusicServer through
 * MusicServiceConn. Both a finished list load and a service connection send AUOT_PLAY, and
 * automaticPlay needs both a non-empty queue and a bound service, so whichever event comes last
 * starts playback. The tab in use is stored as the visibility of addMusicView, which is visible
 * only on the user tab. Every server edit (set or cancel default, delete, upload) ends by calling
 * getMusicResources again.
 */
package com.master.familytree.worship;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.DisplayUtil;
import com.master.familytree.worship.adapter.MusicAdapter;
import com.master.familytree.worship.adapter.MusicBatchAdapter;
import com.master.familytree.worship.adapter.OnBathItemClickListener;
import com.master.familytree.worship.adapter.OnItemClickListener;
import com.master.familytree.worship.data.MusicBen;
import com.master.familytree.worship.server.MusicServer;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicHelper extends BaseWorshipHelper implements MediaPlayer.OnCompletionListener,OnItemClickListener,OnBathItemClickListener {

    private FrameLayout rootFrameLayout;

    private LinearLayout musicView,deftMusicView,userMusicView,musicEditView;
    private View deftMusicLine,userMusicLine;
    private ImageView closeMusic,addMusicIcon;
    private TextView all,closeEdit,deleteMusic,setDeftMusic;
    private RecyclerView musicListView,fRecyclerView;
    private RelativeLayout addMusicView,musicContentView;
    private LinearLayout noMusicUp;


    private MusicServer.MusicBinder musicBinder;
    private MusicServiceConn musicServiceConn;

    /**
     * Set true in onServiceConnected and false on disconnect. It gates automaticPlay, rebinding in
     * onStart and unbinding in onDestroy.
     */
    private boolean isBound = false;
    /**
     * Set by onStop and cleared by onPlay, so onStart resumes playback only if the user did not
     * stop it.
     */
    private boolean isUserStop = false;

    /**
     * musics holds the full server list. playMusics is the auto-play queue: user entries with a
     * non-null itemId, then public ones with a non-null itemId, or every public entry when no
     * entry qualifies.
     */
    private List<MusicBen> musics = new ArrayList<>();
    private List<MusicBen> deftMusics = new ArrayList<>();
    private List<MusicBen> userMusics = new ArrayList<>();
    private List<MusicBen> playMusics = new ArrayList<>();

    private WorshipActivity worshipActivity;
    private MusicAdapter musicAdapter;
    private MusicBatchAdapter musicBatchAdapter;

    /**
     * onePlayMusic is the last item started by a tap; playMusic is the last item started by
     * playMusic(), and onCompletion uses it to find the next track.
     */
    private MusicBen onePlayMusic,playMusic;

    /**
     * Handler message code that triggers automaticPlay.
     */
    private final int AUOT_PLAY = 1;
    public MusicHelper(Activity context, int wdith, int hight, float scale) {
        super(context,wdith,hight,scale);
        worshipActivity = (WorshipActivity) context;
        musicService();
        // The list request completes asynchronously; its callback reads addMusicView and
        // musicAdapter, which initViews sets.
        getMusicResources();
        initViews();
        initViewSize();
    }

    @Override
    protected void initViews() {
        rootFrameLayout = (FrameLayout) findViewById(R.id.rootFrameLayout);
        musicView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.worship_music_layout,null);
        rootFrameLayout.addView(musicView);


        // The panel starts hidden; chooseMusic shows it.
        setMusicView(View.GONE);
        deftMusicView = musicView.findViewById(R.id.deftMusicView);
        deftMusicLine = musicView.findViewById(R.id.deftMusicLine);
        userMusicView = musicView.findViewById(R.id.userMusicView);
        userMusicLine = musicView.findViewById(R.id.userMusicLine);
        addMusicView = musicView.findViewById(R.id.addMusicView);
        addMusicIcon = musicView.findViewById(R.id.addMusicIcon);
        closeMusic = musicView.findViewById(R.id.closeMusic);
        musicListView = musicView.findViewById(R.id.musicListView);

        musicEditView = musicView.findViewById(R.id.musicEditView);
        all = musicView.findViewById(R.id.all);
        closeEdit = musicView.findViewById(R.id.closeEdit);
        deleteMusic = musicView.findViewById(R.id.deleteMusic);
        setDeftMusic = musicView.findViewById(R.id.setDeftMusic);
        fRecyclerView = musicView.findViewById(R.id.fRecyclerView);

        musicContentView = musicView.findViewById(R.id.musicContentView);
        noMusicUp = musicView.findViewById(R.id.noMusicUp);

        MusicHelper helper = this;

        // Default tab: hiding addMusicView is what setView, setMusicView, getMusicResources and
        // onListFunction read as the default tab being active.
        RxUtil.click(deftMusicView)
                .subscribe(o -> {
                    helper.deftMusicLine.setBackgroundColor(Color.parseColor("#14C3CE"));
                    helper.userMusicLine.setBackgroundColor(Color.parseColor("#00000000"));

                    helper.addMusicView.setVisibility(View.GONE);
                    helper.addMusicIcon.setVisibility(View.GONE);

                    helper.musicAdapter.setMusics(helper.deftMusics);

                    helper.setView();
                });

        // User tab: showing addMusicView marks the user tab as active for the same methods.
        RxUtil.click(userMusicView)
                .subscribe(o -> {


                    helper.userMusicLine.setBackgroundColor(Color.parseColor("#14C3CE"));
                    helper.deftMusicLine.setBackgroundColor(Color.parseColor("#00000000"));

                    helper.addMusicView.setVisibility(View.VISIBLE);
                    helper.addMusicIcon.setVisibility(View.VISIBLE);

                    helper.musicAdapter.setMusics(helper.userMusics,1);

                    helper.setView();
                });

        RxUtil.click(closeEdit)
                .subscribe(o -> {
                    // Slides the batch editor from -307dp back to 0, undoing the animation in
                    // onListFunction.
                    ObjectAnimator.ofFloat(helper.musicEditView, "translationY", -DisplayUtil.dip2px(307f), 0).setDuration(300).start();
                });

        RxUtil.click(all)
                .subscribe(o -> {
                    helper.musicBatchAdapter.selectAll();
                });


        RxUtil.click(closeMusic)
                .subscribe(o -> {
                    helper.setMusicView(View.GONE);
                });

        // Both the empty-list prompt and the add button open the audio picker.
        RxUtil.click(noMusicUp)
                .subscribe(o -> {
                    helper.selectMusic();
                });

        RxUtil.click(addMusicView)
                .subscribe(o -> {
                    helper.selectMusic();
                });

        musicAdapter = new MusicAdapter();
        musicAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        musicListView.setLayoutManager(linearLayoutManager);
        musicListView.setAdapter(musicAdapter);



        musicBatchAdapter = new MusicBatchAdapter();
        musicBatchAdapter.setOnBathItemClickListener(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        fRecyclerView.setLayoutManager(linearLayoutManager2);
        fRecyclerView.setAdapter(musicBatchAdapter);
    }

    /**
     * Asks the system for any openable audio file; the result goes to the activity with request
     * code 1001.
     */
    private void selectMusic(){
        Intent getMusic = new Intent(Intent.ACTION_GET_CONTENT);
        getMusic.setType("audio/*");
        getMusic.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity)mContext).startActivityForResult(getMusic, 1001);
    }

    @Override
    protected void initViewSize() {

    }

    /**
     * When showing the panel, reloads the adapter with the list of the active tab. The adapter
     * check covers calls made before initViews has created it.
     */
    public void setMusicView(int visable){
        musicView.setVisibility(visable);
        if (visable == View.VISIBLE && musicAdapter != null){
            if (addMusicView.getVisibility() == View.VISIBLE){
                musicAdapter.setMusics(userMusics);
                setView();
            }else {
                musicAdapter.setMusics(deftMusics);
                setView();
            }
        }
    }

    public void chooseMusic(){
        setMusicView(View.VISIBLE);
    }


    /**
     * Loads the list for the activity's gid and a fixed business name. Example: A (public, itemId
     * null), B (public, itemId 5) and C (user, itemId 7) give deftMusics [A, B], userMusics [C]
     * and playMusics [C, B]. If no entry had an itemId, playMusics would be [A, B].
     */
    private void getMusicResources(){
        Map<String,String> maps = new ArrayMap<>();
        maps.put("business_id",""+((WorshipActivity)mContext).gid);
        maps.put("business_name","祭拜");
        OkGo.<FamilyResponse<List<MusicBen>>>get(HttpPathJava.MUSIC_LIST)
                .tag(this)
                .params(maps)
                .execute(new FamilyDialogCallback<FamilyResponse<List<MusicBen>>>(worshipActivity) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MusicBen>>> response) {
                        // All four lists are cleared first, so a reload replaces the data instead
                        // of appending to it.
                        musics.clear();
                        musics.addAll(response.body().data);
                        deftMusics.clear();
                        userMusics.clear();
                        playMusics.clear();

                        for (MusicBen musicBen : musics){
                            if (musicBen.isPub()){
                                deftMusics.add(musicBen);
                            }else{
                                userMusics.add(musicBen);
                            }
                        }

                        for (MusicBen musicBen:userMusics){
                            if (musicBen.getItemId() != null){
                                playMusics.add(musicBen);
                            }
                        }

                        for (MusicBen musicBen:deftMusics){
                            if (musicBen.getItemId() != null){
                                playMusics.add(musicBen);
                            }
                        }

                        if (playMusics.size() <= 0){
                            playMusics.addAll(deftMusics);
                        }

                        if (addMusicView.getVisibility() == View.VISIBLE){
                            musicAdapter.setMusics(userMusics,1);
                            setView();
                        }else {
                            musicAdapter.setMusics(deftMusics);
                            setView();
                        }

                        // mHandler is null after onDestroy, so a late response does not send a
                        // message. Each reload sends AUOT_PLAY, which restarts playback from the
                        // first queue entry.
                        if (mHandler != null){
                            mHandler.sendEmptyMessage(AUOT_PLAY);
                        }
                    }
                });
    }

    /**
     * On the user tab an empty list shows the upload prompt instead of the list. The default tab
     * always shows the list.
     */
    private void setView(){
        if (addMusicView.getVisibility() == View.VISIBLE){
            if (userMusics.size() > 0){
                noMusicUp.setVisibility(View.GONE);
                musicContentView.setVisibility(View.VISIBLE);
            }else {
                noMusicUp.setVisibility(View.VISIBLE);
                musicContentView.setVisibility(View.GONE);
            }
        }else {
            noMusicUp.setVisibility(View.GONE);
            musicContentView.setVisibility(View.VISIBLE);
        }
    }

    public void musicService(){
        musicServiceConn = new MusicServiceConn();
    }

    /**
     * Uses the looper of the thread that creates the helper. AUOT_PLAY is handled in
     * dispatchMessage.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == AUOT_PLAY){
                automaticPlay();
            }
        }
    };

    /**
     * Records the item as current for onCompletion and stops the service before it streams
     * GET_MUSIC plus the id. It needs musicBinder, which exists only after the service connects.
     */
    private void playMusic(MusicBen musicBen){
        playMusic = musicBen;
        musicBinder.stopPlay();
        musicBen.setPlay(true);
        musicAdapter.notifyDataSetChanged();
        musicBinder.playMusic(HttpPathJava.GET_MUSIC+musicBen.getId());
    }



    /**
     * On the first call the binder is still null, so nothing resumes here; playback begins from
     * onServiceConnected.
     */
    public void onStart(){
        if (!isBound){
            Intent sIntent = new Intent(worshipActivity, MusicServer.class);
            worshipActivity.bindService(sIntent, musicServiceConn, Context.BIND_AUTO_CREATE);
        }

        if (musicBinder != null){
            if (isUserStop == false){
                musicBinder.continuePlay();
            }
        }

    }

    /**
     * Pauses only while playing, so a stopped player is left alone.
     */
    public void onPause(){
        if (musicBinder != null){

            if (musicBinder.isPlaying()){
                musicBinder.pausedPlay();
            }
        }
    }

    /**
     * Removes pending AUOT_PLAY messages and clears the handler, so later callbacks cannot start
     * playback.
     */
    public void onDestroy(){
        if (isBound){
            worshipActivity.unbindService(musicServiceConn);
        }

        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Keeps the binder, makes this helper the MediaPlayer completion listener so the queue
     * advances, marks the service bound and asks for auto-play.
     */
    class MusicServiceConn implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicBinder = (MusicServer.MusicBinder)iBinder;
            musicBinder.getMediaPlayer().setOnCompletionListener(MusicHelper.this);
            isBound = true;
            mHandler.sendEmptyMessage(AUOT_PLAY);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isBound = false;
        }
    }

    /**
     * Advances through playMusics and wraps around. With 3 entries, index 0 goes to 1, and index 2
     * is set to -1 and then becomes 0. If playMusic is not found, indexOf gives -1, which becomes
     * 0, so the first entry plays.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (playMusic != null && playMusics.size() > 0) {
            int index = playMusics.indexOf(playMusic);
            if (index == playMusics.size()-1 && index != -1){
                index = -1;
            }
            index += 1;
            playMusic.setPlay(false);
            playMusic(playMusics.get(index));
        }
    }

    /**
     * Collects the entries of the active tab whose itemId is null, meaning entries not in the
     * queue. If there are none it shows a toast and stops; otherwise it fills the batch adapter
     * and slides the editor up 307dp.
     */
    @Override
    public void onListFunction() {
        List<MusicBen> bens = new ArrayList<>();
        if (addMusicView.getVisibility() == View.VISIBLE){
            for (MusicBen musicBen : userMusics){
                if (musicBen.getItemId() == null){
                    bens.add(musicBen);
                }
            }
        }else {
            for (MusicBen musicBen : deftMusics){
                if (musicBen.getItemId() == null){
                    bens.add(musicBen);
                }
            }
        }

        if (bens.size() <= 0){
            RxToast.error("没有可操作的音乐");
            return;
        }

        musicBatchAdapter.setMusics(bens);
        ObjectAnimator.ofFloat(musicEditView, "translationY", 0, -DisplayUtil.dip2px(307f)).setDuration(300).start();
    }

    //本条目播放 条目播放
    @Override
    public void onPlay(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        // Clears the play flags of the previously tapped item and of the queued item so only this
        // one is shown as playing. This path calls the binder directly and leaves playMusic
        // unchanged, so onCompletion continues from the earlier queue entry.
        if (onePlayMusic != null){
            onePlayMusic.setPlay(false);
        }

        if (playMusic != null){
            playMusic.setPlay(false);
        }

        musicBen.setPlay(true);
        musicBinder.playMusic(HttpPathJava.GET_MUSIC+musicBen.getId());
        musicAdapter.notifyDataSetChanged();
        onePlayMusic = musicBen;

        isUserStop = false;
    }

    @Override
    public void onStop(RecyclerView.ViewHolder viewHolder, MusicBen musicBen,int postion) {
        musicBen.setPlay(false);
        musicBinder.stopPlay();
        musicAdapter.notifyItemChanged(postion);
        isUserStop = true;
    }

    @Override
    public void onDelete(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        // Deletion runs only from the positive button; the negative button just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("删除确认")
                .setMessage("你确认删除"+musicBen.getFileName()+"这个音乐吗。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                         deleteMusic(musicBen);
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    /**
     * Wraps the one item in a list so the batch request code can be reused.
     */
    @Override
    public void onSetDeft(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        List<MusicBen> bens = new ArrayList<>();
        bens.add(musicBen);
        setDeftMusic(bens);
    }

    @Override
    public void onCancelDeft(RecyclerView.ViewHolder viewHolder, MusicBen musicBen) {
        List<MusicBen> bens = new ArrayList<>();
        bens.add(musicBen);
        camceDeftMusic(bens);
    }

    /**
     * Only the selection flag and this row of the batch list change; nothing goes to the server.
     */
    @Override
    public void onSelect(RecyclerView.ViewHolder viewHolder, MusicBen musicBen,int postion) {
        musicBen.setSelect(true);
        musicBatchAdapter.notifyItemChanged(postion);
    }

    @Override
    public void onCancel(RecyclerView.ViewHolder viewHolder, MusicBen musicBen,int postion) {
        musicBen.setSelect(false);
        musicBatchAdapter.notifyItemChanged(postion);
    }


    /**
     * Sends indexed form fields. For two items: playlists[0].musicId, playlists[0].businessId,
     * playlists[0].businessName, then the same fields with index 1. It reloads after success.
     */
    private void setDeftMusic(List<MusicBen> musicBen){
        Map<String,String> maps = new ArrayMap<>();
        for (int i = 0; i < musicBen.size(); i++) {
            maps.put("playlists["+i+"].musicId",""+musicBen.get(i).getId());
            maps.put("playlists["+i+"].businessId",""+((WorshipActivity)mContext).gid);
            maps.put("playlists["+i+"].businessName","祭拜");
        }

        OkGo.<FamilyResponse<String>>post(HttpPathJava.PLAY_LIST)
                .tag(this)
                .params(maps)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        getMusicResources();
                    }
                });

    }

    /**
     * Joins the playlist itemIds, not the music ids, with commas into the URL path. For itemIds 5
     * and 9 the path ends in "/5,9".
     */
    private void camceDeftMusic(List<MusicBen> musicBen){
        String delet = "";
        for (int i = 0; i < musicBen.size(); i++) {
            delet += musicBen.get(i).getItemId();
            if (i != musicBen.size()-1){
                delet+=",";
            }
        }
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.REMOVE_PLAY_LIST+"/"+delet)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        getMusicResources();
                    }
                });

    }



    /**
     * Public entries return before any request is made. User entries are deleted by id and the
     * list is reloaded.
     */
    private void deleteMusic(MusicBen musicBen){
        if (musicBen.isPub()){
            return;
        }

        OkGo.<FamilyResponse<String>>delete(HttpPathJava.DELETE_MUSIC+"/"+musicBen.getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        getMusicResources();
                    }
                });

    }

    /**
     * Returns silently if the path does not exist. Otherwise it uploads the file as the multipart
     * field "file" and reloads the list.
     */
    public void upMusic(String name){
        File file = new File(name);

        if (!file.exists()){
            return;
        }

        List<File> files = new ArrayList<>();
        files.add(file);

        OkGo.<FamilyResponse<String>>post(HttpPathJava.MUSIC_ADD)
                .tag(this)
                .addFileParams("file",files)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        getMusicResources();
                    }
                });

    }

    /**
     * Always starts from the first queue entry and does nothing until the service is bound.
     */
    private void automaticPlay(){
        if (playMusics.size() > 0 && isBound){
            playMusic(playMusics.get(0));
        }
    }

}
