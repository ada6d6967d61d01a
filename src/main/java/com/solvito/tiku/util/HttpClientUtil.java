package com.solvito.tiku.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 multipart/form-data 提交表单（普通字段和文件）
 */
public class HttpClientUtil {
	private static final String BOUNDARY = "----WanTiKuFormBoundary";

	/**
	 * 提交表单，返回服务器的回复；回复不是 200 时为 ""
	 */
	public static String submitForm(MultipartForm form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(form.action).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setReadTimeout(20 * 1000);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			for (Map.Entry<String, String> field : form.normalFields.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(field.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> field : form.fileFields.entrySet()) {
				File file = field.getValue();
				out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"; filename=\"" + file.getName()
						+ "\"\r\n").getBytes("UTF-8"));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		if (conn.getResponseCode() != 200) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return result.toString("UTF-8");
	}

	/**
	 * 要提交的表单：地址、普通字段、文件字段
	 */
	public class MultipartForm {
		private String action;
		private Map<String, String> normalFields = new LinkedHashMap<String, String>();
		private Map<String, File> fileFields = new LinkedHashMap<String, File>();

		public void setAction(String action) {
			this.action = action;
		}

		public void addNormalField(String name, String value) {
			normalFields.put(name, value);
		}

		public void addFileField(String name, File file) {
			fileFields.put(name, file);
		}
	}
}
