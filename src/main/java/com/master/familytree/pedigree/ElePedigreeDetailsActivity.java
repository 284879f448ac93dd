/*
 * Shows one electronic pedigree as a three-column grid of its pages and lets users act on it
 * according to their privilege. The pedigree arrives as a Parcelable extra, and its privilege
 * decides which title icons and buttons appear and whether pages can be dragged. getPhotos fills
 * the shared photoDataList, which the adapter, preview, book, sharing and info dialog all read.
 * photoOrder records the last order known to the server, so postOrder sends only real changes.
 * Picked images are compressed and uploaded, changes are announced on RxBus, and events from other
 * screens trigger reloads or privilege changes here.
 */
package com.master.familytree.pedigree;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.http.callback.UpLoadCallback;
import com.master.familytree.pedigree.adapter.ElePedigreeDetailsAdapter;
import com.master.familytree.pedigree.data.PedgreeItem;
import com.master.familytree.pedigree.data.PhotoData;
import com.master.familytree.pedigree.popuwind.PediGreeEditPopuWind;
import com.master.familytree.pedigree.popuwind.PediGreeMoerPopuWind;
import com.master.familytree.pedigree.utils.GridInset;
import com.master.familytree.pedigree.utils.PedigreeItemTouchCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述：一本电子族谱：族谱页的网格，点击一页预览，长按拖动排序，添加族谱页（可编辑的人）；
 * 更多：族谱信息、翻阅族谱、分享、删除族谱（管理者）；编辑（管理者）：修改信息、权限设置
 */
public class ElePedigreeDetailsActivity extends BaseFamilyTitleActivity implements ElePedigreeDetailsAdapter.OnPhotoListListener {

    /**
     * Request code that links the system image picker's result to onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    RecyclerView recyclerView;
    TextView addPhoto;
    ImageView editIcon;
    ImageView moreIcon;

    private PedgreeItem pedgreeItem;
    /**
     * A single list that is shared with the adapter and reordered by drags. getPhotos refills it
     * in place, so the adapter's reference stays valid.
     */
    private List<PhotoData> photoDataList = new ArrayList<>();
    private ElePedigreeDetailsAdapter elePedigreeDetailsAdapter;
    private ItemTouchHelper itemTouchHelper;
    /** 最后一次从服务器取到或提交的页顺序，拖动后顺序没变时不提交 */
    private String photoOrder = "";
    /**
     * Subscription to RxBus messages. It is non-null once subscribed and is released in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ele_pedigree_details;
    }

    @Override
    protected void initTitle() {
        // Callers must pass the pedigree under "pedigree", because every later step reads it.
        pedgreeItem = getIntent().getParcelableExtra("pedigree");
        // Appending "" turns a null name into the text "null" instead of failing.
        setTitleMiddleBold(pedgreeItem.getName() + "");
        setTitleLeftBack();
        View titleRight = LayoutInflater.from(this).inflate(R.layout.title_pedigree_details, null);
        editIcon = titleRight.findViewById(R.id.editIcon);
        moreIcon = titleRight.findViewById(R.id.moreIcon);
        setTitleRight(titleRight);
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
        recyclerView = findViewById(R.id.recyclerView);
        addPhoto = findViewById(R.id.addPhoto);

        // Three columns per row; GridInset spaces them by the photo_spacing dimension.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridInset(getResources().getDimensionPixelSize(R.dimen.photo_spacing)));
        elePedigreeDetailsAdapter = new ElePedigreeDetailsAdapter(photoDataList);
        elePedigreeDetailsAdapter.setOnPhotoListListener(this);
        recyclerView.setAdapter(elePedigreeDetailsAdapter);
        // postOrder is handed to the touch callback as its drag listener. A drag itself starts
        // only through onMoveImage.
        itemTouchHelper = new ItemTouchHelper(new PedigreeItemTouchCallback(elePedigreeDetailsAdapter)
                .setOnDragListener(this::postOrder));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Opens the system picker for images and allows several at once. The chosen images come
        // back in onActivityResult under REQUEST_PICK_IMAGE.
        RxUtil.click(addPhoto).subscribe(o -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PICK_IMAGE));
        RxUtil.click(editIcon).subscribe(o -> new PediGreeEditPopuWind(this, editIcon, new PediGreeEditPopuWind.OnItemClickListener() {
            @Override
            public void info() {
                editInfo();
            }

            @Override
            public void permissions() {
                startActivity(new Intent(ElePedigreeDetailsActivity.this, EPedigreePermissionsActivity.class)
                        .putExtra("pedigreeId", pedgreeItem.getId()));
            }
        }));
        // Tells the menu whether the current user is the manager, and routes its four entries to
        // the methods below.
        RxUtil.click(moreIcon).subscribe(o -> new PediGreeMoerPopuWind(this, moreIcon,
                pedgreeItem.getPrivilege() == PedgreeItem.PRIVILEGE_ADMIN, new PediGreeMoerPopuWind.OnItemClickListener() {
            @Override
            public void info() {
                showInfo();
            }

            @Override
            public void books() {
                toBook();
            }

            @Override
            public void delete() {
                deletePedigree();
            }

            @Override
            public void share() {
                sharePedigree();
            }
        }));

        refreshPrivilege();
        getPhotos();
        rxBusReceive();
    }

    private void rxBusReceive() {
        // This guard keeps a repeated call from subscribing twice, which would otherwise make
        // every message trigger several reloads.
        if (disposable != null) return;
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(msg -> {
            // When a page is deleted or uploaded elsewhere, the grid reloads and EDIT_E_GREE_IMAGE
            // is posted again with this pedigree so that listeners for that code refresh as well.
            if (msg.code == StateCode.DELETE_PEDIGREE_PHOTO.code || msg.code == StateCode.UP_IMAGE.code) {
                getPhotos();
                RxBus.getInstance().post(StateCode.EDIT_E_GREE_IMAGE.getCode(), pedgreeItem);
            } else if (msg.code == StateCode.EDIT_PEDIGREE_PHOTO.code) {
                getPhotos();
            } else if (msg.code == StateCode.TRANSFER_E_GREE_IMAGE.code) {
                // After a transfer this user drops from manager to editor, so the edit icon hides
                // while adding pages stays available.
                pedgreeItem.setPrivilege(PedgreeItem.PRIVILEGE_EDIT);
                refreshPrivilege();
            }
        });
    }

    /** 管理者才能修改信息和设置权限，可编辑的人才能添加族谱页 */
    private void refreshPrivilege() {
        editIcon.setVisibility(pedgreeItem.getPrivilege() == PedgreeItem.PRIVILEGE_ADMIN ? View.VISIBLE : View.GONE);
        // PRIVILEGE_EDIT is 1 and PRIVILEGE_ADMIN is 2, so the >= test shows the button to editors
        // and the manager but hides it from readers (0).
        addPhoto.setVisibility(pedgreeItem.getPrivilege() >= PedgreeItem.PRIVILEGE_EDIT ? View.VISIBLE : View.GONE);
    }

    private String pedigreePath() {
        return HttpPathJava.PEDIGREE + "/" + pedgreeItem.getId();
    }

    private void getPhotos() {
        OkGo.<FamilyResponse<List<PhotoData>>>get(pedigreePath() + "/photo")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<PhotoData>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<PhotoData>>> response) {
                        photoDataList.clear();
                        if (response.body().data != null) photoDataList.addAll(response.body().data);
                        // Recording the order right after a load gives postOrder a baseline that
                        // matches the server.
                        photoOrder = order();
                        elePedigreeDetailsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Joins page ids with commas in list order; for example, ids 5, 7 and 9 give "5,7,9", and an
     * empty list gives an empty string.
     */
    private String order() {
        StringBuilder ids = new StringBuilder();
        for (PhotoData photoData : photoDataList) {
            if (ids.length() > 0) ids.append(",");
            ids.append(photoData.getId());
        }
        return ids.toString();
    }

    /** 拖动结束后提交新的页顺序，失败时重新取回原来的顺序 */
    private void postOrder() {
        String ids = order();
        // Example: after loading "5,7,9", dragging page 9 to the front gives "9,5,7", which is
        // sent. Dropping a page back where it started gives "5,7,9" again, and nothing is sent.
        if (ids.equals(photoOrder)) return;
        // Updated before the request so that a second drag to the same order is not sent again. On
        // error, getPhotos resets both the list and photoOrder from the server.
        photoOrder = ids;
        Map<String, String> map = new ArrayMap<>();
        map.put("ids", ids);
        OkGo.<FamilyResponse<String>>put(pedigreePath() + "/photo/order")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxBus.getInstance().post(StateCode.EDIT_E_GREE_IMAGE.getCode(), pedgreeItem);
                    }

                    @Override
                    public void onError(Response<FamilyResponse<String>> response) {
                        super.onError(response);
                        getPhotos();
                    }
                });
    }

    @Override
    public void onToShowImages(int position) {
        // The preview gets the pedigree id as a string, the privilege, a new ArrayList holding the
        // current pages, and the tapped position.
        startActivity(new Intent(this, ElePedigreePreviewActivity.class)
                .putExtra("eid", pedgreeItem.getId() + "")
                .putExtra("privilege", pedgreeItem.getPrivilege())
                .putParcelableArrayListExtra("photos", new ArrayList<Parcelable>(photoDataList))
                .putExtra("position", position));
    }

    @Override
    public void onMoveImage(RecyclerView.ViewHolder viewHolder, PhotoData photoData) {
        // Only editors and the manager can start a drag; readers can only view pages.
        if (pedgreeItem.getPrivilege() >= PedgreeItem.PRIVILEGE_EDIT) itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and an empty result.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) return;
        List<String> paths = new ArrayList<>();
        // With multiple selection the images arrive as ClipData, while a single pick may arrive
        // only through getData, so both are checked.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(FileUtil.getFileAbsolutePath(this, clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(FileUtil.getFileAbsolutePath(this, data.getData()));
        }
        // Images are compressed before upload. A read or compression failure shows an error toast
        // and uploads nothing.
        ToolsUtils.compressorImage(this, paths, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> files) {
                postFiles(files);
            }

            @Override
            public void onError(Throwable e) {
                RxToast.error("读取图片失败");
            }
        });
    }

    /** 把选好的图片按顺序加到族谱的最后 */
    private void postFiles(List<File> files) {
        // No request is sent when the list is empty.
        if (files.isEmpty()) return;
        // All files go in one request under the "file" key.
        OkGo.<FamilyResponse<PhotoData>>post(pedigreePath() + "/photo")
                .tag(this)
                .addFileParams("file", files)
                .isMultipart(false)
                .execute(new UpLoadCallback<FamilyResponse<PhotoData>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<PhotoData>> response) {
                        RxToast.success("添加成功");
                        // The grid reloads to show the new pages, and other screens are told that
                        // this pedigree's images changed.
                        getPhotos();
                        RxBus.getInstance().post(StateCode.EDIT_E_GREE_IMAGE.getCode(), pedgreeItem);
                    }
                });
    }

    private void editInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_pedigree, null);
        EditText name = view.findViewById(R.id.pedigreeName);
        EditText remark = view.findViewById(R.id.pedigreeRemark);
        name.setText(pedgreeItem.getName());
        remark.setText(pedgreeItem.getRemark());
        // The confirm button reads both fields at click time and leaves validation to postInfo.
        new AlertDialog.Builder(this)
                .setTitle("修改族谱信息")
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> postInfo(name.getText().toString(), remark.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }

    private void postInfo(String name, String remark) {
        // An empty name is rejected here with a toast; the remark may be empty.
        if (StringUtils.isEmpty(name)) {
            RxToast.error("请输族谱名字");
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("name", name);
        map.put("remark", remark);
        OkGo.<FamilyResponse<String>>put(pedigreePath())
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("修改成功");
                        // The local copy and the title change only after the server accepts, so a
                        // failed request leaves the old name on screen.
                        pedgreeItem.setName(name);
                        pedgreeItem.setRemark(remark);
                        setTitleMiddleBold(name);
                        RxBus.getInstance().post(StateCode.EDIT_E_GREE.getCode(), pedgreeItem);
                    }
                });
    }

    private void showInfo() {
        // createTime goes to Date as milliseconds since the epoch and is shown as year-month-day.
        // The page count comes from the loaded list rather than photoCount, and the remark line is
        // left out when empty.
        String info = "名称：" + pedgreeItem.getName()
                + "\n家族：" + pedgreeItem.getFamilyName()
                + "\n创建人：" + pedgreeItem.getCreaterName()
                + "\n创建时间：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(pedgreeItem.getCreateTime()))
                + "\n页数：" + photoDataList.size()
                + (StringUtils.isEmpty(pedgreeItem.getRemark()) ? "" : "\n说明：" + pedgreeItem.getRemark());
        new AlertDialog.Builder(this)
                .setTitle("族谱信息")
                .setMessage(info)
                .setPositiveButton("确定", null)
                .show();
    }

    private ArrayList<String> photoUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (PhotoData photoData : photoDataList) {
            // No slash is added between BASEHOST and the path, and the URLs follow the grid's
            // current order.
            urls.add(HttpPathJava.BASEHOST + "pedigree/photo/" + photoData.getId() + "/download");
        }
        return urls;
    }

    /** 一页一页地翻阅族谱 */
    private void toBook() {
        // The book is not opened when there are no pages.
        if (photoDataList.isEmpty()) {
            RxToast.info("族谱还没有内容");
            return;
        }
        startActivity(new Intent(this, EGedigreeBookActivity.class).putStringArrayListExtra("photos", photoUrls()));
    }

    private void sharePedigree() {
        // The shared text is a title line followed by one download URL per page.
        StringBuilder text = new StringBuilder("电子族谱《" + pedgreeItem.getName() + "》");
        for (String url : photoUrls()) {
            text.append("\n").append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, "分享族谱"));
    }

    private void deletePedigree() {
        // Asks for confirmation first. On success it posts EDIT_E_GREE so that listeners refresh,
        // then closes this screen.
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确认删除族谱《" + pedgreeItem.getName() + "》吗？删除后将不能恢复。")
                .setPositiveButton("确定", (dialog, which) -> OkGo.<FamilyResponse<String>>delete(pedigreePath())
                        .tag(this)
                        .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                            @Override
                            public void onSuccess(Response<FamilyResponse<String>> response) {
                                RxToast.success("删除成功");
                                RxBus.getInstance().post(StateCode.EDIT_E_GREE.getCode(), pedgreeItem);
                                finish();
                            }
                        }))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops RxBus messages from reaching this finished activity.
        if (disposable != null) RxBus.getInstance().unRegister(disposable);
    }
}
