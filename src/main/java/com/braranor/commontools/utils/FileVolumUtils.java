/*
 * Reports free space on storage volumes from StatFs block counts. getAvailableMemorySize gives the
 * byte count that isSDHasFreeSize and getExternalcard build on, while getSDFreeSize repeats the
 * same sum for the external storage root and returns megabytes. getExternalcard finds the device's
 * volumes through reflection on StorageManager and its volume objects and describes each mounted
 * one as a map of strings.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileVolumUtils {

	  public static long getAvailableMemorySize(String path)
	  { 
		  File pathfile = new File(path); 
		  StatFs statfs = new StatFs(pathfile.getPath());
		  long nbloksize = statfs.getBlockSize();
		  long blocks_aval = statfs.getAvailableBlocks();
		  
		  // Free bytes are available blocks times block size, both as long; 2,621,440 blocks of
		  // 4096 bytes give 10,737,418,240 bytes.
		  long aval = blocks_aval * nbloksize;
		  
		  return aval;
		  
	  }
	  
	  
	  // 判断SD卡剩余内存大小
	  public static boolean isSDHasFreeSize() {
		  // When external storage is not mounted the method reports true, as if space were
		  // available.
		  if (android.os.Environment.getExternalStorageState().equals(
		      android.os.Environment.MEDIA_MOUNTED)) {
			  // Integer division to whole megabytes, so anything under 11 MB, including exactly
			  // 10, returns false.
			  long size = FileVolumUtils.getAvailableMemorySize(Environment.getExternalStorageDirectory().getPath())/1024/1024;
			  if(size > 10)
				  return true;
			  else
				  return false;
		  } else {
		   return true;
		  }
	  }
	  
	  /** 
	  * 获取sd卡的剩余空间大小 
	  *  
	  * @return 单位MB 
	  */ 
	  public static long getSDFreeSize() { 
		  //取得sdcard文件路径 
		       
		   File path = Environment.getExternalStorageDirectory(); 
		   StatFs statfs = new StatFs(path.getPath()); 
		   //获取单个数据块的大小(byte) 
		   long blocSize = statfs.getBlockSize(); 
		   //空闲的数据块的数量 
		   long freeBlocks = statfs.getAvailableBlocks(); 
		   
		   //free memory 
		   long freeSpace = freeBlocks * blocSize;
		   
		   // Truncating division: 15,728,639 free bytes report 14 MB.
		   return freeSpace /1024 /1024;
		   
	  } 
	  
	  public static List<Map<String, String>> getExternalcard(StorageManager mStorageManager, Context context) {
		  List<Map<String, String>> extvollist = new ArrayList<Map<String, String>>();
		    try{
		        // getVolumeList is looked up by name at run time; if it or any later reflective
		        // call fails, the exception ends the loop and the volumes already gathered are
		        // returned.
		        Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
		        getVolumeList.setAccessible(true);
		        Object[] vols = (Object[]) getVolumeList.invoke(mStorageManager);
		        if(vols != null){
		            for(Object vol : vols){
		            	 Method getDescription = vol.getClass().getMethod("getDescription", Context.class);
		                 String description = (String)getDescription.invoke(vol, context);
		                 Method getPath = vol.getClass().getMethod("getPath");
		                 String vol_path = (String)getPath.invoke(vol);
		            	
		                 Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
		                 String state = (String)getVolumeState.invoke(mStorageManager, new Object[]{vol_path});
		                 
		                 // Only volumes whose state string is MEDIA_MOUNTED are added; others are
		                 // skipped silently.
		                 if(Environment.MEDIA_MOUNTED.equals(state)){
		                 
		                	 Method isRemovable = vol.getClass().getMethod("isRemovable");

		                	 boolean isSdcard = (Boolean)isRemovable.invoke(vol);
		                	 
		                	 long size = getAvailableMemorySize(vol_path);
							 // Bytes are cut to whole megabytes by integer division, then divided
							 // by 1024.0 to gigabytes; 1,610,612,736 bytes give 1536 MB and 1.5.
							 BigDecimal b  =   new  BigDecimal(size/1024/1024/1024.0);
							 // Rounded half-up to one decimal, so the "size" entry reads like
							 // "1.5".
							 float f1 = b.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue(); 
		                        
		                	 Map<String, String> map = new HashMap<String, String>();
		                     map.put("title", description);
		                     map.put("size", f1+"");
		                     map.put("path", vol_path);
		                     // "isRemovable" holds "true" or "false" from the volume's
		                     // isRemovable.
		                     map.put("isRemovable",  String.valueOf(isSdcard));
		                     extvollist.add(map);
		                 }
		            }
		               
		        } 
		    }catch (Exception e) {
		        e.printStackTrace();
		    }
		    
		    return extvollist;
	  }
}
