import java.util.Vector;

public class StrUtil {

	/** Splits str at every sep; the part after the last sep is kept only when it is not empty. */
	public static String[] split(String str, String sep){
		Vector parts = new Vector();
		int start = 0;
		int idx;
		// sep must not be empty, or indexOf keeps finding it at start and the loop never ends.
		while((idx = str.indexOf(sep, start)) >= 0){
			parts.addElement(str.substring(start, idx));
			start = idx + sep.length();
		}
		// "a,,b," with "," gives "a", "" and "b"; an empty str gives no parts.
		if(start < str.length()) parts.addElement(str.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
