/*
 * Declares an empty helper class with no members.
 */
package com.welrivel.mobile.Business;

public class VehicleHelper
{
}
