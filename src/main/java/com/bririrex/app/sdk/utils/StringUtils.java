/*
 * Static string helpers: number formatting, random tokens, character-set and regex checks, cleanup
 * of whitespace, quotes and "null" text, MD5 hex digests, and decoding of [[n]] code-point markers
 * into text. A translation lookup over HTTP is included as well. Each method stands alone;
 * translate alone does I/O, through HttpRequest2 with the key MapUtils.apiKey, and it reports
 * every failure by returning an empty string.
 */
package com.bririrex.app.sdk.utils;

import android.text.SpannableStringBuilder;

import com.bririrex.app.sdk.http.HttpRequest2;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

	public static String formatDouble(double value){
		// Locale.US symbols force a dot as the decimal separator; the pattern gives 9 or 10
		// fraction digits and no grouping, e.g. 1.5 becomes "1.500000000".
		DecimalFormat format = new DecimalFormat("#0.000000000#", DecimalFormatSymbols.getInstance(Locale.US));
		String result = format.format(value);
		// Any commas are stripped so the result stays a plain number string.
		return result.replace(",", "");
	}
	
	/**
	 * Appends len characters drawn from the 63-symbol set, then the current millisecond count in
	 * decimal, so the result is always longer than len.
	 */
	public static String randomString(int len){
        String base = "qwertyuiopasdfghjklzxcvbnm_1234567890QWERTYUIOPASDFGHJKLZXCVBNM";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }
	
	/**
	 * 翻译
	 */
	public static String translate(String srcStr, String from, String to){
		try {
			if(isEmpty(srcStr)){return "";}
			
			// Removes the separator string (by default "\n") before the text is URL-encoded into
			// the q parameter.
			srcStr = srcStr.replace(System.getProperty("line.seperator", "\n"), "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("from", from);
			params.put("to", to);
			params.put("client_id", MapUtils.apiKey);
			params.put("q", URLEncoder.encode(srcStr,"UTF-8"));
			
			String url = "http://openapi.baidu.com/public/2.0/bmt/translate";
			// Sends a GET with the params as a query and reads the dst field of the first
			// trans_result entry; a non-2xx code, an empty array or any exception ends in an empty
			// string.
			HttpRequest2 httpReq = HttpRequest2.get(HttpRequest2.append(url, params));
			int code = httpReq.code();
			if (code >= 200 && code < 300) {
				JSONObject result = new JSONObject(httpReq.body());
				JSONArray results = result.getJSONArray("trans_result");
				if(results.length() > 0){
					JSONObject trStr = results.getJSONObject(0);
					return trStr.getString("dst");
				}
			}
			
		} catch (Exception e) {
			Logger.error("translateStr", e);
		}
		return "";
	}
	
	public static boolean isEmpty(String str){
		if(str == null || str.length() == 0){ return true;}
		return false;
	}
	
	public static boolean isSame(String str1,String str2){
		if(str1 == null || str2 == null){ return false;}
		return str1.equals(str2);
	}
	
	public static boolean isAscii(String s){
    	if(s == null){ return false;}
    	
    	// Matches only characters from space through DEL, so tabs and newlines make the check
    	// fail, while an empty string passes.
    	String tmp = "[ -\u007f]*";
    	Pattern p = Pattern.compile(tmp);
    	return p.matcher(s).matches();
    }
	
	public static boolean isUrl(String s){
        if(isEmpty(s)){ return false;}
        String regex="(http://|ftp://|https://|www)"+"[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
        Pattern p = Pattern.compile(regex);               
        return p.matcher(s).matches();
    }
	
	public static boolean isNumeric(String s){
		if(s == null || s.length() == 0){ return false;}
		// A sign is allowed only as the first character and never on its own, and digits are the
		// only other characters, so "-12" passes while "1-2", "+" and "1.5" fail.
		if (s.contains("-")
				&& (s.length() == 1 || s.lastIndexOf("-") != 0)) {
			return false;
		}
		if (s.contains("+")
				&& (s.length() == 1 || s.lastIndexOf("+") != 0)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!("+-1234567890".contains(String.valueOf(s.charAt(i))))) {
				return false;
			}
		}
		return true;
	}
    
    /**
     * 去空格
     */
    public static String removeWhitespace(String str){
    	if(str == null){return "";}
    	// The first alternative \s* already covers tab, CR and LF, so every whitespace run is
    	// removed.
    	Pattern p = Pattern.compile("\\s*|\t|\r|\n");
    	Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    	
	
	/**
	 * Strip double quotes from start and end of the string
	 */
	public static String stripQuotes(String str){
		if(isEmpty(str)){return "";}
		// Only the opening quote is checked, and the last character is dropped whatever it is;
		// strings of two characters or fewer come back unchanged.
		if(str.startsWith("\"") && str.length() > 2){
			str = str.substring(1, str.length()-1);
		}
		return str;
	}
	
	/**
	 * Change null value into empty string
	 */
	public static String nullToEmpty(String str){
		if(isEmpty(str)){return "";}
		// The literal text null, in any letter case, is treated like a missing value.
		if(str.equalsIgnoreCase("null")){return "";}
		return str;
	}
	
	
	/**
	 * 计算字符串的md5值（十六进制）
	 */
	public static String md5(String plainText) {
	    String result = null;
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        // getBytes uses the platform default charset, so non-ASCII input is hashed in that
	        // encoding.
	        md.update(plainText.getBytes());
	        byte b[] = md.digest();
	 
	        int i;
	        StringBuilder builder = new StringBuilder();
	        // Each digest byte becomes two hex digits, high nibble then low, giving 32 characters;
	        // masking with 0xf drops the sign bits of negative bytes.
	        for (byte value : b) {
	            i = value;
	            i >>= 4;
	            i &= 0xf;
	            builder.append(Integer.toHexString(i));
	            i = value;
	            i >>= 0;
	            i &= 0xf;
	            builder.append(Integer.toHexString(i));
	 
	        }
	        result = builder.toString();
	    } catch (NoSuchAlgorithmException ignored) {
	    	
	    }
	    // Stays null only when the MD5 algorithm is unavailable.
	    return result;
	}
	
	/**
     * 解析表情代码 [[码点]]，转换为对应字符后添加到SpannableStringBuilder
     */
    public static SpannableStringBuilder decodeEmojiCodes(String content){
    	SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    	if(StringUtils.isEmpty(content)){return spanBuilder;}
    	
    	int length = content.length();
    	for (int i = 0; i < length; i++) {
    		boolean isEmojiCode = false;
    		// A marker starts at "[[" not followed by a third "["; the scan stops at the first
    		// "]]", and the text between must parse as a decimal code point, so "[[128512]]"
    		// becomes one supplementary character stored as a surrogate pair.
    		if (i + 2 < length && content.charAt(i) == '[' && content.charAt(i+1) == '[' && content.charAt(i+2) != '[') {
    			for (int j = i+2; j < length; j++) {
    				if (j + 1 < length && content.charAt(j) == ']' && content.charAt(j+1) == ']') {
    					try {
    						int emojiCodePoint = Integer.valueOf(content.substring(i+2, j)).intValue();
    						char[] chars = Character.toChars(emojiCodePoint);
    						spanBuilder.append(String.valueOf(chars));
    						// Moving i onto the second "]" lets the outer loop's increment step
    						// past the marker.
    						i = j + 1;
    						isEmojiCode = true;
    						break;
    					} catch (Exception ignored) {
    						break;
    					}
    				}
    			}
    		}
    		if (!isEmojiCode) {
    			spanBuilder.append(content.charAt(i));
    		}
    	}
    	
    	return spanBuilder;
    }
    
    
    /**
	 * 是否为单词字符（大小写字母,数字，下划线）
	 */
    public static boolean isWord(String s){
    	if(s == null){ return false;}
    	
    	// Requires one or more ASCII letters, digits or underscores, so the empty string fails.
    	String tmp = "[A-Za-z0-9_]+";
    	Pattern p = Pattern.compile(tmp);
    	return p.matcher(s).matches();
    }

}
