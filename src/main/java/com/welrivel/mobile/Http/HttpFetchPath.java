/*
 * Fetches a JSON list by GET from the fetch object's URL and fills a BusinessList with it, keeping
 * the raw reply in CacheForPath keyed by that URL. getFromCache lets a caller answer from that
 * stored text first; if the text no longer parses, the entry is deleted and null is returned. Both
 * paths end in jsonToList, which puts the list back on the shared HttpFetchParameter. The network
 * path then calls callback, and errors go to exceptionOccured.
 */
package com.welrivel.mobile.Http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CacheForPath;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.utilities.SingletonFactory;

public class HttpFetchPath extends HttpFetchBase
{
    public HttpFetchPath(Context context, HttpFetchParameter httpFetchParameter)
    {
        super(httpFetchParameter, context);
    }

    @Override
    protected void fetch(final HttpFetchParameter httpFetchParameter)
    {
        final IHttpFetch httpFetch = httpFetchParameter.getHttpFetch();
        try
        {
            // Always builds the URL with null args, so the same URL is both the request and the
            // cache key.
            final String url = httpFetch.getUrl(null);
            Handler handler = new Handler()
            {
                @Override
                public void handleMessage(final Message m)
                {
                    switch (m.what)
                    {
                        // error
                        case HttpConnection.DID_ERROR:
                        {
                            Exception e = (Exception) m.obj;
                            exceptionOccured(e, httpFetchParameter);
                            break;
                        }
                        // success
                        case HttpConnection.DID_SUCCEED:
                        {
                            try
                            {
                                String result = (String) m.obj;
                                CacheForPath cacheForPath = SingletonFactory.tryGetInstance(CacheForPath.class);
                                // The raw text is cached before it is parsed, so a reply that
                                // fails to parse is still stored. The next getFromCache read then
                                // fails the same way and deletes it.
                                cacheForPath.saveToCache(url, result, context);

                                // The fetch object must be a BusinessList; otherwise the cast
                                // fails and the catch below reports it.
                                BusinessList<?> businessList = (BusinessList<?>)httpFetch;
                                HttpFetchParameter h = jsonToList(httpFetchParameter, result, businessList);
                                callback(h);
                            }
                            catch (Exception e)
                            {
                                exceptionOccured(e, httpFetchParameter);
                            }
                            break;
                        }
                    }
                }
            };
            new HttpConnection(handler).get(url);
        }
        catch (Exception e)
        {
            exceptionOccured(e, httpFetchParameter);
        }
    }

    /**
     * Hands the text and the list to JsonHelper.toArrayList, then sets that same list as the fetch
     * object and returns the caller's parameter itself, not a copy.
     */
    private HttpFetchParameter jsonToList(HttpFetchParameter httpFetchParameter, String result, BusinessList<?> businessList) throws Exception
    {
        JsonHelper.toArrayList(result, businessList);
        httpFetchParameter.setHttpFetch(businessList);
        return httpFetchParameter;
    }

    private String getFromCache(String urlPath)
    {
        CacheForPath cacheForPath = SingletonFactory.tryGetInstance(CacheForPath.class);
        return cacheForPath.getFromCache(context, urlPath);
    }

    @Override
    protected void newFetch(HttpFetchParameter httpFetchParameter)
    {
        httpFetchParameter.clearException();
        httpFetchParameter.setRetryUnconditional(true);
        fetch(httpFetchParameter, context);
    }

    @Override
    protected HttpFetchParameter getFromCache(HttpFetchParameter httpFetchParameter)
    {
        // Stays null when nothing is cached or the cached text fails to parse; a non-null result
        // is the same object passed in.
        HttpFetchParameter httpFetchParameterFromCache = null;
        final IHttpFetch httpFetch = httpFetchParameter.getHttpFetch();
        String url = httpFetch.getUrl(null);

        String json = getFromCache(url);
        if (json != null)
        {
            // This cast sits outside the try, so a fetch object that is not a BusinessList throws
            // out of this method instead of clearing the entry.
            BusinessList<?> businessList = (BusinessList<?>)httpFetch;
            try
            {
                httpFetchParameterFromCache = jsonToList(httpFetchParameter, json, businessList);
            }
            catch (Exception e)
            {
                deleteItemFromCache(url, json, e);
            }
        }
        return httpFetchParameterFromCache;
    }

    private void deleteItemFromCache(String urlPath, String json, Exception e)
    {
        e.printStackTrace();
        Log.e("Kbb", "Deleting item in cache with json: " + json);
        CacheForPath cacheForPath = SingletonFactory.tryGetInstance(CacheForPath.class);
        cacheForPath.deleteFromCache(context, urlPath);
    }
}
