package kilo.com.bus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kilo.com.myexception.FileException;
import kilo.com.myexception.errCode.WSErrCode;

/**
 * the base to edit
 * temporary  make up cut the music only
 * use for extend
 */
public abstract class BaseUtil {
	/**
	 * One block is 40960 bytes; block n starts at byte 40960*n of the stream.
	 */
	public static final int READ_AUDIO_LEN=1024*40;
	/**
	 * get input stream
	 * @param b audio data
	 * @return input stream
	 */
	protected InputStream getInputStream(byte[] b){
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		return bis;
	}
	
	/**
	 * read at most READ_AUDIO_LEN bytes after skipping skipCount blocks of READ_AUDIO_LEN
	 * @param is sourceInputStream
	 * @param skipCount -- the number of blocks to skip
	 * @return the bytes read, as an input stream
	 */
	protected InputStream getSmallInputStream(InputStream is,int skipCount){
		byte [] b=null;
		int i=READ_AUDIO_LEN*skipCount;
		try {
			// A skip past the end leaves nothing available, so the block read below is empty.
			is.skip(i);
			int available=is.available();
			if(available<READ_AUDIO_LEN)
				b=new byte[available];
			else{b=new byte[READ_AUDIO_LEN];}
			// A single read may fill less than the whole array; unread bytes stay zero.
			is.read(b);
			// The stream is closed only once it is drained, so callers can ask for the next block
			// from the same stream.
			if(is.available()==0)
				is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.getInputStream(b);
	}

	
	/**
	 * 操作后端 截取
	 * @param is 原始文件
	 * @param from 开始
	 * @param to	结束
	 * @param isbyte true：单位字节  false：单位K
	 * @return 截取的数据
	 * @throws IOException
	 */
	protected byte[] getSubInputStream(InputStream is,int from,int to,boolean isbyte) throws IOException{
		int len = to - from;
		byte[] b;
		// With isbyte false the length is taken in K, e.g. from 2, to 5 gives 3*1024 = 3072 bytes,
		// but the skip below is still in bytes.
		b = new byte[isbyte ? len : len *1024];
		is.skip(from);
		is.read(b);
		is.close();
		return b;
	}
	
	/**
	 * @param path the path of the file maybe not exist
	 * @param name file name
	 */
	public static String createFile(String path,String name) throws Exception{
		File file= new File(path);
		if(!file.exists()){
			try{
				file.mkdirs();
			}catch(Exception e){
				throw new FileException("",WSErrCode.ERR_SDCARD_WRITE,e);
			}
		}
		// Path and name are joined as is, so path must end with a separator.
		File dir =new File(path+name);
		if(!dir.exists())
			dir.createNewFile();
		return dir.getAbsolutePath();
	}
}
