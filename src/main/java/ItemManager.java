/**
 * The bag: how many of each item the party carries.
 */
public class ItemManager
{
	public static final int			MAXITEM		= 20;
	public static final String[]	ItemName	= {"金疮药", "回神丹", "解毒草", "驱魔香", "提神香", "万能丹", "麒麟丹", "青铜钥匙", "玉佩", "古卷"};

	private int[]					m_Count		= new int[MAXITEM];

	public void AddItem(int id, int count)
	{
		m_Count[id] += count;
	}

	public int CheckItemInBag(int id)
	{
		return m_Count[id];
	}

	public String GetName(int id)
	{
		// Ids past the named items still have counts but get the generic name.
		return id < ItemName.length ? ItemName[id] : "道具";
	}

	public void Save()
	{
		// Copies all MAXITEM counts into the shared save array, which is MAXITEM long; Load copies
		// them back the same way.
		System.arraycopy(m_Count, 0, Soul.m_SaveDateItem, 0, MAXITEM);
	}

	public void Load()
	{
		System.arraycopy(Soul.m_SaveDateItem, 0, m_Count, 0, MAXITEM);
	}
}
