/*
 * Runs the screen for writing a colleague-circle post: text of up to 300 characters, images from
 * the camera or album, and topics inserted as #topic#. initData fills the image lists from intent
 * extras before initView builds the text watcher and image grid, and restores a saved draft from
 * shared preferences. The send button checks the input, shows a progress bar and calls
 * initContentInfo, which leads to upLoadImage; that uploads every grid image and then publishes
 * the post with the joined stored-file ids. On success the draft keys are cleared and the screen
 * opens either the circle list or the topic detail. onActivityResult merges camera, album and
 * topic results and rebuilds the grid, and back press offers to save the text and image paths as a
 * draft.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.SendColleagueAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.util.TopicUtils;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisSendDialog;
import com.galmetra.android.defaults.tam.domain.PhotoWall;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.StringFormatUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * <p>同事圈发帖界面</p>
 */

public class DisColleagueSendActivity extends BaseAppCompatActivity {

	/** "#"话题requestCode */
	public static final int TOPIC_REQUEST_CODE = 1011;
	private String cameraPicPath; // 相机中的照片路径
	@BindView(R.id.tvCommunityReleaseSend)
	TextView tvCommunityReleaseSend;
	private String topicContent;
	private String topicId;
	/**
	 * Passed back to the topic detail screen in jumpIntent; it is 0 when the extra is missing.
	 */
	private int pos; //从话题详情过来才有
	/**
	 * jumpIntent checks only whether this is empty to choose which screen to open after a
	 * successful post.
	 */
	private String from; //如果是从话题详情页面过来的就不为空

	private PhotoWall photoWall;
	private List<String> cameraPicListDefault = new ArrayList<>();
	@BindView(R.id.etCommunityReleaseContent)
	EditText etCommunityReleaseContent;
	@BindView(R.id.gvCommunityReleaseImg)
	GridView gvCommunityReleaseImg;
	/** 图片list */
	private ArrayList<String> gridImgPathList = new ArrayList<>();
	/** 相机图片path list*/
	private ArrayList<String> cameraImgPathList = new ArrayList<>();
	/** 相册图片path list */
	private ArrayList<String> photoImgPathList = new ArrayList<>();
	@BindView(R.id.flCommunityReleaseImg)
	FrameLayout flCommunityReleaseImg;
	/** 最大的字符长度 */
	private final int WORD_COUNT_MAX_LENGTH = 300;
	@BindView(R.id.tvCommunityReleaseWordCount)
	TextView tvCommunityReleaseWordCount;
	/** 相机权限请求码 */
	private final int CAMERA_REQUESTPERMISSIONCODE = 1;
	/** 读取存储权限请求码 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
	/**
	 * Null until the first send; it is dismissed on error, on a false publish result, or in
	 * jumpIntent, so every dismiss checks for null.
	 */
	private TbcProgressBar mTbcProgressBar;

	/**
	 * True when the topic picker is opened from the topic button, false when the user typed '#';
	 * updateTopicText uses it to decide whether to add the opening '#', then resets it to true.
	 */
	private boolean isClickAddTopic = true;// 输入话题时是否为自己输入的#？

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dis_colleague_send);
		// initData must run first, because initView builds the grid adapter from the lists and
		// checks topicContent, which initData fills.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// 相机拍照的图片
		ArrayList<String> cameraImgPathList1 = intent.getStringArrayListExtra("camera_img_path_list");
		// 相册选取的图片
		photoImgPathList = intent.getStringArrayListExtra("PHOTO_IMG_PATH_LIST");
		//从话题详情处穿过来的data
		topicContent = intent.getStringExtra("topic");
		topicId = intent.getStringExtra("topicId");
		//话题详情点击进来的记录位置
		pos = intent.getIntExtra("pos", 0);
		//话题详情点击进来的标志
		from = intent.getStringExtra("FROM");

		// A missing album extra is replaced by an empty list, so the adapter and the album result
		// code never get null.
		if (ObjectUtils.isNotEmpty(photoImgPathList)) {
			gridImgPathList.addAll(photoImgPathList);
		} else {
			photoImgPathList = new ArrayList<>();
		}
		// Camera images are appended after album images, so the grid shows album pictures first.
		if (ObjectUtils.isNotEmpty(cameraImgPathList1)) {
			gridImgPathList.addAll(cameraImgPathList1);
			cameraImgPathList.addAll(cameraImgPathList1);
			cameraPicListDefault = cameraImgPathList1;
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		//显示界面需要发布的内容
		gvCommunityReleaseImg.setVisibility(View.VISIBLE);
		flCommunityReleaseImg.setVisibility(View.VISIBLE);
		etCommunityReleaseContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Takes only the characters just inserted; before == 0 means a pure insertion, so
				// typing a single '#' opens the picker, while pasting "#ab" (count 3) or replacing
				// a selection does not.
				String hashtag = s.subSequence(start, start + count).toString();
				//如果插入的字符为“#”，则跳转并且添加话题
				if (before == 0 && "#".equals(hashtag)) {
					addTopic(false);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The watcher is removed here because setText below would call it again and loop;
				// it is re-added at the end of this method.
				etCommunityReleaseContent.removeTextChangedListener(this);
				// The cursor is read before setText, which moves it.
				int index = etCommunityReleaseContent.getSelectionStart();
				int wordCount = editable.length();
				// 改变完我们的editText内容之后的回调
				if (wordCount == 0) {
					//隐藏计数
					tvCommunityReleaseSend.setAlpha(0.6f);
					tvCommunityReleaseWordCount.setVisibility(View.GONE);
				} else {
					// Over the limit the counter shows the negative remainder in red, e.g. 305
					// characters gives "-5"; the send button stays active and the send handler
					// rejects the text.
					if (wordCount > WORD_COUNT_MAX_LENGTH) {
						tvCommunityReleaseSend.setAlpha(1.0f);
						tvCommunityReleaseWordCount.setVisibility(View.VISIBLE);
						tvCommunityReleaseWordCount.setText(String.valueOf(WORD_COUNT_MAX_LENGTH - wordCount));
						tvCommunityReleaseWordCount.setTextColor(getResources().getColor(R.color.color_FD3259));
					} else {
						tvCommunityReleaseSend.setAlpha(1.0f);
						tvCommunityReleaseWordCount.setVisibility(View.VISIBLE);
						tvCommunityReleaseWordCount.setText(ResUtils.INSTANCE.getString(R.string.els_comment_remain_input_count, wordCount, WORD_COUNT_MAX_LENGTH));
						tvCommunityReleaseWordCount.setTextColor(getResources().getColor(R.color.praise_item));
					}
				}

				//添加话题高亮显示
				String content = editable.toString();
				// Reformats the whole text so topic segments are coloured; the saved cursor is
				// restored, and a cursor at 0 is moved to the end of the text.
				if (content.contains("#")) {
					CharSequence test = TopicUtils.formatTopicText(content, ResUtils.INSTANCE.getColor(R.color.blue_link), ResUtils.INSTANCE.getColor(R.color.black));
					etCommunityReleaseContent.setText(test);
					etCommunityReleaseContent.setSelection(index == 0 ? test.length() : index);
				}
				etCommunityReleaseContent.addTextChangedListener(this);
			}
		});
		initImgGridView();
		updateTopicText();
		// The draft is restored only when no topic and no images were passed in. Setting the text
		// fires the watcher, so the counter and highlighting update.
		if (StringUtils.isEmpty(topicContent) && ObjectUtils.isEmpty(gridImgPathList)) {
			//读取上次退出保存的数据
			String contentStr = TbcSPUtils.INSTANCE.getSP().getString("community_release_content", "");
			if (!StringUtils.isTrimEmpty(contentStr)) {
				CharSequence test = TopicUtils.formatTopicText(contentStr, ResUtils.INSTANCE.getColor(R.color.blue_link), ResUtils.INSTANCE.getColor(R.color.black));
				etCommunityReleaseContent.setText(test);
			}
			String imgListJson = TbcSPUtils.INSTANCE.getSP().getString("community_release_img_json", "");
			if (!StringUtils.isTrimEmpty(imgListJson)) {
				List<String> list = GsonUtils.fromJson(imgListJson, new TypeToken<List<String>>() {
				}.getType());
				if (ObjectUtils.isNotEmpty(list)) {
					gridImgPathList.addAll(list);
				}
			}
			// The draft keys are removed right after loading, so the draft survives only if it is
			// saved again on back press.
			clearContentAndImg();
		}
	}

	/**
	 * Inserts the topic at the cursor. For topic "abc" at cursor 5 from the button, "#abc#" is
	 * inserted and the cursor goes to 5+3+2=10; after a typed '#', "abc#" is inserted and the
	 * cursor goes to 9. Math.min keeps the cursor within the text length.
	 */
	private void updateTopicText() {
		if (!StringUtils.isEmpty(topicContent)) {
			//获取Edittext的输入游标起始位置
			int index = this.etCommunityReleaseContent.getSelectionStart();
			//添加话题到编辑框
			Editable test = this.etCommunityReleaseContent.getText().insert(index, (isClickAddTopic ? "#" : "") + topicContent + "#");
			this.etCommunityReleaseContent.setText(test);
			int newIndex = index + topicContent.length() + (isClickAddTopic ? 2 : 1);
			this.etCommunityReleaseContent.setSelection(Math.min(newIndex, this.etCommunityReleaseContent.length()));
		}
		isClickAddTopic = true;
	}

	/**
	 * gvCommunityReleaseImg gridview 监听
	 */
	private void initImgGridView() {
		// Called from initView and after every onActivityResult; each call builds a new adapter
		// over the current lists, so the grid shows their latest contents.
		setSendBtnAlpha();
		SendColleagueAdapter adapter = new SendColleagueAdapter(
				this, gridImgPathList, photoImgPathList, cameraImgPathList);
		adapter.setTextChangedListenerView(etCommunityReleaseContent,tvCommunityReleaseSend );
		gvCommunityReleaseImg.setAdapter(adapter);
		gvCommunityReleaseImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {//图片点击

			@Override
			public void onItemClick(AdapterView<?> view, View view1, int position, long arg3) {
				// 添加图片
				if (position == gridImgPathList.size()) {
					initAddImageBtn();
				} else {
					ArrayList<String> imgList = new ArrayList<>();
					for (int i = 0; i < gridImgPathList.size(); i++) {
						imgList.add("file://" + gridImgPathList.get(i));
					}
					Intent it = new Intent(DisColleagueSendActivity.this,
							CommonShowImageActivity.class);
					it.putStringArrayListExtra("url", imgList);
					it.putExtra("position", position);
					startActivity(it);
				}
			}
		});
	}

	/**
	 * Dims the send button to 0.6 only when there is no text and no image.
	 */
	private void setSendBtnAlpha() {
		//文字和图片都不行
		if (StringUtils.isEmpty(etCommunityReleaseContent.getText()) && ObjectUtils.isEmpty(gridImgPathList)) {
			tvCommunityReleaseSend.setAlpha(0.6f);
		} else {
			tvCommunityReleaseSend.setAlpha(1.0f);
		}
	}

	/**
	 * 添加照片
	 */
	private void initAddImageBtn() {
		//#屏幕弹出软键盘 点击添加按键后输入法不遮挡相册栏
		KeyboardUtils.hideSoftInput(etCommunityReleaseContent);
		DisSendDialog disMenuDialog = new DisSendDialog(DisColleagueSendActivity.this);
		disMenuDialog.show();
		// 相机
		disMenuDialog.dis_camera_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//检查权限
				int mPermissionStatus = ActivityCompat.checkSelfPermission(
						DisColleagueSendActivity.this,
						Manifest.permission.CAMERA);

				// Without the permission this tap only requests it, and the camera does not open.
				if (mPermissionStatus != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(
							DisColleagueSendActivity.this,
							new String[] { Manifest.permission.CAMERA },
							CAMERA_REQUESTPERMISSIONCODE);
				} else {
					// The path of the photo about to be taken is kept here. onActivityResult with
					// TamUtil.DIS_CAMERA_REQUEST adds it to the lists.
					cameraPicPath = TamUtil.disOpenCamera(DisColleagueSendActivity.this);
				}
				disMenuDialog.dismiss();
			}
		});
		// 相册
		disMenuDialog.dia_alum_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 检查权限
				int mPermissionStatus = ActivityCompat.checkSelfPermission(
						DisColleagueSendActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE);

				if (mPermissionStatus != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(
							DisColleagueSendActivity.this,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
				} else {
					// The current grid list is passed to the album picker; the selection it
					// returns replaces the grid list in onActivityResult.
					TamUtil.disOpenSystemAlbum(DisColleagueSendActivity.this,
							gridImgPathList);
				}
				disMenuDialog.dismiss();
			}
		});

		disMenuDialog.cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disMenuDialog.dismiss();
			}
		});
	}

	/**
	 * 初始化发送内容信息
	 */
	private void initContentInfo(){
		// Records text, time and user id on photoWall before the upload starts; the published item
		// is built from the edit text again in upLoadImage.
		String content = etCommunityReleaseContent.getText().toString();
		photoWall.setContent(content);
		photoWall.setCreateTime(new Date().getTime());
		photoWall.setCreateBy(MainApplication.getUserId_2());
		upLoadImage();
	}

	/**
	 * <p>上传图片并发布同事圈.</p>
	 */
	public void upLoadImage() {
		// flatMap starts the publish call only after the whole list of upload results has arrived.
		FileUploadUtil.uploadFileListAndGetResults(gridImgPathList, true).
				flatMap(new Func1<List<FileUploadResult>, Observable<ResponseModel<Boolean>>>() {
					@Override
					public Observable<ResponseModel<Boolean>> call(List<FileUploadResult> fileUploadResultList) {
						List<String> storeFileIdList = new ArrayList<>();
						Map<String, List<String>> storeFileIdListMap = new HashMap<>();
						//  文件全部上传完成后，获取上传文件的storeFileId，拼成逗号分隔的字符串传给服务器
						for (int i = 0; i < fileUploadResultList.size(); i++) {
							storeFileIdList.add(fileUploadResultList.get(i).getStoredFileId());
							storeFileIdListMap.put("storeFileIdList", storeFileIdList);
						}
						String ids = storeFileIdList.toString();
						// Turns the list's toString form into a comma-separated string: [a, b]
						// becomes "a,b", and an empty list, "[]", becomes "".
						String allIds = ids.substring(1, ids.length()-1).replace(" ", "");
						DiscoverService service = ServiceManager.getService(DiscoverService.class);
						WorkmateCircleItem item = new WorkmateCircleItem();
						// The text is trimmed and passed through DecodeUtils.encodeMessage before
						// it is sent.
						item.setContent(DecodeUtils.encodeMessage(etCommunityReleaseContent.getText().toString().trim()));
						item.setStorefileId(allIds);
						return service.publishColleagueMsgWithShare(item);
					}
				})
				.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (mTbcProgressBar != null) {
							mTbcProgressBar.dismiss();
						}
						AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
						showErrorMessage(info);
					}

					@Override
					public void onNext(Boolean result) {
						// A true result shows the success toast and leaves the screen; false
						// dismisses the progress bar and shows the failure toast, and the text and
						// images stay on screen.
						if (result) {
							ActivityUtils.showShortToast(DisColleagueSendActivity.this,
									R.string.discover_colleague_send_success);
							//跳到同事圈列表显示
							jumpIntent();
						}else{
							if (mTbcProgressBar != null) {
								mTbcProgressBar.dismiss();
							}
						    ActivityUtils.showShortToast(DisColleagueSendActivity.this,
									R.string.discover_colleague_send_failed);
                        }
					}
				});
	}

	/**
	 * 关闭发送dialog
	 * 并跳到同事圈
	 */
	private void jumpIntent(){
		if (mTbcProgressBar != null) {
			mTbcProgressBar.dismiss();
		}
		// The draft is cleared so a later visit does not restore a post that has already been
		// published.
		clearContentAndImg();
		Intent intent;
		//如果是话题过来的，就返回话题详情，如果是正常点击过来的，就返回同事圈
		if (StringUtils.isEmpty(from)) {
			intent = new Intent(this, DisWorkCircleActivity.class);
		} else {
			intent = new Intent(this, DisTopicDetailActivity.class);
			//话题id
			intent.putExtra("topicId", topicId);
			// 是否有新帖
			intent.putExtra("hasNew", true);
			//位置
			intent.putExtra("pos", pos);
		}
		intent.putExtra("TASK_SEND_COLLEAGUE_CIRCLE", true);
		// CLEAR_TOP removes the screens above the target if it is already in the task, and finish
		// closes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * 处理其他界面返回的数据：相机、相册和话题
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is RESULT_CANCELED, so a cancelled capture adds nothing. cameraImgPathList
		// is rebuilt as the intent's camera paths plus this capture only, while the grid list
		// keeps every capture.
		if (requestCode == TamUtil.DIS_CAMERA_REQUEST && resultCode != 0) {
			if (ObjectUtils.isNotEmpty(cameraImgPathList)) {
				cameraImgPathList.clear();
			} else {
				cameraImgPathList = new ArrayList<>();
			}
			cameraImgPathList.addAll(cameraPicListDefault);
			cameraImgPathList.add(cameraPicPath);
			gridImgPathList.add(cameraPicPath);
		} else if (requestCode == TamUtil.DIS_ALBUM_REQUEST && data != null) {
			// The album returns the full selection, which replaces the grid list instead of being
			// added to it.
			ArrayList<String> pathList = data.getStringArrayListExtra("grid_img_path_list");
			if (ObjectUtils.isEmpty(pathList)) {
				pathList = new ArrayList<>();
			}
			if (ObjectUtils.isEmpty(gridImgPathList)) {
				gridImgPathList = new ArrayList<>();
			} else {
				gridImgPathList.clear();
			}
			gridImgPathList.addAll(pathList);
		} else if(requestCode == TOPIC_REQUEST_CODE && data != null) {
			//添加话题到到编辑框中的
			topicContent = data.getStringExtra("topic");
			topicId = data.getStringExtra("topicId");
			// isClickAddTopic was set by addTopic before the picker opened, so the '#' prefix
			// matches how the picker was started.
			updateTopicText();
		}
		// The grid is rebuilt for every request code, including topic results and cancelled ones.
		initImgGridView();
	}

	@Override
	public void onBackPressedSupport() {
		KeyboardUtils.hideSoftInput(this);
		//文字和图片都不行
		if (StringUtils.isEmpty(etCommunityReleaseContent.getText()) && ObjectUtils.isEmpty(gridImgPathList)) {
			super.onBackPressedSupport();
		} else {
			new MaterialDialogUtils(mContext)
					.message("是否保存草稿？")
					.positiveButton(StringFormatUtils.formatColorCharSequence(R.string.app_save, R.color.gray_3), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							saveContentAndImg();
							DisColleagueSendActivity.super.onBackPressedSupport();
						}
					})
					.negativeButton(StringFormatUtils.formatColorCharSequence(R.string.app_no_save, R.color.red_remind), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							clearContentAndImg();
							DisColleagueSendActivity.super.onBackPressedSupport();
						}
					})
					.neutralButton(StringFormatUtils.formatColorCharSequence(R.string.app_cancel, R.color.gray_3))
					.show();
		}
	}

	//保存内容和图片
	private void saveContentAndImg(){
		// The text is stored without its colour spans, which formatTopicText adds back on restore;
		// images are stored as a JSON array of paths.
		TbcSPUtils.INSTANCE.getSP().put("community_release_content", etCommunityReleaseContent.getText().toString());
		TbcSPUtils.INSTANCE.getSP().put("community_release_img_json", GsonUtils.toJson(gridImgPathList));
	}
	//清空内容和图片
	private void clearContentAndImg(){
		TbcSPUtils.INSTANCE.getSP().remove("community_release_content");
		TbcSPUtils.INSTANCE.getSP().remove("community_release_img_json");
	}

	@OnClick({R.id.ivCommunityReleaseBack,R.id.flCommunityReleaseTopic,R.id.tvCommunityReleaseSend,R.id.flCommunityReleaseImg})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivCommunityReleaseBack:
				//返回
				onBackPressedSupport();
				break;
			case R.id.flCommunityReleaseTopic:
				//跳转添加话题
				addTopic(true);
				break;
			case R.id.flCommunityReleaseImg:
				//添加图片
				initAddImageBtn();
				break;
			case R.id.tvCommunityReleaseSend: {
				//发送
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				KeyboardUtils.hideSoftInput(etCommunityReleaseContent);
				photoWall = new PhotoWall();
				String content = etCommunityReleaseContent.getText().toString();
				// The length limit counts every character, spaces included, but the empty check
				// below trims the text, so text of only spaces with no images is rejected.
				if (content.length() <= WORD_COUNT_MAX_LENGTH) {
					//文字和图片都不行
					if (!ObjectUtils.isNotEmpty(gridImgPathList) && StringUtils.isTrimEmpty(content)) {
						ActivityUtils.showShortToast(this, R.string.discover_colleague_send_null_content);
					} else {
						// The progress bar is shown before the asynchronous upload and is
						// dismissed by its callbacks.
						mTbcProgressBar = new TbcProgressBar.Builder().createOn(mContext).build();
						mTbcProgressBar.show();
						initContentInfo();
					}
				} else {
					new DisDeleteDialog(DisColleagueSendActivity.this, "", null, "字数应该在" + WORD_COUNT_MAX_LENGTH + "字以内",
							ResourcesUtils.getString(R.string.ok)).show();
				}
				break;
			}
		}
	}

	/**
	 * 跳转话题选取界面
	 * param isClick 是否由点击添加话题按钮触发
	 */
	private void addTopic(boolean isClick) {
		// The flag must be set before the picker opens, because updateTopicText reads it when the
		// result comes back.
		isClickAddTopic = isClick;
		Intent intent = new Intent(DisColleagueSendActivity.this, DisSearchTopicActivity.class);
		startActivityForResult(intent, TOPIC_REQUEST_CODE);
	}
}
