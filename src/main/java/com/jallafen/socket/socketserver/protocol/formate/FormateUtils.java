/*
 * Provides in-memory and file-level compression built on java.util.zip, plus a hex formatter. The
 * byte-array methods compress or expand entirely in memory and return null when the stream throws.
 * dozip packs a file or a folder tree into an archive by recursing through zipDictionary, which
 * hands single files to ZipFile. The instance method unZip(String) unpacks an archive next to
 * itself, but only after checkFileName accepts the path.
 */
package com.jallafen.socket.socketserver.protocol.formate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FormateUtils {
	/**
	 * finish and close run before the buffer is read, so the result is the complete GZIP stream
	 * with its trailer; it is null if writing fails.
	 */
	public static byte[] gZip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}

	/**
	 * Expands the data in 1024-byte reads. Input that is not GZIP throws inside the try, and the
	 * method then returns null.
	 */
	public static byte[] unGZip(byte[] data) {  
	  byte[] b = null;  
	  try {  
	   ByteArrayInputStream bis = new ByteArrayInputStream(data);  
	   GZIPInputStream gzip = new GZIPInputStream(bis);  
	   byte[] buf = new byte[1024];  
	   int num = -1;  
	   ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	   while ((num = gzip.read(buf, 0, buf.length)) != -1) {  
	    baos.write(buf, 0, num);  
	   }  
	   b = baos.toByteArray();  
	   baos.flush();  
	   baos.close();  
	   gzip.close();  
	   bis.close();  
	  } catch (Exception ex) {  
	   ex.printStackTrace();  
	  }  
	  return b;  
	}  

    public static byte[] zip(byte[] data) {  
      byte[] b = null;  
      try {  
       ByteArrayOutputStream bos = new ByteArrayOutputStream();  
       ZipOutputStream zip = new ZipOutputStream(bos);  
       // Stores the data as a single entry named "zip", which unZip(byte[]) reads back.
       ZipEntry entry = new ZipEntry("zip");  
       entry.setSize(data.length);  
       zip.putNextEntry(entry);  
       zip.write(data);  
       zip.closeEntry();  
       zip.close();  
       b = bos.toByteArray();  
       bos.close();  
      } catch (Exception ex) {  
       ex.printStackTrace();  
      }  
      return b;  
    }

    public static byte[] unZip(byte[] data) {  
      byte[] b = null;  
      try {  
       ByteArrayInputStream bis = new ByteArrayInputStream(data);  
       ZipInputStream zip = new ZipInputStream(bis);  
       // b is replaced for each entry, so with several entries only the last entry's bytes are
       // returned. An archive with no entries gives null.
       while (zip.getNextEntry() != null) {  
        byte[] buf = new byte[1024];  
        int num = -1;  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        while ((num = zip.read(buf, 0, buf.length)) != -1) {  
         baos.write(buf, 0, num);  
        }  
        b = baos.toByteArray();  
        baos.flush();  
        baos.close();  
       }  
       zip.close();  
       bis.close();  
      } catch (Exception ex) {  
       ex.printStackTrace();  
      }  
      return b;  
    } 
    public static String bytesToHexString(byte[] src){   
        StringBuffer stringBuilder = new StringBuffer(src.length);  
        for (int i = 0; i < src.length; i++) {  
            // Masking with 0xFF maps a negative byte into 0–255, so -1 prints as FF and not as a
            // sign-extended int. A value of 10 gives "a", which is padded and uppercased to "0A".
            int v = src[i] & 0xFF;  
            String hv = Integer.toHexString(v);  
            if (hv.length() < 2) {
                stringBuilder.append(0);  
            }  
            stringBuilder.append(hv.toUpperCase());  
        }  
        return stringBuilder.toString();  
    } 

	/**
	 * srcPath is the file or folder to pack and zipPath is the zip to write. A missing source returns
	 * without creating anything.
	 */
	public static void dozip(String srcPath ,String zipPath)throws IOException	
	{
			File file =new File(srcPath);
			File f=new File(zipPath);
			if(!file.exists()){
				return ;}
			if(!f.getParentFile().exists()){
				f.getParentFile().mkdirs();}

			//创建zip流
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zipPath));
			ZipOutputStream zs = new ZipOutputStream(bos);
			// With an empty prefix the source itself becomes the top entry. For example, a folder
			// logs holding a.txt yields the entries logs/ and logs/a.txt.
			zipDictionary(file,zs,"");
			zs.flush();
			//关闭流
			zs.close();
	}

	public static void zipDictionary(File file,ZipOutputStream zs,String bp) throws IOException
	{
		// A folder gets its own entry ending in "/", and that name becomes the prefix passed down
		// to each child.
		if(file.isDirectory()){
			//当前为文件夹，进一步处理
			String entryName = bp+file.getName()+"/";
			ZipEntry ze = new ZipEntry(entryName);
			zs.putNextEntry(ze);

			File[] files = file.listFiles();
			for(File f1:files){
				//递归的方式进行压缩字文件夹
				zipDictionary(f1,zs,entryName);
			}
		}else{
			//压缩文件的方法
			ZipFile(file,zs,bp);

		}

	}

	public static void ZipFile(File file,ZipOutputStream zs,String bp)throws IOException
	{
		//压缩文件
		BufferedInputStream bi = new BufferedInputStream(new FileInputStream(file));
		// The entry name is the prefix plus the file's own name. Data is copied in 1024-byte
		// reads, and the entry is closed before the caller starts the next one.
		ZipEntry ze = new ZipEntry(bp+file.getName());
		zs.putNextEntry(ze);
		byte[] buffer = new byte[1024];
		int len ;
		while((len = bi.read(buffer))!= -1){
			zs.write(buffer,0,len);
		}

		zs.closeEntry();
		bi.close();
	}
	

	public void unZip(String beforeUnZipFilePath) throws IOException
	{
		if (!checkFileName(beforeUnZipFilePath))
		{
			// uzip file exception
			throw new FileNotFoundException();
		}
		File beforeUnZipFile = new File(beforeUnZipFilePath);
		// Entries are extracted into the archive's parent folder, so /x/a.zip unpacks under /x/.
		String afterFloderPath = beforeUnZipFile.getParent() + "/";

		FileInputStream inputStream = new FileInputStream(beforeUnZipFile);
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = null;
		byte[] buffer = null;
		int count = -1;
		while ((zipEntry = zipInputStream.getNextEntry()) != null)
		{
			// skip entries that would end up outside the target folder
			String targetPath = new File(afterFloderPath + zipEntry.getName()).getCanonicalPath();
			if (!targetPath.startsWith(new File(afterFloderPath).getCanonicalPath() + File.separator))
			{
				continue;
			}
			if (zipEntry.isDirectory())
			{
				File mkFile = new File(afterFloderPath + zipEntry.getName());
				if (!mkFile.exists())
				{
					mkFile.mkdirs();
				}
			} else
			{
				// an archive need not list a file's folders as entries of their own
				new File(targetPath).getParentFile().mkdirs();
				FileOutputStream fileOutputStream = new FileOutputStream(afterFloderPath + zipEntry.getName());
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				buffer = new byte[1024];
				while ((count = zipInputStream.read(buffer)) != -1)
				{
					bufferedOutputStream.write(buffer, 0, count);
				}
				zipInputStream.closeEntry();
				bufferedOutputStream.close();
			}
		}
		zipInputStream.close();
		long endTime = System.currentTimeMillis();
	}

	private boolean checkFileName(String filePath)
	{
		File file = new File(filePath);
		if (!file.exists())
		{
			// if unzip file not exist
			return false;
		}

		// With no dot, lastIndexOf gives -1 and the whole path is compared. The comparison ignores
		// case, so a.ZIP passes.
		String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
		if (!"zip".equalsIgnoreCase(ext))
		{
			// if not zip file
			return false;
		}
		return true;
	}



}
