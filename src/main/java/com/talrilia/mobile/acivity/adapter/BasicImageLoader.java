/*
 * Loads list and article images asynchronously, with an in-memory cache in front. A lookup first
 * checks the cache, keyed by the file name FileUtils derives from the URL. On a miss, a task on a
 * five-thread pool tries FileUtils.getBitmapFile, then the network, caches any result and posts it
 * through a Handler, so the ImageCallback runs on the thread that called the load method. The load
 * methods return a Bitmap only on a cache hit and null otherwise. The cache keeps at most 80
 * entries and drops the oldest inserted one first.
 */
package com.talrilia.mobile.acivity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talrilia.mobile.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicImageLoader
{
    // 缓存图片
    public LinkedHashMap<String, Bitmap> imageCache = new LinkedHashMap<String, Bitmap>();
    /**
     * Soft reference to the same map as imageCache, which getMemoCache reads through; since
     * imageCache still holds that map strongly, it is not cleared while the field points to it.
     */
    public SoftReference<LinkedHashMap<String, Bitmap>> bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);;
    /**
     * Receives the loaded bitmap, or null when both the file and the network load failed, together
     * with the URL, or the URL plus index for the indexed overload.
     */
    public interface ImageCallback
    {
        public void imageLoaded(Bitmap bitmap, String imageUrl);

    }

    private ExecutorService executorService;// 固定五个线程来执行任务

    /**
     * Caps the memory cache at 80 entries; the same value is passed to FileUtils.getBitmapFile and
     * used as the JPEG quality when saving to storage.
     */
    private final static int MAX_IMAGE = 80; // 缓存图片数量上限

    public BasicImageLoader()
    {
        // 5个线程数
        start();
    }

    /**
     * For list rows: on a miss, the network fallback asks for a 135 by 80 resized copy through
     * BasicImageLoadUtils.getBitmapFromUrl.
     */
    public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback)
    {
        // A cached bitmap short-circuits the load, and nothing is queued.
        if (existsBitmap(imageUrl))
        {
            Bitmap bitmap = getBitmapFromCache(imageUrl);
            if (null != bitmap)
            {
                return bitmap;
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, normally the UI thread, and the callback runs there.
        final Handler handler = new Handler()
        {
            public void handleMessage(Message message)
            {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }

        };

        // The Thread object is only used as a Runnable: the pool runs its run method on one of its
        // five workers, and no new thread is started.
        executorService.submit(new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
                    if (bitmap == null)
                    {   
                        bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl, 135,80);
                    }
                    if (bitmap != null)
                    {
                        // 放入缓存
                        cacheBitmap(imageUrl, bitmap);
                    }
                    // The message is sent even when bitmap is null, so the callback also reports
                    // failures; only an exception thrown inside this block suppresses it.
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                    System.gc();
                } catch (Exception ex)
                {
                    // do nothing
                }
            }
        }));
        return null;
    }
    
    /**
     * Same flow as loadBitmap, but for article images: the network fallback fetches the URL
     * unchanged, at full size.
     */
    public Bitmap loadNewsDetailBitmap(final String imageUrl, final ImageCallback imageCallback)
    {
        if (existsBitmap(imageUrl))
        {
            Bitmap bitmap = getBitmapFromCache(imageUrl);
            if (null != bitmap)
            {
                return bitmap;
            }
        }

        final Handler handler = new Handler()
        {
            public void handleMessage(Message message)
            {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };

        executorService.submit(new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Bitmap bitmap = FileUtils.getBitmapFile(imageUrl,MAX_IMAGE);
                    if (bitmap==null){   
                        bitmap = BasicImageLoadUtils.getImageFromUrl(imageUrl);                   
                    }
                    if (bitmap != null)
                    {
                        // 放入缓存
                        cacheBitmap(imageUrl, bitmap);
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                    System.gc();
                } catch (Exception ex)
                {
                    // do nothing
                }
            }
        }));
        return null;
    }

    /**
     * Recycles every cached bitmap that is not already recycled and replaces both cache fields
     * with a fresh empty map. Bitmaps handed out earlier are recycled too, so views must stop
     * drawing them before this runs.
     */
    public void clear()
    {
        //数据置空,清理缓存
        if (imageCache != null)
        {
        	int i = 0;
        	for(Bitmap bmp:imageCache.values()){
        		if(null != bmp && !bmp.isRecycled()){
        			i++;
        			bmp.recycle();
        		}
        	}
        	imageCache.clear();
        	imageCache = null;
        	bitmapCache.clear();
        	bitmapCache = null;
        	imageCache = new LinkedHashMap<String, Bitmap>();
        	bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
            if (isStop())
                stop();
            System.gc();
        }
    }

    /**
     * 终止线程池
     */
    private void stop()
    {
        executorService.shutdown();
    }

    /**
     * 启动线程池
     */
    private void start()
    {
        // Created once, from the constructor. Five workers bound how many loads run at the same
        // time, and further tasks wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5);// 固定五个线程来执行任务

    }

    /**
     * 判断线程池是终止否
     * 
     * @return 布尔
     */
    private boolean isStop()
    {
        return executorService.isShutdown();

    }

    
    //获取缓存容器。
    private LinkedHashMap<String, Bitmap> getMemoCache(){
    	 LinkedHashMap<String, Bitmap> memoCache = null;
         if (bitmapCache == null)
         {
             bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
             memoCache = imageCache;
         }else{
        	 memoCache = bitmapCache.get();
         }
         return memoCache;
    }
    
    /**
     * 判断缓存中是否存在图片
     * 
     * @param urlPath
     * @return
     */
    public boolean existsBitmap(String urlPath)
    {
        HashMap<String, Bitmap> memoCache = getMemoCache();
        return (null != memoCache && memoCache.containsKey(getFileNameFromUrl(urlPath)));
    }

    /**
     * 把图片放入缓存中
     * 
     * @param bitmap
     * @return
     */
    public synchronized void cacheBitmap(String urlPath, Bitmap bitmap)
    {
        // Null bitmaps are never stored, so every cache entry holds a bitmap. The method is
        // synchronized because pool workers call it concurrently.
        if (bitmap == null)
            return;
        String key = null;
        
        LinkedHashMap<String, Bitmap> memoCache = getMemoCache();
        if (null != memoCache)
        {
            key = getFileNameFromUrl(urlPath);
            // Below 80 entries the bitmap is simply put. At 80, the first key in iteration order,
            // which is the oldest inserted because the map keeps insertion order, is removed
            // before the put; for example, the 81st distinct image evicts the 1st.
            if (memoCache.size() < MAX_IMAGE)
            {
                memoCache.put(key, bitmap);
            } else
            {
                Iterator<String> iter = memoCache.keySet().iterator();
                if (iter.hasNext())
                {
                    String tmpKey = iter.next();
                    memoCache.remove(tmpKey);
                    memoCache.put(key, bitmap);
                }
            }
        }
    }

    /**
     * 根据URL获取缓存中的图片
     * 
     * @param urlPath
     * @return
     */
    public Bitmap getBitmapFromCache(String urlPath)
    {
        String key = getFileNameFromUrl(urlPath);
        HashMap<String, Bitmap> memoCache = getMemoCache();
        return memoCache.get(key);
    }

    /**
     * 获取文件名称
     * 
     * @param urlPath
     * @return
     */
    public String getFileNameFromUrl(String urlPath)
    {
        // Cache keys and saved file names both come from this, so two URLs that map to the same
        // name share one entry.
        return FileUtils.getOfflinefileNameFromUrl(urlPath);
    }

    /**
     * 在线程池对象上等待
     * 
     * @return
     * @throws InterruptedException
     */
    public boolean stopThreads() throws InterruptedException
    {
        // Blocks the calling thread on the pool's monitor until resumeTheards calls notifyAll,
        // while tasks already in the pool keep running; InterruptedException propagates if the
        // waiting thread is interrupted.
        synchronized (executorService)
        {
            executorService.wait();
        }
        return true;
    }

    /**
     * 唤醒在线程池对象上等待的线程
     * 
     * @return
     */
    public boolean resumeTheards()
    {
        synchronized (executorService)
        {
            // Wakes every thread waiting in stopThreads.
            executorService.notifyAll();
        }
        return true;
    }

    /**
     * 通过字节流创建位图
     * 
     * @param data
     * @param opts
     * @return
     */
    public static Bitmap getPicFromBytes(byte[] data, BitmapFactory.Options opts)
    {
        // Returns null for null data or when decoding fails; a null opts means default decoding.
        Bitmap bitmap = null;
        if (data != null)
        {
            if (opts != null)
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            else
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * 从输入流读取字节，将字节存放于数组中
     * 
     * @param inStream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception
    {
        // Buffers the whole stream 1 KB at a time, then closes both the output buffer and the
        // caller's input stream, so the caller must not reuse it.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = -1;
        while ((len = inStream.read(buffer)) != -1)
        {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }
    
    /**
     * 文章详情中列表加载图片完成后将图片写入本地。
     */
    public Bitmap loadNewsDetailBitmap(final String imageUrl, final ImageCallback imageCallback,int i)
    {
        // Variant for images in an article's list that also saves each downloaded bitmap to
        // external storage; i only changes the key handed to the callback.
        if (existsBitmap(imageUrl))//首先查看缓存中是否存在图片
        {
            Bitmap bitmap = getBitmapFromCache(imageUrl);
            if (null != bitmap)//存在，则直接读取
            {
                return bitmap;
            }
        }

        final Handler handler = new Handler()
        {
            public void handleMessage(Message message)
            {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl+i);
            }

        };

        //下面的代码负责下载图片，并将其放入缓存，同时刷新列表，显示图片
        executorService.submit(new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Bitmap bitmap = FileUtils.getBitmapFile(imageUrl,MAX_IMAGE);
                    if (bitmap==null){   
                        bitmap = BasicImageLoadUtils.getImageFromUrl(imageUrl);                   
                    }
                    if (bitmap != null)
                    {
                        cacheBitmap(imageUrl, bitmap);
                        // Files go under .com.talrilia.news/offline/newsimg/ on external storage.
                        // mkdirs also creates missing parent directories, and the write itself
                        // runs on a separate thread started by storeBitmapToSdcard.
                        String dir = Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.news/offline/newsimg/";
                        File dirFile = new File(dir);
                        if(!dirFile.exists()){
                        	dirFile.mkdirs();
                        }
                        storeBitmapToSdcard(bitmap,dirFile,imageUrl);
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                    System.gc();
                } catch (Exception ex)
                {
                    // do nothing
                }
            }
        }));
        return null;
    }
    
    
    /**
     * 保存为sdcard图片
     */
    public void storeBitmapToSdcard(final Bitmap bitmap,final File dir,final String urlPath){
    	if(null != bitmap){
    		if (!dir.exists()) {  
    		    dir.mkdir();
    		}  
    		new Thread(){
    			public void run() {
    		    	try{
    		    		 //获取文件的名称
    		            String fileName = getFileNameFromUrl(urlPath);
    		            // A name containing '_' is cut at the first underscore and given a .jpg
    		            // suffix, so abc_135x80.png is saved as abc.jpg; other names are used
    		            // unchanged.
    		            if(null != fileName &&  fileName.contains("_")){
    		            	 String suffix = ".jpg";
    		            	 fileName = fileName.substring(0, fileName.indexOf("_"))+suffix;
    		            }
    		            File myCaptureFile  = new File(dir,fileName);  
    		            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
    		            // JPEG quality 80 reuses MAX_IMAGE, and an existing file with the same
    		            // name is overwritten.
    		            if(bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_IMAGE, bos)){  //质量压缩为原来的80%
    		            	 bos.flush();  
    		                 bos.close();  
    		            }
    		    	}catch(Exception ex){
    		    		ex.printStackTrace();
    		    	}
    			};
    		}.start();
           
    	}
    }

}
