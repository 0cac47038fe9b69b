/*
 * Fetches network images for course pages through Universal Image Loader and hands finished
 * bitmaps to a caller's callback. setThumbnailView starts the fetch with shared caching options
 * and, on success, calls ImageCallback.loadImage with the same view and URL. The static loadImage
 * places a bitmap in a view and crops it round for one type.
 */
package com.branolia.courselib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.pelsato.enhance.gre3k.util.SdcardUtil;

/**
 * 课程页的网络图片：setThumbnailView 在后台取图（内存、磁盘都缓存），取到后在主线程交给
 * ImageCallback；回调里再用 loadImage 按类型（image.Configs 的 IMAGE_LOAD_*）放进 ImageView。
 * 图片加载器在 MyApplication 里初始化。
 */
public class ImageUtil {

	/**
	 * One options object serves every request, caching results in memory and on disk so a repeated
	 * URL is not downloaded again.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();

	public interface ImageCallback {
		void loadImage(ImageView imageView, Bitmap bitmap, String imagePath);
	}

	/**
	 * 取 imageUrl 的图，取到后回调 callback.loadImage(imageView, 图, imageUrl)；取不到不回调。
	 * 后两个参数调用方都传 false 和图片类型，类型在回调里用，这里不用。
	 */
	public static void setThumbnailView(final String imageUrl, final ImageView imageView,
			Context context, final ImageCallback callback, boolean flag, int type) {
		ImageLoader.getInstance().loadImage(imageUrl, OPTIONS, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					// The callback gets imageUrl as passed in, not the imageUri the loader
					// reports.
					callback.loadImage(imageView, loadedImage, imageUrl);
				}
			}
		});
	}

	/**
	 * 把图放进 imageView：IMAGE_LOAD_ROUND 剪成圆形，其余（头像、方形图）原样。
	 * imageView 为 null 时抛 NullPointerException，调用方会接住。
	 */
	public static void loadImage(Context context, Bitmap bitmap, ImageView imageView, int type) {
		if (type == Configs.IMAGE_LOAD_ROUND) {
			imageView.setImageBitmap(SdcardUtil.toRoundBitmap(bitmap));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
