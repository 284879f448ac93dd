/*
 * Lets the user pick one scene resource for the worship screen and hands it to
 * WorshipActivity.chooseScenar, either from a server-loaded grid or as a cropped and compressed
 * gallery image. setChoseScenarType or setTombImagee opens the panel, clears the old selection,
 * stores chooseType and sends the request for that type. For type 1, the category list is loaded
 * first and the first category's resources then fill the grid. scenarResources and checkResources
 * are shared with ScenarAdapter, which reports taps through addResources and removeResources. The
 * OK button sends the single selected item.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.worship.adapter.ScenarAdapter;
import com.master.familytree.worship.adapter.ScenerTypeAdapter;
import com.master.familytree.worship.data.ResourcesData;
import com.master.familytree.worship.data.ScenerType;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.RxUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 选择场景
 */
public class ChooseScenarioHelper extends BaseWorshipHelper implements ScenarAdapter.OnResourcesListener, ScenerTypeAdapter.OnClickTypeListener {
    private LinearLayout chooseScenarView;
    private TextView choseTypeName;
    public ImageView closeChoseType;
    private Button chooseTypeOk;
    private GridView scenarList;

    /**
     * Grid contents, shared by reference with ScenarAdapter. Each fetch callback clears and
     * refills this same list instead of replacing it, so the adapter keeps seeing the current
     * data.
     */
    private List<ResourcesData> scenarResources = new ArrayList<>();
    /**
     * Current selection, also shared with the adapter. addResources keeps it at zero or one entry,
     * and the OK button sends its first element.
     */
    private List<ResourcesData> checkResources = new ArrayList<>();
    private ScenarAdapter scenarAdapter;
    private RecyclerView sceneryType;
    private ScenerTypeAdapter scenerTypeAdapter;

    /**
     * Scene type of the open panel. It goes into every resource request URL and becomes the type
     * passed to chooseScenar.
     */
    public int chooseType = 1;
    /**
     * Crop callback used by upBackImage. It is assigned only in the position 1 branch of
     * setChoseScenarType.
     */
    private ImagePicker.Callback backImageCallback;

    public ChooseScenarioHelper(Activity context, int intrinsicWidth, int intrinsicHeight, float scale) {
        super(context, intrinsicWidth, intrinsicHeight, scale);
        // initViews must run first, because initViewSize wires clicks on the views it finds and
        // builds the grid adapter.
        initViews();
        initViewSize();
    }

    @Override
    protected void initViews() {
        chooseScenarView = (LinearLayout) findViewById(R.id.chooseScenarView);
        choseTypeName = (TextView) findViewById(R.id.choseTypeName);
        closeChoseType = (ImageView) findViewById(R.id.closeChoseType);
        chooseTypeOk = (Button) findViewById(R.id.chooseTypeOk);
        scenarList = (GridView) findViewById(R.id.scenarList);
        sceneryType = (RecyclerView) findViewById(R.id.sceneryType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sceneryType.setLayoutManager(linearLayoutManager);
        scenerTypeAdapter = new ScenerTypeAdapter();
        scenerTypeAdapter.setOnClickTypeListener(this);
        sceneryType.setAdapter(scenerTypeAdapter);
    }

    /**
     * Opens the panel for a type. It hides the category strip and drops the previous selection.
     * Position 3 loads its resources at once. Any position other than 1 or 3 shows the panel with
     * no title change and no request.
     */
    public void setChoseScenarType(int position) {
        sceneryType.setVisibility(View.GONE);
        chooseScenarView.setVisibility(View.VISIBLE);
        checkResources.clear();
        chooseType = position;
        switch (position) {
            case 1:
                choseTypeName.setText("背景");
                backImageCallback = new ImagePicker.Callback() {
                    @Override
                    public void onCropImage(Uri imageUri) {
                        String fileAbsolutePath = FileUtil.getFileAbsolutePath((Activity) mContext, imageUri);
                        imageCompress(fileAbsolutePath);
                    }

                    @Override
                    public void cropConfig(CropImage.ActivityBuilder builder) {
                        // Fixes the crop box to a 14:5 ratio, with single-touch handling and no
                        // guidelines.
                        builder.setMultiTouchEnabled(false)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .setAspectRatio(14, 5);
                    }

                    @Override
                    public void onPickImage(Uri imageUri) {

                    }
                };
                // Only the categories are requested here. The grid fills later, when that callback
                // requests the first category's resources.
                getSceneryTypes();
                sceneryType.setVisibility(View.VISIBLE);
                break;
            case 3:
                choseTypeName.setText("案台");
                getScenar();
                break;
        }
    }

    /**
     * Same panel setup as setChoseScenarType, but the resources are filtered by tombId. For
     * example, position 2 and tombId 7 request SCENE + "2/7".
     */
    public void setTombImagee(int position, int tombId) {
        sceneryType.setVisibility(View.GONE);
        chooseType = position;
        choseTypeName.setText("墓碑");
        chooseScenarView.setVisibility(View.VISIBLE);
        checkResources.clear();
        getScenarTomb(tombId);
    }

    @Override
    protected void initViewSize() {
        // Closing only hides the panel. The selection stays in checkResources until the next open
        // clears it.
        RxUtil.click(closeChoseType).subscribe(o -> {
            chooseScenarView.setVisibility(View.GONE);
        });
        RxUtil.click(chooseTypeOk).subscribe(o -> {
            // The panel stays open until the user has picked one resource.
            if (checkResources.size() <= 0) {
                RxToast.error("你还没有选项呢！");
                return;
            }
            chooseScenarView.setVisibility(View.GONE);
            ((WorshipActivity) mContext).chooseScenar(chooseType, checkResources.get(0));

        });
        // The adapter is created here, so it already exists before any fetch callback calls
        // notifyDataSetChanged.
        scenarAdapter = new ScenarAdapter(mContext, this, scenarResources, checkResources, intrinsicWidth);
        scenarAdapter.setOnResourcesListener(this);
        scenarList.setAdapter(scenarAdapter);
    }

    private void getScenarTomb(int tombId) {
        // Tags the request with this helper, so OkGo can cancel it by tag.
        OkGo.<FamilyResponse<List<ResourcesData>>>get(HttpPathJava.SCENE + chooseType + "/" + tombId)//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<ResourcesData>>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ResourcesData>>> response) {
                        scenarResources.clear();
                        scenarResources.addAll(response.body().data);
                        scenarAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getScenar() {
        OkGo.<FamilyResponse<List<ResourcesData>>>get(HttpPathJava.SCENE + chooseType)//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<ResourcesData>>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ResourcesData>>> response) {
                        scenarResources.clear();
                        scenarResources.addAll(response.body().data);
                        scenarAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getSceneryTypes() {
        // On success it stores the categories in the strip adapter, marks the first one selected
        // and loads its resources.
        OkGo.<FamilyResponse<List<ScenerType>>>get(HttpPathJava.BG_TYPE)//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<ScenerType>>>((Activity) mContext) {

                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ScenerType>>> response) {
                        scenerTypeAdapter.setDeparteds(response.body().data);
                        // If the category list is null or empty, no resource request is made and
                        // the grid keeps whatever it held.
                        if (scenerTypeAdapter.getDeparteds() != null && scenerTypeAdapter.getDeparteds().size() > 0) {
                            scenerTypeAdapter.setSelectScenerType(scenerTypeAdapter.getDeparteds().get(0));
                            getBgScenar(scenerTypeAdapter.getSelectScenerType().getId() + "");
                        }
                    }
                });
    }

    /**
     * Loads one background category. For example, chooseType 1 and category id 4 request SCENE +
     * "1/4".
     */
    private void getBgScenar(String type) {
        OkGo.<FamilyResponse<List<ResourcesData>>>get(HttpPathJava.SCENE + chooseType + "/" + type)//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<ResourcesData>>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ResourcesData>>> response) {
                        scenarResources.clear();
                        scenarResources.addAll(response.body().data);
                        scenarAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void addResources(final ResourcesData Resources) {
        if (checkResources.size() >= 1) {
            RxToast.error("只能选择一个");
            return;
        }
        checkResources.add(Resources);
        scenarAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeResources(ResourcesData Resources) {
        int index = -1;
        for (int i = 0; i < checkResources.size(); i++) {
            ResourcesData check = checkResources.get(i);
            if (Resources.getId() == check.getId()) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            checkResources.remove(index);
            scenarAdapter.notifyDataSetChanged();
        }

    }

    private void imageCompress(String filePath) {
        // On success it wraps the compressed JPEG in a new ResourcesData with the current type. It
        // then closes the panel and sends the data straight to WorshipActivity, skipping the OK
        // button and checkResources.
        ToolsUtils.compressorImage(mContext, filePath, Bitmap.CompressFormat.JPEG, new OnSinglePictureCompressorListener() {
            @Override
            public void compressorSuccess(File file) {
                ResourcesData data = new ResourcesData();
                data.setType(chooseType);
                data.setExten(file);
                chooseScenarView.setVisibility(View.GONE);
                ((WorshipActivity) mContext).chooseScenar(chooseType, data);
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    @Override
    public void upBackImage() {
        getImagePicker().setTitle("自定义");
        getImagePicker().setCropImage(true);
        getImagePicker().startGallery((Activity) mContext, backImageCallback);
    }

    @Override
    public void onScenerType(ScenerType scenerType) {
        scenerTypeAdapter.setSelectScenerType(scenerType);
        getBgScenar(scenerType.getId() + "");
    }
}
