/*
 * Small file helpers for reading and writing UTF-8 text, copying bytes, making a file name from a
 * URL and sorting files by age. Each helper closes the streams it opens in finally blocks, so a
 * failed read or write still releases the file.
 */
package com.welrivel.mobile.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

	public static String readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			// The buffer is sized from the file's length when it is opened, so later growth is not
			// read.
			byte[] buffer = new byte[(int) new File(path).length()];
			int read = 0;
			while (read < buffer.length) {
				int count = in.read(buffer, read, buffer.length - read);
				// A negative count means end of stream; the text is then decoded from only the
				// bytes read so far.
				if (count < 0)
					break;
				read += count;
			}
			return new String(buffer, 0, read, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * A failed write is only logged.
	 */
	public static void writeFile(String path, String contents) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				out.write(contents.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			ExceptionUtils.printStackTrace(e);
		}
	}

	public static void copyFile(File source, File destination) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * The last segment of a URL or path, query included, with every character a file name can't
	 * hold replaced by '_'.
	 */
	public static String extractFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * Newest first.
	 */
	public static File[] sortByLastModDate(File[] files) {
		if (files == null)
			return new File[0];
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Comparing f2 with f1 puts larger timestamps first; the passed array is sorted in
				// place and returned.
				return Long.compare(f2.lastModified(), f1.lastModified());
			}
		});
		return files;
	}
}
