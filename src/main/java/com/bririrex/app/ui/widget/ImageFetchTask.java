/*
 * Background task for a VNetworkImageView that looks up the view's current imageUrl through the
 * ImageLoader's getCacheImageContainer off the main thread. Back on the main thread it either
 * hands a found container to the view's listener or starts a normal loader request. The URL is
 * captured at construction, and both steps stop if the view's imageUrl has changed since, so a
 * stale result never replaces a newer image.
 */
package com.bririrex.app.ui.widget;

import android.os.AsyncTask;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

class ImageFetchTask extends AsyncTask {
    protected ImageContainer loadCached(Object... params) {
        
        // The view was pointed at another URL after this task was created, so the lookup is
        // skipped.
        if(!requestUrl.equals(owner.imageUrl)) 
            return null;
        ImageContainer ic = owner.imageLoader.getCacheImageContainer(owner.imageUrl);
        return ic;
    }
    
    protected void deliverResult(ImageContainer ic) {
        if(!requestUrl.equals(owner.imageUrl))
            return;
        if(ic != null) {
            // Cancels the earlier request so that its late response cannot overwrite this image.
            if (owner.imageContainer != null) {
                owner.imageContainer.cancelRequest();
            }
            // The container is delivered as an immediate response, the same way a cache hit from
            // the loader would be.
            owner.imageListener.onResponse(ic, true);
            owner.imageContainer = ic;
        } else {
            if (owner.imageContainer != null) {
                owner.imageContainer.cancelRequest();
                owner.imageContainer = null;
            }
            // No cached container was found, so a request is made through the loader and its
            // result reaches imageListener.
            ImageContainer newContainer = owner.imageLoader.get(requestUrl, owner.imageListener);
            owner.imageContainer = newContainer;
        }
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return loadCached(params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ImageContainer)result);
    }
    
    final VNetworkImageView owner;
    String requestUrl;
    
    ImageFetchTask(VNetworkImageView v) {
        owner = v;
        requestUrl = owner.imageUrl;
    }
}
