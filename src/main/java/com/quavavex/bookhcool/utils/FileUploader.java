/*
 * Sends text fields and files to one URL as a single multipart POST using Commons HttpClient. The
 * Map overload turns the parameters into name/value pairs and delegates to the List overload. That
 * overload builds one StringPart per pair and one CustomFilePart per non-null file, posts them
 * with a 5-second connect timeout and records the HTTP status. The status is readable through
 * getResult; the body is stored for getResponse only on 200. Both fields persist between calls on
 * the same instance, so read them right after each upload.
 */
package com.quavavex.bookhcool.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class FileUploader {
	private String servletUrl;
	private String response;
	int result;

	/**
	 * The charset is set on every text part and passed to every file part.
	 */
	private String DEF_ENCODE = "UTF-8";

	public FileUploader(String servletUrl) {
		this.servletUrl = servletUrl;
	}

	public boolean upload(Map<String, String> parmMap, List<File> files) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (parmMap != null && parmMap.size() > 0) {
			for (String key : parmMap.keySet()) {
				pairs.add(new NameValuePair(key, parmMap.get(key)));
			}
		}
		return upload(pairs, files);
	}

	public boolean upload(List<NameValuePair> pairs, List<File> files) throws Exception {
		PostMethod postMethod = new PostMethod(servletUrl);
		try {
			int nameValuePairLength = pairs == null ? 0 : pairs.size();
			int fileLength = files == null ? 0 : files.size();
			// 参数个数
			Part[] parts = new Part[nameValuePairLength + fileLength];
			// 组装参数
			int index = 0;
			if (pairs != null && pairs.size() > 0) {
				for (NameValuePair pair : pairs) {
					if (!pairs.isEmpty()) {
						StringPart param = new StringPart(pair.getName(), pair.getValue());
						param.setCharSet(DEF_ENCODE);
						parts[index++] = param;
					}
				}
			}
			// 组装文件
			if (files != null && files.size() > 0) {
				for (File file : files) {
					if (file != null) {
						CustomFilePart filePart = new CustomFilePart(file.getName(), file);
						filePart.setDefEncode(DEF_ENCODE);
						parts[index++] = filePart;
					}
				}
			}
			MultipartRequestEntity mre = new MultipartRequestEntity(parts, postMethod.getParams());
			postMethod.setRequestEntity(mre);
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);// 设置连接时间
			result = client.executeMethod(postMethod);
			// Any status other than 200 is only printed and the method still returns true, so
			// callers must check getResult to tell a rejected upload from a successful one.
			if (result == 200) {
				System.out.println("Upload File OK");
				response = postMethod.getResponseBodyAsString();
			} else {
				System.out.println("File Upload Error HttpCode=" + result);
			}
		} catch (IOException ex) {
			// I/O failures are rethrown wrapped in a plain Exception, and the finally block still
			// releases the connection on every path, thrown or not.
			throw new Exception(ex);
		} finally {
			postMethod.releaseConnection();
		}
		return true;
	}

	public String getResponse() {
		return this.response;
	}

	public int getResult() {
		return this.result;
	}

}
