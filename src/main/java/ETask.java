/**
 * One task of the quest table, by its number m_ID. Type 3 is finished by arriving on the map whose
 * GameData index is m_Target; other types are finished by parts of the game not in this build.
 */
public class ETask {

	public static final int ARRIVE = 3;

	public int m_ID;
	public int m_Type;
	public int m_Target;
	private boolean m_Finished;

	public ETask(int number, int type, int target){
		m_ID = number;
		m_Type = type;
		m_Target = target;
	}

	public boolean isFinished(){
		return m_Finished;
	}

	/**
	 * false marks the task unfinished again.
	 */
	public void Finish(boolean finished){
		m_Finished = finished;
	}
}
