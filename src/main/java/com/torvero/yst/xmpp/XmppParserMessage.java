/*
 * Turns one XMPP message stanza, given as a string, into a flat JSONObject that callers read from
 * the public json field after calling parser(). readXml walks the pull-parser events once, taking
 * id, to, from and type from message attributes, stamp from an x element, and the text of the body
 * and subject elements. It then splits the sender into a group id and member id for group chat, or
 * a bare user id otherwise. It reformats the stamp through convertDateForm and isOneMon and stores
 * each value plus the raw input. Logging goes through helpers gated by Const.getDebugXmpp.
 */
package com.torvero.yst.xmpp;

import android.util.Xml;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 解析xml
 */
public class XmppParserMessage {
	/**
	 * Holds the keys type, id, mucId, from, to, msg, stamp, fullMsg and subject. All puts happen
	 * after the event loop, so json stays empty if msg is null or parsing throws.
	 */
	public JSONObject json = new JSONObject();
	
	/** 消息类型最外面的tag **/
	private final static String CONST_message = "message" ;
	/** xml中需要的三个tag**/
	private final static String CONST_BODY  = "body" ;//消息内容,私聊消息的内容
	private final static String CONST_subject  = "subject" ;//群聊消息的内容群聊:该字段 fhbId||消息内容
	
	private String tag ; 
	
	private String msg;
	public XmppParserMessage(String msg) {
		super();
		this.msg = msg;
	}
	/**
	 * Call this before reading json. A null msg returns at once, and any parse exception is logged
	 * rather than thrown.
	 */
	public void parser() {
		if (msg == null){
			debug("msg is null!");
			return ;
		}
		try{
			readXml(new StringReader(msg));
		}catch(Exception e){
			error("解析xml失败:");
			error(e);
		}
	}
	
	
	private void readXml(Reader inStream) throws XmlPullParserException,
			IOException {
		XmlPullParser parser = android.util.Xml.newPullParser();
		parser.setInput(inStream);
		int eventCode = parser.getEventType();
		//==message对象的属性
		String id = "",from = "",to ="",type = "" , message = "",stamp="";
		String subject = "";
		String mucId = "";//群聊的fbjId
		// Walks every pull event once; tag keeps the name of the element that opened most recently
		// and is cleared at its end tag, so TEXT events are attributed to that open element only.
		while (XmlPullParser.END_DOCUMENT != eventCode) {
			if (parser.getName() != null) {
				tag = parser.getName();
			} 
			debug("<TAG:::::" + tag + ","+parser.getText());
			// Checked before the switch on every event while tag is subject. Only events with
			// non-null text overwrite the value, so null-text events never clear captured subject
			// text.
			if("subject".equals(tag)){
				if(parser.getText() != null){subject = parser.getText();}
			}
			
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT://0  
				debug("  start XmppParserMessage ");
				break;   
			case XmlPullParser.START_TAG://2   
				// Attributes count only on message and x start tags. Matching is case-insensitive,
				// and a repeated attribute name keeps the last value.
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					debug("  "+parser.getAttributeName(i) + "="
							+ parser.getAttributeValue(i) + ",tag=" + tag);
					if(CONST_message.equalsIgnoreCase(tag)){//外层message	
						if("id".equalsIgnoreCase( parser.getAttributeName(i))){ id = parser.getAttributeValue(i);	}
						if( "to".equalsIgnoreCase( parser.getAttributeName(i))){ to = parser.getAttributeValue(i);  }
						if("from".equalsIgnoreCase( parser.getAttributeName(i))){ from = parser.getAttributeValue(i); }
						if("type".equalsIgnoreCase( parser.getAttributeName(i))){	type = parser.getAttributeValue(i); }
					}else if("x".equalsIgnoreCase(tag)){
						if("stamp".equalsIgnoreCase( parser.getAttributeName(i))){ stamp = parser.getAttributeValue(i);}
					}
				}
				break;
			case XmlPullParser.END_TAG://3    
				debug("  ..end..");	
				tag = null;
				break;    
			case XmlPullParser.TEXT://4   
				debug("   TEXT:::::::::" + parser.getText()+",tag="+tag);
				// Only text whose enclosing open element is body becomes the message; if body has
				// several text events, the last one wins.
				if (CONST_BODY.equalsIgnoreCase(tag)) {
					message = parser.getText();
				}
				break;   
			case XmlPullParser.END_DOCUMENT: 
				break;  
			}
			eventCode = parser.next();  
		}
		if(!isEmpty(from)){
			info("____>>>>>Xml解析结果:"+id+",from="+from+",to="+to+",type="+type+",stamp="+stamp+",message="+ message+",subject="+subject);
		}
		try{
			if(from.indexOf("@") > 0){
				if("groupchat".equals(type)||from.indexOf("@conference")> 0){//群聊
					mucId = from.substring(0,from.indexOf("@"));
					from = from.substring(from.lastIndexOf("/") + 1);//群聊这样的形式：152063@conference.127.0.0.1/2509
				}else{
					from = from.substring(0,from.indexOf("@"));
				}
			}
			// ConverFrom and ConverTo return their argument unchanged.
			from = ConverFrom(from);
			to = ConverTo(to);
			stamp = convertDateForm(stamp);
			if(!isEmpty(from)){debug("from=" +from);}
			if(!isEmpty(stamp)){debug("stamp=" +stamp);}
			json.put("type", type);
			json.put("id", id);
			json.put("mucId", mucId);
			json.put("from", from);
			json.put("to", to);
			json.put("msg", message);
			json.put("stamp", stamp);
			// fullMsg keeps the unparsed input string.
			json.put("fullMsg", msg);
			json.put("subject", subject);
			
			
		}catch(Exception e){
			error(e);
		}
	}
	
	/***
	 * 接受方转化
	 * @param toId
	 * @return
	 */
	private String ConverTo(String toId) {
		return toId; 
	}
	/***
	 * 发送方转化
	 */
	private String ConverFrom(String fromId) {
		return fromId;
	}
	
	/***
	 * 是否为空字符串
	 * @param s
	 * @return
	 */
	private boolean isEmpty(String s) {
		if(s == null || s.length() == 0) return true;
		return false;
	}
	/***
	 * 20130721T12:05:57
	 * @return
	 */
	private String convertDateForm(String strTime){
		String ret = strTime;
		
		// A stamp shorter than the 17-character yyyyMMddTHH:mm:ss pattern becomes an empty string,
		// and an error is logged only if it was non-empty. A longer stamp is cut to 17 characters
		// first.
		if(strTime.length() < "20130721T12:05:57".length()){
			if(strTime.length() > 0)
			error("________错误分析:"+strTime);
			ret = "";
		}else{
			if(strTime.length() > "20130721T12:05:57".length()){
				strTime = strTime.substring(0,"20130721T12:05:57".length());
			}
			debug(strTime);
			strTime = strTime.replace("T", " ");
			// Fixed offsets after the T becomes a space: 0-4 year, 4-6 month, 6-8 day, 9-11 hour,
			// 12-14 minute, and 15 onward seconds.
			String year = strTime.substring(0,4);
			String mon = strTime.substring(4,6);
			String day = strTime.substring(6,8);
			String hour = strTime.substring(9,11);
			String min = strTime.substring(12,14);
			String sec = strTime.substring(15);
			// Eight hours are added only when isOneMon passes: day below 31 in 31-day months,
			// below 30 otherwise. For example, 20130721T18:05:57 gives 26, so hour becomes 2 and
			// day 22, producing 2013-07-22 2:05:57 with no zero padding on changed fields.
			// Non-numeric fields throw NumberFormatException, which readXml catches before any
			// json put.
			if(isOneMon(mon,day)){
				if((Integer.valueOf(hour)+8)>= 24){
					hour = String.valueOf( Integer.valueOf(hour)+8-24);
					day = String.valueOf(Integer.valueOf(day) + 1);
				}else{
					hour = String.valueOf( Integer.valueOf(hour)+8);
				}
			}
			ret = year+"-"+mon+"-"+day+" "+hour+":"+min+":"+sec;
			debug("  >>time:"+ret);
		}
		return ret;
	}
	private boolean isOneMon(String mon,String day) {
		boolean ret = false;
		int iMon = Integer.valueOf(mon);
		if(iMon == 1 || iMon == 3 ||iMon == 5 ||iMon == 7 ||iMon ==8 ||iMon ==10||iMon == 12){
			if(Integer.valueOf(day) < 31){ret = true;}
		}else{
			if(Integer.valueOf(day) < 30){ret = true;}
		}
		return ret;
	}
	//=========================
	protected void debug(String string) {
	};
	protected void info(String string) {
		if (Const.getDebugXmpp()) {
			Lg.info(this.getClass().getSimpleName() + ">>    " + string);
		}
	};
	protected void error(String string) {
		if (Const.getDebugXmpp()) {
			Lg.error(this.getClass().getSimpleName() + ">>    " + string);
		}
	};
	protected void error(Exception e) {
		if (Const.getDebugXmpp()) {
			Lg.error(e);
		}
	};

}
