/*
 * Runs one HTTP request for an IHttpFetch, by GET or by POST, and turns the JSON reply into a new
 * object of the same class as the fetch object. executeFetch builds the URL from the parameter's
 * args, creates a Handler for HttpConnection's result message, and starts the request. The Handler
 * then does one of two things: it stores the parsed object on the shared HttpFetchParameter and
 * calls callback, or it routes the exception to exceptionOccured. getFromCache always returns null
 * here.
 */
package com.welrivel.mobile.Http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Json.ObjectMapperEx;
import com.welrivel.mobile.utilities.SingletonFactory;

public class HttpFetchHub<T extends IHttpFetch> extends HttpFetchBase
{
    public HttpFetchHub(HttpFetchParameter httpFetchParameter)
    {
        super(httpFetchParameter, null);
    }
    
    public HttpFetchHub()
    {
    }
    
    /**
     * Same as fetch, but sends a POST whose body is the query part of the URL.
     */
    public void postFetch(HttpFetchParameter httpFetchParameter)
    {
        executeFetch(httpFetchParameter, true);
    }
    
    @Override
    protected void fetch(HttpFetchParameter httpFetchParameter)
    {
        executeFetch(httpFetchParameter, false);
    }

    protected void executeFetch(final HttpFetchParameter httpFetchParameter, boolean post)
    {
        try
        {
            final IHttpFetch httpFetch = httpFetchParameter.getHttpFetch();

            String url = httpFetch.getUrl(httpFetchParameter.getArgs());
            Log.i("Kbb", "***Url: " + url);
            
            // A Handler built with no Looper argument binds to the calling thread's Looper, so
            // executeFetch must run on a thread that has one, and handleMessage runs there too.
            // Message codes other than the two below are ignored.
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
                            Log.e("Kbb", "DID_ERROR");
                            handleError(httpFetchParameter, m);
                            break;
                        }
                        // success
                        case HttpConnection.DID_SUCCEED:
                        {
                            try
                            {
                                String result = (String) m.obj;
                                ObjectMapperEx objectMapper = SingletonFactory.tryGetInstance(ObjectMapperEx.class);
                                // Parses into the runtime class of the current fetch object, so
                                // the reply must match that class; the cast to T is unchecked.
                                T o = (T)objectMapper.readValue(result, httpFetchParameter.getHttpFetch().getClass());
                                httpFetchParameter.setHttpFetch(o);
                                
                                callback(httpFetchParameter);
                            }
                            catch (Exception e)
                            {
                                exceptionOccured(e, httpFetchParameter);
                            }
                            break;
                        }
                    }
                }

                private void handleError(final HttpFetchParameter httpFetchParameter, final Message m)
                {
                    Exception e = (Exception) m.obj;
                    // An empty reply is not a failure: the exception is stored on the parameter
                    // and the normal callback still runs, so the callback must check getException.
                    if (e instanceof ServerReturnedNoDataException)
                    {
                        httpFetchParameter.setException(e);
                        callback(httpFetchParameter);
                    }
                    else
                    {
                        exceptionOccured(e, httpFetchParameter);
                    }
                }
            };

            if (post)
            {
                // Takes the text after the first '?' as the POST body, e.g. 'list?a=1&b=2' gives
                // 'a=1&b=2'. With no '?', or nothing after it, split returns one element and the
                // body is empty. The full URL, query included, is still passed as the target.
                String[] split = url.split("\\?");
                String parameters = "";
                if (split.length > 1)
                {
                    parameters = split[1];
                }
                new HttpConnection(handler).post(url, parameters);
            }
            else
            {
                new HttpConnection(handler).get(url, httpFetchParameter.getHeaders());
            }
        }
        catch (Exception e)
        {
            exceptionOccured(e, httpFetchParameter);
        }
    }

    @Override
    protected void newFetch(HttpFetchParameter httpFetchParameter)
    {
        // Drops any earlier exception and sets retryUnconditional before re-running the
        // two-argument fetch.
        httpFetchParameter.clearException();
        httpFetchParameter.setRetryUnconditional(true);
        fetch(httpFetchParameter, context);
    }

    @Override
    protected HttpFetchParameter getFromCache(HttpFetchParameter httpFetchParameter)
    {
        return null;
    }
}
