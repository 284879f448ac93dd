/*
 * Binds one funeral item into a list row: a logo, the name with a certified icon when the auth
 * flag is 1, a horizontal tag list, and a three-column image grid sized from the screen's shorter
 * side. A tap on the row, on a grid image or on blank grid space opens FuneralDetailsActivity with
 * the item as the "funeralItem" extra. The constructor looks up the views once, and setData runs
 * on every bind, replacing the adapters and listeners so a recycled holder reflects only the
 * latest item.
 */
package com.master.familytree.funeral.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.funeral.FuneralDetailsActivity;
import com.master.familytree.funeral.adapter.FuneralImageAdapter;
import com.master.familytree.funeral.adapter.FuneralTagAdapter;
import com.master.familytree.funeral.data.FuneralItem;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.widgit.MyGridView;

public class ViewHolderFuneralItem extends BaseViewHolder {

    private ImageView logo;

    private TextView name;

    private RecyclerView tages;

    private MyGridView pictures;

    /**
     * Recreated on every setData call.
     */
    private FuneralImageAdapter funeralImageAdapter;

    /**
     * In dp; it is converted with dip2px for both the grid spacing and the column width
     * calculation.
     */
    private static final int GRID_VIEW_MAGIN =3;

    public ViewHolderFuneralItem(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_funeral_item, parent, false));
        logo = (ImageView) findViewById(R.id.logo);
        name = (TextView) findViewById(R.id.name);
        tages = (RecyclerView) findViewById(R.id.tages);
        pictures = (MyGridView) findViewById(R.id.pictures);
    }

    public void setData(final FuneralItem data) {
        FuneralImageUtils.loadOriginalImg(logo, data.getLogo());
        name.setText("" + data.getName());
        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's minimum size first.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.certified_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (data.getAuth()== 1) {
            name.setCompoundDrawables(null, null, drawable, null);
        } else {
            name.setCompoundDrawables(null, null, null, null);
        }

        // Using the shorter side keeps the column width the same in portrait and landscape.
        final int width = Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()), DisplayUtil.getDisplayheightPixels(itemView.getContext()));
        final int right = DisplayUtil.dip2px(itemView.getContext(), 30);
        pictures.setNumColumns(3);
        // The two 3dp gaps between the columns and a 30dp reserve are removed before dividing; at
        // 1080px wide and density 3: (1080 - (9*2 + 90)) / 3 = 324px per column.
        int picturesWidth = (int) ((width - (DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN) * 2 + right)) / 3);
        pictures.setColumnWidth(picturesWidth);
        pictures.setVerticalSpacing(DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN));
        pictures.setHorizontalSpacing(DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN));

        // The column width is passed so the adapter can size each cell to match the grid.
        funeralImageAdapter = new FuneralImageAdapter(getContext(), data.getImages(), picturesWidth);
        pictures.setAdapter(funeralImageAdapter);
        tages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tages.setAdapter(new FuneralTagAdapter(getContext(), data.getTags()));
        // Each listener captures the final data parameter, so it opens the item bound most
        // recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), FuneralDetailsActivity.class).putExtra("funeralItem", data));
            }
        });
        // A touch on empty grid space would otherwise not reach the row's click listener, so it
        // opens the same details screen.
        pictures.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                itemView.getContext().startActivity(new Intent(itemView.getContext(), FuneralDetailsActivity.class).putExtra("funeralItem", data));
            }
        });
        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemView.getContext().startActivity(new Intent(itemView.getContext(), FuneralDetailsActivity.class).putExtra("funeralItem", data));
            }
        });


    }
}
