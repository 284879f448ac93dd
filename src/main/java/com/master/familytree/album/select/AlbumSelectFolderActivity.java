/*
 * Lists the user's albums in a grid as the first step of picking photos. init binds the adapter to
 * albumLists and loads the albums from the server. Tapping an album opens AlbumSelectFilesActivity
 * with request code 2019. When that screen confirms, this one passes AlbumSelectHelpr.checkedFile
 * back to its own caller and closes.
 */
package com.master.familytree.album.select;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.GridView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.select.adapter.MyAlbumSelectFolderAdapter;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectFolderActivity extends BaseFamilyTitleActivity {


    @BindView(R.id.swipe_target)
    GridView abumGrid;
    /**
     * Shared by reference with MyAlbumSelectFolderAdapter, which reads from it in getView.
     */
    private List<MyAlbum> albumLists = new ArrayList<>();
    private MyAlbumSelectFolderAdapter myAlbumSelectFolderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_select_folder;
    }

    @Override
    protected void initTitle() {
        setTitleMiddle("选择相片");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void init() {
        myAlbumSelectFolderAdapter = new MyAlbumSelectFolderAdapter(this, albumLists);
        abumGrid.setAdapter(myAlbumSelectFolderAdapter);
        getAlbumList();
    }

    private void getAlbumList() {
        OkGo.<FamilyResponse<List<MyAlbum>>>get(HttpPathJava.ABLUM)//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<MyAlbum>>>(this) {

                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MyAlbum>>> response) {
                        albumLists.clear();
                        // A null or empty data list leaves albumLists empty, but the adapter is
                        // still notified, so the grid clears.
                        if (response.body().data != null && response.body().data.size() > 0) {
                            albumLists.addAll(response.body().data);
                        }
                        myAlbumSelectFolderAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 2019: the request code set by MyAlbumSelectFolderAdapter and the
        // result code set by the file screen's apply button. Any other result, such as going back,
        // keeps this screen open.
        if (requestCode == 2019 && resultCode == 2019) {
            List<AlbumFile> checkedFile = AlbumSelectHelpr.checkedFile;
            Intent intent = new Intent();
            // The cast holds because loadingAlbumSelect creates checkedFile as an ArrayList.
            intent.putParcelableArrayListExtra("albums", (ArrayList<? extends Parcelable>) checkedFile);
            // The stored request code is used as the result code, so the caller sees resultCode
            // equal to the requestCode it set.
            setResult(AlbumSelectHelpr.requestCode, intent);
            finish();
        }
    }
}
