package com.allavan.gds.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * @desc This is a utility class which contains program for string formatting
 */
public class StringUtility {
	private static final Logger log = 
			Logger.getLogger(StringUtility.class);
	public static String getAsJSParamValue(String input) {
		if(input == null || input.trim().length() == 0){
			return "''";	
		}
		
		// Wraps the value in whichever quote it lacks. If both are present, double quotes become
		// spaces: ja'ne sam"ple gives "ja'ne sam ple".
		if(!input.contains("'")){
			return "'" + input + "'";
		}else if(!input.contains("\"")){
			return "\"" +  input + "\"";
		}else {
			input = input.replaceAll("\"", " ");
			return "\"" + input + "\"";
		}
	}
	
	/**
	 * @desc Strips "Rs." and any characters from a String that are not digits or dots
	 *
	 * @param str				Original string from which to strip non
	 * digits
	 *
	 * @return The original string without any non digits.
	 */
	public static String stripNonDecimal(String str)
	{
		// "Rs." goes first, or its dot would survive the second filter. "Rs.1,250.50" gives
		// "1250.50". Null throws.
		return str.replaceAll("Rs\\.","").replaceAll("[^0-9.]", "");
	}
	
	/**
	 *@desc padds the number with a zero if it is less than 10
	 *@param num
	 * @return String
	 */
	public static String padding(int num) {
		String sNum = "" + num;
		if (num < 10) {
			sNum ="0" + num;
		}
		return sNum;
	}
	
	/**
	 * escape the stirng to prevent sql injection. 
	 * @param str unescaped string
	 * @return escaped string
	 */
	public static String escapeSQLString(String str){
		StringBuffer buf = new StringBuffer();
		if (str != null) {
			char[] characters = str.toCharArray();
			for (int i = 0; i < characters.length; i++) {
				switch (characters[i]) {
				case '\'':
					//single quote
					buf.append('\\').append('\'');
					break;
				case '\\':
					//backslash
					buf.append('\\').append('\\');
					break;
				default:
					buf.append(characters[i]);

				}

			}
		}
		return buf.toString();
	}
	
	/**
	 *@desc pads sNum with zeros on left till it doesn't reach length
	 * @param sNum
	 * @param length
	 * @return String
	 */
	public static String padding(String sNum, int length) {
		while (length > sNum.length()) {
			sNum ="0" + sNum;
		}
		return sNum;
	}
	
	/**
	 * @desc will return the calendar in the format of yyyy-MM-dd
	 * @param cal
	 * @return
	 */
	public static String getFormattedCalendarDate(Calendar cal){
		return cal.get(Calendar.YEAR) + "-" +
		padding(cal.get(Calendar.MONTH) +1) +"-" +
		padding(cal.get(Calendar.DAY_OF_MONTH));
	}	
	
	/** Formats a date in the following format
	 * <br><b>dd MMM, yyyy </br>
	 * @param date The date to format
	 * @return Formatted date in the format dd MMM, yyyy
	 */
	public static String getFormattedShortDate(Date date)
	{
		// A new formatter is made per call since SimpleDateFormat is not thread-safe. The month
		// name follows the default locale.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM, yyyy");
		return df.format(date);
	}
		
	/**
	 * @desc Returns the passed in name with capitals at the first character
	 * of each word
	 *
	 * @param name			Name to convert
	 *
	 * @return 				Name formatted
	 */
	public static String formatName(String name)
	{
		// Splitting on single spaces keeps inner double spaces. "joHN  smITH" gives "John  Smith".
		String [] words = name.split(" ");
		StringBuffer buf = new StringBuffer();
		
		for (int i=0; i < words.length; i++)		
		{
			if (words[i].length() > 0)
				buf.append(words[i].substring(0,1).toUpperCase());
			
			if (words[i].length() > 1)
				buf.append(words[i].substring(1).toLowerCase() );
			
			buf.append(" ");			
		}
		return buf.toString().trim();
	}
	
	/**
	 * @desc Will take in a string array and serialize it into a string. more or less like toString()
	 * of java collections classes
	 * take care of removing delim from individual strings
	 * @param strings
	 * @param delim
	 * @param delimRegex
	 * @return
	 */
	public static String serializeStringArray(String [] strings, String delim, String delimRegex){
		if(strings == null || strings.length == 0){
			return "";
		}else{
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < strings.length; i++) {
				if(i != 0){
					sbuf.append(delim);
				}
				if(strings[i] != null){
					// Delimiters are removed from each element so deserializeStringArray splits
					// back into the same count. delimRegex must match delim. Null elements become
					// empty strings.
					sbuf.append(strings[i].replaceAll(delimRegex, ""));
				}
			}
			return sbuf.toString();
		}
	}
	
	
	/**
	 * @desc splits a string serialized using the above method
	 * @param serializedStr
	 * @param delimRegex
	 * @return
	 */
	public static String [] deserializeStringArray(String serializedStr,String delimRegex){
		if(serializedStr== null || "".equals(serializedStr)){
			// Returns null, not an empty array, for null or "". String.split drops trailing empty
			// elements.
			return null;
		}
		return serializedStr.split(delimRegex);//for '"' use "\\"+delimiter in case of java code
	}
	
	public static String removeLeftPadding(String orig, char padChar){
		if(orig == null){
			orig = "";
		}
		int i = 0;
		for(; i < orig.length(); i++){
			if(orig.charAt(i) != padChar){
				break;
			}
		}
		return orig.substring(i);
	}
	
	public static String toCamelCase(String str){
		if(str == null){
			return null;
		}
		String newstr = "";
		//convert whole string to lower case
		str =  str.toLowerCase();
		String [] tokens  = str.split("[ ]");

		for(int i = 0; i < tokens.length; i++){
			String token = tokens[i];
			token = token.trim();
			if(token.length() > 0){
				newstr += token.toUpperCase().charAt(0);
				if(token.length() > 1){
					newstr += token.substring(1);
				}
				if(i< tokens.length -1){
					newstr += " ";
				}
			}
		}
		return newstr;
	}
	
	public static String reverse(String orig){
		if(orig == null){
			return null;
		}
		StringBuilder str = new StringBuilder(orig);
		return str.reverse().toString();
	}
	
	
	
	public static void main(String [] args){
		String [] testStrings=  {
				"jane' sample",
				"jane\" sample",
				"ja'ne sam\"ple"
		};
		
		for(String s: testStrings){
		}
	}

	public static boolean isNumeric(String str)
	{
		try{
			// Only int range counts, so "2147483648" is false. Null is false as well, since
			// parseInt throws NumberFormatException for it.
			Integer.parseInt(str);
		}catch(NumberFormatException nfe){
			return false;
		}
		return true;
	}	
	
	public static boolean isValidEmailAddress(String emailAddr) {
		boolean isValid = true;
		if(isNullOrEmpty(emailAddr)){
			isValid =  false;
		}else{
		int atIndex = emailAddr.lastIndexOf("@");
			int dotIndex = emailAddr.lastIndexOf(".");
			// Only checks that the last '@' comes before the last '.'.
			if (atIndex == -1 || dotIndex == -1 || atIndex > dotIndex) {
				isValid = false;
			}
		}
		return isValid;
	}	
	static public SimpleDateFormat dFormat= new SimpleDateFormat("HHmm");
	public static synchronized String getUniqueFilePrefix(){
		//fixing current date, hour and minute as a unique string
		Calendar today= Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		
		String prefix="";
		
		//add year as iteration through capital alphabets starting at 2007
		String year= ""+(char)('A'+(today.get(Calendar.YEAR)-2007));
		
		//add month
		String month=""+(char)('A'+today.get(Calendar.MONTH));
		
		prefix=year+month;
		//getDate
		char date=(char)('A'+(today.get(Calendar.DAY_OF_MONTH)-1));
		
		//add date
		if(date>'Z')
			prefix+=""+(date-'Z');
		else
			prefix+=""+date;
		
		// SimpleDateFormat is not thread-safe. Here the shared instance is used under this
		// method's class lock.
		prefix +=dFormat.format(System.currentTimeMillis());
		return prefix;
	}
	public static boolean validateEmailId(String emailId){
	Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z]{2,}){1}$)");
	 Matcher matcher = pattern.matcher(emailId);
	 if(matcher.matches()){
	     return true;
	 }else{
	     return false;
	   }
	}
	
	public static String cleanString(String inputStr) {
		if (inputStr == null) {
			return null;
		}
	    	
	   inputStr = inputStr.trim() ;
	   inputStr=  inputStr.replaceAll("&","and");
	   inputStr= inputStr.replaceAll("'","");
	   // A lone "\n" is left as it is.
	   inputStr= inputStr.replaceAll("\r\n"," "); 
	   
	   return inputStr;
}
	public static String getStringInBrackets(String input) {
		String s  = input;
		String returnString = "";
		try{
	    	while(s != null && s.trim().length()>0) {
	    		int index1 = s.indexOf('(');
	    		int index2 = s.indexOf(')');
	    		if (index1 != -1 && index2 != -1 && index1 < index2){
	    			// "(a(b)c)" gives "a(b<br>", because the first ')' closes it and nothing after
	    			// it has a '('.
	    			returnString += s.substring(index1+1,index2);
	    			returnString += "<br>";
	    			s =s.substring(index2+1);
				}else{
					break;
				}
			}
		}catch (Exception e) {
			return "";
		}
		return returnString;
	}
	
	/*
     * This method splits name to First name and last name
     *      0 is Salutation
     *      1 is first name
     *      2 is last name
     * */     
     public static String  []  splitNameToFirstAndLast(String name){
    	String [] retStrings = new String [3];
    	Arrays.fill(retStrings, "");
    	
    	if (name == null){
    		return retStrings;
    	}
    	String [] names = name.split("[\\s]+"); 	
    	String validTitles = "Mr Mrs Miss Ms Dr Prof Mstr Miss";
     	
    	for (int i = 0; i < names.length-1 ; i++){
    		// The title test finds a substring of the list, so any word found inside it, such as
    		// "M", counts as a title.
    		if (i== 0 && validTitles.indexOf(names[i]) >-1){
    			retStrings[0] = names[i];
    		}else{
    			retStrings[1] += names[i]+" ";	
    		}
    	}
	    	// "Mr Smith" gives ["Mr", "Smith", ""] and "John Smith" gives ["", "John Smith", ""].
	    	// A single word such as "John" becomes the last name.
	    	if(names.length==2)	{
	    	retStrings[1] += names[names.length-1];
	    	}else{
	    		retStrings[2] += names[names.length-1];	
	    	}
	    	retStrings[1] = retStrings[1].trim();
	    			    			
    	return retStrings;
    }
	
	public static boolean isNullOrEmpty(Collection coll) {
		if (coll != null && coll.size() > 0) {
			return false;
		} else
			return true;
	}

	public static boolean isNullOrEmpty(String s) {
		if (s == null || s.trim().equals("")) {
			return true;
		}
		return false;
	
	}

	public static String getCleanValue(String str) {
		if (isNullOrEmpty(str)) {
			return "";
		}
		return str;
	}

	public static String getCleanValue(String str, String defaultValue) {
		if (isNullOrEmpty(str)) {
			return defaultValue;
		}
		return str;
	}

	public static boolean presentInStringList(String str, String searchStr,
			String delimiter) {
		if (isNullOrEmpty(str)) {
			return false;
		}
		// Wrapping both sides in delimiters forces whole-element matches: "a,bc" does not contain
		// "b". Only the outer string is trimmed.
		String modifiedStr = delimiter + str.trim() + delimiter;
		return modifiedStr.contains(delimiter + searchStr + delimiter);
	} 
	
	public static SOAPBody getSoapBodyFromString(String soapMessage) {
		SOAPBody soapBody = null;
		try {
			InputStream is = new ByteArrayInputStream(soapMessage.getBytes("UTF-8"));
			SOAPMessage message = MessageFactory.newInstance()
					.createMessage(new MimeHeaders(), is);
			soapBody = message.getSOAPBody();
		} catch (Exception e) {
			// Returns null on any parse failure.
			log.error("Error in getting soap body from string");
		}

		return soapBody;
	}
	
	public static String getStringXMLFromNode(Node node) {
		StringWriter writer = new StringWriter();
		try {

			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			transformer.transform(new DOMSource(node), new StreamResult(writer));

		} catch (Exception e) {
			log.error("Error in converting node object to string xml", e);
		}
		// On failure this returns whatever was written so far, possibly "".
		return writer.toString();
	}

	public static final String[] TAGS_TO_BE_FILTERED_FOR_JWYSIWYG = { "script", "iframe", "object", "embed", "form", "input", "style", "link", "meta" };

	/**
	 * Drops the given tags (and, for paired tags, what stands between them) from html text.
	 */
	public static String filterHtml(String html, String[] tags) {
		if (html == null || tags == null) {
			return html;
		}
		String before;
		// Repeat until nothing changes, because a removal can join fragments into a new tag:
		// "<scr<script></script>ipt>" leaves "<script>" after one pass.
		do {
			before = html;
			for (String tag : tags) {
				// Paired tags go first, together with everything between them. The next line then
				// drops any lone opening or closing tag. The tag is put into the regex unquoted,
				// so it must be a plain tag name.
				html = html.replaceAll("(?is)<" + tag + "\\b[^>]*>.*?</" + tag + "\\s*>", "");
				html = html.replaceAll("(?is)</?" + tag + "\\b[^>]*>", "");
			}
		} while (!html.equals(before));
		return html;
	}

	/**
	 * Strips what MS Word adds when its text is pasted into an html editor.
	 */
	public static String removeMSWordMetaHtml(String html) {
		if (html == null) {
			return null;
		}
		// Conditional comments are removed first because they can hold meta, xml and style markup
		// of their own.
		html = html.replaceAll("(?is)<!--\\[if.*?<!\\[endif\\]-->", "");
		html = html.replaceAll("(?is)<(meta|link|xml)\\b[^>]*>", "");
		html = html.replaceAll("(?is)<style\\b[^>]*>.*?</style\\s*>", "");
		html = html.replaceAll("(?is)</?o:p[^>]*>", "");
		html = html.replaceAll("(?i)\\s+class=\"?Mso\\w*\"?", "");
		return html;
	}

	/**
	 * Replaces MS Word's smart quotes, dashes and ellipsis with plain characters.
	 */
	public static String replaceMSWordCharacters(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("[\\u2018\\u2019\\u201A]", "'").replaceAll("[\\u201C\\u201D\\u201E]", "\"")
				.replaceAll("[\\u2013\\u2014]", "-").replace("\u2026", "...").replace('\u00A0', ' ');
	}

	/**
	 * URL slug: lower case, every run of other than letters and digits becomes one '-'.
	 */
	public static String encodeURLFragment(String fragment) {
		if (fragment == null) {
			return "";
		}
		// Anything outside a-z and 0-9 becomes '-', including accented letters. "Hello, World!"
		// becomes "hello-world".
		String slug = fragment.toLowerCase().replaceAll("[^a-z0-9]+", "-");
		return slug.replaceAll("^-+|-+$", "");
	}

	public static String getURLForTitle(String title, Long id) {
		// getIdFromURL reads the id back after the last '-', and the slug never ends in '-'.
		// "Hello World" with id 42 gives "hello-world-42".
		return encodeURLFragment(title) + "-" + id;
	}

	/**
	 * The number after the last '-' of a url fragment, 0 if there is none.
	 */
	public static long getIdFromURL(String url) {
		if (url == null) {
			return 0;
		}
		try {
			// With no '-', lastIndexOf gives -1, so the whole string is parsed.
			return Long.parseLong(url.substring(url.lastIndexOf('-') + 1).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
