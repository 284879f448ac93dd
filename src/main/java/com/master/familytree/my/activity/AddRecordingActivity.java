/*
 * Collects a title, a date and content for a personal record, plus optional pictures from the
 * camera or the album, checks them and posts them to the server. The title bar's right button
 * calls commit, which checks the fields and then either compresses the chosen pictures and posts
 * them as files, or posts with no files; a successful response goes back. Picture paths live in
 * imagePath, which the grid adapter shares, so every change is followed by notifyDataSetChanged.
 * Camera and album launches go through permission requests, and onActivityResult appends the
 * returned path to the list.
 */
package com.master.familytree.my.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.my.adapter.AddSelectPrictureAdapter;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.JumpNativeComponent;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.MyGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 添加个人记录
 */
public class AddRecordingActivity extends BaseFamilyTitleActivity implements AddSelectPrictureAdapter.OnItemClickListener, SeletPutPricturePopu.OnClickSeletPutPricturePopuListener {
	@BindView(R.id.add_recording_title_ed)
	EditText addRecordingTitleEd;
	@BindView(R.id.add_recording_title)
	RelativeLayout addRecordingTitle;
	@BindView(R.id.add_recording_time_ed)
	TextView addRecordingTimeEd;
	@BindView(R.id.add_recording_time)
	RelativeLayout addRecordingTime;
	@BindView(R.id.add_recording_content)
	EditText addRecordingContent;
	@BindView(R.id.myGridView)
	MyGridView myGridView;
	//添加图片适配器
	private AddSelectPrictureAdapter addSelectPrictureAdapter;
	//图片数组
	private List<String> imagePath = new ArrayList<>();
	private String title;
	private String date;
	private String content;
	private String image;
	private String photoPath;
	private TimePickerView helpTimePickerView;

	@Override
	protected void initTitle() {
		setTitleLeftBack();
		setTitleMiddleBold("添加个人记录");
		setTitleRight("确定", 15, getResources().getColor(R.color.textBlack));
	}

	@Override
	protected void onClickTitleLeft() {
		onBackPressed();
	}

	@Override
	protected void onClickTitleRight() {
		commit();
	}

	@Override
	protected void init() {
		addSelectPrictureAdapter = new AddSelectPrictureAdapter(this, imagePath, this);
		myGridView.setAdapter(addSelectPrictureAdapter);
		// The handler uses helpTimePickerView, which is assigned only in initTimePicker below;
		// this works because it runs on a later click, after init has returned. It also hides the
		// keyboard opened for the title field.
		RxUtil.click(addRecordingTimeEd).subscribe(o -> {
			helpTimePickerView.show();
			StringUtils.hideInputMethod(addRecordingTitleEd);
		});

		initTimePicker();
	}

	//提交数据
	private void commit() {
		// Checks run title, then date, then content, and stop at the first failure with a single
		// toast.
		title = addRecordingTitleEd.getText().toString();
		if (StringUtils.isEmpty(title)) {
			RxToast.error("请输入标题！");
			return;
		}
		date = addRecordingTimeEd.getText().toString();
		// The time field counts as unset while its text is this placeholder; onTimeSelect replaces
		// it with a date such as 2020-03-05.
		if (date.equals("必填")) {
			RxToast.error("请选择时间！");
			return;
		}
		content = addRecordingContent.getText().toString();
		if (StringUtils.isEmpty(content)) {
			RxToast.error("请输入内容！");
			return;
		}
		// These keys become the form fields of the request; the date is sent as "time".
		Map<String, String> params = new ArrayMap<>();
		params.put("title", title);
		params.put("time", date);
		params.put("content", content);
		//处理图片
		if (imagePath.size() > 0) {
			//用户上传了图片，进行压缩
			ToolsUtils.compressorImage(this, imagePath, new OnPictureCompressorListener() {
				@Override
				public void compressorSuccess(List<File> files) {
					post(params, files);
				}

				@Override
				public void onError(Throwable e) {

				}
			});
		} else {
			//用户没有上传图片
			post(params, null);
		}
	}

	/**
	 * The map is sent as form fields and each file under the repeated key record_img[]; files is
	 * null when no picture was chosen. The request is tagged with this activity, and a successful
	 * response closes the screen through onBackPressed.
	 */
	private void post(Map<String, String> map, List<File> files) {
		OkGo.<FamilyResponse<String>>post(HttpPath.ADD_RECORDING)
		.params(map).addFileParams("record_img[]", files).tag(this)
		.execute(new FamilyDialogCallback<FamilyResponse<String>>(AddRecordingActivity.this) {
			@Override
			public void onSuccess(Response<FamilyResponse<String>> response) {
				onBackPressed();
			}
		});
	}

	/**
	 * 初始化时间控件
	 */
	private void initTimePicker() {
		//控制时间范围
		Calendar calendar = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();

		startDate.set(1977, 0, 1);

		// endDate is today, so the latest date the picker offers is the current day.
		endDate.setTime(new Date());
		//时间选择器
		helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// A picked date of 5 March 2020 becomes 2020-03-05; commit sends this text as
				// "time".
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				addRecordingTimeEd.setText(simpleDateFormat.format(date));
			}
		})
//年月日时分秒的显示与否，不设置则默认全部显示
				.setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("年", "月", "日", "点", "分", "")
				.isCenterLabel(false)
				.setDividerColor(Color.DKGRAY)
				.setSubmitColor(Color.parseColor("#00c8e6"))//确定按钮文字颜色
				.setCancelColor(Color.parseColor("#00c8e6"))//取消按钮文字颜色
				.setTitleBgColor(Color.WHITE)//标题背景颜色
				.setBgColor(Color.parseColor("#e5e5e5"))//滚轮背景颜色
				.setContentSize(21)
				.setDate(calendar)// 如果不设置的话，默认是系统时间
				.setRangDate(null, endDate)//起始终止年月日设定
				.setBackgroundId(0x1A000000)
				.setDecorView(null)
				.build();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_recording;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 comes from the camera launch and code 2 from the album launch. A camera result is
		// kept only if a file exists at the path stored when the camera was started.
		if (requestCode == 1 && photoPath != null && new File(photoPath).exists()) {
			//拍照
			imagePath.add(photoPath);
			addSelectPrictureAdapter.notifyDataSetChanged();
		} else if (requestCode == 2 && data != null) {
			//相册选取
			String path = FileUtil.getPathDeprecated(this, data.getData());
			imagePath.add(path);
			addSelectPrictureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRemove(int position) {
		// The entry at the given position is removed only when the list is non-empty, and the grid
		// is redrawn either way.
		if (imagePath.size() > 0) {
			imagePath.remove(position);
		}
		addSelectPrictureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAdd() {
		//弹出选择上传图片
		new SeletPutPricturePopu(this, findViewById(R.id.titleBarView), this);
	}

	@Override
	public void album() {
		requestFilePermissions();
	}

	@Override
	public void takePicture() {
		requestCameraPermissions();
	}

	/**
	 * These codes tell the two permission flows apart in onPermissionsGranted.
	 */
	private static final int REQUEST_FILE_PERMISSIONS = 22;
	private static final int REQUEST_CAMERA_PERMISSIONS = 23;

	/**
	 * 文件读取权限
	 */
	@AfterPermissionGranted(REQUEST_FILE_PERMISSIONS)
	private void requestFilePermissions() {
		// If both storage permissions are held, the album opens at once with request code 2.
		// Otherwise EasyPermissions asks with the rationale, and the answer arrives in
		// onPermissionsGranted or onPermissionsDenied.
		String[] perms = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			EasyPermissions.requestPermissions(this, "上传照片需要获取文件权限", REQUEST_FILE_PERMISSIONS, perms);
		} else {
			//已经同意过，打开相册
			JumpNativeComponent.startAlbum(this, 2, null);
		}
	}

	/**
	 * 相机权限
	 */
	@AfterPermissionGranted(REQUEST_CAMERA_PERMISSIONS)
	private void requestCameraPermissions() {
		// When the camera permission is held, startCamera returns the photo's target path, which
		// onActivityResult checks for request code 1.
		String[] perms = {Manifest.permission.CAMERA};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			EasyPermissions.requestPermissions(this, "拍照需要获取相机权限", REQUEST_CAMERA_PERMISSIONS, perms);
		} else {
			//已经同意过，打开相机
			photoPath = JumpNativeComponent.startCamera(this, 1, null);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		//用户同意了，根据requestCode继续处理对应的逻辑
		if (requestCode == REQUEST_FILE_PERMISSIONS) {
			JumpNativeComponent.startAlbum(this, 2, null);
		} else if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
			photoPath = JumpNativeComponent.startCamera(this, 1, null);
		}
	}

	/**
	 * Counts the settings dialogs shown during this activity's life.
	 */
	int showPermissionsNum = 0;

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// 权限被永久拒绝时，最多三次提示用户前往设置
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			if (showPermissionsNum < 3) {
				new AppSettingsDialog.Builder(this)
						.setTitle(getString(R.string.title_settings_dialog))
						.setRationale(getString(R.string.rationale_ask_again)).build().show();
				showPermissionsNum++;
			}
		}
	}
}
