import java.util.Vector;

/**
 * The quest table and the quests under way. /res/script/quest.txt has one task a line, in story
 * order: "<type> <target> <name>" (the name is for the reader). The party works on one task at a time: finishing it starts the
 * next one in the table.
 */
public class QuestManager
{
	public static final int	MAXQUEST	= 30;

	public Vector			m_Quests	= new Vector();	// ETask, 按任务编号
	public Vector			m_QuestsNow	= new Vector();	// Quest, 正在进行的任务

	public QuestManager()
	{
		String[] lines = StrUtil.split(EDialog.readText("/res/script/quest.txt"), "\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i].trim();
			if (line.length() == 0 || line.startsWith("//"))
				continue;
			// A line needs at least three fields separated by spaces. The task number is its place
			// among the kept lines, not its line in the file.
			int s1 = line.indexOf(' ');
			int s2 = line.indexOf(' ', s1 + 1);
			m_Quests.addElement(new ETask(m_Quests.size(), Integer.parseInt(line.substring(0, s1)),
					Integer.parseInt(line.substring(s1 + 1, s2))));
		}
		StartQuest(0);
	}

	public void StartQuest(int number)
	{
		// Past the last task nothing starts, so finishing the last quest leaves none under way.
		if (number < m_Quests.size())
			m_QuestsNow.addElement(new Quest((ETask)m_Quests.elementAt(number)));
	}

	/**
	 * Finishes every quest under way whose task is of this type with this target, and starts the
	 * task after it. value narrows the match where a type needs it; -1 takes any.
	 */
	public void CheckQuest(int target, int type, int value)
	{
		// Walks backwards so that removing an entry does not skip the one after it.
		for (int i = m_QuestsNow.size() - 1; i >= 0; i--)
		{
			Quest q = (Quest)m_QuestsNow.elementAt(i);
			if (q.m_Task.m_Type == type && q.m_Task.m_Target == target)
			{
				q.m_Finished = true;
				q.m_Task.Finish(true);
				m_QuestsNow.removeElementAt(i);
				StartQuest(q.m_Task.m_ID + 1);
			}
		}
	}

	/** Finished tasks go to Soul.m_SaveDateBoolean, the task under way to m_SaveDateInt[10]. */
	public void Save()
	{
		// Assumes at most MAXQUEST tasks, the size of the save array.
		for (int i = 0; i < m_Quests.size(); i++)
			Soul.m_SaveDateBoolean[i] = ((ETask)m_Quests.elementAt(i)).isFinished();
		// Only the first quest under way is kept; -1 means none.
		Soul.m_SaveDateInt[10] = m_QuestsNow.size() > 0 ? ((Quest)m_QuestsNow.elementAt(0)).m_Task.m_ID : -1;
	}

	public void Load()
	{
		for (int i = 0; i < m_Quests.size(); i++)
			((ETask)m_Quests.elementAt(i)).Finish(Soul.m_SaveDateBoolean[i]);
		// Cleared first, so loading never leaves a quest of the running game alongside the saved
		// one.
		m_QuestsNow.removeAllElements();
		if (Soul.m_SaveDateInt[10] >= 0)
			StartQuest(Soul.m_SaveDateInt[10]);
	}
}
