/*
 * Reads an input stream fully into a byte array, either as it is or after GZIP decompression,
 * copying through a 1024-byte buffer until read returns -1.
 */
package cn.lormedex.feizao.framework.util;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtils {
	/**
	 * The caller's stream is not closed here, and read errors propagate as IOException.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			int len;
			byte[] buffer = new byte[1024];
			while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
				bo.write(buffer, 0, len);
			}
			bo.close();
			return bo.toByteArray();
		} finally {
			if (bo != null) {
				try {
					bo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 对GZip压缩的数据解压后取数据，解压失败时返回null
	 * 
	 * @param inStream GZip压缩的输入流，结束后关闭
	 * @return 解压后的数据
	 */
	public static byte[] decompressGzip(InputStream inStream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// The constructor reads the GZIP header, so a non-GZIP stream throws IOException here,
		// outside the try block, and nothing is closed.
		GZIPInputStream gzipIn = new GZIPInputStream(inStream);
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = gzipIn.read(buffer)) != -1) {
				bo.write(buffer, 0, len);
			}
			bo.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				// Closing the gzip stream releases its inflater and closes inStream.
				gzipIn.close();
			}
		}
		return null;
	}
}
