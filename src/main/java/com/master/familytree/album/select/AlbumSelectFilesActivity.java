/*
 * Shows the files of one album in a three-column grid and lets the user confirm a selection kept
 * in AlbumSelectHelpr.checkedFile. init reads the album from the intent, wires the adapter to
 * recyclerData, and fetches the album's files from the server, which refills that list. The
 * adapter calls back onClickFile, which updates the confirm button's count. Confirming returns
 * result 2019 to the folder screen. Going back with the title button clears the shared selection
 * instead.
 */
package com.master.familytree.album.select;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.select.adapter.AlbumSelectFilesAdapter;
import com.master.familytree.album.utils.PhotoGridInset;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectFilesActivity extends BaseFamilyTitleActivity implements OnAlbumSelectClickListener {
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.button_preview)
    TextView buttonPreview;
    @BindView(R.id.button_apply)
    TextView buttonApply;
    /**
     * Shared by reference with the adapter, so clearing and refilling it and then notifying the
     * adapter is enough to redraw the grid.
     */
    private List<AlbumFile> recyclerData = new ArrayList<>();
    private AlbumSelectFilesAdapter albumSelectFilesAdapter;
    /**
     * Read from the "album" extra that MyAlbumSelectFolderAdapter puts on the intent. Its id
     * builds the request path and its name is the title.
     */
    private MyAlbum album;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_select_files;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void onClickTitleLeft() {
        // Going back empties the selection shared through AlbumSelectHelpr, so files picked here
        // are not reported to the caller.
        AlbumSelectHelpr.checkedFile.clear();
        finish();
    }

    @Override
    protected void init() {
        // Assumes the extra is present; with no extras getExtras() returns null and this line
        // throws.
        album = getIntent().getExtras().getParcelable("album");
        // Concatenating with "" turns a null name into the text "null" rather than failing.
        setTitleMiddle(album.getName() + "");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);
        recyclerView.addItemDecoration(new PhotoGridInset(spacing));
        albumSelectFilesAdapter = new AlbumSelectFilesAdapter(recyclerData, this);
        recyclerView.setAdapter(albumSelectFilesAdapter);
        getAllFile();
        // Result code 2019 is the value AlbumSelectFolderActivity checks for, together with the
        // request code 2019, before it forwards the selection.
        RxUtil.click(buttonApply).subscribe(o -> {
            setResult(2019);
            finish();
        });
        // Called with null only to set the button text for whatever is already selected before any
        // tap.
        onClickFile(null);
    }


    private void getAllFile() {
        // For an album with id 7 this requests HttpPathJava.ABLUM + "/7/file".
        String path = HttpPathJava.ABLUM + "/" + album.getId() + "/file";
        OkGo.<FamilyResponse<List<AlbumFile>>>get(path)//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<AlbumFile>>>(this) {

                    @Override
                    public void onSuccess(Response<FamilyResponse<List<AlbumFile>>> response) {
                        // The list is cleared even when data is null, so an empty response leaves
                        // an empty grid.
                        recyclerData.clear();
                        if (response.body().data != null) {
                            recyclerData.addAll(response.body().data);
                        }
                        albumSelectFilesAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onClickFile(AlbumFile file) {
        // With three files selected the button reads "确认(3)". With none it is blank.
        if (AlbumSelectHelpr.checkedFile.size() > 0) {
            buttonApply.setText("确认" + "(" + AlbumSelectHelpr.checkedFile.size() + ")");
        } else {
            buttonApply.setText("");
        }
    }
}
