import javax.microedition.lcdui.Graphics;

/**
 * Draws one line of text with colour marks: %y starts yellow, %r starts red and %% goes back to
 * the colour that was set when render was called.
 */
public class EDialogRender {

	public static void render(Graphics g, int x, int y, String str, int anchor){
		int normal = g.getColor();
		g.setFont(Common.font);
		int start = 0;
		while(start < str.length()){
			int mark = str.indexOf('%', start);
			// A "%" as the last character is drawn as plain text.
			if(mark < 0 || mark + 1 >= str.length()) mark = str.length();
			String part = str.substring(start, mark);
			g.drawString(part, x, y, anchor);
			x += Common.font.stringWidth(part);
			if(mark >= str.length()) break;
			char c = str.charAt(mark + 1);
			if(c == 'y')
				g.setColor(246, 202, 54);
			else if(c == 'r')
				g.setColor(255, 92, 76);
			else if(c == '%')
				g.setColor(normal);
			else{
				// For any other letter after "%", the "%" is drawn as it stands and the letter
				// starts the next part.
				g.drawString("%", x, y, anchor);
				x += Common.font.stringWidth("%");
				start = mark + 1;
				continue;
			}
			// Skips the mark and its letter.
			start = mark + 2;
		}
		// The caller's colour is set again after the line.
		g.setColor(normal);
	}
}
