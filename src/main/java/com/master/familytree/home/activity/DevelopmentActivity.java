/*
 * Shows a screen for a tool still in development, titled by an integer "type" read from the
 * launching intent's extras.
 */
package com.master.familytree.home.activity;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;

/**
 * 开发中最新工具
 */
public class DevelopmentActivity extends BaseFamilyTitleActivity {
  private int type;
  @Override protected void initTitle() {
    // Bundle.getInt gives 0 when the key is absent, which falls to the default case and leaves the
    // middle title unset; values 1 to 5 each choose one title.
    type=this.getIntent().getExtras().getInt("type");
    switch (type){
      case 1:setTitleMiddle("姓名测试");
        break;
      case 2:setTitleMiddle("周公解梦");
        break;
      case 3:setTitleMiddle("老黄历");
        break;
      case 4:setTitleMiddle("缘分测试");
        break;
      case 5:setTitleMiddle("代祭拜");
        break;
      default:
        break;
    }
    setTitleLeftBack();
  }

  @Override protected void onClickTitleLeft() {
    onBackPressed();
  }

  @Override protected void onClickTitleRight() {

  }

  @Override protected int getLayoutId() {
    return R.layout.activity_development;
  }

  @Override protected void init() {
    type=this.getIntent().getExtras().getInt("type");
  }
}
