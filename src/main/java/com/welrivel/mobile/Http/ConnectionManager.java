/*
 * Runs queued HttpConnection requests, each on its own thread. push appends to a FIFO queue and
 * starts the next request when fewer than MAX_CONNECTIONS are active; didComplete removes a
 * finished request from the active map and starts the next one. The queue list is guarded by
 * synchronizing on itself, while the active map is a concurrent map. Setting the stop flag blocks
 * new pushes and starts, clears the queue and interrupts the running threads until start is called
 * again.
 */
package com.welrivel.mobile.Http;

import android.os.Handler;
import android.widget.ImageView;

import com.welrivel.mobile.views.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionManager
{
	private ConcurrentHashMap<HttpConnection, Thread>	active;
	private ArrayList<HttpConnection>					queue;
	private static ConnectionManager					instance;
	public static final int								MAX_CONNECTIONS	= 5;
	private boolean stop;

	public static ConnectionManager getInstance()
	{
		if (instance == null)
			instance = new ConnectionManager();

		return instance;
	}

	public ConnectionManager()
	{
		active = new ConcurrentHashMap<HttpConnection, Thread>();
		queue = new ArrayList<HttpConnection>();
	}

	public void push(HttpConnection runnable)
	{
		if(stop == false)
		{
			synchronized (queue)
			{
				queue.add(runnable);
			}
	
			if (active.size() < MAX_CONNECTIONS)
				startNext();
		}
	}

	private void startNext()
	{
		if(stop == false)
		{
			HttpConnection runnable = null;

			synchronized (queue)
			{
				if (!queue.isEmpty())
				{
					runnable = queue.get(0);
					queue.remove(0);
				}
	
				if (runnable != null)
				{
					Thread thread = new Thread(runnable);
					active.put(runnable, thread);
					thread.start();
				}
			}
		}
	}

	public void didComplete(Runnable runnable)
	{
		active.remove(runnable);
		startNext();
	}

	public void clean(ImageView image)
	{
		synchronized (queue)
		{
			// The index advances only when nothing is removed, because remove(i) shifts the next
			// entry into slot i. Queued image requests whose view holder targets the given
			// ImageView are dropped.
			for (int i = 0; i < queue.size();)
			{
				Handler handler = queue.get(i).getHandler();

				if (handler != null && handler instanceof HttpConnectionHandlerImage)
				{
					ViewHolder viewHolder = ((HttpConnectionHandlerImage)handler).getViewHolder();

					if (viewHolder.imageVehicle == image)
						queue.remove(i);
					else
						i++;

				}
				else
					i++;

			}
		}
	}

	public void stop()
	{
		stop = true;
		killRunningThreads();
	}

	public void killRunningThreads()
	{
		synchronized (queue)
		{
			queue.clear();
		}

		Iterator<Map.Entry<HttpConnection, Thread>> it = active.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<HttpConnection, Thread> pairs = it.next();						
			Thread thread = pairs.getValue();
			thread.interrupt();
		}

		active.clear();
	}

	public void start()
	{
		stop = false;
	}

	public boolean isStopped()
	{
		return stop;
	}
}
