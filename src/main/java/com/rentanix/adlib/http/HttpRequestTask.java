package com.rentanix.adlib.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask implements Runnable {
	private Handler handler;
	private String requestUrl;
	private HttpMethod method;
	private Uri.Builder params;
	
    public HttpRequestTask(){}
    public HttpRequestTask(Handler handler)
    {
        this.handler = handler;
    }


    public static String executeSync(String requestURL,final Uri.Builder builder,HttpMethod method) {
    	HttpURLConnection conn = null;

    	String postDataString = null;
    	String response = "";
    	String exception = "";
    	String fullUrl = "";
    	
	    try {

	        int responseCode;
	        if(builder!=null && builder.build()!=null) postDataString = builder.build().getEncodedQuery();
	
	        if(postDataString != null && !postDataString.equals("")) 
	        {
	        	if(requestURL.indexOf("?")>0)
	        		fullUrl = requestURL+"&"+postDataString;
	        	else
	        		fullUrl = requestURL+"?"+postDataString;
	        }
	        else
	        {
	        	fullUrl = requestURL;
	        }
	        
	        
	        URL url = null;
	        
	        if(method==HttpMethod.GET)
	        {
	        	url = new URL(fullUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(1000);
				conn.setConnectTimeout(1000);
				conn.setRequestMethod("GET");
	        }
	        else if(method==HttpMethod.POST)
	        {
				// POST sends the query as the request body, not in the URL
				url = new URL(requestURL);
				conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(1000);
	            conn.setConnectTimeout(1000);
	            conn.setRequestMethod("POST");
	            conn.setDoInput(true);
	            conn.setDoOutput(true);
	            OutputStream os = conn.getOutputStream();
	            BufferedWriter writer = new BufferedWriter(
	                    new OutputStreamWriter(os, "UTF-8"));
	            if(postDataString != null) writer.write(postDataString);
	
	            writer.flush();
	            writer.close();
	            os.close();  
	            
	        }
	        else
	        {
	        	return null;
	        }
	        responseCode=conn.getResponseCode();
	
	            if (responseCode == HttpURLConnection.HTTP_OK) {
	                BufferedReader in=new BufferedReader(
	                        new InputStreamReader(
	                                conn.getInputStream()));
	                StringBuffer sb = new StringBuffer();
	                String line="";
	                while((line = in.readLine()) != null) {
	
	                    sb.append(line);
	                }
	                
	                in.close();
	                response = new String(sb.toString());
	                AdLogger.getInstance().debug(HttpRequestTask.class,"["+method+"]requestURL : "+fullUrl+"\nresponse : "+response);
	                return response;
	            } 
	            AdLogger.getInstance().debug(HttpRequestTask.class,"["+method+"]requestURL : "+fullUrl+"\nresponseCode : "+responseCode);
	            return "";
	    } catch (Exception e) {
	    	exception = " exception : "+e.toString();
	    	AdLogger.getInstance().error(HttpRequestTask.class,"["+method+"]requestURL : "+fullUrl+"\nsyncExecute"+exception);
	    } finally {
	    	if(conn != null) conn.disconnect();
	    }
	    return null;
	}
    
    public final void enqueue(final String requestURL,final Uri.Builder builder,final HttpMethod method) {

    	this.requestUrl = requestURL;
    	this.params = builder;
    	this.method = method;

        TaskQueue q = TaskQueue.getInstance();
        q.pendingTasks.add(this);
        if(q.activeTasks.size() < 5) q.startNext();
    }

    @Override
    public void run() {
    	HttpURLConnection conn = null;

      	if(handler!=null){
    		Message m = Message.obtain(handler, 0);
    		handler.sendMessage(m);
    	}
    	String postDataString = null;
    	String response = "";
    	String exception = "";
    	String fullUrl = "";

	    try {

	        int responseCode;
	        if(params!=null && params.build()!=null) postDataString = params.build().getEncodedQuery();
	
	        if(postDataString != null && !postDataString.equals("")) 
	        {
	        	if(requestUrl.indexOf("?")>0)
	        		fullUrl = requestUrl+"&"+postDataString;
	        	else
	        		fullUrl = requestUrl+"?"+postDataString;
	        }
	        else
	        {
	        	fullUrl = requestUrl;
	        }
	        
	        
	        URL url =null;
	        
	        if(method==HttpMethod.GET)
	        {
	        	
	            url = new URL(fullUrl);
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(1000);
	            conn.setConnectTimeout(1000);
	            conn.setRequestMethod("GET");
	            
	        }
	        else if(method==HttpMethod.POST)
	        {
	            // POST sends the query as the request body, not in the URL
	            url = new URL(requestUrl);
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(1000);
	            conn.setConnectTimeout(1000);
	            conn.setRequestMethod("POST");
	            conn.setDoInput(true);
	            conn.setDoOutput(true);
	            OutputStream os = conn.getOutputStream();
	            BufferedWriter writer = new BufferedWriter(
	                    new OutputStreamWriter(os, "UTF-8"));
	            if(postDataString != null) writer.write(postDataString);
	
	            writer.flush();
	            writer.close();
	            os.close();  
	            
	        }
	        else
	        {
	        	return;
	        }
	        responseCode=conn.getResponseCode();
	        
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader in=new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream()));
                StringBuffer sb = new StringBuffer();
                while((line = in.readLine()) != null) {

                    sb.append(line);
                }

                in.close();
                response = new String(sb.toString());
                AdLogger.getInstance().debug(HttpRequestTask.class,"["+method+"]requestURL : "+fullUrl+"\nresponse : "+response);
                if(handler!=null){
            		Message m = Message.obtain(handler, 2,response);
            		handler.sendMessage(m);
            	}

            } 
            else {
                AdLogger.getInstance().debug(HttpRequestTask.class,"["+method+"]requestURL : "+fullUrl+"\nresponseCode : "+responseCode);
                if(handler!=null){
            		Message m = Message.obtain(handler, 1,"responseCode:"+responseCode);
            		handler.sendMessage(m);
            	}
            }
	    	
	    } catch (Exception e) {
	    	exception = e.toString();
	    	AdLogger.getInstance().error(HttpRequestTask.class,"["+method+"]requestURL : "+fullUrl+"\nasyncExecute exception : "+exception);
	    	if(handler!=null){
	    		Message m = Message.obtain(handler, 1,e);
	    		handler.sendMessage(m);
	    	}
	    } finally {
	    	if(conn != null) conn.disconnect();
	    }
	    
      	TaskQueue q = TaskQueue.getInstance();
        q.activeTasks.remove(this);
        q.startNext();
    }
}
