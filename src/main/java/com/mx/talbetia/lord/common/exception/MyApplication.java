/*
 * When the process starts, it saves itself as the static instance and initialises the shared
 * Universal Image Loader with its default configuration. It also builds display options that show
 * default_pic while loading, on failure and for an empty URI, and that cache images in memory and
 * on disk.
 */
package com.mx.talbetia.lord.common.exception;

import android.app.Application;

import com.mx.store45142.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The app: sets up the image loader that every screen shares. */
public class MyApplication extends Application {
	private static MyApplication instance;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;

	public static MyApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised before any screen displays an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
