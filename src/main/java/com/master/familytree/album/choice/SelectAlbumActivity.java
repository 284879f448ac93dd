/*
 * Shows the user's albums in a grid and, when one is tapped, opens SelectFileActivity on it with
 * request code 1000 so files can be picked from that album. The max extra, defaulting to 1, is
 * passed along unchanged. When the picker returns data for request 1000, this screen hands that
 * same intent back to its own caller with result code 1000 and finishes, so the caller receives
 * the chosen files directly.
 */
package com.master.familytree.album.choice;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.choice.adapter.ChoiceAlbumAdapter;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectAlbumActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.swipe_target)
    GridView swipeTarget;

    /**
     * Unlike the list in ChoiceAlbumActivity, no album is filtered out here; every album from the
     * server can be opened.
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


        getAlbumList();
        myAlbumAdapter = new ChoiceAlbumAdapter(this, albumLists);
        swipeTarget.setAdapter(myAlbumAdapter);
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped album goes in the album extra, which SelectFileActivity reads for its
                // title and for the file request path.
                startActivityForResult(new Intent(SelectAlbumActivity.this, SelectFileActivity.class).putExtra("album", albumLists.get(position)).putExtra("max",getIntent().getExtras().getInt("max",1)), 1000);

            }


        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // pass the files chosen in SelectFileActivity back to the caller
        if (requestCode == 1000 && data != null) {
            // The picker's result code is not checked; any returned intent is forwarded. A null
            // intent, as when the picker's cancel button finishes it without a result, keeps this
            // screen open.
            setResult(1000, data);
            finish();
        }
    }



    private void getAlbumList() {
        Map<String, String> params = new ArrayMap<>();

        OkGo.<FamilyResponse<List<MyAlbum>>>get(HttpPathJava.ABLUM)//
                .tag(this)//
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<MyAlbum>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MyAlbum>>> response) {

                        // Clearing before refilling keeps a refetch from duplicating albums;
                        // notifyDataSetChanged below runs whether or not data arrived.
                        albumLists.clear();
                        if (response.body().data != null && response.body().data.size() > 0) {
                            albumLists.addAll(response.body().data);



                        }


                        myAlbumAdapter.notifyDataSetChanged();

                    }

                });

    }


}
