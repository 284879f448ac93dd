/*
 * Lets the signed-in user send a complaint or suggestion. init() fills the name and mobile fields
 * from the stored login user and routes the post button's clicks to postContent(). postContent()
 * rejects empty feedback with an error toast. Otherwise it posts a form to COMPLAIN_ADD, and on
 * success it shows a toast and closes the screen. The name and mobile fields are plain EditTexts,
 * so the values sent are whatever they hold at click time, not necessarily the stored user's
 * values.
 */
package com.master.familytree.my.activity;

import android.support.v4.util.ArrayMap;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.Map;

public class AdviceActivity extends BaseFamilyTitleActivity {
	@BindView(R.id.content)
	EditText content;
	@BindView(R.id.name)
	EditText name;
	@BindView(R.id.mobile)
	EditText mobile;
	@BindView(R.id.postBton)
	Button postBton;

	@Override
	protected void initTitle() {
		setTitleMiddle("投诉与建议");
		setTitleLeftBack();
	}

	@Override
	protected void onClickTitleLeft() {
		finish();
	}

	@Override
	protected void onClickTitleRight() {
	}

	@Override
	protected void init() {
		LoginUserInfo user = CommonParametersUtils.getUser(this);
		// Appending "" turns whatever getName() and getPhone() return into a String for setText.
		name.setText(user.getName() + "");
		mobile.setText(user.getPhone() + "");
		RxUtil.click(postBton).subscribe(o -> postContent());
	}

	private void postContent() {
		String s = content.getText().toString();
		if (StringUtils.isEmpty(s)) {
			RxToast.error("反馈问题不能为空！");
			return;
		}
		LoginUserInfo user = CommonParametersUtils.getUser(this);
		Map<String, String> map = new ArrayMap<>();
		// The same feedback text is sent under both the title and content keys.
		map.put("title", s);
		map.put("content", s);
		map.put("contact", mobile.getText().toString());
		map.put("creatorId", user.getUser_id() + "");
		map.put("creatorName", name.getText().toString());
		OkGo.<FamilyResponse<String>>post(HttpPathJava.COMPLAIN_ADD).tag(this).params(map)
				.execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
					@Override
					public void onSuccess(Response<FamilyResponse<String>> response) {
						RxToast.success("提交成功");
						finish();
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_advice;
	}
}
