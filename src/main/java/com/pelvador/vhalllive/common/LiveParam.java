/*
 * Builds the JSON parameter strings handed to the live push and watch engines. One PushParam and
 * one WatchParam are created on first request and kept in static fields. Their getParamStr methods
 * serialise the public and setter-checked fields together with the platform code, Build.MODEL and
 * the device identifier. Before serialising, PushParam looks up the device model in an embedded
 * table of allowed frame rates per resolution. It lowers the resolution or frame rate in place and
 * records what it changed in a state field. The enums map the engine's format and mode options to
 * the integer codes written into the JSON.
 */
package com.pelvador.vhalllive.common;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveParam implements Constants{

	private static final String TAG = "LiveParam";
	/**
	 * Sent as "platform" in both the push and the watch parameter strings.
	 */
	private static final int platform = 5;//platform为5代表android平台
	
	/**
	 * Key looked up in the blacklist; models not listed there pass through deviceFilter unchanged.
	 */
	private static String device_type = Build.MODEL;
	
	private static PushParam push_param = null;
	private static WatchParam  warch_param = null;
	
	//机型黑名单：各分辨率下允许的帧率
	
	private static String blacklist="{\n" +
			"  \"MI 4LTE\" : {\n" +
			"    \"1080p\" : {\n" +
			"      \"10fps\" : true,\n" +
			"      \"15fps\" : false,\n" +
			"      \"25fps\" : false\n" +
			"    },\n" +
			"    \"480p\" : {\n" +
			"      \"10fps\" : true,\n" +
			"      \"15fps\" : true,\n" +
			"      \"25fps\" : true\n" +
			"    },\n" +
			"    \"720p\" : {\n" +
			"      \"10fps\" : true,\n" +
			"      \"15fps\" : false,\n" +
			"      \"25fps\" : false\n" +
			"    }\n" +
			"  },\n" +
			"  \"HUAWEI P7-L07\" : {\n" +
			"    \"1080p\" : {\n" +
			"      \"10fps\" : false,\n" +
			"      \"15fps\" : false,\n" +
			"      \"25fps\" : false\n" +
			"    },\n" +
			"    \"480p\" : {\n" +
			"      \"10fps\" : true,\n" +
			"      \"15fps\" : true,\n" +
			"      \"25fps\" : false\n" +
			"    },\n" +
			"    \"720p\" : {\n" +
			"      \"10fps\" : false,\n" +
			"      \"15fps\" : false,\n" +
			"      \"25fps\" : false\n" +
			"    }\n" +
			"  }\n" +
			"}";
	
	private static String device_identifier = "";
	
	/**
	 * Reads a raw resource line by line and ends each line with '\n', so a final newline is added
	 * even when the resource lacks one. Returns null if reading throws.
	 */
	public static String readTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);
		
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();

		try {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return text.toString();
	}
	
	/**
	 * 获取推流参数设置对象
	 * @return
	 */
	public static PushParam getPushParam(){
		// Created on the first call, with the same instance returned afterwards. The constructor
		// is private, so this is the only way to obtain one, and settings persist between calls.
		if(push_param == null){
			push_param = new PushParam();
		}
		return push_param;
	}

	/**
	 * 获取拉流参数设置对象
	 * @return
	 */
	public static WatchParam getWarchParam(){
		// Same create-once pattern as getPushParam, for the watch parameters.
		if(warch_param == null){
			warch_param = new WatchParam() ;
		}
		return warch_param;
	}
	/**
	 * 获取直播视频像素宽
	 */
	public static final int getVideoWidth(int pixel_type){
		// Maps 1, 2 and 3 to 640, 1280 and 1920; any other value falls back to 640, matching the
		// 480 fallback in getVideoHeight.
		switch (pixel_type) {
		case 1:
		    return 640;
			case 2:
	        
		    return 1280;
			
		case 3:

		    return 1920;

		default:
		    return 640;
		}
	}
	/**
	 * 获取直播视频像素高
	 */
	public static final int getVideoHeight(int pixel_type){
		switch (pixel_type) {
		case 1:
		    return 480;
			case 2:
	        
		    return 720;
			
		case 3:

		    return 1080;
		    
		default:
			return 480;
		}
	}
	
	/**
	 * 推流参数类，设置后调用 getParamStr方法即可得到详细参数集
	 *
	 */
	public static class PushParam{
		
		/**
		 * Kept in step with pixel_type by setPixel_type; getParamStr swaps width and height when
		 * orientation is non-zero.
		 */
		public int video_width = 640;
		public int video_height = 480;
		/**
		 * Clamped to 10–25 by setFrame_rate, and can be lowered further by deviceFilter, which
		 * writes it directly.
		 */
		private int frame_rate = 15;
		public int video_bitrate = 400*1000;
		
		public int audio_bitrate = 16*1000;
		public int sample_rate = 16*1000;
		public int channel_num = 1;
		
		/**
		 * Private with no setter in this class, so the push string always carries the S16 code, 1.
		 */
		private int src_sample_fmt = VHAVSampleFormat.VH_AV_SAMPLE_FMT_S16.getValue();
		
		public int publish_timeout = 5*1000;
		public int publish_reconnect_times = 5;

		public int encode_type = VideoEncoderMode.kVideoEncoderModeSoftware.getValue();
		
		/** 视频方向，0为横向，非0时宽高互换*/
		public int orientation = 0;
		public int live_publish_model = LivePublishModel.kLivePublishModelVideoAndAudio.getValue();
		
		/**直播推流 像素格式*/
		public int encode_pix_fmt = EncodePixFmt.kEncodePixFmtYuv420spNV21.getValue();
		
		/**
		 * Changed through setPixel_type, which also recomputes the size; deviceFilter may step it
		 * down.
		 */
		private int /**直播视频像素大小类型，其中 包含三档 <br>
		1: 640*480 <br>
		2: 1280*720 <br>
		3: 1920*1080*/
				pixel_type=1;
		
		public int live_format = LiveFormat.kLiveFormatRtmp.getValue();
		
		private PushParam() {
		}
		
		 public int getPixel_type() {
		        return pixel_type;
		    }

		public void setPixel_type(int pixel_type) {
			// Any value other than 1, 2 or 3 becomes 1; for example, 5 gives 640x480.
			if(pixel_type !=1 && pixel_type !=2 &&pixel_type !=3){
				pixel_type =1 ;
			}
		    this.pixel_type = pixel_type;
		    video_width =getVideoWidth(pixel_type);
			video_height = getVideoHeight(pixel_type);
		}
		 public int getFrame_rate() {
		        return frame_rate;
		    }

		    public void setFrame_rate(int frame_rate) {
		        // For example, 30 becomes 25 and 5 becomes 10.
		        if ( frame_rate < 10){
		        	frame_rate =10 ;
		        }
		        if ( frame_rate > 25){
		        	frame_rate = 25 ;
		        }
		        this.frame_rate = frame_rate;
		    }

		    private int getVideo_width() {
		        return video_width;
		    }

		    private int getVideo_height() {
		        return video_height;
		    }
		/**
		 * Result of the last deviceFilter run. 0 means nothing changed or the model is not listed.
		 * -1 means the frame rate or resolution was lowered. -2 means even 480p allows no rate.
		 */
		private int mParamState;
			
		public int getParamState(){
			return mParamState;
			
		}
		
		private class Section{
			public int max=0;
			public int min=0;
		}
		
		/**
		 * min is 10 only if 10fps is allowed. max is 25 if 25fps is allowed, else 15 if 15fps is,
		 * else a copy of min, so max is 0 only when all three are false. Missing keys read as
		 * false through optBoolean; for example, only 10fps true gives min 10 and max 10.
		 */
		private Section fpsSection(JSONObject fpsinfo)throws JSONException{
			
			boolean fps10 = fpsinfo.optBoolean("10fps");
			boolean fps15 = fpsinfo.optBoolean("15fps");
			boolean fps25 = fpsinfo.optBoolean("25fps");
			Section section= new Section();
			if(fps10){
				section.min=10;
			}
			if(fps15){
				section.max=15;
			}
			if(fps25){
				section.max=25;
			}
			if(section.max==0)section.max=section.min;
			return section;
		}
		/**
		 * Looks up the current model's entry and checks the current pixel_type. A case whose
		 * resolution has no allowed rate falls through into the next lower resolution, which is
		 * then checked the same way.
		 */
		private void deviceFilter(){
			mParamState=0;
			try {
				JSONObject mParam = new JSONObject(blacklist);
				// isNull is true for an absent key, so for an unlisted model every field stays as
				// set.
				if(!mParam.isNull(device_type)){
					mParam=mParam.getJSONObject(device_type);
					// 当前分辨率不可用时逐级降档
					switch(pixel_type){
					
					// Worked example for the second listed model at pixel_type 3 and 25 fps. 1080p
					// and 720p allow no rate, so it steps to 2 and then to 1. 480p gives max 15,
					// so frame_rate becomes 15 and the state is -1.
					case 3:
						Section section=fpsSection(mParam.getJSONObject("1080p"));
						if(section.max!=0){
							if(frame_rate>section.max){
								frame_rate=section.max;
								mParamState=-1;
							}
							// Returning here ends the fall-through once a resolution has an
							// allowed rate.
							return;
						}else{
							mParamState=-1;
							// setPixel_type also updates video_width and video_height before
							// control falls into case 2.
							setPixel_type(2);
						}
					
					case 2:
						section=fpsSection(mParam.getJSONObject("720p"));
						if(section.max!=0){
							if(frame_rate>section.max){
								frame_rate=section.max;
								mParamState=-1;
							}
							return;
						}else{
							mParamState=-1;
							setPixel_type(1);
						}
					case 1:
						section=fpsSection(mParam.getJSONObject("480p"));
						if(section.max!=0){
							if(frame_rate>section.max){
								frame_rate=section.max;
								mParamState=-1;
							}
						}else{
							// The frame rate and 480p size are left as they are; only the -2 state
							// reports that the model allows no rate at this resolution.
							mParamState=-2;
						}
				}
				
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs deviceFilter first, so each call may change pixel_type, size and frame_rate on this
		 * shared instance before they are written.
		 */
		public String getParamStr() {
			JSONObject object = new JSONObject();
			deviceFilter();
			try {
				// A non-zero orientation sends width and height swapped; for example, 1280x720
				// goes out as width 720 and height 1280.
				if(orientation == 0){
					object.put("width", video_width);
					object.put("height", video_height);
				}else{
					object.put("width", video_height);
					object.put("height", video_width);
				}
				
				
				object.put("frame_rate", frame_rate);
				object.put("bit_rate", video_bitrate);
				object.put("sample_rate", sample_rate);

				object.put("ch_num", channel_num);
				object.put("audio_bitrate", audio_bitrate);
				object.put("publish_timeout", publish_timeout);
				object.put("publish_reconnect_times", publish_reconnect_times);
				object.put("live_publish_model", live_publish_model);
				
				object.put("encode_pix_fmt", encode_pix_fmt);
				object.put("encode_type", encode_type);
				object.put("platform", platform);
				object.put("device_type", device_type);
				object.put("device_identifier", device_identifier);
				// Written here as an int code, whereas WatchParam stores the enum and sends
				// getValue().
				object.put("live_format", live_format);//直播流格式，1 rtmp 2 flv
				object.put("src_sample_fmt", src_sample_fmt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}
	}
	
	/**
	 * 拉流参数类，设置后调用 getParamStr方法即可得到详细参数集
	 *
	 */
	public static class WatchParam{
		//拉流超时
		public int watch_timeout = 5*1000;
		//拉流重试次数
		private int watch_reconnect_times = 0;
		
		//拉流缓存时间，默认是6
		public int buffer_time = 6;
		//视频解码模式，1软解码，2硬解码，不设置本参数默认为软解码
		private int video_decoder_mode=VideoDecoderMode.kVideoDecoderModeSoftware.getValue();
		//直播流格式，1 rtmp 2 flv 
		public LiveFormat live_format=LiveFormat.kLiveFormatRtmp;
		
		private WatchParam() {
		}
		
		public int getVideo_decoder_mode() {
			    return video_decoder_mode;
			}
        
		/**
		 * Stored as given, with no range check; VideoDecoderMode uses 1 for software and 2 for
		 * hardware.
		 */
		public void setVideo_decoder_mode(int video_decoder_mode) {

		    this.video_decoder_mode = video_decoder_mode;
		}

		/**
		 * Unlike PushParam, this applies no device filtering, and the fields are written as they
		 * stand.
		 */
		public String getParamStr() {
			JSONObject object = new JSONObject();
			try {
				object.put("watch_timeout", watch_timeout);
				object.put("watch_reconnect_times", watch_reconnect_times);
				object.put("buffer_time", buffer_time);
				
				object.put("video_decoder_mode", video_decoder_mode);
				object.put("platform", platform);
				object.put("device_type", device_type);
				object.put("device_identifier", device_identifier);
				// The enum is converted to its int code; for example, kLiveFormatRtmp gives 1.
				object.put("live_format", live_format.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}
	}
	
	/**
	 * 直播流格式
	 *
	 */
	public enum  LiveFormat {
		kLiveFormatNone(0),
		kLiveFormatRtmp(1),
		kLiveFormatFlV(2);
		/**
		 * The code passed to the constructor, which is the value getParamStr writes into the JSON.
		 */
		private int _value;
		private LiveFormat(int value) {
			this._value = value;
		}
		public int getValue() {
			return _value;
		}
	}
	
	/**
	 * 音频采集原始数据格式，输入格式
	 *
	 */
	public enum  VHAVSampleFormat {
		VH_AV_SAMPLE_FMT_NONE(-1),
		VH_AV_SAMPLE_FMT_U8(0),
		/**
		 * Code 1, the default source sample format used by PushParam.
		 */
		VH_AV_SAMPLE_FMT_S16(1),
		VH_AV_SAMPLE_FMT_S32(2),
		VH_AV_SAMPLE_FMT_FLT(3),
		VH_AV_SAMPLE_FMT_DBL(4);
		private int _value;
		private VHAVSampleFormat(int value) {
		this._value = value;
	}
	public int getValue() {
		return _value;
		}
	}

	/**
	 * 直播时Stream Type
	 *
	 */
	public enum PelvaDorStreamType {
		kPelvaDorStreamTypeNone(0),
		kPelvaDorStreamTypeVideoAndAudio(1),
		kPelvaDorStreamTypeOnlyVideo(2),
		kPelvaDorStreamTypeOnlyAudio(3);
		private int _value;
		private PelvaDorStreamType(int value) {
			this._value = value;
			}
		public int getValue() {
			return _value;
			}
		}

	/**
	 * 码流模式
	 *
	 */
	public enum LivePublishModel {
		kLivePublishModelNone(0),
		kLivePublishModelVideoAndAudio(1),
		kLivePublishModelOnlyVideo(2),
		kLivePublishModelOnlyAudio(3);
		private int _value;
		private LivePublishModel(int value) {
			this._value = value;
			}
		public int getValue() {
			return _value;
			}
	}
	
	/**
	 * 拉流视频解码类型
	 *
	 */
	public enum VideoDecoderMode{
		kVideoDecoderModeSoftware(1),   //软解码
		kVideoDecoderModeHardware(2);   //硬解码

		private int _value;
		private VideoDecoderMode(int value){
			_value = value;
			}
		public int getValue(){
			return _value;
			}
		}
	/**
     * 推流视频编码类型
     *
     */
	public enum VideoEncoderMode{
		/**
		 * Software is 0 here but 1 in VideoDecoderMode, so the codes of the two enums are not
		 * interchangeable.
		 */
		kVideoEncoderModeSoftware(0),   //软编码
		kVideoEncoderModeHardware(1);   //硬编码

		private int _value;
		private VideoEncoderMode(int value){
			_value = value;
			}
		public int getValue(){
			return _value;
	 		}
	}

	/**
     * 编码器输入像素格式
     *
     */
	public enum EncodePixFmt {
        /**
         * NV21, code 0, is the default encode_pix_fmt of PushParam.
         */
        kEncodePixFmtYuv420spNV21(0),
       	kEncodePixFmtYUV420spNV12(1),
       	kEncodePixFmtYUV420pYV21(2),
       	kEncodePixFmtYUV420pYV12(3);

        private int _value;
        private EncodePixFmt(int value){
        	this._value = value;
        }
        public int getValue(){
            return _value;
        }
    }
}
