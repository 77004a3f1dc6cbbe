/*
 * Builds a url from the fetch object and its args, issues a GET through HttpConnection and, on
 * success, parses the body with the shared ObjectMapperEx into a new object of the current fetch
 * object's class. getFromCache returns null, so every fetch goes to the network. The result or the
 * exception is handed to the base callback or error path.
 */
package com.welrivel.mobile.Http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Json.ObjectMapperEx;
import com.welrivel.mobile.utilities.SingletonFactory;

public class HttpFetchBitmap<T extends IHttpFetch> extends HttpFetchBase
{
	public HttpFetchBitmap(HttpFetchParameter httpFetchParameter)
	{
		super(httpFetchParameter, null);
	}

	public HttpFetchBitmap()
	{
		super();
	}

	@Override
	protected HttpFetchParameter getFromCache(HttpFetchParameter httpFetchParameter)
	{
		return null;
	}

	@Override
	protected void fetch(final HttpFetchParameter httpFetchParameter)
	{
		try
		{
			IHttpFetch httpFetch = httpFetchParameter.getHttpFetch();
			String url = httpFetch.getUrl(httpFetchParameter.getArgs());
			
			Log.i("Kbb", "***Url: " + url);
			// A Handler built with no looper binds to the calling thread's looper, so messages are
			// handled on that thread, and the thread must have a looper.
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					switch (message.what)
					{
					case HttpConnection.DID_ERROR:
						
						Log.e("Kbb", "DID_ERROR");
						handleError(httpFetchParameter, message);
						break;
					case HttpConnection.DID_SUCCEED:
						try
						{
							String json = (String)message.obj;
							ObjectMapperEx objectMapper = SingletonFactory.tryGetInstance(ObjectMapperEx.class);
							T fetched = (T)objectMapper.readValue(json, httpFetchParameter.getHttpFetch().getClass());
							httpFetchParameter.setHttpFetch(fetched);
							callback(httpFetchParameter);
						}
						catch (Exception e)
						{
							exceptionOccured(e, httpFetchParameter);
						}
						break;
					default:
						break;
					}
				}

				private void handleError(HttpFetchParameter httpFetchParameter, Message message)
				{
					Exception exception = (Exception)message.obj;

					// A no-data error goes straight to the callback with its exception, skipping
					// the retry path that other errors take through exceptionOccured.
					if (exception instanceof ServerReturnedNoDataException)
					{
						httpFetchParameter.setException(exception);
						callback(httpFetchParameter);
					}
					else
						exceptionOccured(exception, httpFetchParameter);
				}
			};
			
			HttpConnection httpConnection = new HttpConnection(handler);
			httpConnection.get(url);
		}
		catch (Exception e)
		{
			exceptionOccured(e, httpFetchParameter);
		}
	}

	@Override
	protected void newFetch(HttpFetchParameter httpFetchParameter)
	{
		httpFetchParameter.clearException();
		// A retry switches to unconditional mode and then restarts through the public fetch, so
		// the RetryFetcher drives the next attempt.
		httpFetchParameter.setRetryUnconditional(true);

		fetch(httpFetchParameter, context);
	}
}
