/*
 * Checked exception with no fields or message; only its type carries meaning.
 */
package com.welrivel.mobile.Http;

public class NotConnectedException extends Exception
{
    private static final long serialVersionUID = -5148090405098174395L;
}
