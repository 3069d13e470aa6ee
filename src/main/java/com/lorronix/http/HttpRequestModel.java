/*
 * Plain record of one queued request that RequestCache stores as JSON: the URL, the JSON body
 * string, the request type, and the callback hash code that also names the serialized callback
 * file.
 */
package com.lorronix.http;

/**
 * 各项参数实体
 */
public class HttpRequestModel {

    private int hashcode;
    private String url;
    private String params; //Json
    private int requesType; //请求类型  0是post 1是get
    
	public int getHashcode() {
		return hashcode;
	}
	public void setHashcode(int hashcode) {
		this.hashcode = hashcode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getRequesType() {
		return requesType;
	}

	public void setRequesType(int requesType) {
		this.requesType = requesType;
	}
}
