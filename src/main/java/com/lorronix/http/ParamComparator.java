/*
 * Orders name-value pairs by name ignoring case; Collections.sort is stable, so names that are
 * equal ignoring case keep their input order.
 */
package com.lorronix.http;

import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

/**
 *	参数比较
 */
class ParamComparator
  implements Comparator
{
  final RequestParams params;

  ParamComparator(RequestParams params)
  {
    this.params = params;
  }

  public int compare(Object first, Object second)
  {
    return ((BasicNameValuePair)first).getName().compareToIgnoreCase(((BasicNameValuePair)second).getName());
  }
}
