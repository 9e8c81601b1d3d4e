/**
 * A rectangle from its top-left to its bottom-right corner, in screen pixels.
 */
public class ERect {

	public EPoint topLeft;
	public EPoint bottomRight;

	public ERect(int left, int top, int right, int bottom){
		topLeft = new EPoint(left, top);
		bottomRight = new EPoint(right, bottom);
	}

	public void SetRect(int left, int top, int right, int bottom){
		// Updates the existing corner points instead of replacing them.
		topLeft.setPoint(left, top);
		bottomRight.setPoint(right, bottom);
	}
}
