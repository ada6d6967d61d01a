/*
 * Fetches remote content over HttpURLConnection, either as text or as a stream that is written to
 * a file. Callers set a target with a constructor or setUrl, then call getContent or
 * getContentgb2312, which open the connection through getStream or getStreamGB2312. download and
 * getInputStreamFromURL instead take the address as an argument and overwrite the shared url
 * field. Most requests carry the same headers built from application, account, version and device
 * state, with 10-second connect and read timeouts. Failures surface as HttpDownloadException or
 * IOException on the content path, and as logged errors with empty, null or -1 results on the
 * others.
 */
package com.solvito.tiku.http;

import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.util.DeviceUuidFactory;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.util.FileUtils;
import com.solvito.tiku.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * download file or get inputstream from url
 */
public class HttpDownload {
	private static final String TAG = HttpDownload.class.getSimpleName();

	/**
	 * With this constructor url stays null until setUrl is called; until then getStream and
	 * getStreamGB2312 return null and the content methods return "".
	 */
	public HttpDownload() {
	}

	/**
	 * 
	 * @param httpUrl
	 *            format is "http://file.xml"
	 * @throws MalformedURLException
	 */
	public HttpDownload(String httpUrl) throws MalformedURLException {
		// MalformedURLException propagates to the caller if the string is not a valid URL.
		this.setUrl(httpUrl);
	}

	/**
	 * 
	 * @param httpUrl
	 *            format is "http://file.xml"
	 */
	public HttpDownload(URL httpUrl) {
		this.setUrl(httpUrl);
	}

	public void setUrl(String httpUrl) throws MalformedURLException {
		url = new URL(httpUrl);
	}

	public void setUrl(URL httpUrl) {
		url = httpUrl;
	}

	/**
	 * Shared by all methods; download and getInputStreamFromURL replace it, so a later getContent
	 * call targets whichever address was set last.
	 */
	private URL url;

	/**
	 * @return stream
	 * @throws IOException
	 * @throws HttpDownloadException
	 */
	public InputStreamReader getStream() throws IOException,
			HttpDownloadException {
		// No target set: returns null, which getContent turns into "".
		if (url == null)
			return null;
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// Header values are read from application state on every call, so they reflect the
			// account and subject current at request time.
			conn.setRequestProperty("Token", ExamApplication.getToken());
			conn.setRequestProperty("UserAgent", "android/"+ Utils.getVersionCode(ExamApplication.getInstance()));
			conn.setRequestProperty("SubjectParentId",""+VersionConfig.getSubjectParent());
			conn.setRequestProperty("SubjectMergerId",""+VersionConfig.getSubjectMergerId());
			conn.setRequestProperty("SubjectLevel",""+ExamApplication.SubjectLevel);
			conn.setRequestProperty("VersionNumber", String.valueOf(Utils.getVersionNumber(ExamApplication.getInstance())));
			conn.setRequestProperty("UserId",""+ExamApplication.getAccountInfo().userId);
			conn.setRequestProperty("SubjectId",""+ExamApplication.getAccountInfo().subjectId);

			conn.setRequestProperty("FakesubjectParentId",""+VersionConfig.FakesubjectParentId(ExamApplication.getInstance()));
			conn.setRequestProperty("DeviceNumberHeader", DeviceUuidFactory.getDeviceUuid().toString());
			conn.setRequestProperty("TiKuType",""+VersionConfig.geTikuType());
			conn.setRequestProperty("WNKSubjectParentId",""+ VersionConfig.getWNKSubjectParentId() );
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
		} catch (Exception ex) {
			// Any failure while opening, configuring or connecting is rethrown with its message
			// only; the original exception is not attached as the cause.
			throw new HttpDownloadException(ex.getMessage());

		}
		// getInputStream sits outside the try, so an error here, such as an HTTP error status,
		// escapes as a plain IOException; the reader decodes with the platform default charset.
		return new InputStreamReader(conn.getInputStream());

	}
	/**
	 * Sends the same request with the same headers and timeouts as getStream, but the reader
	 * decodes the body as GB2312.
	 */
	public InputStreamReader getStreamGB2312() throws IOException,
			HttpDownloadException {
		if (url == null)
			return null;
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setRequestProperty("Token", ExamApplication.getToken());
			conn.setRequestProperty("UserAgent", "android/"+ Utils.getVersionCode(ExamApplication.getInstance()));
			conn.setRequestProperty("VersionNumber", String.valueOf(Utils.getVersionNumber(ExamApplication.getInstance())));

			conn.setRequestProperty("SubjectParentId",""+VersionConfig.getSubjectParent());
			conn.setRequestProperty("SubjectMergerId",""+VersionConfig.getSubjectMergerId());
			conn.setRequestProperty("SubjectLevel",""+ExamApplication.SubjectLevel);
			conn.setRequestProperty("UserId",""+ExamApplication.getAccountInfo().userId);
			conn.setRequestProperty("SubjectId",""+ExamApplication.getAccountInfo().subjectId);
			conn.setRequestProperty("FakesubjectParentId",""+VersionConfig.FakesubjectParentId(ExamApplication.getInstance()));

			conn.setRequestProperty("DeviceNumberHeader", DeviceUuidFactory.getDeviceUuid().toString());
			conn.setRequestProperty("TiKuType",""+ VersionConfig.geTikuType());
			conn.setRequestProperty("WNKSubjectParentId",""+ VersionConfig.getWNKSubjectParentId() );
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
		} catch (Exception ex) {
			throw new HttpDownloadException(ex.getMessage());

		}
		return new InputStreamReader(conn.getInputStream(),"GB2312");

	}
	/**
	 * get return value
	 * 
	 * @return content of remote file
	 * @throws IOException
	 * @throws HttpDownloadException
	 */
	public String getContent() throws IOException, HttpDownloadException {

		String result = "";
		InputStreamReader in = getStream();
		if (in == null)
			return result;
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(in);
			String inputLine = null;
			while ((inputLine = buffer.readLine()) != null) {
				// Each line gets "\n" appended, so line endings are normalised and non-empty text
				// always ends with a newline.
				result += inputLine + "\n";
			}
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and the connection's input
			// stream.
			buffer.close();
		}
		// The text and url are passed to Utils.FilterContentResult before returning; its return
		// value is not used, and result is returned as read.
		Utils.FilterContentResult(url, result);
		return result;
	}
	/**
	 * get return value
	 * 
	 * @return content of remote file
	 * @throws IOException
	 * @throws HttpDownloadException
	 */
	public String getContentgb2312() throws IOException, HttpDownloadException {

		String result = "";
		InputStreamReader in = getStreamGB2312();
		if (in == null)
			return result;
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(in);
			String inputLine = null;
			while ((inputLine = buffer.readLine()) != null) {
				result += inputLine + "\n";
			}
		} finally {
			buffer.close();
		}
		// Unlike getContent, no FilterContentResult call is made here.
		return result;
	}
	/**
	 * A plain GET without the application headers or timeouts. Lines are joined with no separator,
	 * and on any error the text read so far, possibly "", is returned after logging.
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// 将网络上的内容一行一行地读出
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			String line = null;
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException ex) {
					Log.e(TAG, ex.getMessage());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * only get first file. if has file , return 1 ,else if get file successfully
	 * , return 0 else if error occurred , return -1
	 * 
	 * @param url
	 * @param path
	 * @param fileName
	 * @return
	 */
	public int downFile(String url, String path, String fileName) {
		// Returns 1 without network access if path + fileName already exists, 0 after a successful
		// write, and -1 when the write yields null or any exception is caught; path and fileName
		// are joined with no separator in between.
		int result = -1;
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			if (fileUtils.isFileExist(path + fileName)) {
				result = 1;
			} else {
				inputStream = getInputStreamFromURL(url);
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						inputStream);
				if (resultFile == null) {
					result = -1;
				} else {
					result = 0;
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		} finally {
			// The stream is closed here whether or not the write succeeded.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					Log.e(TAG, ex.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * here is a chain. from void to url, form url to connection , from
	 * connection to inputStream
	 * 
	 * @param urlPath
	 * @return
	 */
	public InputStream getInputStreamFromURL(String urlPath) {
		// Uses the same headers and timeouts as getStream; the connection is opened implicitly by
		// getInputStream. On a bad URL or any I/O failure it logs the error and returns null, so
		// callers must handle null.
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			url = new URL(urlPath);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setRequestProperty("Token", ExamApplication.getToken());
			urlConn.setRequestProperty("UserAgent", "android/"+ Utils.getVersionCode(ExamApplication.getInstance()));
			urlConn.setRequestProperty("SubjectParentId",""+VersionConfig.getSubjectParent());
			urlConn.setRequestProperty("SubjectMergerId",""+VersionConfig.getSubjectMergerId());
			urlConn.setRequestProperty("SubjectLevel",""+ExamApplication.SubjectLevel);
			urlConn.setRequestProperty("VersionNumber", String.valueOf(Utils.getVersionNumber(ExamApplication.getInstance())));
			urlConn.setRequestProperty("UserId",""+ExamApplication.getAccountInfo().userId);
			urlConn.setRequestProperty("SubjectId",""+ExamApplication.getAccountInfo().subjectId);
			urlConn.setRequestProperty("FakesubjectParentId",""+VersionConfig.FakesubjectParentId(ExamApplication.getInstance()));
			urlConn.setRequestProperty("DeviceNumberHeader", DeviceUuidFactory.getDeviceUuid().toString());
			urlConn.setRequestProperty("TiKuType",""+VersionConfig.geTikuType());
			urlConn.setRequestProperty("WNKSubjectParentId",""+ VersionConfig.getWNKSubjectParentId() );
			urlConn.setConnectTimeout(10000);
			urlConn.setReadTimeout(10000);
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException ex) {
			Log.e(TAG, ex.getMessage());
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
		}
		return inputStream;
	}
}
