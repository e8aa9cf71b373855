/*
 * Shares an image through the WX SDK as a scene 1 message, either from a local file or from a
 * download of a URL. Each public send method first calls init, which replaces the static context,
 * app id and api instance that the rest of the class reads. The local path builds and sends the
 * request at once. The URL path starts a background thread that stores the decoded bitmap in the
 * static thumb and then posts MSG_DONE, and imageHandler builds and sends the request from that
 * bitmap. Both paths show a toast and send nothing when the client app is not installed.
 */
package com.snail.demo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.snail.billing.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SnailWXShareUtil {
	
	public static final String WX_APPID_ERROR = "微信appid错误";
	
	/**
	 * Overwritten by every init call, so it holds the app id of the latest share request.
	 */
	public static String WX_APP_ID = "";
	
	/**
	 * Connect timeout in milliseconds
	 */
	private static final int CONN_TIME_OUT = 5000;
	
	/**
	 * The what code the download thread posts when it ends, whether or not the download succeeded.
	 */
	private static final int MSG_DONE= 10000001;
	
	/**
	 * Recreated and re-registered on each init; the handler sends through whichever instance the
	 * latest call created.
	 */
	private static IWXAPI api;
	
	private static Context mContext;
	
	/**
	 * Written by the download thread, then read and recycled by the handler. It is reset to null
	 * before each download so that a failed download leads to the fallback drawable.
	 */
	private  static Bitmap thumb = null;
	
	// 设置缩略图
	private  static final int THUMB_SIZE = 150;
	
	private static String mImageUrl;
	
	/**
	 * 设置微信参数
	 * @param context
	 */
	private static void init(Context context,String appId){
		// Kept for the handler, which decodes the fallback drawable through it.
		mContext = context;
		WX_APP_ID =appId;
		api = WXAPIFactory.createWXAPI(mContext, appId,false);		
		// 将该app注册到微信
		api.registerApp(appId);
	}
	
	/**
	 * 发送微信图片，图片来源于网络url
	 * @param context
	 */
	public static void sendWithWebImg(Context context,String appId,String imgUrl){		
		// Must run before api is read below, because it is what creates the api instance.
		init(context,appId);
		if(api.isWXAppInstalled()){	
			mImageUrl = imgUrl;
			thumb = null;		
			getHttpBitmap();
		}else{
			ToastUtils.show(context, "请先安装微信客户端");
		}	
	}	
	
	/**
	 * 发送微信图片，图片来源于本地
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void sendWithLocalImg(Context context,String appId,String filePath){
		init(context,appId);
		if(api.isWXAppInstalled()){		
			File file = new File(filePath);
			if(!file.exists()){
				String tip = "文件不存在";
				ToastUtils.show(context, tip);
				return;
			}
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(filePath);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// decodeFile returns null for content it cannot decode as an image, and the check
			// below stops there.
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			if(bmp == null){
				ToastUtils.show(context, "图片无法解析");
				return;
			}
			// Both sides are forced to 150, so a non-square image is stretched rather than
			// cropped; for example, 1200x800 becomes 150x150.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// 1: 分享到朋友圈
			req.scene = 1;
			api.sendReq(req);
		}else{
			ToastUtils.show(context, "请先安装微信客户端");
		}
	}
	
	private static String buildTransaction(final String type) {
		// For example, type "img" yields "img" followed by the current epoch milliseconds, and a
		// null type yields the milliseconds alone, so requests made in different milliseconds get
		// different ids.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Receives MSG_DONE from the download thread and sends the request. If thumb is still null
	 * because the download or decode failed, it substitutes a bundled drawable first.
	 */
	private static Handler imageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			  case MSG_DONE:
				if(thumb == null){
					Log.d("powinandroid", "thumb is null");
					thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.alipay_dialog_button_colorlist);
				}
				try {
					//初始化WXImageObject和WXMediaMessage对象  
					WXImageObject imgObj = new WXImageObject(thumb);	 
					WXMediaMessage wxMsg = new WXMediaMessage();  
					wxMsg.mediaObject = imgObj;  
					 
					//设置缩略图  
					Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
					thumb.recycle();
					wxMsg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					
					//构造一个Req  
					SendMessageToWX.Req req = new SendMessageToWX.Req();  
					req.transaction = buildTransaction("img");  
					req.message = wxMsg;  
					// 1: 分享到朋友圈
					req.scene = 1;    
					// 调用api接口发送数据到微信   
					api.sendReq(req);   
				} catch (Exception e) {
					// A failure while building or sending is only printed, and the user sees no
					// message.
					e.printStackTrace();
				} 
				break;
				
			  default:
				  break;
			}
		}
	};
	
	

	
	 /**
     * 获得网络图片
     */
    private static void getHttpBitmap(){
    	// Downloads off the calling thread. The finally block posts MSG_DONE even after the early
    	// return in catch, so a failed download still reaches the handler, with thumb null.
    	new Thread(){
			@Override
			public void run() {
				 HttpURLConnection conn = null;
			        try {
			            URL url = new URL(mImageUrl);
			            conn = (HttpURLConnection) url.openConnection();
			            conn.setConnectTimeout(CONN_TIME_OUT);
			            conn.setDoInput(true);
			            conn.setUseCaches(false);
			            conn.connect();

			            InputStream inputStream = conn.getInputStream();
			            // decodeStream yields null when the response is not an image, which also
			            // sends the handler to its fallback.
			            thumb = BitmapFactory.decodeStream(inputStream);
			            inputStream.close();
			        }
			        catch (Exception ex) {
			            return;
			        }finally {
			        	  if(null != conn){
				        	  conn.disconnect();
				          }
				          imageHandler.sendEmptyMessage(MSG_DONE);
				}		
			}
		}.start();
       
    }
}
