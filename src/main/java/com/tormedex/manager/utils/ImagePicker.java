/*
 * Picks an image from the album or the camera for a host Activity, optionally crops and compresses
 * it, and reports the resulting file path through ImagePickCallback. pickImage and
 * takePhotoWithPermission ask for runtime permissions, then start the album (request 1000) or the
 * camera (request 1002). The host must forward its onActivityResult here; it resolves a file path,
 * may start a crop (request 1001) and then compression. imagePath, imageUri and cropUri carry
 * state between these steps and are overwritten by each new pick. Options are set through the
 * chained enable and set methods before a pick starts.
 */
package com.tormedex.manager.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;

import core.lib.base.compress.CompressListener;
import core.lib.base.compress.ImageCompressor;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.SingleButtonDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImagePicker {

	//权限提示对话框
	private SingleButtonDialog tipDialog;


	/**
	 * Each instance names a new file after the current second inside Pictures/tormedex. Two files
	 * created in the same second get the same name.
	 */
	private static class PictureFile {
		private File file;

		public PictureFile(){
			// The folder sits in the shared public Pictures directory, and both camera output and
			// crop output are written there.
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/tormedex/";
			// 创建文件保存目录
			File fileDir = new File(path);
			// 判断文件目录是否存在
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// 设置存储文件名字，完成文件的保存
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String filename = sdf.format(new Date()) + ".jpg";
			// 创建文件对象
			file =  new File(fileDir, filename);
		}

		public File getFile(){
			return file;
		}
	}

	private String authority = "";

	private ImagePicker(Activity activity){
		// On Android N and later, camera Uris come from a FileProvider registered under this
		// authority. If getUriForFile throws, takePhoto falls back to a file Uri.
		this.authority = activity.getPackageName()+".fileprovider";
		this.activity = activity;
	}

	public static ImagePicker create(Activity activity){
		return new ImagePicker(activity);
	}

	/**
	 * onCompressStart and onCompleted come only from the compression path. When no compression
	 * runs, only onImageSelected is called.
	 */
	public interface ImagePickCallback{
		void onCompressStart();
		void onImageSelected(String path);
		void onCompleted(boolean isSuccess);
	}

	//储存图片路径，用于拍摄图片时能获取路径，粗裁剪图片时候也可以获取图片路径
	String imagePath = null;
	//储存图片Uri
	Uri imageUri = null;
	//粗裁剪存放图片
	Uri cropUri = null;
	//裁剪后图片x方向像素大小
	int aspectX = 500;
	//裁剪后图片y方向像素大小
	int aspectY = 500;
	Activity activity;
	LoadingDialog loadingDialog;

	/*-----------构建者设置相关----------*/
	//是否开启压缩
	boolean compressEnabled = false;
	//压缩类型
	int compressQuality = 3;
	/**
	 * This only affects an album pick without crop: compression then runs only when FileSizeUtils
	 * reports more than 3 with unit argument 3. Camera and crop results ignore it.
	 */
	private boolean compressLarge;

	public ImagePicker setCompressLarge(boolean compressLarge) {
		this.compressLarge = compressLarge;
		return this;
	}

	//是否裁剪
	boolean cropEnabled = false;
	//回调，选择图片后回调回去
	ImagePickCallback callback;
	/*---------构建相关结束--------------*/

	/*--------------复杂逻辑块（方法）---------*/
	@SuppressLint("NewApi")
	void resolveDocumentPath(Intent data) {// 如果是KITKAT以上系统，则需要处理多媒体库
		// 然后再进行图像操作
		imageUri = data.getData();
		// A Google Photos content Uri turns cropping off for this instance, and it stays off for
		// later picks.
		if (imageUri.getAuthority() != null
				&& imageUri.getAuthority().startsWith(
				"com.google.android.apps.photos.contentprovider")) {
			//如果是google云相册，不支持裁剪！
			cropEnabled = false;
		}
		// Document Uris are mapped to a MediaStore or downloads query. Other authorities in this
		// branch leave imagePath at its previous value.
		if (DocumentsContract.isDocumentUri(activity, imageUri)) {// 如果是document类型的uri则通过id处理

			String docId = DocumentsContract.getDocumentId(imageUri);
			if ("com.android.providers.media.documents"
					.equals(imageUri.getAuthority())) {// 如果是media的格式
				// A document id such as "image:42" yields the part after the colon, giving the
				// selection "_id=42".
				String id = docId.split(":")[1]; // 解析出数字格式的id
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = queryImagePath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.downloads.documents"
					.equals(imageUri.getAuthority())) {// 如果是downloads的格式
				// The downloads document id is parsed as a number and appended to the public
				// downloads content Uri.
				Uri contentUri = ContentUris.withAppendedId(Uri
						.parse("content://downloads/public_downloads"), Long
						.valueOf(docId));
				imagePath = queryImagePath(contentUri, null);
			}
		} else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			// 如果是content类型的Uri
			imagePath = queryImagePath(imageUri, null);
		} else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			// 如果是file类型的Uri，直接获取图片路径即可
			imagePath = imageUri.getPath();
		}

	}

	void resolveLegacyPath(Intent data) {
		// Before KITKAT the picked Uri is queried directly.
		imageUri = data.getData();
		// 如果是4.4以下的系统不需要单独处理
		imagePath = queryImagePath(imageUri, null);
	}

	/**
	 * Returns null when the cursor is null or empty, or when the result has no DATA column.
	 */
	String queryImagePath(Uri uri, String selection) {
		String path = null;
		// Queries all columns of the Uri with the optional selection, and only the first row is
		// read.
		Cursor c = activity
				.getContentResolver().query(uri,
						null,// 所要查询的列
						selection,// 选择条件
						null, // 对应的参数值
						null
				);
		if (c!=null) {
			try {
				if (c.moveToFirst()) {
					int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
					c.moveToFirst();
					if (index >= 0) {
						path = c.getString(index);
					}
				}
			} finally {
				c.close();
			}
		}
		return path;
	}

	void takePhoto() {
		PictureFile pictureFile = new PictureFile();
		File sourceFile = pictureFile.getFile();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				imageUri = FileProvider.getUriForFile(activity, authority, sourceFile);
			} catch (Exception e) {
				e.printStackTrace();
				imageUri = Uri.fromFile(sourceFile);
			}
		}else{
			imageUri = Uri.fromFile(sourceFile);
		}
		// The path is stored now because the camera result Intent carries no path. The 1002 branch
		// of onActivityResult reads it.
		imagePath = sourceFile.getAbsolutePath();

		Intent takePhotoIntent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// A read grant is added so that the camera app can open the content Uri.
			takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(takePhotoIntent, 1002);
	}

	void compressAndReturn(String path) {
		// The loading dialog is created once and reused for later compressions.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity, 2131886704);
		}
		loadingDialog.showWithMessage("");
		String outputDir = AppConstants.empty;
		ImageCompressor compressor = ImageCompressor.with(activity);
		compressor.load(new File(path));
		// enableCompress limits the level to 1 or 3.
		compressor.setCompressLevel(compressQuality);
		compressor.setTargetDir(outputDir);
		compressor.setCompressListener(new CompressListener() {
					@Override
					public void onStart() {
						if (callback!=null) {
							callback.onCompressStart();
						}
					}

					@Override
					public void onError(Throwable e) {
						// An error dismisses the dialog and reports failure without calling
						// onImageSelected.
						if (loadingDialog!=null) {
							loadingDialog.dismiss();
						}
						if (callback!=null) {
							callback.onCompleted(false);
						}
					}

					@Override
					public void onSuccess(File file) {
						if (loadingDialog!=null) {
							loadingDialog.dismiss();
						}
						if (callback!=null) {
							// If the compressor's output file is missing, the original path is
							// reported instead. Both cases report success.
							if (file.exists()) {
								callback.onImageSelected(file.getAbsolutePath());
								callback.onCompleted(true);
							}else{
								//添加的是原始文件
								callback.onImageSelected(path);
								callback.onCompleted(true);
							}
						}
					}

				});
		// launch starts compression, and the listener above then ends the flow.
		compressor.launch();
	}

	/**
	 * The crop input is imageUri from the album or camera. The crop output always goes to a file
	 * Uri in Pictures/tormedex.
	 */
	void startCrop(){
		//粗裁剪图片路径
		PictureFile pictureFile = new PictureFile();
		File cropFile = pictureFile.getFile();
		cropUri = Uri.fromFile(cropFile);
		//裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(imageUri, "image/*");
		//设置裁剪
		intent.putExtra("crop", "true");
		//裁剪宽高比
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		//不需要返回值
		intent.putExtra("return-data", false);
		// The cropper writes to cropUri instead of returning data, and the 1001 branch reads that
		// file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// outputX and outputY reuse aspectX and aspectY, so enableCrop(500, 500) asks for a 1:1
		// crop saved at 500 by 500 pixels.
		intent.putExtra("outputX",aspectX);
		intent.putExtra("outputY",aspectY);
		activity.startActivityForResult(intent, 1001);
	}

	/*-------------业务逻辑块（方法）----------*/
	public void pickImage(){
		// With storage already granted, the album opens at once. Otherwise a tip dialog at the top
		// explains the request; granting opens the album, and denial offers a dialog that leads to
		// the permission settings page.
		if (com.yanzhenjie.permission.AndPermission.hasPermissions(activity, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)) {
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(openAlbumIntent, 1000);
		}else {
			showTipDialog("存储权限场景使用说明\n" +
					"\n" +
					"开启访问系统相册权限用于展示，上传，分享，保存等，更好的提供功能体验");
			com.yanzhenjie.permission.AndPermission.with(activity)
					.runtime()
					.permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
					.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							dismissTipDialog();
							Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
							openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							activity.startActivityForResult(openAlbumIntent, 1000);
						}
					})
					.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							dismissTipDialog();
							ConfirmDialog.create(activity,"申请权限", "我们需要获取到储存照片权限才能使用!","开启权限",new ConfirmDialog.OnConfirmListener() {
								@Override
								public void open() {
									PermissionPageManager permissionPageManager = PermissionPageManager.getInstance(activity);
									permissionPageManager.openPermissionPage();
								}
							}).show();
						}
					})
					.start();
		}
	}

	public void takePhotoWithPermission(){
		// The camera path needs both the storage and the camera groups, since the photo is written
		// to Pictures before it is returned.
		if (com.yanzhenjie.permission.AndPermission.hasPermissions(activity, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE) && com.yanzhenjie.permission.AndPermission.hasPermissions(activity, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA)) {
			takePhoto();
		}else {
			showTipDialog("相机和储存权限场景使用说明\n" +
					"\n" +
					"访问您的相机，用于帮助您进行拍摄照片和储存照片相关功能");
			com.yanzhenjie.permission.AndPermission.with(activity)
					.runtime()
					.permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA,com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
					.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							dismissTipDialog();
							takePhoto();
						}
					})
					.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							dismissTipDialog();
							ConfirmDialog.create(activity,"申请权限", "我们需要获取到拍照和储存照片权限才能使用!","开启权限",new ConfirmDialog.OnConfirmListener() {
								@Override
								public void open() {
									PermissionPageManager permissionPageManager = PermissionPageManager.getInstance(activity);
									permissionPageManager.openPermissionPage();
								}
							}).show();
						}
					})
					.start();
		}
	}

	public ImagePicker enableCompress(int compressQuality){
		this.compressEnabled = true;
		// Any level other than 1 or 3 becomes 3; for example, 2 gives 3.
		this.compressQuality = (compressQuality != 3 && compressQuality != 1) ? 3 :compressQuality;
		return this;
	}

	public ImagePicker enableCrop(int width,int height){
		// Width and height set both the crop ratio and the output pixel size.
		this.cropEnabled = true;
		aspectX = width;
		aspectY = height;
		return this;
	}

	/**
	 * 设置结果回调
	 */
	public ImagePicker setCallback(ImagePickCallback callback){
		this.callback = callback;
		return this;
	}

	/*----------回调相关----------*/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//检测是否是打开系统相册图片后的回调，用户取消则直接结束
		if (requestCode == 1000) {
			// Only RESULT_CANCELED stops here; any other result code goes on to path resolution.
			if (resultCode == Activity.RESULT_CANCELED) {
				return;//如果用户取消选择图片，则返回
			}else{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					resolveDocumentPath(data);
				} else {
					//4.4以下的android系统不需要特殊处理，直接进行图像的获取了
					resolveLegacyPath(data);
				}
				// Cropping comes first, and the 1001 branch then decides whether to compress the
				// cropped file.
				if (cropEnabled){
					//需要裁剪
					startCrop();
				}else{
					//不需要裁剪,是否需要压缩
					if (compressEnabled){
						if (compressLarge){
							// For example, a reported size of 5 is compressed, while one of 2 is
							// returned as it is.
							if (FileSizeUtils.getFileSize(imagePath, 3) > 3){
								compressAndReturn(imagePath);
							}else {
								if (callback!=null) {
									callback.onImageSelected(imagePath);
								}
							}
						}else {
							compressAndReturn(imagePath);
						}
					}else{
						//不需要压缩，直接回调路径
						if (callback!=null) {
							callback.onImageSelected(imagePath);
						}
					}
				}
			}
		}
		//检测是否是打开相机拍摄照片后的回调
		if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			if (imageUri != null) {
				//粗裁剪或者调用压缩接口，返回相机拍摄的照片
				if (cropEnabled){
					startCrop();//需要裁剪
				}else if(compressEnabled){
					// Compression after a photo uses the imagePath stored by takePhoto.
					compressAndReturn(imagePath);
				}else{
					if (callback!=null) {
						callback.onImageSelected(imagePath);
					}
				}
			}
		}
		//检测是否是裁剪图片后的回调
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			if (cropUri != null) {
				// 裁剪结果文件为空时直接返回原图
				if(FileSizeUtils.getFileSize(cropUri.getPath(), 2) == 0){
					if (callback!=null) {
						callback.onImageSelected(imagePath);
					}
				}else{
					//返回一个裁剪图片
					imagePath = cropUri.getPath();
					if (compressEnabled){
						//开启压缩
						compressAndReturn(imagePath);
					}else{
						//不需要压缩则直接返回路径
						if (callback!=null) {
							callback.onImageSelected(imagePath);
						}
					}
				}
			}else{
				// Without a crop target, the uncropped imagePath is reported.
				if (callback!=null) {
					callback.onImageSelected(imagePath);
				}
			}
		}
	}

	private void showTipDialog(String tip){
		// Any tip dialog still showing is closed first, so at most one is on screen.
		if (tipDialog!=null && tipDialog.isShowing()){
			tipDialog.dismiss();
		}
		tipDialog = new SingleButtonDialog(activity,tip,"我知道了",null);
		tipDialog.inflateAndShow();
		// The dialog only informs: its button is hidden, it sits at the top and it can be
		// dismissed.
		tipDialog.setButtonVisible(false);
		tipDialog.setWindowGravity(Gravity.TOP);
		tipDialog.setDismissible(true);
	}

	private void dismissTipDialog(){
		if (tipDialog!=null){
			tipDialog.dismiss();
		}
	}
}
