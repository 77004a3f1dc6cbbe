/*
 * Receives the finished fetch object and any exception stored with it.
 */
package com.welrivel.mobile.Http;

import com.welrivel.mobile.Business.IHttpFetch;

public interface IHttpFetchCallback
{
    public void OnPostExecute(IHttpFetch httpFetch, Exception exception);
}
