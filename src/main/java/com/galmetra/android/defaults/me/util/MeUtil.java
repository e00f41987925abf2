/*
 * Launches the camera or the gallery to get a profile photo, hands the chosen image to
 * MeCropImageActivity, and builds the H5 links and titles for the "me" menu entries. The photo
 * flow has two steps. openCamera or openSystemAlbum starts an activity for REQUEST_CAMERA or
 * REQUEST_ALBUM, and the caller's result handler then calls openCropActivity or
 * systemAlbumJumpToCropActivity, which start the crop screen for REQUEST_CROP. Each step has an
 * Activity overload and a support Fragment overload, and the result returns to whichever one
 * started it. The static methods map menu type keys and Chinese filter labels to URLs, titles and
 * server codes. No state is kept between calls.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;

public class MeUtil {

	/**
	 * 打开系统相机
	 * 
	 * @param mActvity
	 * @param tempPhotoPath
	 */
	public void openCamera(Activity mActvity, String tempPhotoPath) {
		// FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
		// the provider's configured paths, and the authority must equal package name +
		// ".FileProvider". Any such failure is only logged: no camera opens and the caller is not
		// told.
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File myCaptureTempFile = new File(tempPhotoPath);
			// With EXTRA_OUTPUT the camera writes the full image to tempPhotoPath rather than into
			// the result intent, so the caller must keep that path and pass it to
			// openCropActivity.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(mActvity, mActvity.getApplicationContext().getPackageName() + ".FileProvider", myCaptureTempFile));
			// Because the Activity starts it, the result arrives in that activity's
			// onActivityResult under REQUEST_CAMERA.
			mActvity.startActivityForResult(openCameraIntent,
					MeDetailInfoActivity.REQUEST_CAMERA);
		} catch (Exception e) {
			LogUtil.error("打开系统照相机异常", e);
		}
	}

	/**
	 * 打开系统相机（通过设置打开相机获取拍照图片路径）
	 * 
	 * @param fragment
	 * @param tempPhotoPath
	 *            拍照图片保存的文件路径
	 */
	public void openCamera(Fragment fragment, String tempPhotoPath) {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File myCaptureTempFile = new File(tempPhotoPath);
			// If the fragment is detached, getContext() returns null and the resulting exception
			// is caught and logged like any other failure.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getApplicationContext().getPackageName() + ".FileProvider", myCaptureTempFile));
			// The Fragment overload sends the result to the fragment's own onActivityResult, not
			// to its host activity's.
			fragment.startActivityForResult(openCameraIntent,
					MeDetailInfoActivity.REQUEST_CAMERA);
		} catch (Exception e) {
			LogUtil.error("打开系统照相机异常", e);
		}
	}

	/**
	 * 打开系统相册
	 * 
	 * @param mActivity
	 */
	public void openSystemAlbum(Activity mActivity) {
		try {
			// ACTION_PICK on the external images URI returns the chosen image's content URI in the
			// result intent's data, which systemAlbumJumpToCropActivity reads.
			Intent navigateToAlbumActiivtyIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mActivity.startActivityForResult(navigateToAlbumActiivtyIntent,
					MeDetailInfoActivity.REQUEST_ALBUM);
		} catch (Exception e) {
			LogUtil.error("打开系统相册失败", e);
		}
	}

	/**
	 * 打开系统相册
	 * 
	 * @param meFragment
	 */
	public void openSystemAlbum(Fragment meFragment) {
		try {
			Intent navigateToAlbumActiivtyIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			meFragment.startActivityForResult(navigateToAlbumActiivtyIntent,
					MeDetailInfoActivity.REQUEST_ALBUM);
		} catch (Exception e) {
			LogUtil.error("打开系统相册失败", e);
		}
	}

	/**
	 * 通过拍照打开裁剪页面
	 * 
	 * @param mActivity
	 * @param tempPhotoPath
	 */
	public void openCropActivity(Activity mActivity, String tempPhotoPath) {
		Intent openCropActivityIntent = new Intent(mActivity,
				MeCropImageActivity.class);
		// The crop screen gets "CAMERA" here and "SYSTEM_ALBUM" from the album methods, together
		// with a file path under PHOTO_PATH.
		openCropActivityIntent.putExtra("RETURN_TYPE",
				"CAMERA");
		openCropActivityIntent.putExtra("PHOTO_PATH", tempPhotoPath);
		// REQUEST_CROP is shared by the camera and album crop flows, so the result handler
		// tells them apart only by what it set up itself.
		mActivity.startActivityForResult(openCropActivityIntent,
				MeDetailInfoActivity.REQUEST_CROP);
	}

	/**
	 * 通过拍照打开裁剪页面
	 * 
	 * @param fragment
	 * @param tempPhotoPath
	 */
	public void openCropActivity(Fragment fragment, String tempPhotoPath) {
		Intent openCropActivityIntent = new Intent(fragment.getActivity(),
				MeCropImageActivity.class);
		openCropActivityIntent.putExtra("RETURN_TYPE",
				"CAMERA");
		openCropActivityIntent.putExtra("PHOTO_PATH", tempPhotoPath);
		fragment.startActivityForResult(openCropActivityIntent,
				MeDetailInfoActivity.REQUEST_CROP);
	}

	/**
	 * 通过打开系统相册跳转到裁剪页面
	 * 
	 * @param mActivity
	 * @param data
	 */
	public void systemAlbumJumpToCropActivity(Activity mActivity, Intent data) {
		// A null result intent launches nothing.
		if (data != null) {
			Uri uri = data.getData();
			// The DATA column resolves the picked content URI to a file path, because the crop
			// screen takes a path and not a URI.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = mActivity.getContentResolver().query(uri,
					projection, null, null, null);
			cursor.moveToFirst();
			String photoPath = cursor.getString(cursor
					.getColumnIndex(projection[0]));
			// The cursor is closed before the crop activity is started, and only the first row's
			// path is used.
			cursor.close();
			Intent i = new Intent(mActivity, MeCropImageActivity.class);
			i.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
			i.putExtra("PHOTO_PATH", photoPath);
			mActivity.startActivityForResult(i,
					MeDetailInfoActivity.REQUEST_CROP);
		}
	}

	/**
	 * 通过打开系统相册跳转到裁剪页面
	 * 
	 * @param fragment
	 * @param data
	 */
	public void systemAlbumJumpToCropActivity(Fragment fragment, Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = fragment.getActivity().getContentResolver()
					.query(uri, projection, null, null, null);
			cursor.moveToFirst();
			String photoPath = cursor.getString(cursor
					.getColumnIndex(projection[0]));
			cursor.close();
			Intent i = new Intent(fragment.getActivity(),
					MeCropImageActivity.class);
			i.putExtra("RETURN_TYPE",
					"SYSTEM_ALBUM");
			i.putExtra("PHOTO_PATH", photoPath);
			fragment.startActivityForResult(i, MeDetailInfoActivity.REQUEST_CROP);
		}
	}

	/**
	 * 获取功能对应地址
	 * 
	 * @param type
	 * @return
	 */
	public static String getFunctionLink(String type) {
		StringBuilder link = new StringBuilder();
		StringBuilder partLink = new StringBuilder();
		// Worked example: with protocol P, host H and no stored language, "sign_center" yields P +
		// H + "/wx/html/front/index.do?&local_=zh_CN#/mySign" before getWeiXinLink runs.
		link.append(GlobalH5UrlDefine.protocol).append(AppEnvConstants.host);

		// The /wx/html/ routes carry the language parameter and a "#/" page fragment. The
		// /imall/html/ routes end at "?" with no language. guang_hua_fulishe also appends channel,
		// device_info and os_version. An unknown type leaves partLink empty, so only protocol +
		// host is returned.
		if ("sign_center".equals(type)) {// 签到
			partLink.append("/wx/html/front/index.do?").append(
					appendLanguageCookie()).append("#/")
					.append("mySign");
		} else if ("my_card".equals(type)) {
			partLink.append("/imall/html/user/mobile/").append(
					"myCard.do?");
		} else if ("my_level".equals(type)) {
			partLink.append("/wx/html/front/index.do?").append(appendLanguageCookie()).append("#/")
					.append("myLevel");
		} else if ("my_collection".equals(type)) {// 我的收藏
			partLink.append("/wx/html/front/index.do?").append(appendLanguageCookie()).append("#/")
					.append("myCollection");
		} else if ("my_cos".equals(type)) {// 我的客服
			partLink.append("/wx/html/front/index.do?").append(appendLanguageCookie()).append("#/")
					.append("myCos");
		} else if ("imall_exchange_record".equals(type)) {
			//兑换记录
			partLink.append("/imall/html/user/mobile/").append(
					"exchangeRecord.do?");
		}else if ("my_publish".equals(type)) {
			//我的发布
			partLink.append("/wx/html/front/index.do?").append(appendLanguageCookie()).append("#/")
					.append("myPublish");
		}else if ("my_comment".equals(type)) {
			//我的评论
			partLink.append("/wx/html/front/index.do?").append(appendLanguageCookie()).append("#/")
					.append("myComment");
		}else if ("guang_hua_fulishe".equals(type)) {
			//广华福利社
			partLink.append("/imall/html/user/mobile/").append("mobileIndex.do?").append("channel=ME").
				append("&device_info=" + DeviceInfoUtil.getDeviceInfo()).append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
		}else if ("my_learning_file".equals(type)) {
			//我的学习档案
			partLink.append("/wx/html/front/index.do?").append(appendLanguageCookie()).append("#/")
					.append("myPortfolio");
		}else if ("mobileCards".equals(type)) {
			//电子名片
			partLink.append("/imall/html/user/mobile/").append("mobileIndex.do?");
		}

		// Every result passes through getWeiXinLink, so every /wx/html/ link has its scheme
		// rewritten.
		return getWeiXinLink(link.append(partLink.toString()).toString());
	}

	/**
	 * 拼接语言
	 * @return
	 */
	public static String appendLanguageCookie() {
		// The value begins with "&" because it is appended directly after "index.do?". It is read
		// again on each call, so a language change takes effect in the next link built. Without a
		// stored value it falls back to zh_CN.
		return "&local_="+TbcSharedpreferences.get("languageCookie", "zh_CN");
	}
	/**
	 * 获取功能名称
	 * 
	 * @param type
	 * @return
	 */
	public static String getFunctionTitle(String type) {

		// These keys mirror getFunctionLink, but "mobileCards" and any unknown key get an empty
		// title.
		if ("sign_center".equals(type)) {// 签到
			return ResourcesUtils.getString(R.string.me_main_function_sign);
		}

		if ("my_card".equals(type)) {
			return ResourcesUtils.getString(R.string.me_main_function_card);
		}

		if ("my_level".equals(type)) {
			return ResourcesUtils.getString(R.string.me_main_function_level);
		}

		if ("imall_exchange_record".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_exchange_record);
		}

		if ("my_cos".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_service);
		}

		if ("my_collection".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_my_collection);
		}
		if ("my_publish".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_my_publish);
		}
		if ("my_comment".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_my_comment);
		}

		if ("guang_hua_fulishe".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_fulishe);
		}

		if ("my_learning_file".equals(type)) {
			return ResourcesUtils
					.getString(R.string.me_main_function_learning_file);
		}

		return "";

	}

	/**
	 * 将链接中的 http 协议替换为 wxProtocol
	 * 
	 * @param link
	 * @return
	 */
	public static String getWeiXinLink(String link) {
		// A /wx/html/ link is always passed to replaceFirst, while an /imall/html/ link is
		// rewritten only if it contains the http prefix. replaceFirst treats
		// GlobalH5UrlDefine.http as a regular expression and changes just its first match, which
		// is the scheme because it comes before the host. A link with no match is returned
		// unchanged.
		if (link.contains("/wx/html/")
				|| (link.contains("/imall/html/") && link
						.contains(GlobalH5UrlDefine.http))) {
			return link.replaceFirst(GlobalH5UrlDefine.http,
					GlobalH5UrlDefine.wxProtocol);
		} else {
			return link;
		}
	}

	/**
	 * 获取学习类型
	 * 
	 * @param type
	 * @return
	 */
	public static String getStudyType(String type) {
		// Exact matches on the displayed Chinese sort labels map to server sort codes. Any other
		// label gives "".
		if (type.equals("最近学习")) {
			return "STUDYTIME";
		}

		if (type.equals("最近分配")) {
			return "TASKTIME";
		}

		if (type.equals("最近到期")) {
			return "LIMITTIME";
		}
		return "";
	}

	/**
	 * 获取学习状态
	 * 
	 * @param schedule
	 * @return
	 */
	public static String getStudySchedule(String schedule) {
		// Both "全部" and "学习进度" request all four statuses as one comma-separated list. "进行中" also
		// includes HAS_EXPIRED, and an unmatched label gives "".
		if (schedule.equals("全部")
				|| schedule.equals("学习进度")) {
			return "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED";
		}

		if (schedule.equals("已完成")) {
			return "HAS_ENDED";
		}

		if (schedule.equals("未学习")) {
			return "NOT_STARTED";
		}

		if (schedule.equals("进行中")) {
			return "STUDY,HAS_EXPIRED";
		}
		return "";
	}

}
