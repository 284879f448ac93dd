/*
 * Looks up each view that WorshActivity exposes as a field, stores it there, and clears those
 * fields again on request. The binding is made once the activity's layout is set, either from the
 * activity alone, which searches its window's decor view, or from an explicit root view. Each
 * lookup uses the ButterKnife Utils helper with a resource id and an expected widget class, so a
 * missing or wrongly typed view stops construction with an exception. The target reference is the
 * shared state: the constructor sets it, and unbind reads it, nulls it and then nulls each bound
 * field, so unbind works once per binding.
 */
package com.master.familytree.worship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

/**
 * Implements ButterKnife's Unbinder so the owner can hold it through that interface and call
 * unbind when these views should no longer be reached through the activity's fields.
 */
public class WorshActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it stays non-null from construction until the first
   * unbind, and null afterwards marks the binding as already cleared.
   */
  private WorshActivity target;

  /**
   * Binds against the whole window content, so the activity must already have set its content
   * view; otherwise the decor view holds none of these ids and the first lookup fails.
   */
  @UiThread
  public WorshActivity_ViewBinding(WorshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches the given source view and its descendants, so the same bindings work against any root
   * that contains these ids; as the annotation states, it must run on the main thread because it
   * touches views.
   */
  @UiThread
  public WorshActivity_ViewBinding(WorshActivity target, View source) {
    // Stored before any lookup so that unbind can later find the activity; if a lookup below
    // throws, the constructor never returns, so nothing can call unbind on this object.
    this.target = target;

    // Each call finds the view with this id under source and casts it to the given class; if no
    // view has the id, or it is of another class, ButterKnife throws IllegalStateException whose
    // message includes the quoted field description. Fields are assigned in this order, so on such
    // a failure the ones above are already set on the activity and the ones below keep their old
    // values.
    target.xiangType = Utils.findRequiredViewAsType(source, R.id.xiangType, "field 'xiangType'", TextView.class);
    target.zhuType = Utils.findRequiredViewAsType(source, R.id.zhuType, "field 'zhuType'", TextView.class);
    target.flowersType = Utils.findRequiredViewAsType(source, R.id.flowersType, "field 'flowersType'", TextView.class);
    target.fruitType = Utils.findRequiredViewAsType(source, R.id.fruitType, "field 'fruitType'", TextView.class);
    target.a_tobaccoType = Utils.findRequiredViewAsType(source, R.id.a_tobaccoType, "field 'a_tobaccoType'", TextView.class);
    target.homeApplianceType = Utils.findRequiredViewAsType(source, R.id.homeApplianceType, "field 'homeApplianceType'", TextView.class);
    target.foodType = Utils.findRequiredViewAsType(source, R.id.foodType, "field 'foodType'", TextView.class);
    target.wreathType = Utils.findRequiredViewAsType(source, R.id.wreathType, "field 'wreathType'", TextView.class);
    target.paperMoneyType = Utils.findRequiredViewAsType(source, R.id.paperMoneyType, "field 'paperMoneyType'", TextView.class);
    target.treeType = Utils.findRequiredViewAsType(source, R.id.treeType, "field 'treeType'", TextView.class);
    target.figureType = Utils.findRequiredViewAsType(source, R.id.figureType, "field 'figureType'", TextView.class);
    target.travelToolsType = Utils.findRequiredViewAsType(source, R.id.travelToolsType, "field 'travelToolsType'", TextView.class);
    // The class argument must match the widget in the layout: here an ImageView, while the lines
    // above expect TextView; changing a view's type in the layout without updating this argument
    // makes the cast fail when binding.
    target.closeGoods = Utils.findRequiredViewAsType(source, R.id.closeGoods, "field 'closeGoods'", ImageView.class);
    // Bound as GridView, so the layout must declare this id as a GridView or a subclass of it.
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goodsList, "field 'goodsList'", GridView.class);
    target.goosView = Utils.findRequiredViewAsType(source, R.id.goosView, "field 'goosView'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.music = Utils.findRequiredViewAsType(source, R.id.music, "field 'music'", TextView.class);
    target.gongPin = Utils.findRequiredViewAsType(source, R.id.gongPin, "field 'gongPin'", TextView.class);
    target.jibai = Utils.findRequiredViewAsType(source, R.id.jibai, "field 'jibai'", TextView.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", TextView.class);
    target.firecracker = Utils.findRequiredViewAsType(source, R.id.firecracker, "field 'firecracker'", TextView.class);
    target.toBurn = Utils.findRequiredViewAsType(source, R.id.toBurn, "field 'toBurn'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.xiang = Utils.findRequiredViewAsType(source, R.id.xiang, "field 'xiang'", ImageView.class);
    target.zhuTai1 = Utils.findRequiredViewAsType(source, R.id.zhuTai1, "field 'zhuTai1'", ImageView.class);
    target.zhuTai2 = Utils.findRequiredViewAsType(source, R.id.zhuTai2, "field 'zhuTai2'", ImageView.class);
    target.hl1 = Utils.findRequiredViewAsType(source, R.id.hl1, "field 'hl1'", ImageView.class);
    target.hl2 = Utils.findRequiredViewAsType(source, R.id.hl2, "field 'hl2'", ImageView.class);
    target.gp1 = Utils.findRequiredViewAsType(source, R.id.gp1, "field 'gp1'", ImageView.class);
    target.gp2 = Utils.findRequiredViewAsType(source, R.id.gp2, "field 'gp2'", ImageView.class);
    target.gp3 = Utils.findRequiredViewAsType(source, R.id.gp3, "field 'gp3'", ImageView.class);
    target.bowImage = Utils.findRequiredViewAsType(source, R.id.bowImage, "field 'bowImage'", ImageView.class);
    target.firecrackerRight = Utils.findRequiredViewAsType(source, R.id.firecrackerRight, "field 'firecrackerRight'", ImageView.class);
    target.firecrackerLeft = Utils.findRequiredViewAsType(source, R.id.firecrackerLeft, "field 'firecrackerLeft'", ImageView.class);
    target.fruit1 = Utils.findRequiredViewAsType(source, R.id.fruit1, "field 'fruit1'", ImageView.class);
    target.fruit2 = Utils.findRequiredViewAsType(source, R.id.fruit2, "field 'fruit2'", ImageView.class);
    target.paperMoney1 = Utils.findRequiredViewAsType(source, R.id.paperMoney1, "field 'paperMoney1'", ImageView.class);
    target.paperMoney2 = Utils.findRequiredViewAsType(source, R.id.paperMoney2, "field 'paperMoney2'", ImageView.class);
    target.paperMoney3 = Utils.findRequiredViewAsType(source, R.id.paperMoney3, "field 'paperMoney3'", ImageView.class);
    target.paperMoney4 = Utils.findRequiredViewAsType(source, R.id.paperMoney4, "field 'paperMoney4'", ImageView.class);
    target.paperMoney5 = Utils.findRequiredViewAsType(source, R.id.paperMoney5, "field 'paperMoney5'", ImageView.class);
    target.wreath1 = Utils.findRequiredViewAsType(source, R.id.wreath1, "field 'wreath1'", ImageView.class);
    target.wreath2 = Utils.findRequiredViewAsType(source, R.id.wreath2, "field 'wreath2'", ImageView.class);
    target.tree1 = Utils.findRequiredViewAsType(source, R.id.tree1, "field 'tree1'", ImageView.class);
    target.tree2 = Utils.findRequiredViewAsType(source, R.id.tree2, "field 'tree2'", ImageView.class);
    target.homeAppliance1 = Utils.findRequiredViewAsType(source, R.id.homeAppliance1, "field 'homeAppliance1'", ImageView.class);
    target.homeAppliance2 = Utils.findRequiredViewAsType(source, R.id.homeAppliance2, "field 'homeAppliance2'", ImageView.class);
    target.homeAppliance3 = Utils.findRequiredViewAsType(source, R.id.homeAppliance3, "field 'homeAppliance3'", ImageView.class);
    target.a_tobacco1 = Utils.findRequiredViewAsType(source, R.id.a_tobacco1, "field 'a_tobacco1'", ImageView.class);
    target.a_tobacco2 = Utils.findRequiredViewAsType(source, R.id.a_tobacco2, "field 'a_tobacco2'", ImageView.class);
    target.a_tobacco3 = Utils.findRequiredViewAsType(source, R.id.a_tobacco3, "field 'a_tobacco3'", ImageView.class);
    target.travelTools1 = Utils.findRequiredViewAsType(source, R.id.travelTools1, "field 'travelTools1'", ImageView.class);
    target.travelTools2 = Utils.findRequiredViewAsType(source, R.id.travelTools2, "field 'travelTools2'", ImageView.class);
    target.travelTools3 = Utils.findRequiredViewAsType(source, R.id.travelTools3, "field 'travelTools3'", ImageView.class);
    target.burn = Utils.findRequiredViewAsType(source, R.id.burn, "field 'burn'", ImageView.class);
    // Container views are bound with their layout class, so the activity can call
    // RelativeLayout-specific methods on them directly.
    target.worshipBg = Utils.findRequiredViewAsType(source, R.id.worshipBg, "field 'worshipBg'", RelativeLayout.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.recordList, "field 'recordList'", ListView.class);
    target.clostRecord = Utils.findRequiredViewAsType(source, R.id.clostRecord, "field 'clostRecord'", ImageView.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'recordView'", RelativeLayout.class);
    target.mu = Utils.findRequiredViewAsType(source, R.id.mu, "field 'mu'", ImageView.class);
    // Last lookup; once it returns, every field listed here is non-null on the activity.
    target.test = Utils.findRequiredViewAsType(source, R.id.test, "field 'test'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are, while the views are
    // still reached through the local.
    WorshActivity target = this.target;
    // A second call fails here with IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above, even though the
    // clearing below is still in progress.
    this.target = null;

    // Each field set in the constructor is nulled here in the same order; after this returns, code
    // in the activity that reads one of these fields sees null, so it must not touch the views
    // after unbinding.
    target.xiangType = null;
    target.zhuType = null;
    target.flowersType = null;
    target.fruitType = null;
    target.a_tobaccoType = null;
    target.homeApplianceType = null;
    target.foodType = null;
    target.wreathType = null;
    target.paperMoneyType = null;
    target.treeType = null;
    target.figureType = null;
    target.travelToolsType = null;
    target.closeGoods = null;
    target.goodsList = null;
    target.goosView = null;
    target.back = null;
    target.music = null;
    target.gongPin = null;
    target.jibai = null;
    target.record = null;
    target.firecracker = null;
    target.toBurn = null;
    target.userName = null;
    target.xiang = null;
    target.zhuTai1 = null;
    target.zhuTai2 = null;
    target.hl1 = null;
    target.hl2 = null;
    target.gp1 = null;
    target.gp2 = null;
    target.gp3 = null;
    target.bowImage = null;
    target.firecrackerRight = null;
    target.firecrackerLeft = null;
    target.fruit1 = null;
    target.fruit2 = null;
    target.paperMoney1 = null;
    target.paperMoney2 = null;
    target.paperMoney3 = null;
    target.paperMoney4 = null;
    target.paperMoney5 = null;
    target.wreath1 = null;
    target.wreath2 = null;
    target.tree1 = null;
    target.tree2 = null;
    target.homeAppliance1 = null;
    target.homeAppliance2 = null;
    target.homeAppliance3 = null;
    target.a_tobacco1 = null;
    target.a_tobacco2 = null;
    target.a_tobacco3 = null;
    target.travelTools1 = null;
    target.travelTools2 = null;
    target.travelTools3 = null;
    target.burn = null;
    target.worshipBg = null;
    target.recordList = null;
    target.clostRecord = null;
    target.recordView = null;
    target.mu = null;
    // A field added to the constructor's lookups needs a matching line here, or it keeps its view
    // after unbind.
    target.test = null;
  }
}
