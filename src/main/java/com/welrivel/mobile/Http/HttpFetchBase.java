/*
 * Drives one fetch. The public fetch asks the subclass cache first and, on a hit, delivers
 * straight to the callback. On a miss it hands itself to a RetryFetcher, which runs once or
 * retries depending on the parameter's flags. Failures go to exceptionOccured, which logs them and
 * either starts a new fetch when the retry flag is set or reports the exception through the
 * callback.
 */
package com.welrivel.mobile.Http;

import android.content.Context;
import android.util.Log;

import com.welrivel.mobile.utilities.ExceptionUtils;
import com.welrivel.mobile.views.Retry;

public abstract class HttpFetchBase
{
	private HttpFetchParameter	httpFetchParameter;
	private Retry				retry;
	protected Context			context;

	public HttpFetchBase()
	{
	}

	public HttpFetchBase(HttpFetchParameter httpFetchParameter, Context context)
	{
		fetch(httpFetchParameter, context);
	}

	public void fetch(HttpFetchParameter httpFetchParameter, Context context)
	{
		this.httpFetchParameter = httpFetchParameter;
		this.context = context;

		HttpFetchParameter result = getFromCache(httpFetchParameter);

		if (result == null)
		{
			retry = new RetryFetcher(this);

			// Without the retry flag the request runs once; with it, the unconditional flag
			// chooses between retryUnconditional and retryIfNoConnection.
			if (!httpFetchParameter.getRetry())
				retry.execute();
			else
			{
				if (httpFetchParameter.getRetryUnconditional())
					retry.retryUnconditional();
				else
					retry.retryIfNoConnection();
			}
		}
		else
			callback(result);
	}

	protected void execute()
	{
		fetch(getHttpFetchParameter());
	}

	protected void exceptionOccured(Exception exception, HttpFetchParameter httpFetchParameter)
	{
		httpFetchParameter.setException(exception);
		Log.e("Kbb", ExceptionUtils.asString(exception));

		if (httpFetchParameter.getRetry())
			newFetch(httpFetchParameter);
		else
			callback(httpFetchParameter);
	}

	protected void callback(HttpFetchParameter httpFetchParameter)
	{
		httpFetchParameter.getHttpFetchCallback().OnPostExecute(httpFetchParameter.getHttpFetch(), httpFetchParameter.getException());
	}

	protected abstract void newFetch(HttpFetchParameter httpFetchParameter);

	protected abstract HttpFetchParameter getFromCache(HttpFetchParameter httpFetchParameter);

	protected abstract void fetch(HttpFetchParameter httpFetchParameter);

	public HttpFetchParameter getHttpFetchParameter()
	{
		return httpFetchParameter;
	}
}
