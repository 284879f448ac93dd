/*
 * Screen that hosts a single reminder-creation form. The "model" extra chooses a schedule,
 * memorial-day or birthday fragment and the matching title. The fragment gets the optional
 * reminder details and time-dialog data from the intent and is added into pageFrame once. The left
 * title button closes the screen, and the right one asks the fragment to create the reminder.
 */
package com.master.familytree.home.remind;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFragmentActivity;
import com.master.familytree.home.remind.ben.RemindDetailsBen;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.fragment.CreatBirthdayFragment;
import com.master.familytree.home.remind.fragment.CreatMemorialFragment;
import com.master.familytree.home.remind.fragment.CreatRemindFragment;
import com.master.familytree.home.remind.fragment.CreatScheduleFragment;
import com.master.toolslibrary.utils.RxUtil;

public class CreatOneRemindActivity extends BaseFragmentActivity {

    @BindView(R.id.fl_title_right)
    FrameLayout flTitleRight;
    @BindView(R.id.fl_title_left)
    FrameLayout flTitleLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;

    @BindView(R.id.pageFrame)
    FrameLayout pageFrame;

    private CreatRemindFragment creatRemindFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_one_remind;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.colorPrimary);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarView(mainStatusBarView);
        mImmersionBar.init();
    }

    @Override
    protected void init() {
        RemindDetailsBen remindDetails = null;
        TimeDialogBen timeDialog = null;
        // Both values are optional: any RuntimeException while reading them, such as a null extras
        // bundle, leaves both as null for the fragment.
        try {
            remindDetails = getIntent().getExtras().getParcelable("remindDetails");
            timeDialog = getIntent().getExtras().getParcelable("selectTimeDialog");
        } catch (RuntimeException e) {

        }
        // Falls back to "schedule" when the key is absent. Only the three cases below assign a
        // fragment and a title.
        String model = getIntent().getExtras().getString("model", "schedule");
        switch (model) {
            case "schedule":
                creatRemindFragment = CreatScheduleFragment.newInstance(remindDetails, timeDialog);
                title.setText("日程");
                break;
            case "memorial":
                creatRemindFragment = CreatMemorialFragment.newInstance(remindDetails, timeDialog);
                title.setText("纪念日");
                break;
            case "birthday":
                creatRemindFragment = CreatBirthdayFragment.newInstance(remindDetails, timeDialog);
                title.setText("生日");
                break;
        }

        fragmentManager = getSupportFragmentManager();


        // The fragment is added once here. commit only schedules the transaction, so it runs after
        // init returns.
        fragmentManager
                .beginTransaction()
                .add(R.id.pageFrame, creatRemindFragment)
                .commit();

        // Because commit is asynchronous, this logged list may not yet contain the fragment just
        // added.
        Log.e("RemindLog", fragmentManager.getFragments() + "");

        RxUtil.click(flTitleLeft)
                .subscribe((next) -> finish());
        // Each click of the right title button asks the current fragment to create the reminder.
        // The null check covers the case where no fragment was assigned.
        RxUtil.click(flTitleRight)
                .subscribe((next) -> {
                    if (creatRemindFragment != null)
                        creatRemindFragment.creatRemind();
                });

    }


}
