/* Stand-in for the mappy map library: one cell, with its tile, user data 1..7 and flags. */
package mappy;

public class Block {

    int tile = -1;
    private int[] userData = new int[8];
    private long flags;

    public int getUserData(int index) {
        return userData[index];
    }

    public void setUserData(int index, int value) {
        userData[index] = value;
    }

    /** Flags are numbered 0..63; the game uses 20, 24, 36 and 40. */
    public boolean getCollisionFlag(int flag) {
        return (flags & (1L << flag)) != 0;
    }

    public void setCollisionFlag(int flag, boolean value) {
        if (value) {
            flags |= 1L << flag;
        } else {
            flags &= ~(1L << flag);
        }
    }

    Block copy() {
        Block b = new Block();
        b.tile = tile;
        b.flags = flags;
        System.arraycopy(userData, 0, b.userData, 0, userData.length);
        return b;
    }
}
