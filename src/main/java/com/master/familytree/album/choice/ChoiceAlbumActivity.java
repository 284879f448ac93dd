/*
 * Lets the user pick a destination album for files whose ids arrive in the launching intent, then
 * moves or copies those files there on the server. init starts the album fetch and binds
 * albumLists to the grid through ChoiceAlbumAdapter; the fetch callback refills that same list,
 * drops the source album and refreshes the adapter. A tap opens a confirmation dialog, and only
 * its positive button sends the move or copy request. On success the response is posted on RxBus
 * under the matching state code, the chosen album opens in PhotoListActivity and this screen
 * finishes.
 */
package com.master.familytree.album.choice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.PhotoListActivity;
import com.master.familytree.album.choice.adapter.ChoiceAlbumAdapter;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceAlbumActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.swipe_target)
    GridView swipeTarget;

    /**
     * Shared with the adapter by reference: the network callback clears and refills this same list
     * rather than replacing it, so the adapter sees new albums after notifyDataSetChanged.
     */
    private List<MyAlbum> albumLists = new ArrayList<>();
    private ChoiceAlbumAdapter myAlbumAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_album;
    }

    @Override
    protected void initTitle() {

        setTitleMiddle("选择相册");
        setTitleLeftBack();

    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {


    }

    @Override
    protected void init() {


        // Only starts the request; its callback runs later on the main thread, after the adapter
        // below has been assigned, so notifyDataSetChanged in onSuccess has an adapter to call.
        getAlbumList();
        myAlbumAdapter = new ChoiceAlbumAdapter(this, albumLists);
        swipeTarget.setAdapter(myAlbumAdapter);
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // functionMode 1 copies the files, anything else moves them
                if (getIntent().getExtras().getInt("functionMode") == 1) {

                    // position indexes albumLists directly, which lines up with the grid because
                    // the adapter was built on this very list.
                    copy(albumLists.get(position));

                } else {

                    move(albumLists.get(position));

                }

            }


        });

    }


    private void move(final MyAlbum myAlbum) {

        // The negative button has a null listener, so cancelling just closes the dialog and no
        // request is sent.
        new android.app.AlertDialog.Builder(this)
                .setTitle("移动确认")
                .setMessage("你确认移动这些相片和视频到\"" + myAlbum.getName() + "\"中吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        toMove(myAlbum);

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Sends the file_ids extra unchanged, plus the target album id turned into a string by
     * concatenation; for album id 7 the body carries album_id=7.
     */
    private void toMove(final MyAlbum myAlbum){

        Map<String, String> params = new ArrayMap<>();
        params.put("file_ids", getIntent().getExtras().getString("file_ids"));
        params.put("album_id", myAlbum.getId() + "");

        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE_MOVE)//
                .tag(this)//
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {

                        // Subscribers listening for the ALBUM_MOVE code learn of the move and
                        // receive the raw response.
                        RxBus.getInstance().post(StateCode.ALBUM_MOVE.code.intValue(),response);

                        // The destination album is handed over as the album extra so the user
                        // lands in it; finish then takes the picker off the back stack.
                        startActivity(new Intent(ChoiceAlbumActivity.this,PhotoListActivity.class).putExtra("album",myAlbum));

                        finish();
                    }

                });


    }

    private void copy(final MyAlbum myAlbum) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("复制确认")
                .setMessage("你确认复制这些相片和视频到\"" + myAlbum.getName() + "\"中吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        toCopy(myAlbum);

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Same request shape as toMove; only the endpoint and the ALBUM_COPY code posted afterwards
     * differ.
     */
    private void toCopy(final MyAlbum myAlbum) {
        Map<String, String> params = new ArrayMap<>();
        params.put("file_ids", getIntent().getExtras().getString("file_ids"));
        params.put("album_id", myAlbum.getId() + "");

        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE_COPY)//
                .tag(this)//
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {

                        RxBus.getInstance().post(StateCode.ALBUM_COPY.code.intValue(),response);

                        startActivity(new Intent(ChoiceAlbumActivity.this,PhotoListActivity.class).putExtra("album",myAlbum));

                        finish();
                    }

                });

    }


    private void getAlbumList() {
        Map<String, String> params = new ArrayMap<>();

        OkGo.<FamilyResponse<List<MyAlbum>>>get(HttpPathJava.ABLUM)//
                .tag(this)//
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<MyAlbum>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MyAlbum>>> response) {

                        // Clearing first means a null or empty data list leaves the grid empty
                        // instead of showing stale albums.
                        albumLists.clear();
                        if (response.body().data != null && response.body().data.size() > 0) {
                            albumLists.addAll(response.body().data);

                            // hide the album the files currently belong to
                            for (int i = 0; i < albumLists.size(); i++) {
                                // albumId defaults to 0 when absent, so then no album is dropped
                                // unless one has id 0. Only the first match is removed, and break
                                // ends the loop right after removal so the shifted indices are
                                // never read.
                                if (albumLists.get(i).getId() == getIntent().getExtras().getInt("albumId", 0)) {
                                    albumLists.remove(i);
                                    break;
                                }

                            }

                        }


                        // Runs even when nothing was added, so an emptied list is shown too.
                        myAlbumAdapter.notifyDataSetChanged();

                    }

                });

    }


}
