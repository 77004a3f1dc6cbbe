/*
 * Lets the Retry base rerun a fetch: execute calls the fetcher's execute again. Context and
 * progress bar are read from the fetcher's current parameter on each call.
 */
package com.welrivel.mobile.Http;

import android.content.Context;
import android.widget.ProgressBar;

import com.welrivel.mobile.views.Retry;

public class RetryFetcher extends Retry
{
    private final HttpFetchBase httpFetchBase;

    public RetryFetcher(HttpFetchBase httpFetchBase)
    {
        this.httpFetchBase = httpFetchBase;
    }

    @Override
    public void execute()
    {
        httpFetchBase.execute();
    }

    @Override
    protected Context getContext()
    {
        return httpFetchBase.getHttpFetchParameter().getContext();
    }

    @Override
    protected ProgressBar getProgressBar()
    {
        return httpFetchBase.getHttpFetchParameter().getProgressBar();
    }
}
