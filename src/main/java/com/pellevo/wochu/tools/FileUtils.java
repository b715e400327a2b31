/*
 * Helpers that join a directory and a name by plain string concatenation, test for or delete the
 * resulting file, write bytes or a string to disk, and load the app's HTTP configuration from an
 * XML file. Every method catches its I/O errors and prints them instead of throwing, so callers
 * see failure only as false, a default object or a missing or partial file.
 */
package com.pellevo.wochu.tools;

import com.velnerel.wochu.Constant;
import com.pellevo.wochu.bean.HttpConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *        文件工具类  
 *
 */
public class FileUtils
{

	/**
	 * 判断文件是否存在
	 * @param path 目录
	 * @param name filename
	 * @return 是否存在
	 */
	public static boolean checkFileExists(String path, String name)
	{
		// A null name throws NullPointerException here, and an empty name returns false without
		// touching the disk. The path gets no separator, so "/data/app/" plus "a.xml" works but
		// "/data/app" gives "/data/appa.xml".
		if (!name.equals(""))
		{
			File newPath = new File(path + name);
			return newPath.exists();
		}
		else
		{
			return false;
		}
	}

	/**
	 * 获取文件
	 * @param path 目录
	 * @param name filename
	 * @return file
	 */
	public static File getFile(String path, String name)
	{
		return new File(path + name);
	}

	/**
	 * 删除文件
	 * @param path 目录
	 * @param fileName filename
	 * @return 是否删除
	 */
	public static boolean deleteFile(String path, String fileName)
	{
		SecurityManager checker = new SecurityManager();

		if (!fileName.equals(""))
		{
			File newPath = new File(path + fileName);
			// This check runs outside the try, so a SecurityException it throws reaches the caller
			// instead of becoming false.
			checker.checkDelete(newPath.toString());
			// Directories and missing paths both return false, so only regular files are removed.
			if (newPath.isFile())
			{
				try
				{
					return newPath.delete();
				}
				catch (SecurityException se)
				{
					se.printStackTrace();
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * 获取配置文件
	 * @return HttpConfig
	 */
	public static HttpConfig getAppConfig()
	{
		// The twelve empty fields are what callers get back when the file is missing or parsing
		// throws IOException.
		HttpConfig config = new HttpConfig("", "", "", "", "", "", "", "", "", "", "", "");
		try
		{
			FileInputStream fin = new FileInputStream(FileUtils.getFile(Constant.PATH_APPCONFIG, "appConfig.xml"));
			config = HttpConfig.parse(fin);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return config;
	}

	public static void byte2File(byte[] buf, String filePath, String fileName)
	{
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try
		{
			File dir = new File(filePath);
			// The directory is created from filePath alone, but the file path appends fileName
			// directly, so filePath needs a trailing separator.
			if (!dir.exists())
			{// 判断文件目录是否存在
				dir.mkdirs();
			}
			file = new File(filePath + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}
	
	public static File getFileFromBytes(String b, String outputFile) {
        BufferedOutputStream stream = null;
        File file = null;
 
        // The string is encoded with the platform default charset before any file is opened.
        byte[] bb = b.getBytes();
        
        
        try {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(bb);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The File is returned even when writing failed; it is null only if constructing it threw.
        return file;
    }
}
