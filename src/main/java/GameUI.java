import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen's texts: the warning bar and the story dialog box.
 */
public class GameUI
{
	public int		m_Dialog_Who;		// 说话人位置: 0,1 主角, 2 其他人, 3 旁白
	public int		m_Dialog_Face;		// 头像帧
	public String	m_WarningInfo	= "";
	public int		m_CountWarning;
	public Image	FaceImg;

	/** Shows str in the warning bar for 15 frames. */
	public void Warning(String str)
	{
		m_WarningInfo = str;
		// Counted down once per frame by update; when it reaches zero the text is cleared, which
		// hides the bar.
		m_CountWarning = 15;
	}

	public void update()
	{
		if (m_CountWarning > 0)
		{
			m_CountWarning--;
			if (m_CountWarning == 0)
				m_WarningInfo = "";
		}
	}

	public void paint(Graphics g, GameStage stage)
	{
		if (stage.m_InDialog && Soul.m_Dialog.prevDialog != null)
			ShowDialog(g, Soul.m_Dialog.prevDialog.text);
		if (m_WarningInfo.length() > 0)
		{
			g.setColor(255, 248, 169);
			g.fillRect(1, EDef.screenHeight / 2, EDef.screenWidth - 2, 22);
			g.setColor(0, 0, 0);
			Common.DrawTextCenter(g, EDef.screenWidth / 2, EDef.screenHeight / 2 + 1, m_WarningInfo);
		}
	}

	/**
	 * The box fills the bottom of the screen. A hero's face stands on the left, another
	 * person's on the right, and the narrator has none.
	 */
	public void ShowDialog(Graphics g, String text)
	{
		int top = EDef.screenHeight - 96;
		g.setColor(25, 25, 25);
		g.fillRect(0, top, EDef.screenWidth, 96);
		g.setColor(246, 202, 54);
		g.drawRect(1, top + 1, EDef.screenWidth - 3, 93);
		int textX = 8;
		int textW = EDef.screenWidth - 16;
		// Any value up to 1 puts the face on the left and moves the text past it: 40 pixels of
		// face plus a 4-pixel gap.
		if (m_Dialog_Who <= 1)
		{
			Soul.draw.drawFrame(g, 6, top + 8, 40, 40, 0, 0, FaceImg, m_Dialog_Face);
			textX = 52;
			textW -= 44;
		}
		else if (m_Dialog_Who == 2)
		{
			Soul.draw.drawFrame(g, EDef.screenWidth - 46, top + 8, 40, 40, 0, 0, FaceImg, m_Dialog_Face);
			textW -= 44;
		}
		g.setColor(254, 254, 254);
		Vector lines = Wrap(text, textW);
		// Rows are 22 pixels apart from top + 6, so four rows fit the 96-pixel box; further lines
		// are not drawn.
		for (int i = 0; i < lines.size() && i < 4; i++)
			EDialogRender.render(g, textX, top + 6 + i * 22, (String)lines.elementAt(i), Graphics.TOP | Graphics.LEFT);
	}

	/** Breaks text into lines no wider than width pixels. */
	public static Vector Wrap(String text, int width)
	{
		Vector lines = new Vector();
		int start = 0;
		for (int i = 1; i <= text.length(); i++)
		{
			// Measures the line with character i added; when that is too wide the line ends before
			// i. A line always gets at least one character, and empty text gives no lines.
			if (i == text.length() || Common.font.substringWidth(text, start, i + 1 - start) > width)
			{
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		return lines;
	}
}
