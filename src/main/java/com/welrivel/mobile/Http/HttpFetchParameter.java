/*
 * Plain getter-and-setter holder with no logic of its own. Every constructor that takes arguments
 * sets the fetch object, callback, context and progress bar through init, and leaves the rest null
 * or at their defaults.
 */
package com.welrivel.mobile.Http;

import android.content.Context;
import android.widget.ProgressBar;

import com.welrivel.mobile.Business.IHttpFetch;

import java.util.HashMap;

/**
 * Mutable state for one fetch, shared by the fetcher, its callback and RetryFetcher. After a
 * successful fetch, the fetch object is replaced by the parsed result. T names the fetched type
 * where a caller wants to say it; the raw type works the same.
 */
public class HttpFetchParameter<T extends IHttpFetch>
{
    /**
     * Before a fetch it supplies getUrl and, in HttpFetchHub, the class the JSON reply is parsed
     * into.
     */
    private IHttpFetch fetch;
    private IHttpFetchCallback callback;
    /**
     * Set for a no-data reply in HttpFetchHub; cleared by clearException before each newFetch in
     * HttpFetchHub and HttpFetchPath.
     */
    private Exception exception;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Starts true, while retryUnconditional starts false; HttpFetchHub and HttpFetchPath set the
     * latter to true in newFetch.
     */
    private boolean retry = true;
    /**
     * Passed to getUrl by HttpFetchHub; HttpFetchPath calls getUrl with null instead, so args has
     * no effect there.
     */
    private String[] args;
    private boolean retryUnconditional;
    /**
     * Sent only with GET requests in HttpFetchHub; POST and HttpFetchPath do not use them. Null
     * unless given.
     */
    private HashMap<String, String> headers;

    public HttpFetchParameter(IHttpFetch fetch, IHttpFetchCallback callback, Context context,
            ProgressBar progressBar)
    {
        init(fetch, callback, context, progressBar);
    }

    /**
     * Leaves every field null or at its default, so the setters must supply the fetch object
     * before use.
     */
    public HttpFetchParameter()
    {
    }

    public HttpFetchParameter(IHttpFetch fetch, IHttpFetchCallback callback, Context context,
            ProgressBar progressBar, String[] args)
    {
        init(fetch, callback, context, progressBar);
        this.args = args;
    }
    
    public HttpFetchParameter(IHttpFetch fetch, IHttpFetchCallback callback, Context context,
            ProgressBar progressBar, String[] args, HashMap<String, String> headers)
    {
        init(fetch, callback, context, progressBar);
        this.args = args;
        this.headers = headers;
    }

    /**
     * Shared by the argument-taking constructors so the four common fields are set in one place.
     */
    private void init(IHttpFetch fetch, IHttpFetchCallback callback, Context context,
            ProgressBar progressBar)
    {
        this.fetch = fetch;
        this.callback = callback;
        this.progressBar = progressBar;
        this.context = context;
    }

    public void setHeaders(HashMap<String, String> headers)
    {
        this.headers = headers;
    }
    
    public HashMap<String, String> getHeaders()
    {
        return headers;
    }

    public IHttpFetch getHttpFetch()
    {
        return fetch;
    }
    
    public void setHttpFetch(IHttpFetch fetch)
    {
        this.fetch = fetch;
    }

    public IHttpFetchCallback getHttpFetchCallback()
    {
        return callback;
    }

    public void setHttpFetchCallback(IHttpFetchCallback callback)
    {
        this.callback = callback;
    }

    public void setException(Exception exception)
    {
        this.exception = exception;
    }
    
    public Exception getException()
    {
        return exception;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }
    
    public Context getContext()
    {
        return context;
    }

    public void clearException()
    {
        exception = null;
    }

    public void setProgressBar(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }
    
    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    public void setArgs(String[] args) 
    {
        this.args = args;
    }
    
    public String[] getArgs()
    {
        return args;
    }

    public boolean getRetryUnconditional() 
    {
        return retryUnconditional;
    }

    public void setRetryUnconditional(boolean retryUnconditional)
    {
        this.retryUnconditional = retryUnconditional;
    }

    public void setRetry(boolean retry)
    {
        this.retry = retry;
    }
    
    public boolean getRetry()
    {
        return retry;
    }
}
