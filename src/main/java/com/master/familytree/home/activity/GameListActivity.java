package com.master.familytree.home.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.master.familytree.GameActivity;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.toolslibrary.utils.RxUtil;

public class GameListActivity extends BaseFamilyTitleActivity {


    /**
     * The six row containers, one per game page; each is bound by view id and receives a click
     * handler in init.
     */
    @BindView(R.id.g2048)
    LinearLayout g2048;
    @BindView(R.id.gXxoo)
    LinearLayout gXxoo;
    @BindView(R.id.gMouse)
    LinearLayout gMouse;
    @BindView(R.id.gZen)
    LinearLayout gZen;
    @BindView(R.id.gMf)
    LinearLayout gMf;
    @BindView(R.id.gWzq)
    LinearLayout gWzq;
    /**
     * The buttons repeat the rows: go, go8, go2, go3 and go1 open the same url and title as g2048,
     * gXxoo, gMouse, gZen and gMf respectively.
     */
    @BindView(R.id.go)
    Button go;
    @BindView(R.id.go8)
    Button go8;
    @BindView(R.id.go2)
    Button go2;
    @BindView(R.id.go3)
    Button go3;
    @BindView(R.id.go1)
    Button go1;
    @BindView(R.id.go7)
    Button go7;

    @Override
    protected void initTitle() {
        // Puts the bold screen title in the middle of the title bar and shows the back arrow on
        // the left, which is handled by onClickTitleLeft.
        setTitleMiddleBold("家庭游戏");
        setTitleLeftBack();
    }

    /**
     * The title bar has no right-side action on this screen, so the override does nothing.
     */
    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void onClickTitleLeft() {
        // Closing the activity returns to whichever screen started it.
        finish();
    }


    @Override
    protected void init() {
        // Each click emitted by the observable starts a new GameActivity, so repeated taps can
        // open several copies of the game screen.
        RxUtil.click(g2048).subscribe(o -> {

            // The "url" extra is the asset path of the page to load and the "title" extra is the
            // text sent along with it; both are plain strings keyed by these exact names.
            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/2048/demo.html")
                    .putExtra("title", "2048"));

        });
        RxUtil.click(gXxoo).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/xxoo/index.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(gMouse).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/mouse/index.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(gZen).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/needle/index.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(gMf).subscribe(o -> {

            // This page is sent with its own title string instead of the one used by the earlier
            // entries.
            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/mf/index.html")
                    .putExtra("title", "3D魔方"));

        });

        RxUtil.click(gWzq).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/wzq/index.html")
                    .putExtra("title", "五子棋"));

        });
        // The button handlers below copy the row handlers one for one, so a change to a game's
        // path must be made in both places.
        RxUtil.click(go).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/2048/demo.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(go8).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/xxoo/index.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(go2).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/mouse/index.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(go3).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/needle/index.html")
                    .putExtra("title", "2048"));

        });

        RxUtil.click(go1).subscribe(o -> {

            this.startActivity(new Intent(this, GameActivity.class)
                    .putExtra("url", "file:///android_asset/game/mf/index.html")
                    .putExtra("title", "3D魔方"));

        });


    }

    /**
     * Supplies the layout resource that holds every view id bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_list;
    }

}
