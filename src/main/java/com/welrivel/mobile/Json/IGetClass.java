/*
 * Declares an empty interface that adds no methods or constants to implementers.
 */
package com.welrivel.mobile.Json;

public interface IGetClass {}
