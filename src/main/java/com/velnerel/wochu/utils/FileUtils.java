/*
 * File helpers on java.io.File: existence checks, single-file deletion, recursive deletion of
 * directory trees, writing bytes or strings to disk, stream copying, and loading the app's
 * HttpConfig from appConfig.xml. Methods taking a path and a filename join them by plain
 * concatenation, so the path must end with a separator. Most errors are printed and swallowed, so
 * callers see failure only through a return value where the method has one.
 */
package com.velnerel.wochu.utils;

import android.text.TextUtils;

import com.velnerel.wochu.beans.HttpConfig;
import com.velnerel.wochu.constant.ApiConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean checkFileExists(String path, String filename) {
		// An empty filename returns false without touching the disk; a null one throws
		// NullPointerException.
		if (!filename.equals(""))
			return new File(path + filename).exists();
		return false;
	}

	public static File getFile(String path, String filename) {
		return new File(path + filename);
	}

	/**
	 * Returns true once a regular file was found and delete() removed it.
	 */
	public static boolean deleteFile(String path, String filename) {
		boolean status = false;
		SecurityManager checker = new SecurityManager();
		if (!filename.equals("")) {
			File newPath = new File(path + filename);
			// checkDelete runs outside the try, so a SecurityException it raises reaches the
			// caller; only one thrown by delete() is caught.
			checker.checkDelete(newPath.toString());
			if (newPath.isFile()) {
				try {
					status = newPath.delete();
				} catch (SecurityException se) {
					se.printStackTrace();
				}
			}
		}
		return status;
	}


	public static HttpConfig getAppConfig() {
		// Twelve empty fields form the fallback returned when appConfig.xml is missing or
		// unreadable, so the result is never null.
		HttpConfig appConfig = new HttpConfig("","","","","","","","","","","","");
		try {
			appConfig = HttpConfig.parse(new FileInputStream(FileUtils.getFile(ApiConstants.PATH_APPCONFIG, "appConfig.xml")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return appConfig;
	}

	public static void byte2File(byte[] buf, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file;

		try {
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(filePath + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					// Closing bos flushes its buffer and also closes fos, so the later fos.close()
					// has no further effect.
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 文件操作
	 */
	public static File getFileFromBytes(String b, String outputFile) {
		// getBytes() encodes with the platform default charset.
		byte[] bs = b.getBytes();
		File ret = null;
		BufferedOutputStream stream = null;
		try {
			ret = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(ret);
			stream = new BufferedOutputStream(fstream);
			stream.write(bs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// ret is assigned before the stream opens, so a File comes back even when writing failed;
		// it stays null only if outputFile itself is rejected, such as null.
		return ret;
	}

	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			// Copies in 1024-byte chunks until read() returns -1; neither stream is flushed or
			// closed here, and any exception ends the copy silently, leaving whatever was written
			// so far.
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 根据路径删除指定的目录或文件，无论存在与否
	 *
	 * @param filePath
	 *            要删除的目录或文件
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws IOException {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {
				// 处理目录
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					// Children are always deleted because true is passed down; a directory itself
					// goes only if it is empty afterwards, so deleteFolderFile(dir, false) empties
					// dir but keeps it.
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {
					// 如果是文件，删除
					file.delete();
				} else {
					// 目录
					if (file.listFiles().length == 0) {
						// 目录下没有文件或者目录，删除
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 删除文件夹所有内容
     */
	public static boolean deleteAllChildren(String path) {
		File file = new File(path);
		if (!file.exists()){
			return false;
		}

		// Expects a directory, since listFiles() returns null for a regular file; true means only
		// that the path existed, whatever each deletion did.
		File[] files = file.listFiles();
		for (File f : files) {
			// 删除所有文件
			deleteSelfAndAllChildren(f.getAbsolutePath());
		}

		return true;
	}

	/**
	 * 删除文件或文件夹所有内容
     */
	public static boolean deleteSelfAndAllChildren(String path) {
		File file = new File(path);
		if (!file.exists()){
			return false;
		}

		if (file.isFile()) {
			file.delete();
		} else {
			File[] files = file.listFiles();
			// 如果文件夹里面没有文件了，则直接删除文件夹
			if (files.length == 0) {
				file.delete();
			} else {
				// Contents go first because File.delete() removes only empty directories; true is
				// returned whenever the path existed, even if some deletion failed.
				for (File f : files) {
					deleteSelfAndAllChildren(f.getAbsolutePath());
				}
				file.delete();
			}
		}
		return true;
	}
}
