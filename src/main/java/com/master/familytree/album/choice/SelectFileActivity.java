/*
 * Lets the user pick files from one album fetched from the server and returns them to the caller
 * in the albumFiles extra with result code 1000. recyclerData holds the album's files of type 0
 * and checkedFile the picks; both lists are handed to SelectFileAdapter, which reports taps back
 * through the OnSelectAlbumPhotoListener methods. Tapping an image opens SelectPreviewActivity
 * with both lists, the tapped position and max; its returned checkedFile list replaces the local
 * selection, and result 1002 returns straight to the caller. The apply button returns the current
 * selection, while cancel finishes without a result.
 */
package com.master.familytree.album.choice;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.choice.adapter.SelectFileAdapter;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.listener.OnSelectAlbumPhotoListener;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseFamilyTitleActivity implements OnSelectAlbumPhotoListener {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_toolbar)
    FrameLayout bottom_toolbar;
    @BindView(R.id.button_edit)
    TextView button_edit;
    @BindView(R.id.button_apply)
    TextView button_apply;
    @BindView(R.id.button_cancel)
    TextView button_cancel;

    /**
     * Both lists are passed to the adapter by reference, so they are refilled in place and never
     * reassigned.
     */
    private List<AlbumFile> recyclerData = new ArrayList<>();
    private List<AlbumFile> checkedFile = new ArrayList<>();

    private SelectFileAdapter selectFileAdapter;
    private MyAlbum album;
    /**
     * Selection limit from the max extra, default 1; given to the adapter and forwarded to the
     * preview.
     */
    private int max;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_file;
    }

    @Override
    protected void initTitle() {
        album = getIntent().getExtras().getParcelable("album"); // the title is set before init()
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        setTitleMiddle(album.getName() + "");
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
        album = getIntent().getExtras().getParcelable("album");
        // Read before the adapter is built so setMax receives the caller's limit.
        max = getIntent().getExtras().getInt("max",1);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        selectFileAdapter = new SelectFileAdapter(recyclerData,checkedFile);
        selectFileAdapter.setMax(max);
        selectFileAdapter.setOnSelectAlbumPhotoListener(this);
        recyclerView.setAdapter(selectFileAdapter);

        // The cast holds because checkedFile is created as an ArrayList; the same intent shape is
        // sent for result 1002 in onActivityResult, so the caller handles both paths alike.
        RxUtil.click(button_apply).subscribe( o -> {

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("albumFiles", (ArrayList<? extends Parcelable>) checkedFile);
            setResult(1000, intent);
            finish();

        });

        RxUtil.click(button_cancel).subscribe( o -> {

            // No setResult, so the caller gets a null intent and stays on its own screen.
            finish();

        });

        // Fetched last, after the adapter is attached, so the callback's notifyDataSetChanged
        // reaches it.
        getAllFile();

    }

    private void getAllFile() {

        // The path is the album endpoint plus the album id and /file; for album id 7 that is ABLUM
        // + "/7/file".
        OkGo.<FamilyResponse<List<AlbumFile>>>get(HttpPathJava.ABLUM+"/"+album.getId()+"/file")//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<AlbumFile>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<AlbumFile>>> response) {

                        // Clearing first and skipping null data leaves an empty grid rather than
                        // stale files.
                        recyclerData.clear();
                        List<AlbumFile> albumFiles = response.body().data;
                        if(albumFiles!=null) {
                            // only files of type 0 can be selected here
                            for (AlbumFile albumFile : albumFiles) {

                                if (albumFile.getFileType() == 0)
                                    recyclerData.add(albumFile);

                            }
                        }

                        selectFileAdapter.notifyDataSetChanged();

                    }

                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && data != null) {

            // The preview's list replaces the local selection in place, keeping the adapter's
            // reference valid; this happens for any result code once data is present.
            checkedFile.clear();
            checkedFile.addAll(data.getParcelableArrayListExtra("checkedFile"));

            // 1001: preview closed, refresh selection; 1002: selection confirmed in preview
            if(resultCode == 1001){

                // Redraws the grid so check marks follow the selection changed in the preview.
                selectFileAdapter.notifyDataSetChanged();

            }else if(resultCode == 1002){

                // Same payload as the apply button, so the caller cannot tell which path confirmed
                // the selection.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("albumFiles", (ArrayList<? extends Parcelable>) checkedFile);
                setResult(1000, intent);
                finish();

            }



        }

    }

    @Override
    public void onClickImage(AlbumFile albumFile, int position) {

        Intent intent = new Intent(this, SelectPreviewActivity.class);
        // position indexes recyclerData, the full list sent here, so the preview can open at the
        // tapped file; both casts hold because both lists are ArrayLists.
        intent.putParcelableArrayListExtra("albumFiles", (ArrayList<? extends Parcelable>) recyclerData);
        intent.putParcelableArrayListExtra("checkedFile", (ArrayList<? extends Parcelable>) checkedFile);
        intent.putExtra("position", position);
        intent.putExtra("max",max);
        startActivityForResult(intent, 1000);

    }

    /**
     * The label reads checkedFile, which the adapter shares; with three picks it shows the count 3
     * inside its text, and it is blanked when the selection is empty.
     */
    @Override
    public void onCheckedImg(AlbumFile albumFile) {

        if (checkedFile.size() > 0) {

            button_edit.setText("共" + checkedFile.size() + "张");

        } else {

            button_edit.setText("");

        }

    }
}
