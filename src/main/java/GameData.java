/**
 * Holds fixed game tables (enemy groups, per-map secret and trigger counts, map names, three sets
 * of coordinate pairs) and the progress flags for secrets and triggers. The flags live in static
 * arrays shared by every instance. Callers address them with a 1-based scene and map pair, which
 * ChangeToIndex turns into a flat map index. Building an instance while Soul.m_LoadGame is 0 gives
 * every map fresh all-false flag rows; otherwise the arrays are left as they are.
 */
public class GameData {

    public static final String MENU_STR = "菜单";
    public static final String MENU_FILE = "/res/menu.txt";
    /**
     * Number of flat map indices. It sizes the flag arrays and bounds the reset loops, so
     * TotalSecret and TotalTrigs need at least this many entries.
     */
    public final static int TOTALMAP = 63;
    public EPoint[] m_PosInBattle;
    public EPoint[] m_PosEnemy;
    /**
     * Enemy type IDs run consecutively from 5 (ENEMY_EAGLE) to 22 (ENEMY_GHOST_S). Inserting a
     * constant in this chain shifts every later value.
     */
    public static final int ENEMY_EAGLE = 5;
    public static final int ENEMY_SWORD = ENEMY_EAGLE + 1;
    public static final int ENEMY_BIRD = ENEMY_SWORD + 1;
    public static final int ENEMY_SS = ENEMY_BIRD + 1;
    public static final int ENEMY_WORM = ENEMY_SS + 1;
    public static final int ENEMY_FLOWER = ENEMY_WORM + 1;
    public static final int ENEMY_SOLDIER = ENEMY_FLOWER + 1;
    public static final int ENEMY_RED = ENEMY_SOLDIER + 1;
    public static final int ENEMY_GHOST = ENEMY_RED + 1;
    public static final int ENEMY_GHOSTSS = ENEMY_GHOST + 1;
    public static final int ENEMY_GENERAL = ENEMY_GHOSTSS + 1;
    public static final int ENEMY_DEVIL = ENEMY_GENERAL + 1;
    public static final int ENEMY_MASTER = ENEMY_DEVIL + 1;
    public static final int ENEMY_EAGLE_S = ENEMY_MASTER + 1;
    public static final int ENEMY_WORM_S = ENEMY_EAGLE_S + 1;
    public static final int ENEMY_FLOWER_S = ENEMY_WORM_S + 1;
    public static final int ENEMY_BIRD_S = ENEMY_FLOWER_S + 1;
    public static final int ENEMY_GHOST_S = ENEMY_BIRD_S + 1;
    public EPoint[] m_PosFace;
    public String[] savename = {"soulsave", "soulsave2", "soulsave3"};

    /**
     * Each row is one enemy group of one to three type IDs. The inline markers give the row index
     * of the first entry on each line; for example, row 11 is eagle, worm and flower.
     */
    public int[][] EnemyInit = {
    /*0*/{ENEMY_EAGLE}, /*1*/{ENEMY_WORM}, /*2*/{ENEMY_FLOWER}, {ENEMY_EAGLE, ENEMY_FLOWER},
        /*4*/{ENEMY_WORM, ENEMY_FLOWER}, {ENEMY_EAGLE, ENEMY_WORM}, {ENEMY_FLOWER, ENEMY_FLOWER}, {ENEMY_WORM, ENEMY_WORM},
        /*8*/{ENEMY_EAGLE_S}, {ENEMY_WORM_S}, {ENEMY_FLOWER_S}, {ENEMY_EAGLE, ENEMY_WORM, ENEMY_FLOWER},
        /*12*/{ENEMY_WORM, ENEMY_EAGLE_S}, {ENEMY_WORM_S, ENEMY_FLOWER}, {ENEMY_EAGLE_S, ENEMY_WORM_S}, {ENEMY_EAGLE, ENEMY_FLOWER_S},
        /*16*/{ENEMY_GHOST, ENEMY_GHOST_S}, {ENEMY_SS, ENEMY_GHOST}, {ENEMY_BIRD, ENEMY_GHOST}, {ENEMY_WORM, ENEMY_GHOST},
        /*20*/{ENEMY_SS, ENEMY_GHOST_S}, {ENEMY_WORM, ENEMY_GHOST_S}, {ENEMY_BIRD, ENEMY_GHOST_S}, {ENEMY_SS, ENEMY_WORM},
        /*24*/{ENEMY_BIRD, ENEMY_SS}, {ENEMY_BIRD, ENEMY_WORM}, {ENEMY_SS, ENEMY_GHOST, ENEMY_GHOST_S}, {ENEMY_WORM, ENEMY_SS, ENEMY_WORM},
        /*28*/{ENEMY_BIRD, ENEMY_SS, ENEMY_SS}, {ENEMY_SS, ENEMY_GHOST, ENEMY_SS}, {ENEMY_GHOST_S, ENEMY_SS, ENEMY_GHOST_S}, {ENEMY_GHOST_S, ENEMY_GHOST, ENEMY_GHOST_S},
        /*32*/{ENEMY_WORM, ENEMY_GHOST, ENEMY_GHOST_S}, {ENEMY_GHOST, ENEMY_BIRD, ENEMY_BIRD}, {ENEMY_GHOST, ENEMY_WORM, ENEMY_WORM}, {ENEMY_GHOST_S, ENEMY_BIRD, ENEMY_BIRD},
        /*36*/{ENEMY_GHOST, ENEMY_GHOSTSS, ENEMY_GHOST_S}, {ENEMY_EAGLE, ENEMY_WORM_S}, {ENEMY_SOLDIER, ENEMY_SOLDIER}, {ENEMY_WORM, ENEMY_SOLDIER},
        /*40*/{ENEMY_WORM, ENEMY_EAGLE, ENEMY_SOLDIER}, {ENEMY_EAGLE, ENEMY_FLOWER, ENEMY_SOLDIER}, {ENEMY_SOLDIER, ENEMY_SOLDIER, ENEMY_SOLDIER}, {ENEMY_SOLDIER, ENEMY_SOLDIER, ENEMY_FLOWER},
        /*44*/{ENEMY_SOLDIER, ENEMY_EAGLE}, {ENEMY_BIRD, ENEMY_BIRD}, {ENEMY_BIRD, ENEMY_BIRD_S}, {ENEMY_BIRD_S, ENEMY_BIRD_S},
        /*48*/{ENEMY_BIRD_S, ENEMY_GHOST}, {ENEMY_BIRD_S, ENEMY_GHOST_S}, {ENEMY_BIRD_S, ENEMY_GHOST_S, ENEMY_GHOST}, {ENEMY_BIRD, ENEMY_EAGLE, ENEMY_FLOWER},
        /*52*/{ENEMY_FLOWER, ENEMY_WORM, ENEMY_BIRD_S}, {ENEMY_GHOST, ENEMY_EAGLE, ENEMY_WORM}, {ENEMY_WORM, ENEMY_FLOWER, ENEMY_GHOST_S}, {ENEMY_BIRD, ENEMY_BIRD, ENEMY_EAGLE},
        /*56*/{ENEMY_BIRD_S, ENEMY_WORM, ENEMY_BIRD_S}, {ENEMY_GHOST_S, ENEMY_GHOST, ENEMY_FLOWER}, {ENEMY_WORM_S, ENEMY_GHOST_S, ENEMY_WORM_S}, {ENEMY_SWORD, ENEMY_SWORD},
        /*60*/{ENEMY_SWORD, ENEMY_RED}, {ENEMY_RED, ENEMY_RED}, {ENEMY_SWORD, ENEMY_SWORD, ENEMY_SS}, {ENEMY_SWORD, ENEMY_RED, ENEMY_GHOST},
        /*64*/{ENEMY_GHOST, ENEMY_GHOST_S, ENEMY_RED}, {ENEMY_RED, ENEMY_SWORD, ENEMY_RED}, {ENEMY_SS, ENEMY_RED, ENEMY_SS}, {ENEMY_RED, ENEMY_GHOSTSS, ENEMY_RED},
        /*68*/{ENEMY_SOLDIER}
    };
    /**
     * Secret count per flat map index. It sizes each row of SecretInMap, and the trailing zeros
     * give those maps empty rows.
     */
    public int TotalSecret[] = {1, 1, 2, 1, 1, 3, 4, 3, 4, 2, 5, 3, 3, 3, 4,
        2, 3, 4, 5, 4, 4, 3, 7, 2, 7, 5, 7, 2, 8, 5, 8, 5, 3, 5, 2, 1, 3, 2, 3, 2, 2, 4, 3, 4, 2, 3, 3, 5, 5,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    public String[] MapName = {"纯阳阁", "洛海房间", "西客房", "东客房", "练功房",
        "厨房", "步天桥", "玄天殿", "紫霞阁", "后山小径", "封印禁区", "无极门庭院", "前山小径", "无极门山脚",
        "西枫华林", "三岔路口", "逸仙林场", "逸仙村", "逸仙村后山", "李大叔的房间", "碧瑶的房间", "逸仙祠堂",
        "无方古刹", "鬼影秘道 入口", "鬼影秘道 下层", "鬼影秘道 密室", "鬼影秘道 中层", "鬼影秘道 储藏室", "鬼影秘道 上层",
        "东枫华林", "薄雾森林", "飘渺峰山脚", "飘渺客栈", "飘渺峰入口", "太虚幻境 主峰", "太虚幻境 主峰", "太虚幻境 主峰",
        "仰天桥", "太虚幻境 西峰", "太虚幻境 西峰", "太虚幻境 西峰", "太虚幻境 主峰", "太虚幻境 西峰", "飘渺西峰 峰顶",
        "浮云桥", "飘渺峰", "峰顶桃林", "飘渺峰顶", "无我草屋",
        "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林", "薄雾森林"
    };
    /**
     * Trigger count per flat map index. Only indices 21, 24 and 45 have a trigger (one each), so
     * every other row of TrigsInMap is empty.
     */
    public int TotalTrigs[] = {0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 1, 0, 0, 1,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        1, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Row sceneid-1 lists the flat map index of each map in that scene, by mapid-1. Entries need
     * not be ascending: scene 3, map 22 is index 30. Scenes 4 to 10 have empty rows, so any lookup
     * there throws ArrayIndexOutOfBoundsException.
     */
    public int[][] MapIndex = {{0, 1, 2, 3, 4, 5, 7, 8, 19, 20, 21, 22, 32, 48}, {6, 11}, {9, 14, 15, 16, 29, 31, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 30, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 10, 12, 13, 17, 18}, {}, {}, {}, {}, {}, {}, {}, {23, 24, 25, 26, 27, 28}
    };

    /**
     * Sets three coordinate pairs for each of the battle, enemy and face tables, then may reset
     * the shared flag arrays.
     */
    GameData() {
        m_PosInBattle = new EPoint[3];
        m_PosInBattle[0] = new EPoint(132, 183);
        m_PosInBattle[1] = new EPoint(172, 178);
        m_PosInBattle[2] = new EPoint(193, 149);
        m_PosEnemy = new EPoint[3];
        m_PosEnemy[0] = new EPoint(24, 132);
        m_PosEnemy[1] = new EPoint(74, 127);
        m_PosEnemy[2] = new EPoint(69, 92);
        m_PosFace = new EPoint[3];
        m_PosFace[0] = new EPoint(19, 29);
        m_PosFace[1] = new EPoint(24, 27);
        m_PosFace[2] = new EPoint(21, 19);
        if (Soul.m_LoadGame == 0) {
            // Replaces every row and discards flags set through earlier instances. A map with a
            // zero count gets a zero-length row, not null.
            for (int i = 0; i < TOTALMAP; i++) {
                SecretInMap[i] = new boolean[TotalSecret[i]];
                for (int j = 0; j < TotalSecret[i]; j++) {
                    SecretInMap[i][j] = false;
                }
            }
            for (int i = 0; i < TOTALMAP; i++) {
                TrigsInMap[i] = new boolean[TotalTrigs[i]];
                for (int j = 0; j < TotalTrigs[i]; j++) {
                    TrigsInMap[i][j] = false;
                }
            }
        }
    }
    /**
     * Rows are null until assigned, and the constructor assigns them only when Soul.m_LoadGame is
     * 0; reading or writing a null row throws NullPointerException.
     */
    public static boolean[][] SecretInMap = new boolean[TOTALMAP][];
    public static boolean[][] TrigsInMap = new boolean[TOTALMAP][];

    /**
     * secretid must be below the map's TotalSecret count, or ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public void SetSecret(int sceneid, int mapid, int secretid, boolean value) {
        int index = ChangeToIndex(sceneid, mapid);
        SecretInMap[index][secretid] = value;
    }

    public boolean GetSecret(int sceneid, int mapid, int secretid) {
        int index = ChangeToIndex(sceneid, mapid);
        return SecretInMap[index][secretid];
    }

    /**
     * Only the three maps with a trigger accept trigid 0; every other call throws
     * ArrayIndexOutOfBoundsException.
     */
    public void SetTrigs(int sceneid, int mapid, int trigid, boolean value) {
        int index = ChangeToIndex(sceneid, mapid);
        TrigsInMap[index][trigid] = value;
    }

    public boolean GetTrigs(int sceneid, int mapid, int trigid) {
        int index = ChangeToIndex(sceneid, mapid);
        return TrigsInMap[index][trigid];
    }

    /**
     * Both arguments are 1-based. For example, scene 1, map 3 reads MapIndex[0][2] = 2, and scene
     * 11, map 1 reads MapIndex[10][0] = 23. Zero or out-of-range values throw
     * ArrayIndexOutOfBoundsException.
     */
    public int ChangeToIndex(int sceneid, int mapid) {
        return MapIndex[sceneid - 1][mapid - 1];
    }
    public String[] HeroName = {"洛天", "伊水央", "林琳"};
    public String[] Levelup = {" 力量:   ", " 体魄:   ", " 智慧:   ", " 身法:   "};
}
