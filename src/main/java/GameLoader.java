/**
 * The loader thread of the title menu: it leaves the menu, builds the game stage while the
 * loading bar (Soul.m_CountLoad) grows, and then shows it.
 */
public class GameLoader extends Thread
{
	private MenuStage		menu;
	private EStageManager	stageManager;

	public GameLoader(MenuStage menu, EStageManager stageManager)
	{
		this.menu = menu;
		this.stageManager = stageManager;
	}

	public void run()
	{
		// Exit runs under the manager's lock, so it cannot overlap a frame or key of the menu.
		synchronized (stageManager)
		{
			menu.Exit();
		}
		// The game stage is built outside the lock. Until setCurrentStage, frames still go to the
		// menu and its loading bar.
		EStage game = EStageFactory.getInstance(stageManager).getStage(new Integer(1));
		stageManager.setCurrentStage(game);
	}
}
