/*
 * Shared base for worship scene helpers bound to an Activity window: it looks up views there,
 * renders the screenshots frame to a bitmap, uploads that image, and posts offering and offset
 * records to the server. The record posts serialize a GoodsPostJson with Gson and, on success,
 * pass the returned record id to the hosting WorshipActivity through addGoods, so the activity
 * must be a WorshipActivity. Subclasses supply initViews and initViewSize. The loadImage overloads
 * all funnel into WoshipImageUtils with disk-cached Glide RequestOptions.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.GoodsPostJson;
import com.master.familytree.worship.data.ScenarJson;
import com.master.familytree.worship.utils.WoshipImageUtils;
import com.master.toolslibrary.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseWorshipHelper {

    public Context mContext;
    public float proportion;

    /**
     * The activity's content view must already be set, because screenshots is looked up in its
     * window here; the intrinsic size fixes the dimensions of the screenshot bitmap.
     */
    public BaseWorshipHelper(Activity mContext, int intrinsicWidth, int intrinsicHeight , float proportion) {
        this.mContext = mContext;
        this.intrinsicHeight=intrinsicHeight;
        this.intrinsicWidth=intrinsicWidth;
        this.proportion=proportion;
        screenshots= (FrameLayout) findViewById(R.id.screenshots);
    }

    /**
     * Holds a %d placeholder, so an integer has to be formatted in before it forms a usable path.
     */
    protected String image_path =HttpPathJava.BASEHOST + "file/%d/download";
    /**
     *初始化view
     */
    protected abstract void initViews();

    /**
     * 初始化view位置大小
     */
    protected abstract void initViewSize();

    /**
     * Field initializers run before the constructor body, so the constructor arguments replace
     * these zeros.
     */
    public int intrinsicWidth =0;
    public int intrinsicHeight =0;

    /**
     * Returns the first match in the whole activity window rather than in a view subtree; the
     * generic return type lets callers assign the result without a cast.
     */
    public  @Nullable
    <T extends View> T findViewById(@IdRes int id){
        Window window = ((Activity) mContext).getWindow();
        return window.findViewById(id);
    }


    private FrameLayout screenshots;
    public Bitmap getViewBitmap(View v) {
        // The bitmap is always intrinsicWidth by intrinsicHeight whatever the view's own size, so
        // drawing outside it is clipped; a size left at zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public void postimage(int recordId ,int type) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("type", type + "");
        List<File> files = new ArrayList<>();
        long timeInMillis = System.currentTimeMillis();
        // Each upload writes a new file named by the current time in milliseconds, as
        // images/<millis>.jpg under the external cache directory.
        File file = new File(mContext.getExternalCacheDir(), "images");
        String dir = file.getAbsolutePath();
        String string = dir + "/" + timeInMillis + ".jpg";
        boolean b = FileUtil.saveBitmap(getViewBitmap(screenshots), string);
        // When saving fails, nothing is uploaded and no error is shown.
        if(b){

        files.add(new File(string));
        // Multipart POST with type as a form field and the saved JPEG as imageFile, tagged with
        // this helper; the success handler does nothing further.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.RECORD + recordId + "/image")
                .tag(BaseWorshipHelper.this)
                .params(arrayMap)
                .addFileParams("imageFile", files)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                    }
                });
    }}

    public void recordData(final List<Goods> checkedGoods, GoodsPostJson scenarPost , final int type) {
        String json=new Gson().toJson(scenarPost);
        OkGo.<FamilyResponse<ScenarJson>>post(HttpPathJava.SACRIFICE_RECORD)
                .tag(this)
                .upJson(json)
                .execute(new FamilyDialogCallback<FamilyResponse<ScenarJson>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<ScenarJson>> response) {
                        // Only a non-empty selection triggers addGoods; with a null or empty list,
                        // the record is saved but the activity is not updated.
                        if (checkedGoods != null && checkedGoods.size() > 0) {
                            ((WorshipActivity) mContext).addGoods(checkedGoods, response.body().data.getId(), type);
                        }
                    }
                });
    }

    public void recordOffset(GoodsPostJson scenarPost , final int type){

        String json=new Gson().toJson(scenarPost);
        OkGo.<FamilyResponse<ScenarJson>>post(HttpPathJava.OFFSET)
                .tag(this)
                .upJson(json)
                .execute(new FamilyDialogCallback<FamilyResponse<ScenarJson>>((Activity) mContext){
                    // Always calls addGoods with null goods, passing only the new record id and
                    // the type.
                    @Override
                    public void onSuccess(Response<FamilyResponse<ScenarJson>> response) {
                        ((WorshipActivity)mContext).addGoods(null,response.body().data.getId(),type);
                    }
                });
    }

    /**
     * Shares the picker owned by WorshipActivity instead of creating one.
     */
    protected ImagePicker getImagePicker(){
        return ((WorshipActivity)mContext).imagePicker;
    }


    /**
     * Same as the next overload, with the argument order changed.
     */
    public void loadImage(ImageView iv, String url, int w, int h) {
        loadImage(iv, w, h,url );

    }

    public void loadImage(ImageView iv, int w, int h,  String url) {
        RequestOptions requestOptions = new RequestOptions();
        // DiskCacheStrategy.ALL caches both the source and the decoded result, and override asks
        // Glide to decode at w by h.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.override(w, h);
        loadImage(iv, requestOptions, url);
    }

    /**
     * Adds the given bitmap transformation on top of the same disk caching and sizing.
     */
    public void loadImage(ImageView iv, String url, int w, int h, @NonNull Transformation<Bitmap> bitmapTransformation) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.transform(bitmapTransformation);
        requestOptions.override(w, h);
        loadImage(iv, requestOptions, url);
    }

    public void loadImage(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        loadImage(imageView, requestOptions, url);
    }

    /**
     * Every overload ends here, so a change to WoshipImageUtils.loadImage changes all of this
     * helper's image loads.
     */
    public void loadImage(ImageView imageView, RequestOptions options, String url) {
        WoshipImageUtils.loadImage(imageView, options, url);
    }
}
