/**
 * One line of a dialog script: who speaks (pos.x: 0 or 1 a hero, 2 another person, 3 the
 * narrator), the face frame (pos.y), the way the hero turns to listen (personType, -1 none), the
 * hero's sprite action played with it (-1 none) and the text.
 */
public class EDialogItem {

	public EPoint pos;
	public int personType;
	public String text;
	private int anim;

	public EDialogItem(int who, int face, int personType, int anim, String text){
		// x holds who and y holds the face frame. GameStage reads them from pos.
		pos = new EPoint(who, face);
		this.personType = personType;
		this.anim = anim;
		this.text = text;
	}

	/**
	 * -1 means the line plays no action.
	 */
	public int getAnim(){
		return anim;
	}
}
