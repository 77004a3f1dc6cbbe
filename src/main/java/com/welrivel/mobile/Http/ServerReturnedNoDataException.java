/*
 * Checked marker exception; HttpFetchHub passes it to the callback instead of exceptionOccured.
 */
package com.welrivel.mobile.Http;

public class ServerReturnedNoDataException extends Exception
{
    private static final long serialVersionUID = 1337914645038353996L;
}
