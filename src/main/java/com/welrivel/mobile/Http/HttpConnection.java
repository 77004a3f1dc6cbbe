/*
 * Performs one HTTP request on a worker thread and reports to an Android Handler with the codes
 * DID_START, DID_ERROR and DID_SUCCEED. A caller constructs it with a handler, then calls get,
 * post, put, delete or bitmap, which stores the request and pushes this instance to the shared
 * ConnectionManager. The manager later runs run() on its own thread. Text bodies arrive as a
 * String, images as a decoded Bitmap and failures as the Exception.
 */
package com.welrivel.mobile.Http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection implements Runnable
{
	public static final int	DID_START			= 0;
	public static final int	DID_ERROR			= 1;
	public static final int	DID_SUCCEED			= 2;
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds, so 30 seconds each.
	 */
	private static final int	SOCKET_TIMEOUT		= 30000;
	private static final int	STATUS_NOT_FOUND	= 404;
	/**
	 * Request kinds; BITMAP must stay the highest value, because run() treats every method below
	 * it as a text request.
	 */
	private static final int	GET					= 0;
	private static final int	POST					= 1;
	private static final int	PUT					= 2;
	private static final int	DELETE				= 3;
	private static final int	BITMAP				= 4;
	private String				url;
	private HttpClient			httpClient;
	private Handler				handler;
	private int					method;
	private String				data;
	private HashMap<String, String> headers;

	public HttpConnection(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Overwrites the stored request and pushes this instance; while the manager is stopped, push
	 * ignores it and no message is ever sent.
	 */
	public void create(int method, String url, String data, HashMap<String, String> headers)
	{
		this.method = method;
		this.url = url;
		this.data = data;
		this.headers = headers;
		ConnectionManager.getInstance().push(this);
	}

	public void get(String url, HashMap<String, String> headers)
	{
		create(GET, url, null, headers);
	}

	public void get(String url)
	{
		get(url, null);
	}
	
	public void post(String url, String data)
	{
		create(POST, url, data, null);
	}

	public void put(String url, String data)
	{
		create(PUT, url, data, null);
	}

	public void delete(String url)
	{
		create(DELETE, url, null, null);
	}
	
	public void bitmap(String url)
	{
		create(BITMAP, url, null, null);
	}

	@Override
	public void run()
	{
		// DID_START is sent before the client is built, so the handler hears of each run, even one
		// that fails at once.
		handler.sendMessage(Message.obtain(handler, DID_START));

		httpClient = new DefaultHttpClient();
		HttpParams connectionParams = httpClient.getParams();
		HttpConnectionParams.setSoTimeout(connectionParams, SOCKET_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(connectionParams, SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(connectionParams, 8192);

		try
		{
			HttpResponse response = null;

			switch (method)
			{
			case GET:
			{
				HttpGet http = new HttpGet(this.url);
				// Only GET requests carry this header and the caller's extra headers; POST, PUT
				// and DELETE add none.
				http.addHeader("X-IsJson", "true");
				if (headers != null)
				{
					for (Map.Entry<String, String> header : headers.entrySet())
						http.addHeader(header.getKey(), header.getValue());
				}
				response = httpClient.execute(http);
			}
				break;

			case POST:
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new StringEntity(data));
				response = httpClient.execute(httpPost);
				break;

			case PUT:
				HttpPut httpPut = new HttpPut(url);
				httpPut.setEntity(new StringEntity(data));
				response = httpClient.execute(httpPut);
				break;

			case DELETE:
				HttpDelete httpDelete = new HttpDelete(url);
				response = httpClient.execute(httpDelete);
				break;
			
			case BITMAP:
				// Spaces are the only characters escaped, so "a b.jpg" becomes "a%20b.jpg". The
				// result is written back to the field, which later logging reads.
				url = url.replaceAll(" ", "%20");
				HttpGet httpGetBitmap = new HttpGet(url);
				response = httpClient.execute(httpGetBitmap);
				// Bitmap results are posted from processBitmapEntity, which catches its own
				// failures; the method < BITMAP test below keeps processEntity from running for
				// them.
				processBitmapEntity(response.getEntity());
				break;
			}

			if (method < BITMAP)
				processEntity(response);

		}
		catch (Exception e)
		{
			// An interrupt restores the thread's flag and returns with neither DID_ERROR nor
			// didComplete.
			if (e instanceof InterruptedException)
			{
				Thread.currentThread().interrupt();
				return;
			}

			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}

		// A stopped manager has already cleared its active map, so completion is not reported and
		// no queued work is started.
		if(ConnectionManager.getInstance().isStopped() == false)
			ConnectionManager.getInstance().didComplete(this);
	}

	private void processEntity(HttpResponse response) throws IllegalStateException, IOException, ServerReturnedNoDataException
	{
		if(ConnectionManager.getInstance().isStopped() == false)
		{
			// A 404 becomes ServerReturnedNoDataException, which reaches the handler as DID_ERROR
			// through the catch in run().
			if (response.getStatusLine().getStatusCode() == STATUS_NOT_FOUND)
				throw new ServerReturnedNoDataException();
			
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	
			String line = "";
			String result = "";
	
			// Lines are joined with their line breaks dropped, so a body of "a" and "b" on two
			// lines yields "ab". An empty result also counts as no data.
			while ((line = br.readLine()) != null)
				result += line;
	
			if (result.length() == 0)
				throw new ServerReturnedNoDataException();
	
			Message message = Message.obtain(handler, DID_SUCCEED, result);
			handler.sendMessage(message);
		}
	}
	
	private void processBitmapEntity(HttpEntity httpEntity)
	{
		try
		{
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(httpEntity);
			InputStream instream = bufHttpEntity.getContent();
			
			Bitmap bmp = BitmapFactory.decodeStream(instream);
			
			// A bitmap that fails to decode is still posted as DID_SUCCEED with a null object, so
			// receivers see null.
			if(bmp == null)
			{
				Log.e("Kbb", "Bitmap is null for url: " + url);
			}

			Message message = Message.obtain(handler, DID_SUCCEED, bmp);
			handler.sendMessage(message);
		}
		catch (Exception e)
		{
			// A failed read is reported like any other request error.
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}
	}

	public void setHandler(HttpConnectionHandlerImage handler)
	{
		this.handler = handler;
	}

	public Handler getHandler()
	{
		return handler;
	}
}
