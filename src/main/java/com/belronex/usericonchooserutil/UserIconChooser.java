/*
 * Lets the user take a photo or pick one from the gallery, sends that file's path to
 * ShowImageActivity for cropping, then decodes the cropped file into the given ImageView. Each
 * step runs through startActivityForResult with one of three request codes. The host Activity must
 * forward its results to listener.onResult, which moves on to the next step or reports the outcome
 * to delegate. The camera photo is always written to one fixed file under external storage.
 */
package com.belronex.usericonchooserutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * 选择头像：拍照或从相册选一张图，进ShowImageActivity裁剪，结果显示在给定的ImageView上并通知delegate。
 * 宿主Activity在onActivityResult里把结果交给listener.onResult(requestCode, data)。
 */
public class UserIconChooser {
	/**
	 * Request codes the host forwards to onResult; they must not clash with the host's own codes.
	 */
	public static final int REQUEST_CAMERA = 7001;
	public static final int REQUEST_GALLERY = 7002;
	public static final int REQUEST_CLIP = 7003;

	public interface ChooseImageDelegate {
		void chooserResult(boolean isSuccess);
	}

	public interface OnChooserResultListener {
		void onResult(int requestCode, Intent data);
	}

	public ChooseImageDelegate delegate;
	public final OnChooserResultListener listener = new OnChooserResultListener() {
		@Override
		public void onResult(int requestCode, Intent data) {
			switch (requestCode) {
				case REQUEST_CAMERA:
					// The result code is not passed in, so success is judged by the output file.
					// It is deleted before the camera starts, so a cancelled capture leaves no
					// file and reports failure.
					if (cameraFile.isFile() && cameraFile.length() > 0) {
						startClip(cameraFile.getPath());
					} else {
						notifyResult(false);
					}
					break;
				case REQUEST_GALLERY:
					// A missing intent or an unresolved URI counts as a failed pick.
					String path = data == null ? null : pathOf(data.getData());
					if (path == null) {
						notifyResult(false);
					} else {
						startClip(path);
					}
					break;
				case REQUEST_CLIP:
					// The crop screen returns the path of the cropped file under the "image"
					// extra.
					String clipped = data == null ? null : data.getStringExtra("image");
					Bitmap bitmap = clipped == null ? null : BitmapFactory.decodeFile(clipped);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					// Success is reported only when the cropped file could be decoded into a
					// bitmap.
					notifyResult(bitmap != null);
					break;
				// Other request codes are ignored, so the host can forward every result here.
				default:
					break;
			}
		}
	};

	private final Activity activity;
	private final ImageView imageView;
	private final File cameraFile;

	public UserIconChooser(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
		this.cameraFile = new File(Environment.getExternalStorageDirectory(), "nss/usericon_camera.jpg");
	}

	/** 弹出“拍照/相册”选择框 */
	public void show() {
		new AlertDialog.Builder(activity)
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// Creates the folder the camera will write into.
							cameraFile.getParentFile().mkdirs();
							// Removes any earlier photo so that an old file cannot pass the
							// non-empty check after a cancelled capture.
							cameraFile.delete();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, REQUEST_GALLERY);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void startClip(String path) {
		Intent intent = new Intent(activity, ShowImageActivity.class);
		// Uses the same "image" extra key that the crop result is read from.
		intent.putExtra("image", path);
		activity.startActivityForResult(intent, REQUEST_CLIP);
	}

	private void notifyResult(boolean ok) {
		if (delegate != null) {
			delegate.chooserResult(ok);
		}
	}

	private String pathOf(Uri uri) {
		if (uri == null) {
			return null;
		}
		// File URIs already carry the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Other URIs are resolved through the media store's file path column.
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Returns null when the query finds no row; finally closes the cursor on every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
