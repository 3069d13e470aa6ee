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

  public int compare(Object paramObject1, Object paramObject2)
  {
    return ((BasicNameValuePair)paramObject1).getName().compareToIgnoreCase(((BasicNameValuePair)paramObject2).getName());
  }
}
