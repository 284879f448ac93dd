/*
 * Feeds a grid of scene resources, each cell showing a name, an image and a check mark that is on
 * when the resource's id appears in the checked list. The cell width is computed once in the
 * constructor and applied to every cell. When the helper's chooseType is 1, one extra trailing
 * cell is added that opens a custom image flow. Taps are not handled here. Each cell forwards to
 * the registered OnResourcesListener, which must change the checked list and refresh the adapter
 * so that the marks and click actions update.
 */
package com.master.familytree.worship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.ChooseScenarioHelper;
import com.master.familytree.worship.data.ResourcesData;
import com.master.familytree.worship.utils.WoshipImageUtils;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.List;

public class ScenarAdapter extends BaseAdapter {

    private Context mContext;
    private ChooseScenarioHelper chooseScenarioHelper;
    private List<ResourcesData> scenarResources;
    private List<ResourcesData> checkedResources;

    public ScenarAdapter(Context context, ChooseScenarioHelper chooseScenarioHelper, List<ResourcesData> scenarResources, List<ResourcesData> checkedResources, int width) {
        mContext = context;
        this.chooseScenarioHelper = chooseScenarioHelper;
        this.scenarResources = scenarResources;
        this.checkedResources = checkedResources;
        // Subtracts 100 dp from the given width and splits the rest into four columns. For
        // example, a width of 1080 px at density 3 gives (1080 - 300) / 4 = 195 px per cell.
        this.width = (width - DisplayUtil.dip2px(context, 100)) / 4;
    }

    @Override
    public int getCount() {
        // Only chooseType 1 reserves a slot past the end of scenarResources; types 2, 3 and any
        // other value show exactly the resources.
        switch (chooseScenarioHelper.chooseType) {
            case 1:
                return scenarResources.size() + 1;
            case 2:
            case 3:
                return scenarResources.size();
            default:
                return scenarResources.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return scenarResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int width;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.goodsBox = (LinearLayout) convertView.findViewById(R.id.goodsBox);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes are reapplied on every bind, not only on inflate, because views are recycled. The
        // image is 16 dp narrower than its box.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.goodsBox.getLayoutParams();
        params.width = width;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = width - DisplayUtil.dip2px(mContext, 16);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Resets to the placeholder first, so a recycled cell does not keep the previous
        // resource's picture while the new one loads.
        holder.image.setImageResource(R.drawable.deft_erro_image);
        // The extra cell sits at index size(), one past the last resource. It returns early, so it
        // never reads scenarResources at that index.
        if (chooseScenarioHelper.chooseType == 1 && position == scenarResources.size()) {
            holder.name.setText("自定义");
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setImageResource(R.drawable.worship_add_image);
            holder.check.setChecked(false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResourcesListener != null) {
                        onResourcesListener.upBackImage();
                    }
                }
            });
            return convertView;
        }
        holder.name.setText("" + scenarResources.get(position).getName());
        WoshipImageUtils.loadImage(holder.image, "" + scenarResources.get(position).getImage());
        // Linear scan over checkedResources, matched by id, so each bind costs time in proportion
        // to the number of checked items.
        boolean ischeck = false;
        for (ResourcesData resourcesData : checkedResources) {
            if (resourcesData.getId() == scenarResources.get(position).getId()) {
                ischeck = true;
                break;
            }
        }
        holder.check.setChecked(ischeck);
        // A new listener is set on every bind, because a recycled view would otherwise keep the
        // previous item's action. Checked cells ask to remove the resource and unchecked cells ask
        // to add it.
        if (ischeck) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResourcesListener != null) {
                        onResourcesListener.removeResources(scenarResources.get(position));
                    }
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResourcesListener != null) {
                        onResourcesListener.addResources(scenarResources.get(position));
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        LinearLayout goodsBox;
        TextView name;
        CheckBox check;
    }

    public interface OnResourcesListener {

        public void upBackImage();

        public void addResources(ResourcesData resourcesData);

        public void removeResources(ResourcesData resourcesData);
    }

    /**
     * Null until set, and every click path checks it, so taps do nothing before registration.
     */
    private OnResourcesListener onResourcesListener;

    public void setOnResourcesListener(OnResourcesListener onResourcesListener) {
        this.onResourcesListener = onResourcesListener;
    }
}
