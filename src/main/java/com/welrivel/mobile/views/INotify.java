/*
 * Callback contract with two notifications, complete and callback, for implementers to supply.
 */
package com.welrivel.mobile.views;

public interface INotify
{
	void complete();
	void callback();
}
