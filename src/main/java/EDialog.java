import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The story dialogs. A script under /res/script/dialog/ is UTF-8 text made of entries:
 *   @<entry>
 *   <who> <face> <personType> <anim> <text>
 *   ...
 * An entry runs from its "@" line to the next one; see EDialogItem for the fields of a line.
 * Lines starting with "//" are comments.
 */
public class EDialog {

	public EDialogItem prevDialog;		// 正在显示的一句
	public boolean m_InAnim;			// 这一句带有动作
	private Vector m_Lines = new Vector();
	private int m_Index;

	/** Loads the lines of entry from the script file (a path under /res/). */
	public void SetDialog(String file, int entry){
		// An entry missing from the file leaves no lines. StartDialog then shows nothing and
		// NextDialog returns false.
		m_Lines.removeAllElements();
		m_Index = 0;
		String text = readText(EDef.resLoadPath + file);
		String[] lines = StrUtil.split(text, "\n");
		boolean inEntry = false;
		for(int i = 0; i < lines.length; i++){
			String line = lines[i].trim();
			// Lines are trimmed first, so blank lines and indented comments are skipped too.
			if(line.length() == 0 || line.startsWith("//")) continue;
			if(line.charAt(0) == '@'){
				// Each "@" line switches capture on or off. Text after "@" that is not a number
				// throws NumberFormatException.
				inEntry = Integer.parseInt(line.substring(1).trim()) == entry;
				continue;
			}
			if(inEntry) m_Lines.addElement(parse(line));
		}
	}

	/** Shows the first line of the entry. */
	public void StartDialog(){
		m_Index = 0;
		show();
	}

	/** Moves to the next line; false when the entry has ended. */
	public boolean NextDialog(){
		m_Index++;
		return show();
	}

	private boolean show(){
		if(m_Index >= m_Lines.size()){
			m_InAnim = false;
			return false;
		}
		prevDialog = (EDialogItem)m_Lines.elementAt(m_Index);
		m_InAnim = prevDialog.getAnim() != -1;
		return true;
	}

	private static EDialogItem parse(String line){
		int[] v = new int[4];
		int start = 0;
		// The first four space-separated fields are integers, and the rest of the line, spaces
		// included, is the text. "0 3 -1 -1 go on" gives who 0, face 3, no turn, no action and "go
		// on". A line with fewer than four spaces throws.
		for(int i = 0; i < 4; i++){
			int end = line.indexOf(' ', start);
			v[i] = Integer.parseInt(line.substring(start, end));
			start = end + 1;
		}
		return new EDialogItem(v[0], v[1], v[2], v[3], line.substring(start));
	}

	static String readText(String path){
		StringBuffer sb = new StringBuffer();
		try{
			// A missing resource or a read error is printed. The text read so far, possibly "", is
			// returned.
			InputStream in = EDialog.class.getResourceAsStream(path);
			InputStreamReader reader = new InputStreamReader(in, EDef.encoding);
			char[] buf = new char[256];
			int n;
			while((n = reader.read(buf)) > 0) sb.append(buf, 0, n);
			in.close();
		}catch(Exception e){
			System.out.println("cannot read " + path);
		}
		return sb.toString();
	}
}
