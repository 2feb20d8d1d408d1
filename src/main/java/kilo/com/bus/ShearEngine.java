/*
 * Searches a list of AudioFileInfo by the text of each item's toString(). getSplit breaks the
 * query into single characters from the range U+4E00 to U+9FA5, followed by the remaining text
 * split on whitespace. search collects each item that contains any token, then drops items whose
 * toString matches a later one, keeping the last.
 */
package kilo.com.bus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShearEngine{
	private Matcher matcher;
	private Pattern pattern;
	private static String no_num = "\\d";
	private static String lxzw = "^[\u4E00-\u9FA5]+$";
	private static String zw = "[\u4E00-\u9FA5]";
	private static String no_zw = "[^\u4E00-\u9FA5]";
	private static String kg = "\\s+";
	
	public static  ArrayList<AudioFileInfo> search(String str,ArrayList<AudioFileInfo> list){
//		logic: 1. 获得用户输入字符串  2.分割
		String [] words=getSplit(str);
		int size=words.length;
		ArrayList<AudioFileInfo> find =new ArrayList<AudioFileInfo>();
		for(int i=0;i<size;i++){
			for(AudioFileInfo audio:list){	
				// An item that matches several tokens is added once per token, which is why
				// duplicates are removed below.
				if(audio.toString().contains(words[i]))
					find.add(audio);
			}
		}
		
		/*去重*/
		int find_size=find.size();
		ArrayList<AudioFileInfo> temp_find=new ArrayList<AudioFileInfo>();
		// Keeps an item only if no later entry has the same text. For example, [A, B, A] keeps B
		// here, and the last A is added after the loop, giving [B, A].
		for(int i=0;i<find_size-1;i++){
			boolean is_same=false;
			for(int j=i+1;j<find_size;j++){
				if(find.get(i).toString().equals(find.get(j).toString()))
					is_same=true;
			}
			if(!is_same)
				temp_find.add(find.get(i));
		}
		if(find_size>=1){
			temp_find.add(find.get(find_size-1));
		}
		return temp_find;
	}
	/**
	 * 将每个汉字单独拆出，其余部分按空白分割
	 */
	private static String[] getSplit(String str) {
		String s_temp = str+" ";// 为了正确处理去除最后一个特殊字符
		Pattern p = Pattern.compile(zw);
		// Each match adds one piece to the split, and the appended space keeps the last piece
		// non-empty so split does not drop it. For example, "中a " splits into ["", "a "], which
		// gives 1.
		int size=p.split(s_temp).length - 1;
		String [] sub=new String [size];
		Matcher m=p.matcher(s_temp);
		int num=0;
		while (m.find()) {
			sub[num++]=m.group();
		}
		String s1 = m.replaceAll("").trim();// 去除汉字和首尾空白
		// The empty check avoids a single "" token, which contains() would match against every
		// item.
		String[] temp = s1.length() == 0 ? new String[0] : Pattern.compile(kg).split(s1);// 用空格正则对于字符串进行分割
		
		String [] result= new String [sub.length+temp.length];
		int result_size=result.length;
		for(int i=0;i<result_size;i++){
			// Chinese characters come first, then the parts split on whitespace.
			result[i]= (i<size?sub[i]:temp[i-size]);
		}
		return result;
	}

}
