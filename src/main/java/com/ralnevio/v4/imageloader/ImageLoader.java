package com.ralnevio.v4.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.v4.request.RequestError;
import com.ralnevio.v4.request.RequestExecutor;

import java.util.HashMap;

public class ImageLoader {

	 private final RequestExecutor requestExecutor;

     private final ImageCache bitmapCache;

     private final Handler mainHandler = new Handler(Looper.getMainLooper());

     private int dispatchDelay = 100;

     Runnable dispatchTask;

     /**
      * New requests being dispatched to the request executor and waiting for responses. Maps
      * cache key to request info.
      */
     final HashMap<String, BatchedRequest> pendingLoads =
             new HashMap<String, BatchedRequest>();

     /** Ready requests received from the request executor and their corresponding cache keys. */
     final HashMap<String, BatchedRequest> readyRequests =
             new HashMap<String, BatchedRequest>();
     
     /**
     * Default constructor.
     *
     * @param requestExecutor the executor that will be used to process requests
     * @param bitmapCache the cache that will be used as an L1 cache in front of the request executor
     */
    public ImageLoader(RequestExecutor requestExecutor, ImageCache bitmapCache) {
    	this.requestExecutor = requestExecutor;
        this.bitmapCache = bitmapCache;
    }
    
    private static String buildCacheKey(String requestUrl, int maxWidth, int maxHeight) {
        return new StringBuilder(requestUrl.length() + 12).append("").append(maxWidth)
                .append("").append(maxHeight).append(requestUrl).toString();
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    void onBitmapLoaded(String cacheKey, Bitmap bm) {
        // Populate the L1 cache.
        bitmapCache.putBitmap(cacheKey, bm);
        
        // Take the in-flight request for this key and set the bitmap.
        BatchedRequest request = pendingLoads.remove(cacheKey);
        if(request != null){
        	request.responseBitmap = bm;
        	enqueueReady(cacheKey, request);
        }
    }
    
    void onLoadError(String cacheKey, RequestError error) {
        // Clear the in flight request and deliver the error to it.
        BatchedRequest request = pendingLoads.remove(cacheKey);
        if(request != null){
        	request.setError(error);
        	enqueueReady(cacheKey, request);
        }
    }
    
    private void enqueueReady(String cacheKey, BatchedRequest request) {
        readyRequests.put(cacheKey, request);
        
        // Schedule batched delivery of responses and errors.
        if (dispatchTask == null) {
            dispatchTask = new BatchedDeliveryRunnable(this);
            mainHandler.postDelayed(dispatchTask, dispatchDelay);
        }
    }
    
    /**
     * Issues a bitmap request with the given URL if that image is not available
     * in the cache, and returns a bitmap container for the request.
     * @param requestUrl The url of the remote image
     * @param imageListener The listener to call when the remote image is loaded
     * @return A container object that contains all of the properties of the request, as well as
     *     the currently available image
     */
    public ImageContainer load(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        checkMainThread();

        final String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap cachedBitmap = bitmapCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            // Return the cached bitmap.
            ImageContainer container = new ImageContainer(this, cachedBitmap, requestUrl,
                    null, null);
            imageListener.onResponse(container, true);
            return container;
        }

        // The bitmap did not exist in the cache, fetch it!
        ImageContainer imageContainer =
                new ImageContainer(this, null, requestUrl, cacheKey, imageListener);
        
        // Notify the caller before the image is available.
        imageListener.onResponse(imageContainer, true);

        // Check to see if a request is already in-flight.
        BatchedRequest request = pendingLoads.get(cacheKey);
        if (request != null) {
            // If it is, add this container to the in-flight request.
            request.addContainer(imageContainer);
            return imageContainer;
        }

        // The request is not already in flight. Send the new request to the executor and
        // track it.
        
        ImageRequest newRequest =
                new ImageRequest(requestUrl, new ImageResponseListener(this, cacheKey),
                        maxWidth, maxHeight, Bitmap.Config.RGB_565, new ImageErrorListener(this, cacheKey));

        requestExecutor.add(newRequest);
        pendingLoads.put(cacheKey, new BatchedRequest(this, newRequest, imageContainer));
        return imageContainer;
    }
}
