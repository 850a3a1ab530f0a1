/*
 * Uploads one file to a URL as a multipart/form-data POST over HttpURLConnection, streaming it in
 * 1 KB chunks behind a single part header. Progress goes through ICallbackUpload in the order
 * connecting, rising whole-percent uploading calls, then success or failed. The call blocks the
 * caller's thread. A 200 response counts as success, and its body is only printed. Any exception
 * is passed to failed and then rethrown to the caller.
 */
package com.torvero.yst.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileUploadUtils {
    
	    /**
	     * This is static, so it is shared by every instance. It sets both the connect and read
	     * timeouts, but the >0 guard applies only to the connect timeout on the next line.
	     */
	    public static   int  CONNECT_TIME_OUT= 60*1000 ;// 1 min
	    
	    ICallbackUpload callback;
	    
	    public FileUploadUtils(ICallbackUpload callback){
			this.callback= callback;
		}
	    
	    public interface ICallbackUpload {
			void sucess(String string);
			void failed(String string);
			void connecting(String string);
			void uploading(long fileSize,long readCount,int percent);
		}
	    
	  //android上传文件到服务器
	   public void uploadFile( String actionUrl,File file) throws Exception{
		    debug("__upload file..."+actionUrl);		    
	       
	        // A random UUID marks the part boundary, so it is very unlikely to occur inside the
	        // file bytes.
	        String BOUNDARY = UUID.randomUUID().toString(); 

	            int res = 0;
	            DataOutputStream outStream = null;
				HttpURLConnection conn=null;
	            try {
		                debug("Begin Connect...");
		                if(callback!=null)callback.connecting("开始连接");
		                
		                URL url = new URL(actionUrl);
		                conn = (HttpURLConnection) url.openConnection();
		                if(CONNECT_TIME_OUT>0)
		                conn.setConnectTimeout(CONNECT_TIME_OUT);
		                conn.setReadTimeout(CONNECT_TIME_OUT);
		                conn.setDoInput(true);
		                conn.setDoOutput(true);
		                conn.setUseCaches(false);  
		          
		                conn.setRequestMethod("POST"); 
		                conn.setRequestProperty("connection", "keep-alive");  
		                conn.setRequestProperty("Charsert", "UTF-8");  
		                // This static setting changes redirect handling for every
		                // HttpURLConnection in the process, not just this one.
		                HttpURLConnection.setFollowRedirects(true);
		                // The body below is one multipart part, "fileData" as the module's other
		                // uploads name it, between the boundaries.
		                conn.setRequestProperty("Content-Type", ""+"multipart/form-data; boundary=" + BOUNDARY ); 
		              
		                debug("write...file bytes...");
		                DataOutputStream  dos =
		                        new  DataOutputStream( conn.getOutputStream()); 
		                // The part header is: boundary line, Content-Disposition with the file's
		                // name, an octet-stream type, then a blank line, after which the raw bytes
		                // follow directly.
		                dos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\""
		                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream 	is = new FileInputStream(file);  
					        byte[] bytes = new byte[1024];
					        int len = 0; 
						        int percent=0, readCount=0,prevPercent=0;
						        long fileSize=file.length();
						        debug("fileSize="+ String.valueOf(fileSize));
					        while ((len = is.read(bytes)) != -1) { 
					            dos.write(bytes, 0, len); 
					            
						            readCount+=len;
						        // For example, 512 of 1024 bytes gives 50. An empty file never
						        // enters the loop, so fileSize 0 is never used as a divisor.
						        percent=(int) (  (readCount*100L)  /fileSize ) ;
					            
					            if(percent>prevPercent){
					                if(callback!=null)callback.uploading(fileSize, readCount, percent);
				            	prevPercent=percent  ;
							        }
					        	}
					        is.close();
					        // The leading CRLF ends the file content, and the trailing "--" marks
					        // the closing boundary that ends the multipart body.
					        dos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					        dos.flush();

		                debug("get response code......");
		                // This completes the request and blocks until the status line arrives,
		                // bounded by the read timeout.
		                res = conn.getResponseCode();
		                if(res==200)
		                { 
		                  
		                    // Each byte becomes one char. The body is only written to standard
		                    // output and is not passed to the callback.
		                    InputStream  input = conn.getInputStream();
		                    StringBuffer sb1 = new StringBuffer();
		                    int ss;
		                    while((ss = input.read()) != -1)
		                    {
		                        sb1.append((char)ss);
		                    }
					        	System.out.println(sb1.toString());
					        	
					        debug("------------ upload end. ---------------");
					        	if(callback!=null)callback.sucess("上传完成");
		                }
		                else{
		                	// A non-200 status is reported through failed without throwing, unlike
		                	// the exception path below.
		                	error("error:result code=" +res);
		                	if(callback!=null)callback.failed("error:result code=" +res);
						}
		           }  catch (Exception e) { 
		            	error(""+e);
		            	if(callback!=null)callback.failed(""+e);
					// Rethrowing after the callback means the caller sees the failure both through
					// failed and as an exception.
					throw e;
		        } finally { 
		            if(outStream!=null){
		            	try{ 
		        			outStream.close();
		            	}catch (Exception e) {
		            		e.printStackTrace();
	        			}
	        				}
		            // Runs on success and failure alike to release the connection.
		            conn.disconnect();
		        }      
	     
	    }
	    
	    
			public static void debug(String string)
				{
				Lg.debug(string);
				}
			public static void info(String string)
				{
				Lg.info(string);
				}
			public static void error(String string)
				{
				Lg.error(string);
				
				}
	    
}
