/*
 * Sets up the Universal Image Loader. initImageLoader builds the global configuration, with an LRU
 * disk cache in a cache directory named by the caller, and must run before the ImageLoader
 * displays anything. The initImg methods return display presets that callers pass for each image,
 * and the remove methods drop cached copies so that an image is fetched again. A lazily created
 * shared instance is also available.
 */
package com.pellevo.wochu.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velnerel.wochu.R;
import com.velnerel.wochu.utils.DensityUtil;

import java.io.File;
import java.io.IOException;

public class ImageLoaderConfig {
    private static ImageLoaderConfig imgConfig;
    
    public static ImageLoaderConfig getimgConfig(Context cxt){
    	// The instance is created on the first call, and later calls return the same object.
    	if(imgConfig == null) {
    		imgConfig = new ImageLoaderConfig();
    	}
		return imgConfig;
    }
    
    
    /**
     * 图片加载配置
     * @param context
     * @param imageLoader
     * @param picDir 重新定义目录
     */
    public static void initImageLoader(Context context,ImageLoader imageLoader,String picDir){
    	File cacheDir = null;
		// StorageUtils chooses a directory on external storage when it is available and falls back
		// to the app's own cache directory.
		cacheDir = setSDcacheDir(context, picDir);
		// Bitmaps held in memory are limited to 480 by 800 pixels, and five worker threads run
		// just below normal priority, taking tasks in the order they arrive.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800)	//即保存的每个缓存文件的最大长宽
		.threadPoolSize(5)	//线程池内加载的数量
		.threadPriority(Thread.NORM_PRIORITY - 1)	//用户线程的优先级
		.tasksProcessingOrder(QueueProcessingType.FIFO)	//设置图片下载和显示的工作队列排序
		.denyCacheImageMultipleSizesInMemory()	//防止同一个图片在内存中有多个大小
		.memoryCache(new LruMemoryCache(2*1024*1024))	//缓存容量
		.memoryCacheSize(2*1024*1024)	//缓存容量
		.memoryCacheSizePercentage(13)	//设定内存缓存为可用内存的绝对百分比
		.diskCache(createDiskCache(cacheDir))	//自定义缓存路径
		.diskCacheSize(50*1024*1024)	//缓存容量
		.diskCacheFileCount(100)	//缓存的文件数量
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//缓存文件名生成器
		.imageDownloader(new BaseImageDownloader(context))	//下载器
		.imageDecoder(new BaseImageDecoder(true))	//解码器
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())	//默认展示设置
		.build();
		// Once the loader has a configuration, calling init again leaves the first one in place.
		imageLoader.init(config);
    }
    
    public static DisplayImageOptions initImgOpHead(Context context){
        // This avatar preset rounds corners with a 30dp radius converted to pixels for the screen
        // density and shows no placeholder. RGB_565 uses two bytes per pixel and drops alpha.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context,30)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return option;
    }
    
    public static DisplayImageOptions initImgGoods(){
        // In this product preset the goods drawable stands in for an empty URL or a failed load,
        // and images are downsampled by a whole-number factor to fit their view.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.goods)
                .showImageOnFail(R.drawable.goods)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return option;
    }
    
    public static DisplayImageOptions initImgSale(){
        // This preset matches the product preset, except that ImageScaleType.NONE decodes images
        // at full size.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.goods)
                .showImageOnFail(R.drawable.goods)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        return option;
    }


    public static File setSDcacheDir(Context context, String cacheDir)
    {
    	File f = StorageUtils.getOwnCacheDirectory(context, cacheDir);
    	return f;
    }

    private static LruDiskCache createDiskCache(File cacheDir) {
    	try {
    		// The cache is limited to 50 MB, which is 52,428,800 bytes, and to 100 files. No
    		// reserve directory is given, and each file is named from the URL's hash code.
    		return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50*1024*1024, 100);
    	} catch (IOException e) {
    		// null lets the builder create its default size-limited disk cache
    		return null;
    	}
    }
    
    /**
     * 重置图片，去除缓存
     * @param imageLoader
     * @param url
     */
    public static void removeCacheSingle(ImageLoader imageLoader,String url){
    	// Both the memory copies and the disk file for this URL are dropped, so the next display
    	// request downloads it again.
    	MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
		DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
    }
    
    public static void removeCacheAll(ImageLoader imageLoader){
		// This empties every cached image in memory and on disk, for all URLs.
		imageLoader.clearMemoryCache() ;
		imageLoader.clearDiskCache() ;
    }
}
