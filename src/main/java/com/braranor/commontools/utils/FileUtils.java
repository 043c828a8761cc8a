/*
 * Static helpers for app files: listing the visible subfolders of a directory as sorted name/path
 * maps, saving and loading one Serializable per file name in the app cache directory, and reading
 * a text file into one string. saveObject and readObject build the same path, the cache directory
 * plus the file name, and readObject calls isExistDataCache first so a missing file returns null
 * before any stream is opened. Failures are printed or logged and become false or null results
 * rather than exceptions.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.braranor.commontools.logger.UmeLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {
	
	public static String getDefaultDownloadPath() {
		// Only joins the external storage root with "/Download/"; it neither checks that storage
		// is mounted nor creates the folder.
		return Environment.getExternalStorageDirectory()+"/Download/" ;
	}


    
    /**
     * 把所有子文件夹的名字和path存放到一个map
     * 
     * @param path 文件夹
     */
   public static ArrayList<Map<String, String>> getFileDir(String path) { 	
	   ArrayList<Map<String, String>> ret = new ArrayList<Map<String, String>>(); 
	   ArrayList<File> result = new ArrayList<File>();  
       // listFiles returns null when path is not a readable directory, which makes the method
       // return null; a directory with no visible subfolders gives an empty list instead.
       File[] fileArr = new File(path).listFiles(new FilterHiddenFile());  
       if (null != fileArr) {  
           for (File f : fileArr) { 
        	   if(!f.exists())
        		   continue;
        	   // Plain files are dropped, so only directories reach the sort and the result maps.
        	   if(!f.isDirectory()) {
        		   continue;
        	   }
        		   
        		result.add(f);
           }  
           // File.compareTo orders by path text, case-sensitive on Android, so "Zeta" sorts before
           // "alpha".
           sortFolder(result);
           for (int i = 0; i < result.size(); i++){
         	  File f = result.get(i);
         	  // Each entry has exactly two keys, "name" for the folder name and "path" for its
         	  // full path.
         	  Map<String, String> item = new HashMap<String, String>();
         	  item.put("name", f.getName());
         	  item.put("path", f.getPath());
         	  ret.add(item);
           }
       } else {  
    	  ret = null;
       }  
       return ret;
   }  
  
   
   private static void sortFolder(ArrayList<File> result) {
	   if(null != result)
		   Collections.sort(result);
   }
     
    /**
     * Rejects hidden entries, which on Android are those whose name starts with a dot.
     */
    static class FilterHiddenFile implements FileFilter {  
        @Override   
        public boolean accept(File f) {
        	return f.isHidden()? false : true;
        }  
    }
    

	/**
	 * Writes the object to the cache directory under fileName, replacing any earlier file; returns
	 * true after the flush and false on any exception, such as a non-serializable field.
	 */
	public static boolean saveObject(Context context, Serializable ser, String fileName) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			String cacheDir = context.getCacheDir().getAbsolutePath() + File.separator;
			File file = new File(cacheDir);
			// The cache directory is created first so opening the output stream does not fail on a
			// missing parent.
			if(!file.exists()) {
				file.mkdirs();
			}
			
			File dataFile = new File(cacheDir,fileName);
			fos = new FileOutputStream(dataFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
     
	/**
	 * Returns null when the file is absent, unreadable or not deserializable.
	 */
	public static Serializable readObject(Context context, String fileName) {
		if (!isExistDataCache(context, fileName))
			return null;
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File dataFile = null;
		try {
						
			String cacheDir = context.getCacheDir().getAbsolutePath() + File.separator;
			dataFile = new File(cacheDir,fileName);
			fis = new FileInputStream(dataFile);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e){
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
			// An InvalidClassException means the stored bytes no longer match the class, so the
			// file is deleted; the next read then returns null early and the next save writes a
			// fresh copy.
			if (e instanceof InvalidClassException) {
				if(dataFile != null && dataFile.exists())
					dataFile.delete();
			}
		} finally {
			try {
				ois.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * False when context is null, when the cache directory is missing, or when the named file is
	 * missing.
	 */
	public static boolean isExistDataCache(Context context, String cachefile) {
		boolean exist = false;
		if (context != null) {
			String cacheDir = context.getCacheDir().getAbsolutePath() + File.separator;
			File file = new File(cacheDir);
			if(file.exists()) {
				file = new File(cacheDir,cachefile);
				exist = file.exists();
			}
		}
		return exist;
	}

	public static String readFileData(Context act, String Path)
	{
		String ret = null;
		// Null is returned for an empty path, a missing file or a read error; an empty file gives
		// "".
		if(!TextUtils.isEmpty(Path)) {
			File f=new File(Path);
			UmeLogger.i("jdoe Yandex file exist %s",f.exists());
			if(f.exists()){
				BufferedReader br = null;
		        try{
					br = new BufferedReader(new FileReader(f));
					String line;
					StringBuffer sb = new StringBuffer();
					while (null != (line = br.readLine()))
					{
		               // Lines are joined without separators, so a file holding "a" and "b" on two
		               // lines yields "ab".
		               sb.append(line);
					}
					ret = sb.toString();
					
		        }catch (IOException e){
					UmeLogger.e("jdoe Yandex error = %s",e.getMessage());
					e.printStackTrace();
		        } finally {
			        if(br != null) {
			        	try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
			        }
		        }
			}
		}
        
		return ret;
	}
}
