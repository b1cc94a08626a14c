/*
 * Static helpers that choose app storage directories, fall back between internal and external
 * storage, and move data between streams, strings, bitmaps and files. Every directory getter
 * except getApplicationFolderPath returns an absolute path ending in a separator. This lets
 * callers append a file name directly, and the write helpers join folder and file name by plain
 * concatenation. getAppFileDir and getAppCacheDir create the directory through createDirs before
 * returning it. Apart from the three path constants no state is shared, and the copy and delete
 * helpers recurse into subdirectories.
 */
package com.zalvaren.mobile.n8q4link.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.zalvaren.mobile.n8q4link.Application;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件存储管理类
 *
 */
public class FileManager {

	/**
	 * Written as a file URL into the portrait folder of the APK assets, not as a file system path
	 * that File could open.
	 */
	public static final String PORTRAIT_ASSETS_PATH="file:///android_asset/portrait/";
	/**
	 * Subfolder name appended by getPortraitDirPath.
	 */
	public static final String USER_PORTRAIT_DIR="portrait";
	/**
	 * Subfolder name appended by getCrashFolderPath.
	 */
	public static final String CRASH_DIR="crash";

	/**
	 * 获取应用程序主目录路径
	 * @return
	 */
	public static String getApplicationFolderPath(Context containerContext){
		// Unlike the other getters the result has no trailing separator; a null type argument
		// selects the root of the app's external files directory.
		return containerContext.getExternalFilesDir(null).getAbsolutePath();
	}

	/**
	 * 判断sd卡是否存在
	 *
	 * @return true，sd存在；false，sd不存在
	 */
	public static boolean isSDCardAvailable() {
		// True only for MEDIA_MOUNTED; a read-only mount or any other state counts as absent.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			 return true;
		} else {
			 return false;
		}
	}

	/**
	 * 判断文件是否有效
	 *
	 * @param fileName
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		// True for an existing file or directory; any exception thrown while building or checking
		// the File is mapped to false.
		boolean result = false;
		try {
			File file = new File(fileName);
			result = file.exists();
		} catch (Exception e) {
			return false;
		}
		if (result == false) {
			return false;
		}
		return true;
	}

	/**
	 * 获取app文件目录，优先内存缓存
	 */
	public static String getAppFileDir(Context context, String dirName) {
		// Internal files path plus an optional subfolder, e.g. dirName "logs" gives
		// .../files/logs/. If that directory cannot be created, the external fallback is returned
		// instead.
		StringBuilder dirBuilder = new StringBuilder();
		dirBuilder.append(FileManager.getAppFilesPath(context));
		if (!TextUtils.isEmpty(dirName)) {
			dirBuilder.append(dirName).append(File.separator);
		}
		String filesDir = dirBuilder.toString();
		if (FileManager.createDirs(filesDir)) {
			return filesDir;
		}
		return getExternalAppFilePath(context, dirName);
	}

	/**
	 * 获取app文件目录，sd卡缓存
	 */
	public static String getExternalAppFilePath(Context context, String dirName) {
		// An exception thrown before the path is assigned, such as a NullPointerException from a
		// null external dir, leaves the empty string as the result. The path is returned whether
		// or not createDirs succeeds.
		String filePath = "";
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				filePath = context.getExternalFilesDir(dirName)
						.getAbsolutePath() + File.separator;
			} else {
				filePath = context.getFilesDir() + File.separator
						+ dirName + File.separator;
			}
			createDirs(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * 检查目录创建文件夹
	 */
	public static void checkAndMakeDir(String path) {
		// Creates only the parent directories of path, never path itself, so it is meant for a
		// file path about to be written.
		File fp = new File(path);
		if (!fp.getParentFile().exists()) {
			fp.getParentFile().mkdirs();
		}
	}


	/**
	 * 外部文件目录地址
	 * @return
	 */
	public static String getAppExternalFilesPath(Context context) {
		// Same directory as getApplicationFolderPath, but with a trailing separator.
		return context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
	}

	/**
	 * 内存文件目录地址
	 * @return
	 */
	public static String getAppFilesPath(Context context) {
		File externalFilesDir = context
				.getFilesDir();
		// Null when the platform gives no files dir; otherwise the path ends with a separator.
		return externalFilesDir == null ? null : externalFilesDir
				.getAbsolutePath() + File.separator;
	}

	/**
	 * 获取app cache目录，sd卡/内存缓存
	 */
	public static String getAppCacheDir(Context context, String dirName) {
		// Each getter returns a new builder, so appending dirName here changes no shared value.
		// Returns null if the chosen cache dir is missing or the subfolder cannot be created.
		StringBuilder dirBuilder = isSDCardAvailable() ? FileManager
				.getAppExternalCachePath(context) : FileManager
				.getAppCachePath(context);
		if (dirBuilder == null) {
			return null;
		}
		if (!TextUtils.isEmpty(dirName)) {
			dirBuilder.append(dirName).append(File.separator);
		}
		String filesDir = dirBuilder.toString();
		if (FileManager.createDirs(filesDir)) {
			return filesDir;
		}
		return null;
	}

	/**
	 * sd卡缓存目录
	 */
	public static StringBuilder getAppExternalCachePath(Context context) {
		File file = context.getExternalCacheDir();
		// Returned as a builder ending in a separator so that getAppCacheDir can append a
		// subfolder.
		return file == null ? null : new StringBuilder(file.getAbsolutePath())
				.append(File.separator);
	}

	/**
	 * 内存缓存目录
	 */
	public static StringBuilder getAppCachePath(Context context) {
		// Same shape as the external variant, using the internal cache directory.
		File file = context.getCacheDir();
		return file == null ? null : new StringBuilder(file.getAbsolutePath())
				.append(File.separator);
	}

	/**
	 * 创建文件目录
	 *
	 * @param dirs
	 * @return
	 */
	public static boolean createDirs(String dirs) {
		File file = new File(dirs);
		// An existing plain file at this path makes mkdirs fail, so false is returned. mkdirs also
		// creates any missing parents.
		if (file.exists() && file.isDirectory()) {
			return true;
		}
		return file.mkdirs();
	}

	/**
	 * 当sdcard存在时候选用手机外部文件目录，其余情况选择内部私有文件目录
	 * @param mContext
	 * @return
	 */
	public static String getCrashFolderPath(Context mContext) {
		// The internal files dir is chosen only when external storage is both unmounted and
		// removable; every other case uses the external files dir. The directory is not created
		// here.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
				Environment.isExternalStorageRemovable()) {
			return mContext.getFilesDir().getAbsolutePath() + File.separator+CRASH_DIR + File.separator;
		} else {
			return mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator+CRASH_DIR + File.separator;
		}
	}


	/**
	 * 当sdcard存在时候选用手机外部文件目录，其余情况选择内部私有文件目录
	 * @param mContext
	 * @return
	 */
	public static String getPortraitDirPath(Context mContext) {
		// Same choice as getCrashFolderPath, with the portrait subfolder; this method does not
		// create the directory either.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
				Environment.isExternalStorageRemovable()) {
			return mContext.getFilesDir().getAbsolutePath() + File.separator + USER_PORTRAIT_DIR + File.separator;
		} else {
			return mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator +
					USER_PORTRAIT_DIR + File.separator;
		}
	}

	/**
	 * 拷贝应用程序安装Assets文件目录至SDCard
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyAssetsFiles2SD(Context mContext, String oldPath, String newPath){
		InputStream is = null;
		try {
			// list returns child names for an asset folder and an empty array for a file, so the
			// length decides between recursing and copying. An empty asset folder is therefore
			// opened as a file, which throws, and the exception is printed.
			String fileNames[] = mContext.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
			if(fileNames.length > 0){//如果是目录
				File file = new File(newPath);
				file.mkdirs();//如果文件夹不存在，则递归
				for(String fileName:fileNames){
					// Asset children are joined with '/', and the same relative names are used
					// under newPath.
					copyAssetsFiles2SD(mContext, oldPath+"/"+fileName,newPath+"/"+fileName);
				}
			}else{//如果是文件
				is = mContext.getAssets().open(oldPath);
				// The empty folder argument makes newPath the whole target file path.
				// writeInputStreamToFile closes the stream itself.
				writeInputStreamToFile(is, "", newPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			try {
				if (is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 复制整个文件夹内容到新文件夹
	 *
	 * @param srcPath   原始文件夹路径
	 * @param desPath  目标文件夹路径
	 * @return boolean
	 */
	public static boolean copyAllFiles2NewPath(String srcPath, String desPath) {
		// False when the source is missing, is not a directory, or the destination cannot be
		// created.
		File srcPathFile = new File(srcPath);
		if (!srcPathFile.exists()) {
			return false;
		}
		if (!srcPathFile.isDirectory()) {
			return false;
		}
		File newPathFile = new File(desPath);
		boolean flag = true;
		if (!newPathFile.exists()) {
			flag = newPathFile.mkdirs();
		}
		if (flag) {
			String[] files = srcPathFile.list();
			int i = 0;
			try {
				while (i < files.length) {
					File tempSrcFile;
					// A separator is added only when the path lacks one, so both "/a" and "/a/"
					// with child "x" give "/a/x".
					if (srcPath.endsWith(File.separator)) {
						tempSrcFile = new File(srcPath + files[i]);
					} else {
						tempSrcFile = new File(srcPath + File.separator + files[i]);
					}
					File tempDesFile;
					if (desPath.endsWith(File.separator)) {
						tempDesFile = new File(desPath + files[i]);
					} else {
						tempDesFile = new File(desPath + File.separator + files[i]);
					}
					// A copyFile exception jumps to the catch and ends the whole copy with false.
					// Subfolder results are ANDed into flag, so one failed subfolder makes the
					// result false while the loop goes on.
					if (tempSrcFile.isFile()) {
						copyFile(tempSrcFile, tempDesFile);
					}
					if (tempSrcFile.isDirectory()) {
						flag &= copyAllFiles2NewPath(tempSrcFile.getAbsolutePath(), tempDesFile.getAbsolutePath());
					}
					i++;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		} else
			return false;
		return flag;
	}

	/**
	 * 复制单个文件
	 *
	 * @param srcPath   原始文件路径
	 * @param desPath  目标文件路径
	 * @throws Exception
	 */
	public static void copyFile(String srcPath, String desPath) throws Exception {
		// A missing source does nothing and returns normally. A missing destination is created
		// together with its parents, and the copy is skipped silently if createNewFile returns
		// false. An existing destination is truncated and overwritten.
		File srcFile = new File(srcPath);
		if (srcFile.exists()) {
			File desFile = new File(desPath);
			if (!desFile.exists()) {
				if (desFile.getParentFile()!= null && !desFile.getParentFile().exists()) {
					desFile.getParentFile().mkdirs();
				}
				if (desFile.createNewFile() == false) {
					return;
				}
			}
			copyFile(srcFile, desFile);
		}
	}

	/**
	 * 复制文件
	 *
	 * @param src  原始文件
	 * @param des 目标文件
	 * @throws Exception
	 */
	public static void copyFile(File src, File des) throws Exception {
		// A failure to open either stream, or to copy, reaches the caller, and whatever was opened
		// is closed.
		FileInputStream is = new FileInputStream(src);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(des);
			// Each write uses only the i bytes the read returned, so the last partial chunk is
			// written exactly.
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) != -1) {
				os.write(temp, 0, i);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			is.close();
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * 删除文件
	 *
	 * @param fileName
	 *            被删除的文件
	 * @return
	 */
	public static boolean delFile(String fileName) {
		// False both for a missing file and a failed delete. File.delete cannot remove a non-empty
		// directory; delFolder handles folders.
		File file = new File(fileName);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 删除指定目录及其下所有文件
	 *
	 * @param path
	 */
	public static void delFolder(String path) {
		// The folder is emptied first because File.delete removes only empty directories; the
		// result of this final delete is ignored.
		try {
			delAllFile(path); // 删除所有文件
			File myFile = new File(path);
			myFile.delete(); // 删除文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定目录下所有文件
	 *
	 * @param path
	 * @return
	 */
	public static Boolean delAllFile(String path) {
		// Returns true only if at least one subdirectory was found; deleting plain files never
		// sets it. The top folder itself is kept.
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (!file.isDirectory()) {
			return false;
		}
		String[] tempList = file.list();
		boolean isDel = false;
		for (int i = 0; i < tempList.length; i++) {
			File delFile;
			if (path.endsWith(File.separator)) {
				delFile = new File(path + tempList[i]);
			} else {
				delFile = new File(path + File.separator + tempList[i]);
			}
			if (delFile.isFile()) {
				delFile.delete();
			}
			if (delFile.isDirectory()) {
				// Nested folders are emptied recursively and then removed through delFolder, with
				// child paths joined by '/'.
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				isDel = true;
			}
		}
		return isDel;
	}

	/**
	 * FileReader uses the platform default charset. Every line, the last included, gets a trailing
	 * newline, so CRLF endings come back as LF.
	 */
	public static String readFile(String filePathName) throws Exception {
		return readFile(new File(filePathName));
	}

	public static String readFile(File f) throws Exception {
		FileReader fileReader = new FileReader(f);
		BufferedReader bufferReader = new BufferedReader(fileReader);
		StringBuilder sb=new StringBuilder();
		String strLine=null;
		try {
			while ((strLine = bufferReader.readLine()) != null) {
				sb.append(strLine + "\n");
			}
		} finally {
			bufferReader.close();
		}
		return sb.toString();
	}

	/**
	 * 利用FileWriter写字符
	 *
	 * @param location
	 * @param fileName
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public static boolean writeString2File(String location, String fileName,
										   String value) throws Exception {
		// location and fileName are concatenated, so location needs a trailing separator. Errors
		// while creating or writing return false, and FileWriter replaces any existing content.
		File dir = null;
		File f = null;
		try {
			f = new File(location + fileName);
			if (!f.exists()) {
				dir = new File(location);
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		FileWriter fileWriter = null;
		try {
			try {
				f.createNewFile();
				fileWriter = new FileWriter(f);
				fileWriter.write(value);
				fileWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
				if (fileWriter != null) {
					fileWriter.close();
				}
				return false;
			}
			fileWriter.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 *  下载在线文件至本地
	 * @param body 在线文件ResponseBody
	 * @param folder 本地路径
	 * @param fileName  本地文件名
	 * @return boolean
	 */
	public static boolean writeOnlineFileToSDCard(ResponseBody body, String folder, String
			fileName) {
		// The body's byte stream is closed by writeInputStreamToFile.
		return writeInputStreamToFile(body.byteStream(),folder,fileName);

	}


	/**
	 * 读取输入流至本地文件
	 * @param is 输入流
	 * @param folder 本地路径
	 * @param fileName  本地文件名
	 * @return boolean
	 */
	public static boolean writeInputStreamToFile(InputStream is, String folder, String
			fileName) {
		// After the null check, the stream is closed whether the copy succeeds or fails. An
		// IOException becomes false, and an existing file is truncated before writing.
		if (is == null) return false;

		try {
			File f = new File(folder + fileName);
			if (!f.exists()) {
				File dir = new File(folder);
				dir.mkdirs();
			}
			OutputStream os = null;
			try {
				f.createNewFile();

				byte[] buffer = new byte[4096];
				int len = 0;
				os = new FileOutputStream(f);
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.flush();
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 将字节数组写入本地文件
	 * @param bytes 字节流
	 * @param folder 本地路径
	 * @param fileName  本地文件名
	 * @return boolean
	 */
	public static boolean writeByteToFile(byte[] bytes, String folder, String fileName) {
		// A null or empty array writes nothing and returns false, leaving any existing file
		// untouched. try-with-resources closes the stream even if the write throws.
		if (bytes != null && bytes.length > 0) {
			// 创建目录
			File f = new File(folder + fileName);
			if (!f.exists()) {
				new File(folder).mkdirs();
			}
			try {
				try (OutputStream os = new FileOutputStream(f)) {
					os.write(bytes, 0, bytes.length);
					os.flush();
				}
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * inputStream to byte[],适用小块数据读取
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] inputStreamToByte(InputStream is) throws IOException {
		// Reads 1 MB chunks until end of stream and keeps the whole content in memory, so it is
		// meant for small inputs. The input stream is left open for the caller.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		byte[] buffer = new byte[1024*1024];
		while ((ch = is.read(buffer)) != -1) {
			bytestream.write(buffer, 0, ch);
		}
		byte data[] = bytestream.toByteArray();
		bytestream.close();
		return data;
	}


	/**
	 * 保存图片到SD卡文件中
	 *
	 * @param bitmap
	 *            待保存的bitmap
	 * @param filePath
	 *            文件路径
	 * @param name
	 *            文件名称
	 * @return false，保存失败；true，保存成功。
	 * @throws Exception
	 */
	public static boolean writeBitmap2File(Bitmap bitmap, String filePath,
										   String name) throws Exception {
		// The createDirs result is not checked; a missing folder makes opening the stream fail,
		// and false is returned. The Throwable catch also turns a null bitmap into false, and JPEG
		// output drops any alpha channel.
		createDirs(filePath);
		File file = new File(filePath + name);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 从本地获取文件到Bitmap
	 *
	 * @return
	 */
	public static Bitmap getFile2Bitmap(String folderPath, String fileName) {
		// File(folder, name) inserts the separator itself, unlike the write helpers. An unopenable
		// file gives null, and decodeStream also returns null for undecodable data.
		try {
			File file = new File(folderPath, fileName);
			FileInputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static File getFile(Bitmap bitmap, String file_path) {
		// 将Bitmap转换成文件
		// 保存图片
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compressed to JPEG quality 50 in memory, then copied in 100 KB chunks. On errors null is
		// returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		// The parent folder must already exist; otherwise createNewFile throws and null is
		// returned.
		File file = new File(file_path);
		try {
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				InputStream is = new ByteArrayInputStream(baos.toByteArray());
				byte[] buffer = new byte[100 * 1024];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
					// buffer字节
					fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * @param input
	 *            需要保存的文件输入流
	 * @param file
	 *            保存文件的路径及文件名称
	 * @throws IOException
	 */
	public static void writeFile(String file, InputStream input) throws IOException {
		// An existing file is overwritten. The finally closes the caller's input stream through
		// its buffered wrapper, and close errors are only printed.
		File mFile = new File(file);
		if (!mFile.exists()) {
			try {
				// A failure here is only printed; opening the FileOutputStream below then fails in
				// the same way, and that error reaches the caller.
				mFile.createNewFile();// 文件路径错误时会在这里报错
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bis = new BufferedInputStream(input);
			int c;
			byte[] buff = new byte[2048];
			while ((c = bis.read(buff)) > 0) {
				bos.write(buff, 0, c);
			}
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads through the global Application instance, so no Context is needed. Lines are joined by
	 * newlines with no trailing one, using the default charset. On an IOException it prints the
	 * error and returns whatever was read, an empty string if nothing was.
	 */
	public static String readStringFromAssets(String assets) {
		AssetManager am = Application.application.getAssets();

		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		InputStreamReader isr = null;
		InputStream is = null;
		try {
			is = am.open(assets);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			String line = br.readLine();
			if (line != null) {
				sb.append(line);
			}
			while ((line = br.readLine()) != null) {
				sb.append("\n" + line);
			}

			br.close();
			isr.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}


}
