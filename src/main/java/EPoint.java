/**
 * A mutable pair of integer coordinates, set together by setPoint.
 */
public class EPoint {

	public int x;
	public int y;

	public EPoint(int x, int y){
		this.x = x;
		this.y = y;
	}

	public void setPoint(int x, int y){
		this.x = x;
		this.y = y;
	}
}
