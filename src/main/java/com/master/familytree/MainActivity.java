/*
 * Runs the app's main screen, where a bottom radio group switches among five tab pages held as
 * fragments in one container. init first sends a user who is not logged in to the code login
 * screen and stops; otherwise it wires each tab button to selectTab and opens the home tab.
 * selectTab hides the page on screen and shows, or creates on first use, the chosen one, tagging
 * each fragment with its tab id so it can be found again. onActivityResult uses that same tag to
 * find the home page and pass results to it.
 */
package com.master.familytree;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.base.fragment.FamilyBaseTabFragment;
import com.master.familytree.dynamic.DynamicFragment;
import com.master.familytree.family.FamilyTreeFragment;
import com.master.familytree.home.HomeFragment;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.login.activity.CompletionUserInfoActivity;
import com.master.familytree.my.fragment.MyFragment;
import com.master.familytree.trunk.relatives.chat.HomeChatFragment;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 主界面：底部五个标签（首页、家族树、动态、聊天、我的）
 */
public class MainActivity extends BaseFamilyBarActivity {

    @BindView(R.id.main_bottom)
    RadioGroup mainBottom;
    @BindView(R.id.main_home)
    RadioButton mainHome;
    @BindView(R.id.main_tree)
    RadioButton mainTree;
    @BindView(R.id.main_dynamic)
    RadioButton mainDynamic;
    @BindView(R.id.main_chat)
    RadioButton mainChat;
    @BindView(R.id.main_my)
    RadioButton mainMy;

    /**
     * 是否已弹出版本更新框
     */
    public boolean IS_SHOW_UP_DIALOG = false;

    /**
     * Id of the tab on screen. It is 0 until the first selectTab, and Android resource ids are
     * never 0, so the first call always creates and shows a page.
     */
    private int currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        if (!ToolsUtils.isLogin(this)) {
            startActivity(new Intent(this, CodeLoginActivity.class));
            finish();
            // Returning here skips the tab setup and the version check, since this activity is
            // already closing.
            return;
        }
        if (StringUtils.isEmpty(CommonParametersUtils.getUser(this).getName())) {
            //个人资料不完整时先去完善
            startActivity(new Intent(this, CompletionUserInfoActivity.class));
        }
        // Each tab's view id is also its fragment tag and the value kept in currentTab.
        for (RadioButton tab : new RadioButton[]{mainHome, mainTree, mainDynamic, mainChat, mainMy}) {
            RxUtil.click(tab).subscribe(o -> selectTab(tab.getId()));
        }
        mainHome.setChecked(true);
        // The home page is opened by calling selectTab directly, not through the click handlers.
        selectTab(R.id.main_home);
        new AppVersionManger().version(this);
    }

    private void selectTab(int tabId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
        // Tapping the tab already on screen rebuilds nothing; the page only gets onMainReselect.
        if (tabId == currentTab) {
            if (fragment instanceof FamilyBaseTabFragment) {
                ((FamilyBaseTabFragment) fragment).onMainReselect();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old page is hidden, not removed, so each tab keeps its fragment and state once it
        // has been created.
        Fragment current = getSupportFragmentManager().findFragmentByTag(String.valueOf(currentTab));
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            fragment = createTab(tabId);
            if (fragment != null) {
                transaction.add(R.id.main_content, fragment, String.valueOf(tabId));
            }
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the change at once, so a quick second tap finds the new fragment by
        // its tag and currentTab matches what is on screen.
        transaction.commitNow();
        currentTab = tabId;
        if (fragment instanceof FamilyBaseTabFragment) {
            ((FamilyBaseTabFragment) fragment).onMainSelected();
        }
    }

    /**
     * 各标签的页面，由各自的模块接入
     */
    private Fragment createTab(int tabId) {
        if (tabId == R.id.main_home) {
            return HomeFragment.newInstance();
        }
        if (tabId == R.id.main_tree) {
            return FamilyTreeFragment.newInstance();
        }
        if (tabId == R.id.main_dynamic) {
            return DynamicFragment.newInstance();
        }
        if (tabId == R.id.main_chat) {
            return HomeChatFragment.newInstance();
        }
        if (tabId == R.id.main_my) {
            return MyFragment.newInstance();
        }
        return null;
    }

    /**
     * 首页自己发起的选择（如更换首页图）结果回到本页，转交首页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment home = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home));
        // The support library puts a fragment's index above the low 16 bits of codes that
        // fragments start, and super sends those results back to that fragment. Only codes that
        // fit in 16 bits, the ones started from this activity, are passed on to the home page.
        if (home != null && requestCode <= 0xffff) {
            home.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setBtoomVisibility(int visibility) {
        mainBottom.setVisibility(visibility);
    }
}
