/*
 * Appends one line of text, ended by CRLF, to a file in the given charset, creating the folder and
 * file when needed; any IOException, including an unknown charset, ends the call silently.
 */
package com.quanenix.lib.utils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 追加写入文本文件.
 */
public class TextFileWriter {

	/**
	 * 追加一行数据源
	 * @param savePath 保存路径
	 * @param filename 保存文件名
	 * @param content 要保存的数据
	 * @param charSet 字符集
	 */
	public static void appendLine(String savePath,String filename, String content,String charSet) {
		BufferedWriter writer = null;
		OutputStreamWriter outputStreamWriter = null;
		File savedFile = new File(savePath, filename);
		File parentDir = savedFile.getParentFile();

		try {
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			if (!savedFile.exists()){
				savedFile.createNewFile();
			}
			outputStreamWriter = new OutputStreamWriter(new FileOutputStream(savedFile, true), charSet); // this have to be false to overwrite the old data
			writer = new BufferedWriter(outputStreamWriter);
			writer.append(content);
			writer.append("\r\n");
			writer.flush();
		} catch (IOException e) {
			return;
		} finally {
			// Closing the BufferedWriter also closes the writer it wraps; the second close is
			// quiet either way.
			StreamCloser.closeQuietly(writer);
			StreamCloser.closeQuietly(outputStreamWriter);
		}
	}

	/**完整文件名*/
	public static String getFileName(String fileName){
		// Keeps only the last path segment, e.g. a/b/c.txt gives c.txt.
		return new File(fileName).getName();
	}

	static class StreamCloser{
		public static void closeQuietly(Closeable closeable) {
			try {
				if (closeable != null) {
					closeable.close();
				}
			} catch (IOException ignored) { // do nothing
			}
		}
	}
}
