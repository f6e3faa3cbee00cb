/*
 * Posts a local image as a multipart HTTP request to a resolved server URL, adding the sid value
 * from the stored cookie map as a header. One method sends the file with mobile, name and password
 * fields and returns the raw response text. The other sends only the file and parses the reply
 * into a BaseEntity through ResolveJsonUtil. Each call builds its own DefaultHttpClient and shuts
 * its connection manager down before returning, on success or failure.
 */
package com.zalsalor.upload;

import android.content.Context;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.utils.ResolveJsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUploadImage {

	public static String uoloadImage(Context mContext, String httpUrl, String image_path, String name, String mobile, String password) {
		// 上传图片到services
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(RequestManager.resolveUrl(httpUrl));
		Map<String, String> headers = RequestManager.getCookiesMap(mContext);
		if (null != headers) {
			// With no cookie map, the request goes out without a sid header.
			httpPost.addHeader("sid", headers.get("sid"));
		}

		// Stays empty if building or sending the request throws, so an empty string tells the
		// caller it failed.
		String value = "";
		try {
			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			File file = new File(image_path);
			FileBody cbFile = new FileBody(file, "application/octet-stream");
			StringBody mobileBody = new StringBody(mobile);
			// Only the name part sets UTF-8 explicitly; mobile and password use StringBody's
			// default charset.
			StringBody nameBody = new StringBody(name, Charset.forName("UTF-8"));
			StringBody passwordBody = new StringBody(password);

			mpEntity.addPart("imgurl", cbFile);
			mpEntity.addPart("mobile", mobileBody);
			mpEntity.addPart("name", nameBody);
			mpEntity.addPart("password", passwordBody);
			httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			value = EntityUtils.toString(response.getEntity(), "utf-8");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		return value;
	}

	public static BaseEntity uploadAttachment(Context mContext, String httpUrl, String image_path, Class<?> t) {
		// 上传图片到services
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(RequestManager.resolveUrl(httpUrl));
		Map<String, String> headers = RequestManager.getCookiesMap(mContext);
		if (null != headers) {
			
			httpPost.addHeader("sid", headers.get("sid"));
		}

		BaseEntity be;
		try {
			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			File file = new File(image_path);
			FileBody cbFile = new FileBody(file, "application/octet-stream");
			mpEntity.addPart("file", cbFile); 

			httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(httpPost);

			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			// Lines are joined without their line breaks, which leaves JSON intact; the reader
			// decodes with the platform default charset.
			for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
				builder.append(s);
			}

			be = ResolveJsonUtil.Resolve(builder.toString(), t);
		}
		catch (Exception e) {
			// A failure comes back as a BaseEntity with code "-1" and the exception's message
			// instead of as a thrown exception.
			be = new BaseEntity();
			e.printStackTrace();
			be.setCode("-1");
			be.setMsg(e.getLocalizedMessage());
		}
		httpClient.getConnectionManager().shutdown();
		return be;
	}
}
