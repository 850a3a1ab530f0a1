/*
 * Downloads a URL with an Apache HttpClient GET and streams the body into a local file, creating
 * parent directories first. Progress is reported through ICallbackDownload in the order
 * connecting, rising whole-percent updates, then success or one of the failure calls. The download
 * runs on the caller's thread through doDownlad_noThread, or on a new thread through
 * downLoadFile_withThread. Each instance holds one callback and one cancel flag, mCloseForm, which
 * the read loop checks before every read.
 */
package com.torvero.yst.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloadUtils   {
	
	
	/**
	 * Callbacks run on whichever thread runs _downlad, so with downLoadFile_withThread they arrive
	 * off the caller's thread.
	 */
	public interface ICallbackDownload {
			void sucess(String string);
			void failed(String string);
			void connecting(String string);
			void dowloading(String string,int progressVal);
			void failed_noFindFile(String string);
		}
	
	/**
	 * Once true, the read loop stops before its next read, marks the partial file for deletion and
	 * returns without any callback.
	 */
	public  boolean   mCloseForm= false;
	
	ICallbackDownload callback;
	/**
	 * Blocks the calling thread until the download ends; callback may be null, since every
	 * callback use is null-checked.
	 */
	public static void doDownlad_noThread(String urlFile, String saveToFile ,final ICallbackDownload callback ) throws Exception{
		FileDownloadUtils downFile= new FileDownloadUtils( callback);
		   downFile._downlad(urlFile, saveToFile);
	}
	
	public FileDownloadUtils(ICallbackDownload callback){
		this.callback= callback;
	}
	
	/** thread, dowload */
	public void downLoadFile_withThread(final String urlFile, final String saveToFile){
		// Exceptions that escape _downlad are only logged here, and the callback is not told about
		// them.
		new Thread(){
			@Override
			public void run()
					{ 
				try
					{
					_downlad(urlFile, saveToFile);
					} catch (Exception e)
					{
					error(e);
					}
			};
		}.start();
	}
	
	int currentIndex ;
 
	
	 private void _downlad(String urlFile, String saveToFile  )throws Exception {
		 InputStream inputStream;
		 long    fileSize;
		  HttpResponse response;
		  FileOutputStream fos=null;byte[] bb ;
		   {
			   info("server url:"+ urlFile);
			   info("save to file:"+ saveToFile);
			   HttpClient httpclient =null;
				try {
					// The connection must open within 10 s, and each wait for data may last up to
					// 20 s.
					int timeoutConnection = 10000;
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for data.
					int timeoutSocket = 20000;
					
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is established.
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
					 
						   int  readCount=0;
					     debug("Begin Connect...");
					     if(callback!=null)callback.connecting("开始连接");
					    httpclient = new DefaultHttpClient(httpParameters);
				        HttpGet request = new HttpGet(urlFile);// 现在还有 post 的方法， put 方法，delete， header
			            response = httpclient.execute(request);
			            // Any status other than 200, including other 2xx codes, is reported as a
			            // missing file and returns before any file is created; the finally block
			            // still shuts down the client.
			            if (response.getStatusLine().getStatusCode() != 200) {
			            	error("__error, code:"+ response.getStatusLine().getStatusCode() );
			            	if(callback!=null)callback.failed_noFindFile("没找到文件");
			            	return;
			            }
			            //  process HttpResponse
		                    File ff=new File(saveToFile);
		                    
		                    // Parent directories must exist before the FileOutputStream opens. For
		                    // example, "/sdcard/app/a.apk" gives "/sdcard/app/", and mkdirs
		                    // creates any missing levels.
		                    String newPath=getFilePathNew( saveToFile);
		  		           if(newPath!=null){
		  		        	   File f_dir= new File(newPath);
		  		        	   if(!f_dir.exists()){
		  		        		   f_dir.mkdirs();
		  		        	   }
		  		           }
		                    
		                   fos=new FileOutputStream(ff); 
		                    inputStream=response.getEntity().getContent();
		                    
					        // This is -1 when the server sends no length, so the loop then runs
					        // until end of stream.
					        fileSize=response.getEntity().getContentLength();
					        debug("size="+fileSize);
					        
					        bb = new byte[1024];
						      
					        int  tmp_int= 0;
					        int  prevPercent= 0;
					        readCount= 0;
					         
							    {
								    
							        		// Stops at end of stream or once readCount reaches the
							        		// reported length; with no length (-1) it reads to the
							        		// end of the stream.
							        		while (  (fileSize < 0 ||  readCount < fileSize)&& tmp_int!=-1) {
								        	if(mCloseForm==true){
								        		// cancelled: drop the partial file and stop without reporting success
								        		deleteFile(saveToFile);
								        		return;
								        	}
										      tmp_int = inputStream.read(bb);
										     if (tmp_int>-1) {
							                        fos.write(bb, 0, tmp_int); 
							                        readCount=readCount+ tmp_int;
							                        
										      // The product is computed as a long so large files
										      // don't overflow int; 2048 of 4096 bytes gives 50.
										      // With an unknown length the divisor is -1, the
										      // percent is never positive, and no progress is
										      // reported.
										      int percent=(int) (  (readCount*100L)  /fileSize ) ;
											      // Only a rise in the whole percent triggers a
											      // callback, which caps progress calls at 100.
											      if(percent>prevPercent ){
												      if(callback!=null)callback.dowloading("下载进度",percent);
												      prevPercent= percent;
											      }
							                     }
										      
									    	}
								        	fos.flush();
							 
							        }
				     debug("Save to:"+saveToFile);
				     // Success is reported whether the loop ended by reaching the reported length
				     // or by end of stream.
				     if(callback!=null)callback.sucess("下载完成");
				} catch (Exception  e) {
					error(e);
					if(callback!=null)callback.failed("下载失败,"+e.toString());
				}finally{
					if(fos!=null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// This runs on every path, including cancel and non-200 returns, and releases
					// the client's connections after the file stream is closed.
					httpclient.getConnectionManager().shutdown();
				}
					
		   }
		  
	 }
	 
	 
	  /**
	   * deleteOnExit only marks the file, so the partial download stays on disk until the VM
	   * exits.
	   */
	  private void deleteFile (String path){
		  File f= new File(path);
		  f.deleteOnExit();
   }

	/**
	 * Returns everything up to and including the last '/' (or, failing that, the last
	 * File.separator): "a/b/c.txt" gives "a/b/". A bare name such as "c.txt" gives null, and no
	 * directory is made.
	 */
	public String getFilePathNew(String path) {
		  String fPath = null;
		  if(path.indexOf("/")>-1){
			  fPath= path.substring(0,path.lastIndexOf("/"))+"/";
		  }else if(path.indexOf(File.separator)>-1){
			  fPath= path.substring(0,path.lastIndexOf(File.separator))+File.separator;
		  }
		  
		  return fPath;
		} 
;
	/**
	 * Null, the literal text "null", and blank or whitespace-only strings all count as empty.
	 */
	public boolean isNotEmpty(String s){
		if(s==null)return false;
		else if("null".equals(s))return false;
		if(s.trim().length() >0 ){
			return true;
		}else
			return false;
	}
	public boolean isEmpty(String s){
		return !isNotEmpty(s);
	}
	

	protected void debug(String msg) {
		Lg.debug(msg);
		
	}
	protected void info(String msg) {
		Lg.info(msg);
		
	}
	protected void error(String msg) {
		Lg.error(msg);
		
	}
	protected void error(Exception e) {
		Lg.error(e);
		
	}
	
	
}
