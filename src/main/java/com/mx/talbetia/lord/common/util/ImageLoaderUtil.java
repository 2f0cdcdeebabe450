package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class ImageLoaderUtil {

	/** The picture of url as an earlier screen saved it on this device, or null. */
	public static Bitmap getLocalBitmap(String url, Context context) {
		File file = DiskCacheUtils.findInCache(url, MyApplication.getInstance().imageLoader.getDiskCache());
		return file == null ? null : BitmapFactory.decodeFile(file.getPath());
	}
}
