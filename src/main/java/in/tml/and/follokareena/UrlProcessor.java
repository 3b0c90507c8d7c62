/*
 * Performs a blocking GET and keeps only the first line of the reply, with failures folded into a
 * 'NOK:' string that isSuccessful and isNetworkError test. Call execute before reading the result.
 */
package in.tml.and.follokareena;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlProcessor {
	String m_url = null;
	String m_response = "";
	int connTimeOut = 16000;
	int readTimeOut = 16000;
	
	public UrlProcessor(String theurl){
		m_url = theurl;
		// Only spaces are escaped; other characters are passed through as given.
		m_url = m_url.replace(" ", "%20");	
	}
	
	public UrlProcessor(String theurl, int conntimeout, int readtimeout){
		this.m_url = theurl;
		this.m_url = this.m_url.replace(" ", "%20");	
		this.connTimeOut = conntimeout;
		this.readTimeOut = readtimeout;
	}
	
	public void execute(){
		HttpURLConnection conn = null;
		try{
			URL url = new URL(m_url);		
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(connTimeOut);
			conn.setReadTimeout(readTimeOut);
			conn.setRequestMethod("GET");
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// Only the first line is read; a body with no line yields null, which is replaced
			// below.
			m_response = reader.readLine();
		}catch(Exception e){
			m_response = "NOK:Network error";
		}finally{
			if(m_response == null){
				m_response = "NOK:Network error";
			}
			if (conn != null) {
				conn.disconnect();
		   }
		}
	}	
	public String getResponse(){
		return m_response;
	}
	
	public boolean isSuccessful(){
		boolean bRetval = true;
		// Replies shorter than four characters, even empty ones, count as success.
		if(m_response.length() >= 4) {
			if(m_response.substring(0, 4).equals("NOK:")){
				bRetval = false;
			}else{
				bRetval = true;
			}
		}
		return bRetval;
	}
	public boolean isNetworkError(){
		boolean bRetval = false;
		// Only the exact network-error text matches, not other NOK: replies.
		if(m_response.equals("NOK:Network error"))
			bRetval  = true;			
		return bRetval;
	}

}
