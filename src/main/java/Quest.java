/**
 * A task the party is doing now. m_Finished is set when its goal is met.
 */
public class Quest
{
	public ETask	m_Task;
	/**
	 * Set by QuestManager.CheckQuest just before the quest leaves the list under way.
	 */
	public boolean	m_Finished;

	public Quest(ETask task)
	{
		m_Task = task;
	}
}
