/*
 * Runs the explorable map: loadScene parses a mappy .fma map, sizes a MapViewer to the screen,
 * caches its four layer viewers, centres the camera on a start block and scans the info layer to
 * build object rectangles, secrets, triggers, doors, tips and characters. Each frame, update moves
 * animations and object rectangles with the scroll and resolves secret, trigger and door
 * interactions, while paint draws background, floor, layers and objects. Secrets, triggers and
 * doors keep their scan order, which is the index that saved game data and door requirements use.
 * Exits call ChangeScence and SwitchSound before loading, while the old map is still current.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mappy.Block;
import mappy.LayerViewer;
import mappy.MIDP10Renderer;
import mappy.Map;
import mappy.MapLoader;
import mappy.MapViewer;
import mappy.Renderer;

/**
 * Keeps all state of the current map. layerViewer, mapViewer and the object arrays are only valid
 * after loadScene has run, so the per-frame, drawing and block lookup methods all assume a map is
 * loaded.
 */
public class Scence {
   
    /**
     * Owning stage, used for shared images, the NPC list, quests, game data, the hero, the item
     * manager and the UI. It must be set before Create, which builds sprites from its images.
     */
    GameStage stage;
    
    public Image BattleImg; //战斗背景图片
    public Image BackGroundImg;  //地图背景图片
    public Image MapImg;    //每个关卡的地图图块图片
    public Image[] m_MapObject; //地图物品图片
    public Image m_MapGround;   //地图上的地板砖
    
    /**
     * Slots below objectCount hold the info-layer blocks whose data3 is BL_OBJECT1 and whose data1
     * is 0, apart from the image-54 ground object. A map may hold at most 60 of them, the array
     * size.
     */
    public Block[] m_BlockObject1 = new Block[60]; //地图物品格子
    /**
     * Block column and row of each entry in m_BlockObject1, at the same slot index.
     * UpdateObjectRect turns them back into screen pixels each frame.
     */
    public EPoint[] m_OffsetObject1 = new EPoint[60]; //地图物品所在的格子坐标
    /**
     * Screen-space rectangle of each object image, at the same slot index. The ERect objects are
     * created once in loadScene and then updated in place by UpdateObjectRect.
     */
    public ERect[] m_ObjectInter = new ERect[60];   //地图物品所站的格子的相对于view的位置
    /**
     * Rectangle of the single object whose image index is 54. It stays null on maps without one,
     * which is how ShowGroundObject and UpdateObjectRect know to skip it.
     */
    public ERect m_ObjectGround;    //地图物品中的地板砖的碰撞
    public Block m_BlockGround; //地图物品中的地板砖的格子
    public EPoint m_OffsetGround; //地图物品中的地板砖的偏移
    /**
     * Created only when scene 11 is loaded, and set back to null by ReleaseMap. update advances it
     * only while it is non-null.
     */
    public EAnimControl m_Anim_Flame;
    
    public boolean m_Border; //标志位，摄像机到达地图边界
    public boolean m_CameraMove; //camera在移动
    public int[] m_ShowFront = new int[60]; //标志位，判断与主角的前后关系
    public int m_CountFront;
    /**
     * Number of filled slots in the three object arrays. It is the loop bound in UpdateObjectRect,
     * so entries past it are never read.
     */
    int objectCount;    //计数用
    
    /**
     * Selects the branch taken by update and paint: MAP_NORMAL updates and draws the map,
     * MAP_INCOMBAT draws only the battle background. The constructor starts it at 1, which equals
     * MAP_NORMAL.
     */
    public int m_State; //状态
    public int m_MapID; //当前地图标号
    
    /**
     * Set by CheckEnemy for the map being loaded. SetNPC reads it to disable enemy blocks, which
     * is why loadScene calls CheckEnemy before SetNPC.
     */
    public boolean m_CanContectEnemy;   //标志位，是否会遇到敌人
    /**
     * Value chosen by CheckEnemy for each map. On maps where CheckEnemy assigns nothing, it keeps
     * whatever the previous map left, starting from 1.
     */
    public int m_EnemyRate; //遇敌概率
    
    /**
     * Indices into layerViewer. TOTALLAYER is the number of layers that move scrolls together, so
     * all four stay aligned.
     */
    public static final int LAYER_GROUND = 0; 
    public static final int LAYER_SHADOW = 1; 
    public static final int LAYER_BELOWUNIT = 2; 
    public static final int LAYER_INFO = 3; 
    public static final int TOTALLAYER = 4;
    
    public static final int MAP_NORMAL = 1; 
    public static final int MAP_INCOMBAT = 2; 
    
    /**
     * Return values of CheckMap, naming the edge the camera is against for the asked direction.
     */
    public static final int MAPTOP = 1; 
    public static final int MAPDOWN = 2; 
    public static final int MAPLEFT = 3; 
    public static final int MAPRIGHT = 4; 
 
    /**
     * Further CheckMap results. MAPMID means the camera is away from both edges on the asked axis.
     */
    public static final int MAPALLINSCREEN = 5;
    public static final int MAPHINSCREEN = 6;
    public static final int MAPVINSCREEN = 7;
    public static final int MAPMID = 0;
    
    /**
     * Direction codes taken by move and CheckMap.
     */
    public static final int DIRECT_UP = 0; 
    public static final int DIRECT_DOWN = 1; 
    public static final int DIRECT_LEFT = 2; 
    public static final int DIRECT_RIGHT = 3; 
 
    
    /**
     * Block type codes compared against info-layer data3, and against data5 for BL_EXIT in
     * CheckTrig. loadScene turns the four BL_OBJECT codes into image objects, secrets, triggers
     * and doors.
     */
    public static final int BL_STOPALL = 1;
    public static final int BL_EXIT = 9;
    public static final int BL_OBJECT1 = 10;
    public static final int BL_OBJECT2 = 11;
    public static final int BL_OBJECT3 = 12;
    public static final int BL_OBJECT4 = 13;
    
    /**
     * Values of m_MapState, chosen in loadScene by comparing the map's pixel size with the screen.
     * MAP_V_INVIEW is chosen when the width fits and MAP_H_INVIEW when the height fits.
     */
    public static final int MAP_ALL_INVIEW = 0; //地图整个在屏幕中
    public static final int MAP_H_INVIEW = 1;
    public static final int MAP_V_INVIEW = 2;
    public static final int MAP_NOT_INVIEW = 3; //地图宽高都超出屏幕

    
    /**
     * Resource path of the .fma file, rebuilt from the scene and map numbers on each loadScene.
     */
    private String mapPath;
    /**
     * Tileset path relative to the resource root, as passed to loadImage. ReleaseMap puts '/res/'
     * in front of it when freeing.
     */
    private String mapImagePath;

    public int m_MapState;
    /**
     * Camera step in pixels. move divides it by its times argument, and CheckMap subtracts it from
     * the scroll limit so the edge is reported one step early.
     */
    public int speedX=8; //x方向的速度
    public int speedY=8; //y方向的速度
    /**
     * Map size in pixels from the map header, used for scroll limits and for floor tiling.
     */
    public int m_MapHeight; //地图高度
    public int m_MapWidth;  //地图宽度
    
    /**
     * Map size in blocks. Every info-layer scan runs over columns 0 to m_MapBlockWidth-1 and rows
     * 0 to m_MapBlockHeight-1.
     */
    public int m_MapBlockHeight;    //地图块高度
    public int m_MapBlockWidth; //地图块宽度
    
    /**
     * Scroll position of the ground layer, recorded once camera placement in loadScene is done.
     */
    public int m_ViewX; //摄像机的X
    public int m_ViewY; //摄像机的Y
    
    public MapViewer mapViewer;
    /**
     * References to the four layer viewers owned by mapViewer, copied by InitLayer and indexed by
     * the LAYER_* constants.
     */
    public LayerViewer[] layerViewer = new LayerViewer[TOTALLAYER]; //4个图层的Viewer
    /**
     * Renderer built over MapImg. ResetRender and ReleaseMap cast it to MIDP10Renderer.
     */
    public Renderer r;

    public SpriteX m_SecretSpx; //隐藏的宝箱
    public SpriteX m_BoxSpx;    
    public SpriteX[] m_DoorSpx = new SpriteX[3];
    
    /**
     * Secret objects in the order loadScene found them, row by row and left to right. That
     * position is also the secret index used with GameData GetSecret and SetSecret.
     */
    public Vector m_Secrets;    //隐藏宝箱
    /**
     * Triggers in scan order. The position is the trigger index stored in game data and listed in
     * Door.m_Needs.
     */
    public Vector m_Trigs;  //触发器
    /**
     * Doors in scan order. ChangeMap picks one by taking data2 of the exit block minus 1.
     */
    public Vector m_Door;   //地图上的门
    /**
     * Animated markers placed on start-point blocks, rebuilt on every loadScene.
     */
    public Vector m_MapTip; //地图上的提示标记
    
    public boolean m_CanFly;    //标志位：可以飞
    /**
     * Set by CheckMap when the map's width (LR) or height (TD) fits within the screen plus one
     * step.
     */
    public boolean m_IsMoveInMapLR; //标志位：地图水平方向在屏幕内
    public boolean m_IsMoveInMapTD; //标志位：地图竖直方向在屏幕内
    
    /**
     * Start-point id used to place the camera. Create passes it back into loadScene when a saved
     * game is resumed.
     */
    public int m_StartID;   //地图上的起始点
    
    /**
     * Top-left of the battle background image. Create sets it to (0, 40).
     */
    public int m_PosCombatX;    //战斗背景X
    public int m_PosCombatY;    //战斗背景Y
    
    /**
     * Taken from the game data table for this map, not from the size of m_Secrets.
     */
    public int m_TotalSecrets;  //地图内的隐藏宝箱总数
    public int m_CountSecrets;  //已经找到的隐藏宝箱总数
    
    /**
     * Index into m_Secrets of the secret the hero can currently interact with, or -1 for none.
     * loadScene resets both fields to -1, and update acts only when a value is not -1.
     */
    public int m_CanFindSecrets;    //离隐藏宝箱最近的
    public int m_CanFindTrigs;  //离触发器最近的
    
    /**
     * Only allocates containers: images, sprites and the map itself are loaded by Create and
     * loadScene. The 100-slot image array is indexed by an object's data4 value, so image ids must
     * stay below 100.
     */
    public Scence(GameStage stage){
        m_State = 1;
        this.stage=stage;
        m_IsMoveInMapTD = false;
        m_IsMoveInMapLR = false; 
        m_MapObject = new Image[100];
        for(int i =0 ; i<100 ; i++){
            m_MapObject[i] = null;
        }
        m_CanContectEnemy = false;
        m_CameraMove = false;
        m_Secrets = new Vector();
        m_Trigs = new Vector();
        m_Door = new Vector();
        m_MapTip = new Vector();
        m_EnemyRate = 1;
    }

    /**
     * Must run once the stage images exist, because the secret and box sprites reuse
     * stage.SecretImg and stage.BoxImg. A new game enters map 2 at start point 2 of the current
     * scene and plays the opening dialog. A resumed game reloads the saved map and start point,
     * then restores the saved scroll from save slots 39 and 40.
     */
    public void Create(){

        m_SecretSpx = new SpriteX("/res/effect/secret.sprite", stage.SecretImg);
        m_BoxSpx = new SpriteX("/res/map/Trigs/box.sprite", stage.BoxImg);
        // Three door sprite sets, door0 to door2, each loaded from its own sprite and png pair.
        for(int i=0 ; i<3 ; i++){
            m_DoorSpx[i] = new SpriteX("/res/map/door/door"+i+".sprite" ,"/res/map/door/door"+i+".png");
        }
        // load map.
        if(Soul.m_LoadGame==0){
            loadScene(Soul.m_ScenceNum, 2, 2);
        }
        else{
            // Uses whatever m_MapID and m_StartID hold at this point, so the resume path depends
            // on the caller having set them from the save before Create.
            loadScene(Soul.m_ScenceNum, m_MapID, m_StartID);
            // Overrides the start-point camera position with the saved scroll. m_ViewX and m_ViewY
            // were captured inside loadScene and keep the start-point values.
            mapViewer.setPixelX(Soul.m_SaveDateInt[39]);
            mapViewer.setPixelY(Soul.m_SaveDateInt[40]);
        }
         
        m_PosCombatX = 0;
        m_PosCombatY = 40; 
        
        if(Soul.m_LoadGame==0){
            // first enter the game, play story.
            stage.StartAnim("script/dialog/dialoghero3_0.txt", 0, true);
            // Counts the opening dialog as one story step. AnimTrig and SwitchSound compare
            // m_AnimIndex against fixed values.
            Soul.m_AnimIndex ++;
        }
  
    }
    /**
     * Replaces the current map with map startMap of scene sceneId and places the camera on start
     * point startId. The order matters: old objects are cleared, images are loaded so the renderer
     * gets the new tileset, the map is parsed and the viewer sized, the layers are cached, the
     * camera is placed, and the info layer is scanned to rebuild objects. Only then are saved
     * progress, enemy settings and NPCs applied, because those steps index the rebuilt lists.
     */
    private void loadScene(int sceneId, int startMap, int startId){
        // Detaches every old secret from this scene and frees its reward image. The image path is
        // built from m_Reward, the packed code computed when the secret was created.
        for(int i=0 ; i<m_Secrets.size() ; i++){
            Secret temp = (Secret)m_Secrets.elementAt(i);
            temp.m_Pos = null;
            temp.m_Anim =null;
            temp.m_Scence =null;
            EResourceManager.freeImage("/res/map/Trigs/"+temp.m_Reward+".png");
            temp.m_Found = false;
            temp.m_Shine = false;
            temp.m_Rect = null;
        }
        m_MapTip.removeAllElements();
        m_Secrets.removeAllElements();
        m_TotalSecrets = 0;
        m_CountSecrets = 0;
        // -1 marks that no secret or trigger is in reach until the new objects report one.
        m_CanFindSecrets = m_CanFindTrigs = -1;
        
        // Each trigger frees the image named by its first item id before its item array is
        // dropped.
        for(int i=0 ; i<m_Trigs.size() ; i++){
            Trigger trig = (Trigger)m_Trigs.elementAt(i);
            trig.m_Pos = null;
            trig.m_Scence = null;
            EResourceManager.freeImage("/res/map/Trigs/"+trig.m_Items[0]+".png");
            trig.m_Items = null;
            trig.m_Fired = false;
            trig.m_HideUntilFired = false;
            trig.m_Image = null;
        }
        m_Trigs.removeAllElements();
        
        for(int i=0 ; i<m_Door.size() ; i++){
            Door door = (Door)m_Door.elementAt(i);
            door.m_Anim = null;
            door.m_Needs = null;
            door.m_Open = false;
            door.m_Passable = false;
        }
        m_Door.removeAllElements(); //删除这个地图上的门
        
        // m_MapID changes before the scan, so CheckTrig and SetNPC see the new map number.
        m_StartID = startId;
        // For scene 3, map 21 the path is /res/map/room3_21.fma.
        mapPath = "/res/map/room"+sceneId+"_"+startMap+".fma";
        m_MapID = startMap;

        // Runs before the renderer is built, because MIDP10Renderer is handed MapImg, which this
        // call loads.
        GraphicInitMap(sceneId, startMap);
        
        // Resets the object tables: objectCount restarts at 0, and the arrays are refilled during
        // the scan below.
        objectCount = 0;
        for(int i=0 ; i<60 ; i++){
            m_BlockObject1[i]=null;
            m_OffsetObject1[i]=null;
            m_ObjectInter[i]=null;
            m_ShowFront[i]=0;
        }
        m_CountFront = 1;
        m_ObjectGround=null;
        m_BlockGround=null;
        m_OffsetGround=null;
        InputStream mapStream=getClass().getResourceAsStream(mapPath);
        mappy.Logger.setLoggingEnabled(true);
        try {
            // MapLoader reads the whole map from the stream. An IOException skips the rest of the
            // map setup and jumps to the catch, but the progress, enemy and NPC steps after the
            // try still run.
            Map map = MapLoader.loadMap(mapStream);
            m_MapWidth = map.getMapHeader().getMapPixelWidth();
            m_MapHeight = map.getMapHeader().getMapPixelHeight();
            m_MapBlockWidth = map.getMapHeader().getMapBlockWidth();
            m_MapBlockHeight = map.getMapHeader().getMapBlockHeight();
            r = new MIDP10Renderer(map,MapImg,false);

            // widX and widY are the furthest the camera may scroll. A 480-pixel-wide map on a
            // 240-pixel screen gives widX 240, and a value of 0 or less means that axis fits on
            // screen.
            int widX, widY;
            widX = m_MapWidth - EDef.screenWidth;
            widY = m_MapHeight - EDef.screenHeight;
            
            if(widX<=0 && widY<=0){
               
                // The map fits both ways, so the viewer takes the map's own size and is centred: a
                // 160x120 map on a 240x320 screen is drawn at offset (40, 100). widX and widY are
                // replaced by the map size, but this case uses no clamps.
                mapViewer = new MapViewer(map,r, m_MapWidth, m_MapHeight, (EDef.screenWidth-m_MapWidth)/2, (EDef.screenHeight-m_MapHeight)/2);
                m_MapState = MAP_ALL_INVIEW; //地图整个在屏幕中
                widX = m_MapWidth;
                widY = m_MapHeight;
            }
            else if(widX<=0){
                
                // The width fits, so the viewer is as wide as the map and as high as the screen,
                // centred horizontally at (screenWidth - mapWidth)/2. Only vertical scrolling
                // remains.
                mapViewer = new MapViewer(map,r, m_MapWidth,  EDef.screenHeight, (EDef.screenWidth-m_MapWidth)/2, 0);
                m_MapState = MAP_V_INVIEW; //地图水平方向在屏幕中
                widX = m_MapWidth;
            }
            else if(widY<=0){
                
                // The height fits, so the viewer is as wide as the screen and centred vertically.
                // Only horizontal scrolling remains.
                mapViewer = new MapViewer(map,r, EDef.screenWidth, m_MapHeight, 0, (EDef.screenHeight-m_MapHeight)/2);
                m_MapState = MAP_H_INVIEW; //地图竖直方向在屏幕中
                widY = m_MapHeight;
            }
            else{
                
                // The map is larger than the screen both ways, so the viewer fills the screen at
                // offset 0 and scrolls on both axes.
                mapViewer = new MapViewer(map,r,EDef.screenWidth,EDef.screenHeight);
                m_MapState = MAP_NOT_INVIEW; //地图宽高都超出屏幕
            }
            // layerViewer must be filled before any GetInfo, GetMapSprite or getBlock call below.
            InitLayer(); 
            int blockH = map.getMapHeader().getBlockHeight();
            int blockW = map.getMapHeader().getBlockWidth();
            
            // Each case looks for the start block, the one with data1 1 and data6 equal to
            // startId. It scrolls the camera onto that block only along the axes that can scroll,
            // then runs CheckTrig on it. The break leaves only the column loop, so later rows keep
            // being scanned.
            switch(m_MapState){
            case MAP_ALL_INVIEW:
                
                for(int i=0 ; i<m_MapBlockHeight ; i++){
                    for(int j=0 ; j<m_MapBlockWidth ; j++){
                        Block block=layerViewer[LAYER_INFO].getLayer().getBlock(j,i);
                        if(block.getUserData(1)==1&&block.getUserData(6)==startId){
                            CheckTrig(j, i);
                            break;
                        }
                    }
                }
            break;
            case MAP_H_INVIEW:
                
                for(int i=0 ; i<m_MapBlockHeight ; i++){
                    for(int j=0 ; j<m_MapBlockWidth ; j++){
                        Block block=layerViewer[LAYER_INFO].getLayer().getBlock(j,i);
                        if(block.getUserData(1)==1&&block.getUserData(6)==startId){
                            // Centres the block on the screen and clamps the result to 0..widX.
                            // With 16-pixel blocks, column 20 and a 240-pixel screen: 20*16 + 8 -
                            // 120 = 208, and if widX is 160 the camera stops at 160.
                            int setX_view = j*blockW+blockW/2-EDef.screenWidth/2;
                            if(setX_view<=0)
                                setX_view=0;
                            else if(setX_view>=widX)
                                setX_view=widX;
                            mapViewer.setPixelX(setX_view);
                            CheckTrig(j, i);
                            break;
                        }
                    }
                }
            break;
            case MAP_V_INVIEW:
                
                for(int i=0 ; i<m_MapBlockHeight ; i++){
                    for(int j=0 ; j<m_MapBlockWidth ; j++){
                        // GetMapSprite and GetInfo(LAYER_INFO, 6, ...) read the same data1 and
                        // data6 values as the direct block lookups in the other cases.
                        int state = GetMapSprite(j, i);
                        if(state==1&&GetInfo(LAYER_INFO, 6, j, i)==startId){
                            int setY_view = i*blockH+blockH/2-EDef.screenHeight/2;
                            if(setY_view<=0)
                                setY_view=0;
                            else if(setY_view>=widY)
                                setY_view=widY;
                            mapViewer.setPixelY(setY_view);
                            CheckTrig(j, i);
                            break;
                        }
                    }
                }
            break;
            case MAP_NOT_INVIEW:

                for(int i=0 ; i<m_MapBlockHeight ; i++){
                    for(int j=0 ; j<m_MapBlockWidth ; j++){
                        int state = GetMapSprite(j, i);
                        if(state==1&&GetInfo(LAYER_INFO, 6, j, i)==startId){
                            int setX_view = j*blockW+blockW/2-EDef.screenWidth/2; //设置像素点
                            if(setX_view<=0)
                                setX_view=0;
                            else if(setX_view>=widX)
                                setX_view=widX;
                            // Vertical counterpart of the centring above, clamped to 0..widY. Both
                            // axes are computed on their own and then applied together.
                            int setY_view = i*blockH+blockH/2-EDef.screenHeight/2;
                            if(setY_view<=0)
                                setY_view=0;
                            else if(setY_view>=widY)
                                setY_view=widY;
                            mapViewer.setPixelX(setX_view);
                            mapViewer.setPixelY(setY_view);
                            
                            CheckTrig(j, i);
                            break;
                        }
                    }
                }
            break;
            }
            
            // Snapshot taken after placement, read from the ground layer viewer rather than from
            // mapViewer.
            m_ViewX = layerViewer[LAYER_GROUND].getPixelX();
            m_ViewY = layerViewer[LAYER_GROUND].getPixelY();
            
            // Second full scan. Every info block with data1 0 is sorted by its data3 type into
            // images, secrets, triggers or doors, and data1-1 blocks become tips. All other blocks
            // are left to SetNPC.
            for(int i=0 ; i<m_MapBlockHeight ; i++){
                for(int j=0 ; j<m_MapBlockWidth ; j++){
                    Block block=layerViewer[LAYER_INFO].getLayer().getBlock(j,i);
                    int state = block.getUserData(3);
                    int hasCome = block.getUserData(1);
                    
                    if(state==BL_OBJECT1&&hasCome==0){
                        
                        m_BlockObject1[objectCount] = block;
                        int viewOffsetX = layerViewer[LAYER_GROUND].getViewOffsetX();
                          int viewOffsetY = layerViewer[LAYER_GROUND].getViewOffsetY();
                          int pixelX = layerViewer[LAYER_GROUND].getPixelX();
                          int pixelY = layerViewer[LAYER_GROUND].getPixelY();
                          
                          // data6 and data7 are offsets in whole blocks. Values above 100 count as
                          // negative by subtracting 256, so 255 becomes -1 and 254 becomes -2,
                          // which lets an image sit one or two blocks up or left of the block that
                          // carries it.
                          int shadowX = block.getUserData(6);
                          int shadowY = block.getUserData(7);
                          if(shadowX>100){
                              shadowX-=256;
                          }
                          if(shadowY>100){
                              shadowY-=256;
                          }
                          int left, top, right, bottom;
                          // An object with image index 54 is kept as the single ground object
                          // instead of joining the counted list. If a map had several, only the
                          // last one scanned is kept.
                          if(block.getUserData(4)==54){
                              
                              m_BlockGround=block;
                              m_OffsetGround = new EPoint(j, i);
                              // Screen position is the block position in map pixels, plus the
                              // viewer offset, minus the scroll, plus the shifted blocks. With j
                              // 5, 16-pixel blocks, offset 0, scroll 40 and shadowX -1: 80 + 0 -
                              // 40 - 16 = 24.
                              left = j * blockW + viewOffsetX - pixelX + shadowX*blockW;
                              top = i * blockH + viewOffsetY - pixelY + shadowY*blockH;
                              // The rectangle takes the image's size, so m_MapObject[data4] must
                              // have been loaded by GraphicInitMap for this scene; if it is null,
                              // getWidth fails.
                              right = left + m_MapObject[block.getUserData(4)].getWidth();
                              bottom = top + m_MapObject[block.getUserData(4)].getHeight();
                              m_ObjectGround= new ERect(left, top, right, bottom);
                          }
                          else{
                              // Slots are filled in scan order, and objectCount advances only in
                              // this branch, which keeps the three arrays in step.
                              m_OffsetObject1[objectCount] = new EPoint(j, i);  
                              left = m_OffsetObject1[objectCount].x * blockW + viewOffsetX - pixelX + shadowX*blockW;
                              top = m_OffsetObject1[objectCount].y * blockH + viewOffsetY - pixelY + shadowY*blockH;
                              right = left + m_MapObject[block.getUserData(4)].getWidth();
                              bottom = top + m_MapObject[block.getUserData(4)].getHeight();
                              m_ObjectInter[objectCount] = new ERect(left, top, right, bottom);
                              objectCount++;
                          }
                    }
                    else if(state==BL_OBJECT2&&hasCome==0){
                    //隐藏宝箱
                    int sprite=block.getUserData(6);
                    int action=block.getUserData(7);
                    int code = 0;
                    int type = 0;
                    
                    // The reward code packs data6/data7. Below 50, it is sprite*100 + action (for
                    // example, sprite 3 and action 5 give 305, with type 0). For 50, it is
                    // action*100 (type 1). For 51 and 52, it is action*10 (type 2 and 3). Any other
                    // sprite value leaves both at 0.
                    if(sprite<50){
                        code= sprite*100+action;
                        type = 0;
                    }
                    else if(sprite==50){
                        code =action*100;
                        type =1;
                    }
                    else if(sprite==51){
                        code =action*10;
                        type =2;
                    }
                    else if (sprite==52){
                        code =action*10;
                        type =3;
                    }
                    // Added in scan order, so this Secret's position in m_Secrets equals the
                    // secret index used by CheckSecret and update. Besides the packed code and
                    // type, it gets flag 24 (through GetInfo index 9), data4 and data2.
                    Secret secret=new Secret(this ,j,i,GetInfo(LAYER_INFO, 9, j,i),block.getUserData(4),
                            code, type, block.getUserData(2));
                    m_Secrets.addElement(secret);
                   }
                    else if(state==BL_OBJECT3&&hasCome==0){
                        // The Trigger gets data4, flag 24, data6, data7 and data2. Its position in
                        // m_Trigs is the index that doors list in m_Needs and that game data
                        // stores.
                        Trigger trig=new Trigger(this ,j,i
                                   ,block.getUserData(4),GetInfo(LAYER_INFO, 9, j,i)
                                  ,block.getUserData(6),block.getUserData(7),block.getUserData(2));
                           m_Trigs.addElement(trig);
                      }
                      else if(state==BL_OBJECT4&&hasCome==0){
                          // The Door gets its block position, data4, data2, data5, data6, data7
                          // and flags 24 and 36. SetDoor and update later open it from the
                          // triggers or quest it needs.
                          Door door=new Door(this 
                                ,j,i//当前门所在坐标
                                ,block.getUserData(4)
                                ,block.getUserData(2)
                                ,block.getUserData(5)
                                ,block.getUserData(6)
                                ,block.getUserData(7)
                                ,GetInfo(LAYER_INFO, 9, j,i)
                                ,GetInfo(LAYER_INFO, 10,j,i)
                          );
                          m_Door.addElement(door);
                      }
                     else if(hasCome==1){
                      // A data1-1 block is a start point. The listed combinations of scene, map
                      // and data value get no tip marker; every other start point gets one.
                      if((sceneId==1&&startMap==2 && block.getUserData(2)==91) 
                       ||(sceneId==1&&startMap==14 && block.getUserData(2)==91)
                       ||(sceneId==2&&startMap==1 && block.getUserData(2)==90)
                       ||(sceneId==3&&startMap==41 && block.getUserData(2)==91)
                       ||(sceneId==3&&startMap==21 && block.getUserData(6)==4)
                       ||(sceneId==3&&(startMap==10||startMap==12) && (block.getUserData(6)==5||block.getUserData(6)==6))
                       ||(sceneId==3&&(startMap==13||startMap==15) && (block.getUserData(6)==3||block.getUserData(6)==4))
                       ||(sceneId==3&&(startMap==14) && (block.getUserData(6)==2||block.getUserData(6)==3))
                       ||(sceneId==3&&(startMap==16) && (block.getUserData(6)==8))
                       ||(sceneId==3&&(startMap==17) && (block.getUserData(6)==4))
                      )
                          continue;
                          MapTip t=new MapTip(this);
                          // The tip animation uses the frame data of action data2 - 90, so data2
                          // 92 picks action 2 of stage.m_MapTip.
                          t.m_Anim.AddAnim("tip", stage.m_MapTip.getActionData(block.getUserData(2)-90),(byte)5);
                          t.m_Anim.StartAnim("tip");
                          t.m_Pos.setPoint(j, i);
                          m_MapTip.addElement(t);
                     }
                     else{
                          continue;
                     }
                }
            }
            // The stream is closed only when loading succeeds.
            mapStream.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
          // These run after the scan because they index m_Secrets, m_Trigs and m_Door by position.
          // SetTrig must come before SetDoor so that doors see the restored trigger states, and
          // CheckEnemy must come before SetNPC, which reads m_CanContectEnemy.
          CheckSecret(sceneId, startMap);//访问宝箱数据判断该宝箱是否已经拿取
          SetTrig(sceneId, startMap);//访问触发器数据判断该触发器是否已经触发
          SetDoor(sceneId,startMap);
          CheckEnemy(sceneId ,startMap,Soul.m_GameScence);//检查敌人
          SetNPC();
    }
    /**
     * Restores saved secrets. For each index below the table total that game data marks as taken,
     * the secret is flagged found and counted. The loop bound comes from
     * stage.m_GameData.TotalSecret, so that table must not list more secrets than the scan
     * produced, or elementAt throws.
     */
    public void CheckSecret(int ScenceID, int MapID){
        m_TotalSecrets = stage.m_GameData.TotalSecret[stage.m_GameData.ChangeToIndex(ScenceID, MapID)];
        for (int i = 0; i < m_TotalSecrets; i++)
        {
            if(stage.m_GameData.GetSecret(ScenceID, MapID, i)){
                
                Secret s = (Secret)m_Secrets.elementAt(i);
                s.m_Found = true;
                // A secret with m_Kind of 0 is a box and is drawn already open. Other kinds are only
                // marked as found.
                if(s.m_Kind == 0)
                    s.m_Anim.StartAnim("boxopen");
                m_CountSecrets++;
            }
        }
    }
    /**
     * Restores fired triggers the same way, bounded by the game data TotalTrigs entry for this
     * scene and map.
     */
    public void SetTrig(int ScenceID, int MapID){
        int total = stage.m_GameData.TotalTrigs[stage.m_GameData.ChangeToIndex(ScenceID, MapID)];
        for (int i = 0; i < total; i++)
            if(stage.m_GameData.GetTrigs(ScenceID, MapID, i)){
                Trigger t = (Trigger)m_Trigs.elementAt(i);
                t.m_Fired = true;
            }
    }
  /**
   * After a load, opens each door whose conditions already hold. It starts 'dooropen' directly
   * instead of 'door', so no opening animation or aside dialog plays, and m_Passable is set at
   * once. Doors whose conditions do not hold stay closed for update to handle.
   */
  public void SetDoor(int ScenceID, int MapID){
      for(int i=0 ; i<m_Door.size() ; i++){
          Door door = (Door)m_Door.elementAt(i);
          if(!door.m_QuestDoor){//不是任务要求开的门
              int count =0;
              for(int trig =0 ; trig<door.m_Needs.length ; trig++){
                 // The values in m_Needs are indices into m_Trigs, so every trigger this door needs
                 // must be on the same map.
                 Trigger trigger = (Trigger)m_Trigs.elementAt(door.m_Needs[trig]);
                 if(trigger.m_Fired)
                     count++;
              }//检查所有的触发器是否已经触发
              if(count==door.m_Needs.length){//所有触发器都已触发
                   door.m_Open=true;
                   if(door.m_Sprite!=-1){
                   door.m_Anim.StartAnim("dooropen");
                   }
                   door.m_Passable=true;//关闭碰撞
              }
          }
          else{//任务开启的门
              // A quest door reads m_Needs[0] as an index into stage.m_Quest.m_Quests.
              if(((ETask)stage.m_Quest.m_Quests.elementAt(door.m_Needs[0])).isFinished()){
                      door.m_Open=true;
                      if(door.m_Sprite!=-1){
                      door.m_Anim.StartAnim("dooropen");
                      }
                      door.m_Passable=true;
          }
      }
  }
}
    
    /**
     * Plays a story dialog when the map entry matches a story step. CheckTrig calls it with the
     * scene number in MapID, the map number in tag and Soul.m_AnimIndex in startID, so each test
     * reads (scene, map, story index). Each match starts a script with the listed number and
     * advances m_AnimIndex, so it cannot fire again. For example, scene 1, map 1 at index 2 starts
     * dialoghero1_0.txt with 29 and moves the index to 3.
     */
    public void AnimTrig(int MapID, int tag, int startID){
        if (MapID == 1 && tag == 1 && startID == 2){
            stage.StartAnim("script/dialog/dialoghero1_0.txt", 29, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 1 && tag == 7 && startID == 3){
            stage.StartAnim("script/dialog/dialoghero1_0.txt", 31, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 2 && tag == 2 && startID == 5){
            stage.StartAnim("script/dialog/dialoghero3_0.txt", 58, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 2 && startID == 6){
            stage.StartAnim("script/dialog/dialoghero1_1.txt", 34, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 1 && tag == 9 && startID == 7){
            stage.StartAnim("script/dialog/dialoghero3_1.txt", 0, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 40 && startID == 9){
            stage.StartAnim("script/dialog/dialognpc38.txt", 24, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 4 && startID == 10){
            stage.StartAnim("script/dialog/dialoghero3_1.txt", 83, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 38 && startID == 11){
            stage.StartAnim("script/dialog/dialoghero3_1.txt", 113, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 1 && tag == 7 && startID == 12){
            stage.StartAnim("script/dialog/dialognpc30_1.txt", 40, false);
            Soul.m_AnimIndex++;
        }
        // At story index 14, scene 3 map 37 plays its dialog only once, guarded by m_Count instead
        // of by advancing m_AnimIndex. Index 14 therefore stays available for the scene 3 map 2
        // dialog.
        if ( startID == 14){
            if(MapID == 3 && tag ==37 && Soul.m_Count==0){
                stage.StartAnim("script/dialog/dialoghero1_1.txt", 119, false);
                Soul.m_Count++;
            }
            else if(MapID == 3 && tag ==2){
                stage.StartAnim("script/dialog/dialoghero1_2.txt", 100, false);
                Soul.m_AnimIndex++;
            }
        }
        if (MapID == 3 && tag == 40 && startID == 15){
            stage.StartAnim("script/dialog/dialoghero2_2.txt", 0, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 1 && tag == 12 && startID == 18){
            stage.StartAnim("script/dialog/dialognpc42.txt", 21, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 41 && startID == 20){
            stage.StartAnim("script/dialog/dialognpc42.txt", 0, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 8 && startID == 22){
            stage.StartAnim("script/dialog/dialoghero1_3.txt", 0, false);
            Soul.m_AnimIndex++;
        }
        if (MapID == 3 && tag == 14 && startID == 23){
            stage.StartAnim("script/dialog/dialoghero1_3.txt", 11, false);
            Soul.m_AnimIndex++;
        }
    }
    
    /**
     * Decides for each info block whether its character appears. A block that appears is passed to
     * stage.m_NPC.Add with data2 - 1, the block position and data7; otherwise collision flag 20 is
     * cleared so the empty block stops blocking. Tags (data1) of 30 and up follow the scene, story
     * stage Soul.m_GameScence, map and quest state. Tags 5 to 29 follow quest 2 or the enemy
     * rules. Scenes missing from the switch add nothing and keep their collision.
     */
    public void SetNPC(){
        for(int i=0 ; i<m_MapBlockHeight ; i++){
            for(int j=0 ; j<m_MapBlockWidth ; j++){
                Block block=layerViewer[LAYER_INFO].getLayer().getBlock(j,i);
                int tag = block.getUserData(1);
                
                // Tags 0 and 1 go to the scene 3 map 40 patch at the end. Tags 2 to 4 match
                // neither inner branch and are left unchanged.
                if(tag>1 ){
                if(tag>=30 ){
                    // 30以上的data1为NPC
                    switch(Soul.m_ScenceNum){
                    case 1:
                        switch(Soul.m_GameScence){
                        case 0:
                            // At story stage 0, map 8 hides tag 36, the other maps hide tags 62
                            // and 99, and every other tag appears.
                            if(m_MapID == 8){
                                if(tag == 36){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }else{
                                if(tag == 62){
                                    block.setCollisionFlag(20,false);
                                }else if(tag == 99){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }
                            break;
                        case 1:
                            // Once quest 8 is finished, the per-map table below applies. Before
                            // that, only tag 62 appears, tag 99 gets its collision set, and map 12
                            // marks its first secret found, which needs at least one secret on map
                            // 12.
                            if(((ETask)stage.m_Quest.m_Quests.elementAt(8)).isFinished()){
                                switch(m_MapID){
                                case 3:
                                    block.setCollisionFlag(20,false);
                                    break;
                                case 5:
                                    if(tag == 31){
                                        block.setCollisionFlag(20,false);
                                    }else
                                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                    break;
                                case 7:
                                    if(tag == 36 || tag == 62 || tag == 99){
                                        block.setCollisionFlag(20,false);
                                    }else
                                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                    break;
                                case 8:
                                    // On map 8 a tag-36 character stays only on the block whose
                                    // data3 is 9; other tag-36 blocks are cleared.
                                    if(tag == 36 && block.getUserData(3) != 9){
                                        block.setCollisionFlag(20,false);
                                    }else
                                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                    break;
                                default:
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                    break;
                                }
                            }else{
                                if(tag == 62){
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                }
                                if(tag == 99){
                                    block.setCollisionFlag(20,true);
                                }
                                if(m_MapID == 12){
                                    Secret obj = (Secret)m_Secrets.elementAt(0);
                                    obj.m_Found = true;
                                }
                            }
                            break;
                        // Later story stages use a per-map table. On map 8, stage 4 keeps the
                        // tag-36 block with data3 9 and stage 5 keeps the one with data3 25, while
                        // other stages clear them all.
                        default:
                            switch(m_MapID){
                            case 3:
                                block.setCollisionFlag(20,false);
                                break;
                            case 5:
                                if(tag == 31){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            case 7:
                                if(tag == 36 || tag == 62 || tag == 99){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            case 8:
                                if(Soul.m_GameScence == 4){
                                    if(tag == 36 && block.getUserData(3) != 9){
                                        block.setCollisionFlag(20,false);
                                    }else
                                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                }else if(Soul.m_GameScence == 5){
                                    if(tag == 36 && block.getUserData(3) != 25){
                                        block.setCollisionFlag(20,false);
                                    }else
                                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                }else
                                    block.setCollisionFlag(20,false);
                                break;
                            // Quest 17 decides. If it is in the active list, its m_Finished flag
                            // is used, otherwise the task's isFinished. A finished quest hides the
                            // character and an unfinished one shows it.
                            case 12:
                                {
                                    Quest quest = null;
                                    for(int x =0 ; x<stage.m_Quest.m_QuestsNow.size() ; x++){
                                        Quest q = (Quest)stage.m_Quest.m_QuestsNow.elementAt(x);
                                        if(q.m_Task.m_ID==17){
                                            quest = q;
                                            break;
                                        }
                                    }
                                    if(quest==null){
                                        if(((ETask)stage.m_Quest.m_Quests.elementAt(17)).isFinished()){
                                            block.setCollisionFlag(20,false);
                                        }else{
                                            stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                        }
                                    }
                                    else{
                                        if(quest.m_Finished){
                                            block.setCollisionFlag(20,false);
                                        }else{
                                            stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                        }
                                    }
                                }
                                break;
                            case 14:
                                // On map 14, characters appear only at story stage 3.
                                if(Soul.m_GameScence != 3){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            default:
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            }
                            break;
                        }
                        break;
                    case 2:
                        // In scene 2, stage 0 hides tags 62 and 99. At stage 1 before quest 8 is
                        // finished, only tag 62 appears, tag 99 collides and all others are
                        // cleared. After quest 8, or at later stages, tags 32 and 34 are hidden as
                        // well as 62 and 99.
                        switch(Soul.m_GameScence){
                        case 0:
                            if(tag == 62 || tag == 99){
                                block.setCollisionFlag(20,false);
                            }else
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            break;
                        case 1:
                            if(((ETask)stage.m_Quest.m_Quests.elementAt(8)).isFinished()){
                                if(tag == 62 || tag == 99 || tag == 32 || tag == 34){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }else if(tag == 62){
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }else if(tag == 99){
                                block.setCollisionFlag(20,true);
                            }else{
                                block.setCollisionFlag(20,false);
                            }
                            break;
                        default:
                            if(tag == 62 || tag == 99 || tag == 32 || tag == 34){
                                block.setCollisionFlag(20,false);
                            }else
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            break;
                        }
                        break;
                    case 3:
                        // Scene 3 rules are chosen by map first, then by story stage.
                        switch(m_MapID){
                        case 1:
                            switch(Soul.m_GameScence){
                            case 0:
                                if(tag == 99){
                                    block.setCollisionFlag(20,true);
                                }else if(tag == 62){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            case 1:
                                if(((ETask)stage.m_Quest.m_Quests.elementAt(8)).isFinished()){
                                    block.setCollisionFlag(20,false);
                                }else if(tag == 99){
                                    // At stage 1 before quest 8 is finished, the tag-99 block at
                                    // column 4, row 18 is opened while the other tag-99 blocks
                                    // collide.
                                    if(j == 4 && i == 18){
                                        block.setCollisionFlag(20,false);
                                    }else
                                        block.setCollisionFlag(20,true);
                                }else if(tag != 62){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            default:
                                block.setCollisionFlag(20,false);
                                break;
                            }
                            break;
                        case 2:
                            switch(Soul.m_GameScence){
                            case 1:
                                // Map 2 at stage 1 shows its characters until quest 3 is finished;
                                // at other stages they are cleared.
                                if(((ETask)stage.m_Quest.m_Quests.elementAt(3)).isFinished()){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            default:
                                block.setCollisionFlag(20,false);
                                break;
                            }
                            break;
                        case 4:
                            // Map 4 shows characters from stage 2 on, with tag 37 only at stage 3.
                            if(Soul.m_GameScence >= 2){
                                if(tag == 37 && Soul.m_GameScence != 3){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }else
                                block.setCollisionFlag(20,false);
                            break;
                        case 7:
                            if(Soul.m_GameScence != 3){
                                block.setCollisionFlag(20,false);
                            }else
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            break;
                        case 40:
                            // Map 40 at stage 1 hides tags 37 and 42 and shows tag 38 only after
                            // quest 4 is finished. At other stages, tags 37 and 42 appear only at
                            // stage 2.
                            switch(Soul.m_GameScence){
                            case 1:
                                if(tag == 37){
                                    block.setCollisionFlag(20, false);
                                }else if(tag == 38){
                                    if(!((ETask)stage.m_Quest.m_Quests.elementAt(4)).isFinished()){
                                        block.setCollisionFlag(20, false);
                                    }else
                                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                }else if(tag == 42){
                                    block.setCollisionFlag(20,false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            default:
                                if((tag == 42 || tag == 37) && Soul.m_GameScence != 2){
                                    block.setCollisionFlag(20, false);
                                }else
                                    stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                                break;
                            }
                            break;
                        default:
                            stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            break;
                        }
                        break;
                    case 11:
                    // Scenes 11 and 14 add every tag of 30 and above without conditions.
                    case 14:
                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                        break;
                    }
                }else{
                if(tag<30&& tag>=5){
                    // Tag 5 uses the same active-or-finished lookup as map 12 above, with quest 2.
                    if(tag==5){
                        Quest quest = null;
                        for(int s =0 ; s<stage.m_Quest.m_QuestsNow.size() ; s++){
                            Quest q = (Quest)stage.m_Quest.m_QuestsNow.elementAt(s);
                            if(q.m_Task.m_ID==2){
                                quest=q;
                                break;
                            }
                        }
                        if(quest==null){
                            if(((ETask)stage.m_Quest.m_Quests.elementAt(2)).isFinished()){
                                block.setCollisionFlag(20,false);
                            }else{
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }
                        }
                        else{
                            if(quest.m_Finished){
                                block.setCollisionFlag(20,false);
                            }else{
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }
                        }
                    }
                    else if(!m_CanContectEnemy){
                        block.setCollisionFlag(20,false); //不能遇敌时关闭碰撞
                    }
                    else if(block.getUserData(4)==0){
                        if(block.getUserData(3)==36){
                            if(Soul.m_CountBoss1==0){
                                stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                            }else{
                                block.setCollisionFlag(20,false);
                            }
                        }else{
                            stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                        }
                    }
                    else if(Soul.m_GameScence==block.getUserData(4)){//根据gamescence设置boss
                        stage.m_NPC.Add(tag, block.getUserData(2)-1, j, i, block.getUserData(7));
                    }else{
                        block.setCollisionFlag(20,false);
                    }
                }
                    }
                }
                else{
                    // For tags 0 and 1 in scene 3 map 40 at stage 1, a block with data5 9, data3
                    // 21 and nonzero data2 has its data2 set to 0.
                    if(Soul.m_ScenceNum == 3 && m_MapID == 40 && Soul.m_GameScence == 1
                            && block.getUserData(5) == 9 && block.getUserData(2) != 0 && block.getUserData(3) == 21){
                        block.setUserData(2, 0);
                    }
                }

              }
        }
    }
    
    /**
     * Sets encounter permission and rate for the destination map. Scene 1 only sets rate 3 and
     * leaves encounters off. Scene 3 follows the story stage GameScene: off at 0; only map 38 at
     * 1; at stage 2, none on maps 1 and 37, maps 2 to 4 only after quest 11, every other map on;
     * from stage 3, every map on, at rate 1 on map 38 and 3 elsewhere. Scenes 11 and 14 always
     * allow encounters, at rates 2 and 4; any other scene leaves them off.
     */
    public void CheckEnemy(int ScenceId, int MapId, int GameScene){
        m_CanContectEnemy = false; 
        switch(ScenceId){
        case 1:
            m_EnemyRate = 3;
            break;
        case 3:
            switch(GameScene){
            case 0:break;
            case 1:
                m_EnemyRate = 1;
                if(MapId == 38){
                    m_CanContectEnemy = true;
                }
                break;
            case 2:
                switch(MapId)
                {
                    case 1:
                    case 37:
                        break;
                    case 2:
                    case 3:
                    case 4:
                        if(((ETask)stage.m_Quest.m_Quests.elementAt(11)).isFinished()){
                            m_CanContectEnemy = true;
                            m_EnemyRate = 1;
                        }
                        break;
                    default:
                        m_CanContectEnemy = true;
                        m_EnemyRate = 1;
                        break;
                }
                break;
            default:
                m_CanContectEnemy = true;
                if(MapId == 38){
                    m_EnemyRate = 1;
                }else{
                    m_EnemyRate = 3;
                }
                break;
            }
        break;
        case 11:
            m_CanContectEnemy = true;
            m_EnemyRate = 2;
            break;
        case 14:
            m_CanContectEnemy = true;
            m_EnemyRate = 4;
            break;
        }
    }
    
    /**
     * Hands the current MapImg to the existing renderer. Before the first loadScene, r is null and
     * nothing happens.
     */
    public void ResetRender(){
        if(r!=null){
            ((MIDP10Renderer)r).ResetPng(MapImg);
        }
    }
    
    /**
     * Loads the tileset map/map_<SceneID>.png, the object images for the scene (stored in
     * m_MapObject at the index that blocks name in data4), and either a full-screen background or
     * a floor tile. Scenes 2 and 3 leave only one of BackGroundImg and m_MapGround non-null, and
     * paint draws whichever is set. ReleaseMap is the counterpart that frees these images.
     */
    public void GraphicInitMap(int SceneID, int MapID){
        mapImagePath = "map/map_"+SceneID+".png";
        MapImg=EResourceManager.loadImage(mapImagePath);
        switch(SceneID){
        case 1:
            
            m_MapObject[18] = EResourceManager.loadImage("map/mapobject/18.png");
            m_MapObject[21] = EResourceManager.loadImage("map/mapobject/21.png");
            m_MapObject[16] = EResourceManager.loadImage("map/mapobject/16.png");
            m_MapObject[25] = EResourceManager.loadImage("map/mapobject/25.png");
            m_MapObject[22] = EResourceManager.loadImage("map/mapobject/22.png");
            m_MapObject[55] = EResourceManager.loadImage("map/mapobject/55.png");
            m_MapObject[23] = EResourceManager.loadImage("map/mapobject/23.png");
            m_MapObject[19] = EResourceManager.loadImage("map/mapobject/19.png");
            m_MapObject[20] = EResourceManager.loadImage("map/mapobject/20.png");
            m_MapObject[15] = EResourceManager.loadImage("map/mapobject/15.png");
            m_MapObject[17] = EResourceManager.loadImage("map/mapobject/17.png");
            m_MapObject[24] = EResourceManager.loadImage("map/mapobject/24.png");
            m_MapObject[14] = EResourceManager.loadImage("map/mapobject/14.png");
            break;
        case 2:
            // Scene 2 map 1 uses the background picture and drops the floor tile; every other
            // scene 2 map does the opposite.
            if(MapID == 1){
            EResourceManager.freeImage("/res/map/ground/ground3.png");
            m_MapGround=null;
            BackGroundImg=EResourceManager.loadImage("map/background2.png");
            }
            else{
            m_MapGround=EResourceManager.loadImage("map/ground/ground3.png");
            BackGroundImg=null;
            EResourceManager.freeImage("/res/map/background2.png");
            }
            m_MapObject[1] = EResourceManager.loadImage("map/mapobject/1.png");
            m_MapObject[2] = EResourceManager.loadImage("map/mapobject/2.png");
            
            m_MapObject[3] = EResourceManager.loadImage("map/mapobject/3.png");
            m_MapObject[4] = EResourceManager.loadImage("map/mapobject/4.png");
            m_MapObject[5] = EResourceManager.loadImage("map/mapobject/5.png");
            m_MapObject[7] = EResourceManager.loadImage("map/mapobject/7.png");
            m_MapObject[12] = EResourceManager.loadImage("map/mapobject/12.png");
            m_MapObject[13] = EResourceManager.loadImage("map/mapobject/13.png");
            break;
        case 3:
            switch(MapID)
            {
            // These scene 3 maps use the background picture and free both floor tiles. Map 37
            // tiles ground3, and all remaining maps tile ground1.
            case 1:
            case 11:
            case 12:
            case 14:
            case 17:
            case 18:
            case 21:
                EResourceManager.freeImage("/res/map/ground/ground1.png");
                EResourceManager.freeImage("/res/map/ground/ground4.png");
                m_MapGround=null;
                BackGroundImg=EResourceManager.loadImage("map/background2.png");
                break;
            case 37:
                m_MapGround=EResourceManager.loadImage("map/ground/ground3.png");
                BackGroundImg=null;
                EResourceManager.freeImage("/res/map/background2.png");
                break;
            default:
                m_MapGround=EResourceManager.loadImage("map/ground/ground1.png");
                BackGroundImg=null;
                EResourceManager.freeImage("/res/map/background2.png");
                break;
            }

            // Map 37 and maps 40 and 41 each have their own object set. All other scene 3 maps
            // share one set, with image 65 added on map 21 and image 28 on map 6.
            if(MapID==37){
            m_MapObject[46] = EResourceManager.loadImage("map/mapobject/46.png");
            m_MapObject[47] = EResourceManager.loadImage("map/mapobject/47.png");
            m_MapObject[54] = EResourceManager.loadImage("map/mapobject/54.png");
            m_MapObject[48] = EResourceManager.loadImage("map/mapobject/48.png");
            m_MapObject[49] = EResourceManager.loadImage("map/mapobject/49.png");
            m_MapObject[50] = EResourceManager.loadImage("map/mapobject/50.png");
            m_MapObject[51] = EResourceManager.loadImage("map/mapobject/51.png");
            m_MapObject[52] = EResourceManager.loadImage("map/mapobject/52.png");
            m_MapObject[53] = EResourceManager.loadImage("map/mapobject/53.png");
            }else if(MapID==40 || MapID==41){
                m_MapObject[7] = EResourceManager.loadImage("map/mapobject/7.png");
                m_MapObject[29] = EResourceManager.loadImage("map/mapobject/29.png");
                m_MapObject[30] = EResourceManager.loadImage("map/mapobject/30.png");
                m_MapObject[31] = EResourceManager.loadImage("map/mapobject/31.png");
                m_MapObject[32] = EResourceManager.loadImage("map/mapobject/32.png");
                m_MapObject[33] = EResourceManager.loadImage("map/mapobject/33.png");
                m_MapObject[34] = EResourceManager.loadImage("map/mapobject/34.png");
                m_MapObject[35] = EResourceManager.loadImage("map/mapobject/35.png");
                m_MapObject[36] = EResourceManager.loadImage("map/mapobject/36.png");
                m_MapObject[38] = EResourceManager.loadImage("map/mapobject/38.png");
                m_MapObject[39] = EResourceManager.loadImage("map/mapobject/39.png");
            }else{
            if(MapID==21)
            {
                m_MapObject[65] = EResourceManager.loadImage("map/mapobject/65.png");
            }
            if(MapID == 6)
            {
                m_MapObject[28] = EResourceManager.loadImage("map/mapobject/28.png");
            }
            m_MapObject[67] = EResourceManager.loadImage("map/mapobject/67.png");
            m_MapObject[68] = EResourceManager.loadImage("map/mapobject/68.png");
            m_MapObject[69] = EResourceManager.loadImage("map/mapobject/69.png");
            m_MapObject[34] = EResourceManager.loadImage("map/mapobject/34.png");
            m_MapObject[13] = EResourceManager.loadImage("map/mapobject/13.png");
            m_MapObject[49] = EResourceManager.loadImage("map/mapobject/49.png");
            m_MapObject[52] = EResourceManager.loadImage("map/mapobject/52.png");
            m_MapObject[50] = EResourceManager.loadImage("map/mapobject/50.png");
            m_MapObject[64] = EResourceManager.loadImage("map/mapobject/64.png");
            m_MapObject[7] = EResourceManager.loadImage("map/mapobject/7.png");
            m_MapObject[38] = EResourceManager.loadImage("map/mapobject/38.png");
            }
            break;
        case 11:
            m_MapGround=EResourceManager.loadImage("map/ground/ground4.png");
            m_MapObject[66] = EResourceManager.loadImage("map/mapobject/66.png");
            // Scene 11 also gets a looping flame animation, which update advances each frame.
            m_Anim_Flame = new EAnimControl();       
            m_Anim_Flame.AddAnim("flame", 0, 7, 16, 32, (byte)5);
            m_Anim_Flame.StartAnim("flame");
            break;
        default:
            break;
        }
    }
    /**
     * Type 11 uses battle2.png and any other type uses battle1.png. ReleaseBattle must be called
     * with the same type to free the matching file.
     */
    public void GraphicInitBattle(int BattleType){
        //set the battle bg
        if(BattleType==11)
            BattleImg=EResourceManager.loadImage("map/battle2.png");
        else
            BattleImg=EResourceManager.loadImage("map/battle1.png");
    }
    /**
     * Frees what GraphicInitMap loaded for ScenceId. It must be called while that scene's map is
     * still loaded and before Soul.m_ScenceNum changes, as Change does, and it clears the renderer
     * through r, so a map must have been loaded. In scene 3, the map-37 branch tests the field
     * m_MapID while the 40/41 branch tests MapId; Change passes m_MapID for both.
     */
    public void ReleaseMap(int ScenceId, int MapId){
        MapImg=null;
        ((MIDP10Renderer)r).ClearPng();
        EResourceManager.freeImage("/res/"+mapImagePath);
        mapImagePath = null;
        switch(ScenceId){
        case 1:
            m_MapObject[18] = null;
            EResourceManager.freeImage("/res/map/mapobject/16.png");
            m_MapObject[16] = null;
            EResourceManager.freeImage("/res/map/mapobject/18.png");
            m_MapObject[21] = null;
            EResourceManager.freeImage("/res/map/mapobject/21.png");
            m_MapObject[25] = null;
            EResourceManager.freeImage("/res/map/mapobject/25.png");
            m_MapObject[22] = null;
            EResourceManager.freeImage("/res/map/mapobject/22.png");
            m_MapObject[55] = null;
            EResourceManager.freeImage("/res/map/mapobject/55.png");
            m_MapObject[23] = null;
            EResourceManager.freeImage("/res/map/mapobject/23.png");
            m_MapObject[20] = null;
            EResourceManager.freeImage("/res/map/mapobject/20.png");
            m_MapObject[15] = null;
            EResourceManager.freeImage("/res/map/mapobject/15.png");
            m_MapObject[17] = null;
            EResourceManager.freeImage("/res/map/mapobject/17.png");
            m_MapObject[24] = null;
            EResourceManager.freeImage("/res/map/mapobject/24.png");
            m_MapObject[14] = null;
            EResourceManager.freeImage("/res/map/mapobject/14.png");
            m_MapObject[19]=null;
            EResourceManager.freeImage("/res/map/mapobject/19.png");
            
            break;
        case 2:
            BackGroundImg = null;
            EResourceManager.freeImage("/res/map/background2.png");
            m_MapGround=null;
            EResourceManager.freeImage("/res/map/ground/ground3.png");
            
            m_MapObject[1] = null;
            m_MapObject[2] = null;
            m_MapObject[3] = null;
            EResourceManager.freeImage("/res/map/mapobject/3.png");
            m_MapObject[4] = null;
            EResourceManager.freeImage("/res/map/mapobject/4.png");
            m_MapObject[5] = null;
            EResourceManager.freeImage("/res/map/mapobject/5.png");
            m_MapObject[7] = null;
            EResourceManager.freeImage("/res/map/mapobject/7.png");
            m_MapObject[8] = null;
            EResourceManager.freeImage("/res/map/mapobject/8.png");
            m_MapObject[12] = null;
            EResourceManager.freeImage("/res/map/mapobject/12.png");
            m_MapObject[13] = null;
            EResourceManager.freeImage("/res/map/mapobject/13.png");
            
            EResourceManager.freeImage("/res/map/mapobject/1.png");
            EResourceManager.freeImage("/res/map/mapobject/2.png");
            
            break;
        case 3:
            if(m_MapID==37){
                BackGroundImg = null;
                EResourceManager.freeImage("/res/map/background2.png");
                m_MapObject[46] = null;
                EResourceManager.freeImage("/res/map/mapobject/46.png");
                m_MapObject[47] = null;
                EResourceManager.freeImage("/res/map/mapobject/47.png");
                m_MapObject[48] = null;
                EResourceManager.freeImage("/res/map/mapobject/48.png");
                m_MapObject[49] = null;
                EResourceManager.freeImage("/res/map/mapobject/49.png");
                m_MapObject[50] = null;
                EResourceManager.freeImage("/res/map/mapobject/50.png");
                m_MapObject[51] = null;
                EResourceManager.freeImage("/res/map/mapobject/51.png");
                m_MapObject[52] = null;
                EResourceManager.freeImage("/res/map/mapobject/52.png");
                m_MapObject[53] = null;
                EResourceManager.freeImage("/res/map/mapobject/53.png");
                m_MapObject[54] = null;
                EResourceManager.freeImage("/res/map/mapobject/54.png");
                m_MapGround = null;
                EResourceManager.freeImage("/res/map/ground/ground3.png");
            }else if(MapId==40||MapId==41){
                m_MapGround = null;
                EResourceManager.freeImage("/res/map/ground/ground1.png");
                m_MapObject[7] = null;
                EResourceManager.freeImage("/res/map/mapobject/7.png");
                m_MapObject[29] = null;
                EResourceManager.freeImage("/res/map/mapobject/29.png");
                m_MapObject[30] = null;
                EResourceManager.freeImage("/res/map/mapobject/30.png");
                m_MapObject[31] = null;
                EResourceManager.freeImage("/res/map/mapobject/31.png");
                m_MapObject[32] = null;
                EResourceManager.freeImage("/res/map/mapobject/32.png");
                m_MapObject[33] = null;
                EResourceManager.freeImage("/res/map/mapobject/33.png");
                m_MapObject[34] = null;
                EResourceManager.freeImage("/res/map/mapobject/34.png");
                m_MapObject[35] = null;
                EResourceManager.freeImage("/res/map/mapobject/35.png");
                m_MapObject[36] = null;
                EResourceManager.freeImage("/res/map/mapobject/36.png");
                m_MapObject[38] = null;
                EResourceManager.freeImage("/res/map/mapobject/38.png");
                m_MapObject[39] = null;
                EResourceManager.freeImage("/res/map/mapobject/39.png");
            }else{
                BackGroundImg = null;
                EResourceManager.freeImage("/res/map/background2.png");
                m_MapObject[67] = null;
                EResourceManager.freeImage("/res/map/mapobject/67.png");
                m_MapObject[68] = null;
                EResourceManager.freeImage("/res/map/mapobject/68.png");
                m_MapObject[69] = null;
                EResourceManager.freeImage("/res/map/mapobject/69.png");
                m_MapObject[34] = null;
                EResourceManager.freeImage("/res/map/mapobject/34.png");
                m_MapObject[13] = null;
                EResourceManager.freeImage("/res/map/mapobject/13.png");
                m_MapObject[49] = null;
                EResourceManager.freeImage("/res/map/mapobject/49.png");
                m_MapObject[52] = null;
                EResourceManager.freeImage("/res/map/mapobject/52.png");
                m_MapObject[50] = null;
                EResourceManager.freeImage("/res/map/mapobject/50.png");
                m_MapObject[64] = null;
                EResourceManager.freeImage("/res/map/mapobject/64.png");
                m_MapObject[7] = null;
                EResourceManager.freeImage("/res/map/mapobject/7.png");
                m_MapObject[38] = null;
                EResourceManager.freeImage("/res/map/mapobject/38.png");
                m_MapGround = null;
                EResourceManager.freeImage("/res/map/ground/ground1.png");
            }
            break;
        case 11:
            m_MapGround = null;
            EResourceManager.freeImage("/res/map/ground/ground4.png");
            m_MapObject[66] = null;
            EResourceManager.freeImage("/res/map/mapobject/66.png");
            m_Anim_Flame=null;
            break;
        default:
            break;
        }
    }
    public void ReleaseBattle(int BattleType){
        BattleImg=null;
        if(BattleType==11)
            EResourceManager.freeImage("/res/map/battle2.png");
        else
            EResourceManager.freeImage("/res/map/battle1.png");
    }
    
    /**
     * Drops the object arrays and sprites. Afterwards the arrays are null, so loadScene,
     * UpdateObjectRect and release itself can no longer run on this instance.
     */
    public void release(){
        for(int i=0 ; i<60 ; i++){
            m_OffsetObject1[i]=null;
            m_BlockObject1[i]=null;
            m_ObjectInter[i]=null;
        }
        m_BlockObject1=null;
        m_OffsetObject1=null;
        m_ObjectInter=null;
        m_ObjectGround=null;
        m_BlockGround=null;
        m_OffsetGround=null;
        
        m_SecretSpx = null;
        m_BoxSpx = null;
        for(int i=0 ; i<3 ; i++){
            m_DoorSpx[i] = null;
        }
        m_DoorSpx = null;
    }
    
    /**
     * Recomputes each object rectangle from the current scroll, using the formula from loadScene,
     * and updates the existing ERect objects in place. Collision checks that read these rectangles
     * therefore see positions that move with the camera. update calls it every frame.
     */
    public void UpdateObjectRect(){
      int blockH = layerViewer[LAYER_GROUND].getMapHeader().getBlockHeight();
      int blockW = layerViewer[LAYER_GROUND].getMapHeader().getBlockWidth();
      int viewOffsetX = layerViewer[LAYER_GROUND].getViewOffsetX();
      int viewOffsetY = layerViewer[LAYER_GROUND].getViewOffsetY();
      int pixelX = layerViewer[LAYER_GROUND].getPixelX();
      int pixelY = layerViewer[LAYER_GROUND].getPixelY();
      
      // Only slots below objectCount are filled; the ground object is handled after the loop.
      for(int i=0 ; i<objectCount ; i++){
          int shadowX = m_BlockObject1[i].getUserData(6);
          int shadowY = m_BlockObject1[i].getUserData(7);
          if(shadowX>100){
              shadowX-=256;
          }
          if(shadowY>100){
              shadowY-=256;
          }
          int left, top, right, bottom;
          left = m_OffsetObject1[i].x * blockW + viewOffsetX - pixelX + shadowX*blockW;
          top = m_OffsetObject1[i].y * blockH + viewOffsetY - pixelY + shadowY*blockH;
          right = left + m_MapObject[m_BlockObject1[i].getUserData(4)].getWidth();
          bottom = top + m_MapObject[m_BlockObject1[i].getUserData(4)].getHeight();
          m_ObjectInter[i].SetRect(left, top, right, bottom);
      }
      if (m_ObjectGround!=null){
          int shadowX = m_BlockGround.getUserData(6);
          int shadowY = m_BlockGround.getUserData(7);
          if(shadowX>100){
              shadowX-=256;
          }
          if(shadowY>100){
              shadowY-=256;
          }
          int left, top, right, bottom;
          left = m_OffsetGround.x * blockW + viewOffsetX - pixelX + shadowX*blockW;
          top = m_OffsetGround.y * blockH + viewOffsetY - pixelY + shadowY*blockH;
          right = left + m_MapObject[m_BlockGround.getUserData(4)].getWidth();
          bottom = top + m_MapObject[m_BlockGround.getUserData(4)].getHeight();
          m_ObjectGround.SetRect(left, top, right, bottom);
      }
    }
    
    /**
     * Per-frame map logic, run only in MAP_NORMAL: animated tiles, tip and flame animations,
     * object rectangles, then secrets, triggers and doors. A secret or trigger is acted on only
     * when one is in reach (index not -1) and stage.m_Hero.m_CheckOut is set. The flag is then
     * consumed, hero movement stops, and the hero switches to pose (4, 0) before the outcome is
     * applied.
     */
    public void update(){
        switch(m_State){
        case MAP_NORMAL:
            mapViewer.updateAnimBlocks(); //更新动画图块
            for(int i=0 ; i<this.m_MapTip.size() ; i++){ //更新提示标记
                MapTip t = (MapTip)m_MapTip.elementAt(i);
                t.m_Anim.UpdateAnim();
            }
            if(m_Anim_Flame!=null)
                m_Anim_Flame.UpdateAnim();
            UpdateObjectRect(); //更新物品位置
            for(int i=0 ; i<m_Secrets.size(); i++){
                Secret obj = (Secret)m_Secrets.elementAt(i);
                obj.Update();
            }
            if(m_CanFindSecrets!=-1 && stage.m_Hero.m_CheckOut){
                stage.m_Hero.m_Up = stage.m_Hero.m_Down = stage.m_Hero.m_Left = stage.m_Hero.m_Right = false;
                stage.m_Hero.m_CheckOut = false;
                GameObject hero = (GameObject)stage.m_Hero.m_Heros.elementAt(0);
                hero.ChangeSpx(4, 0);
                Secret obj = (Secret)m_Secrets.elementAt(m_CanFindSecrets);
                // A kind-1 secret is taken on the spot: it is marked found, counted and saved
                // under this map's secret index. The reward is granted by type: 0 adds item
                // m_Reward, 1 calls ChangeGold, 2 ChangeSoul, 3 ChangeUpgrade. A secret packed in
                // loadScene as sprite 50, action 3 therefore calls ChangeGold(300).
                if(obj.m_Kind==1){
                    obj.m_Found = true;
                    m_CountSecrets++;
                    stage.m_GameData.SetSecret(Soul.m_ScenceNum, m_MapID, m_CanFindSecrets, true);
                    switch(obj.m_RewardType){
                        //给东西
                    case 0:
                        stage.m_ItemMgr.AddItem(obj.m_Reward, 1);
                        break;
                    case 1:
                        stage.m_Hero.ChangeGold(obj.m_Reward);
                        break;
                    case 2:
                        stage.m_Hero.ChangeSoul(obj.m_Reward);
                        break;
                    case 3:
                        stage.m_Hero.ChangeUpgrade(obj.m_Reward);
                        break;
                    }
                    stage.m_UI.Warning(obj.m_Text);
                }
                else if(obj.m_Kind==0){
                    // A box opens directly only when Soul.m_MapBox is set. Otherwise the stage
                    // remembers its frame state and switches to frame state 11 with shop index 8,
                    // and the box stays closed.
                    if(!Soul.m_MapBox){
                        stage.m_LastState = stage.m_FrameState; 
                        stage.m_FrameState = 11; //进入商店
                        stage.m_ShopIndex = 8;
                    }
                    else{
                        // Same reward path as kind 1, plus the 'box' opening animation.
                        obj.m_Found = true;
                        m_CountSecrets++;
                        obj.m_Anim.StartAnim("box");
                        stage.m_GameData.SetSecret(Soul.m_ScenceNum, m_MapID, m_CanFindSecrets, true);
                        switch(obj.m_RewardType){
                        case 0:
                            stage.m_ItemMgr.AddItem(obj.m_Reward, 1);
                            break;
                        case 1:
                            stage.m_Hero.ChangeGold(obj.m_Reward);
                            break;
                        case 2:
                            stage.m_Hero.ChangeSoul(obj.m_Reward);
                            break;
                        case 3:
                            stage.m_Hero.ChangeUpgrade(obj.m_Reward);
                            break;
                        }
                        stage.m_UI.Warning(obj.m_Text);
                       }
                }
            }
            for(int i=0 ; i<this.m_Trigs.size() ; i++){
                Trigger t = (Trigger)m_Trigs.elementAt(i);
                t.Update();
            }
            if(m_CanFindTrigs!=-1 && stage.m_Hero.m_CheckOut){
                stage.m_Hero.m_Up = stage.m_Hero.m_Down = stage.m_Hero.m_Left = stage.m_Hero.m_Right = false;
                stage.m_Hero.m_CheckOut = false;
                GameObject hero = (GameObject)stage.m_Hero.m_Heros.elementAt(0);
                hero.ChangeSpx(4, 0);
                Trigger trig = (Trigger)m_Trigs.elementAt(m_CanFindTrigs);
                // m_Rule selects the unlock rule: 0 fires at once, 1 needs order, 2 needs all items,
                // 3 needs an item plus order. Each successful path stores the fired state in game
                // data under this map's trigger index.
                switch(trig.m_Rule){
                    // Rule 0 fires and saves at once.
                    case 0:
                        trig.m_Fired = true;
                        stage.m_GameData.SetTrigs(Soul.m_ScenceNum, m_MapID, m_CanFindTrigs, true);
                        break;
                    // Rule 1 searches all triggers for one whose m_Order is one below this
                    // trigger's. If that trigger has fired, this one fires and is saved; otherwise
                    // an order warning is shown. A trigger with m_Order 0 fires without a
                    // predecessor, and if no trigger holds the preceding order, nothing happens.
                    // For example, order 2 fires only after the order-1 trigger.
                    case 1:
                    //需要看有没有序列号，以及序列号是不是正确的
                    for(int i=0 ; i<m_Trigs.size() ; i++){
                        Trigger temp = (Trigger)m_Trigs.elementAt(i);
                            if(trig.m_Order==0){
                                trig.m_Fired = true;
                                stage.m_GameData.SetTrigs(Soul.m_ScenceNum, m_MapID, m_CanFindTrigs, true);
                                
                            }
                            else if(temp.m_Order==trig.m_Order-1){
                                if(temp.m_Fired)
                                {
                                    trig.m_Fired = true;
                                    stage.m_GameData.SetTrigs(Soul.m_ScenceNum, m_MapID, m_CanFindTrigs, true);
                                }
                                else{
                                    stage.m_UI.Warning("顺序错误！");
                                }
                            }
                    }
                    break;
                    // Rule 2 fires only when every item id in m_Items is found in the bag; the
                    // items are not removed here. Otherwise a warning is shown.
                    case 2:
                    {//需要背包中有所有物品
                    int count=0;
                    for(int j=0 ; j<trig.m_Items.length ; j++){
                        if(stage.m_ItemMgr.CheckItemInBag(trig.m_Items[j])>0)
                            count++;
                    }
                    if(count==trig.m_Items.length){
                        trig.m_Fired = true;
                        stage.m_GameData.SetTrigs(Soul.m_ScenceNum, m_MapID, m_CanFindTrigs, true);
                    }
                    else{
                        stage.m_UI.Warning("无法开启");
                    }
                    }
                    break;
                    // Rule 3 first requires m_Items[0] to be in the bag, then applies the rule 1
                    // order check. Without the item, a different warning is shown.
                    case 3:
                    if(stage.m_ItemMgr.CheckItemInBag(trig.m_Items[0])>0){
                        for(int i=0 ; i<m_Trigs.size() ; i++){
                            Trigger temp = (Trigger)m_Trigs.elementAt(i);
                                if(trig.m_Order==0){
                                    trig.m_Fired = true;
                                    stage.m_GameData.SetTrigs(Soul.m_ScenceNum, m_MapID, m_CanFindTrigs, true);
                                    
                                }
                                else if(temp.m_Order==trig.m_Order-1){
                                    if(temp.m_Fired)
                                    {
                                        trig.m_Fired = true;
                                        stage.m_GameData.SetTrigs(Soul.m_ScenceNum, m_MapID, m_CanFindTrigs, true);
                                    }
                                    else{
                                        stage.m_UI.Warning("顺序错误！");
                                    }
                                }
                        }
                    }
                    else{
                        stage.m_UI.Warning("毫无反应");
                    }
                    break;
                }
            }
            // The door state is checked every frame. Once m_Open is set, the door is skipped, so the
            // opening dialog and the "door" animation start only once.
            for(int i=0 ; i<m_Door.size() ; i++){
                Door temp = (Door)m_Door.elementAt(i); 
                if(!temp.m_Open){
                    if(!temp.m_QuestDoor){//由触发器开启的门
                        int count =0;
                        // Here m_Needs holds indices into m_Trigs. The door opens only when every
                        // listed trigger has fired.
                        for(int k=0 ; k<temp.m_Needs.length ; k++){
                           Trigger trigger = (Trigger)m_Trigs.elementAt(temp.m_Needs[k]);
                           if(trigger.m_Fired)
                               count++;
                       }
                   if(count==temp.m_Needs.length){
                                    temp.m_Open=true;
                                    if(temp.m_Sprite!=-1){
                                    temp.m_Anim.StartAnim("door");
                                    }
                                    // A nonzero m_Aside is a line number in aside.txt that is shown when
                                    // the door opens. Zero opens the door silently.
                                    if(temp.m_Aside!=0){
                                    // Opening with an aside: the dialog starts from m_Aside, and
                                    // any animation it carries is passed to stage.m_Anim. The
                                    // speaker slot and face go to the UI, and the hero's look
                                    // changes when the slot is 0 or 1 and a person type is given.
                                    // stage.m_InDialog is then set. ChangeMap uses the same
                                    // sequence.
                                    Soul.m_Dialog.SetDialog("script/dialog/aside.txt", temp.m_Aside);
                                    Soul.m_Dialog.StartDialog();
                                    if(Soul.m_Dialog.m_InAnim){
                                    stage.m_Anim.SetAnim(Soul.m_Dialog.prevDialog.getAnim());
                                    }
                                    stage.m_UI.m_Dialog_Who = Soul.m_Dialog.prevDialog.pos.x;
                                    stage.m_UI.m_Dialog_Face = Soul.m_Dialog.prevDialog.pos.y;
                                    if(Soul.m_Dialog.prevDialog.personType!=-1){
                                        if(Soul.m_Dialog.prevDialog.pos.x==1||Soul.m_Dialog.prevDialog.pos.x==0){
                                            stage.m_Hero.ChangeLook(Soul.m_Dialog.prevDialog.personType);
                                        }
                                    }
                                    stage.m_InDialog=true;
                               }
               }
                  }
                    else{
                        // For quest doors, m_Needs[0] is instead a quest index, and the door opens
                        // when that quest is finished.
                        if(((ETask)stage.m_Quest.m_Quests.elementAt(temp.m_Needs[0])).isFinished()){
                            temp.m_Open=true;
                            if(temp.m_Sprite!=-1){
                            temp.m_Anim.StartAnim("door");
                            }
                            if(temp.m_Aside!=0){
                                Soul.m_Dialog.SetDialog("script/dialog/aside.txt", temp.m_Aside);
                                Soul.m_Dialog.StartDialog();
                                if(Soul.m_Dialog.m_InAnim){
                                    stage.m_Anim.SetAnim(Soul.m_Dialog.prevDialog.getAnim());
                                }
                                stage.m_UI.m_Dialog_Who = Soul.m_Dialog.prevDialog.pos.x;
                                stage.m_UI.m_Dialog_Face = Soul.m_Dialog.prevDialog.pos.y;
                                if(Soul.m_Dialog.prevDialog.personType!=-1){
                                    if(Soul.m_Dialog.prevDialog.pos.x==1||Soul.m_Dialog.prevDialog.pos.x==0){
                                        stage.m_Hero.ChangeLook(Soul.m_Dialog.prevDialog.personType);
                                    }
                                }
                                stage.m_InDialog=true;
                              
                               }
           }
                }
                }
                // If m_Sprite is -1, the door has no animation, so collision (m_Passable) is released as
                // soon as it is open. Otherwise collision is released only after the "door" animation
                // has finished playing, and the animation then switches to "dooropen".
                if(temp.m_Sprite!=-1){
                temp.m_Anim.UpdateAnim();
                if(temp.m_Anim.GetAnim().GetAnimName()=="door"&&temp.m_Anim.m_PlayDone){
                    temp.m_Passable=true;
                    temp.m_Anim.StartAnim("dooropen");
                }
                }
                else{
                    if(temp.m_Open)
                        temp.m_Passable=true;
                }
            }
        break;
        }
    }
    
    /**
     * Draws the ground layer and then the shadow layer, so shadows land on top of the ground.
     */
    public void ShowGround(Graphics g){
        layerViewer[LAYER_GROUND].drawAllgroud(g, false, true, true, true, true);
        layerViewer[LAYER_SHADOW].drawAllgroud(g, false, true, true, true, true);

    }
    
    /**
     * Draws the LAYER_BELOWUNIT layer; paint calls it right after ShowGround.
     */
    public void ShowBelow(Graphics g){
        layerViewer[LAYER_BELOWUNIT].drawAllgroud(g, false, true, true, true, true);
    }
    
    /**
     * Draws image 54 at the top-left of m_ObjectGround, which UpdateObjectRect keeps in screen
     * coordinates.
     */
    public void ShowGroundObject(Graphics g){
        if(m_ObjectGround!=null){
            Soul.draw.drawTL(g, m_ObjectGround.topLeft.x, m_ObjectGround.topLeft.y, m_MapObject[54]);
        }
    }
    
    /**
     * Tiles m_MapGround over the whole map area, shifted by the scroll; m_MapGround must be
     * non-null, which paint checks. The loop bounds use <= so a partial tile at the far edge is
     * still drawn: a 500-pixel map with 64-pixel tiles gives wid 7 and columns 0 to 7, covering
     * 512 pixels. Every tile is drawn, including those off screen.
     */
    public void ShowMapGround(Graphics g){
        int viewOffsetX = layerViewer[LAYER_GROUND].getViewOffsetX();
        int viewOffsetY = layerViewer[LAYER_GROUND].getViewOffsetY();
        int pixelX = layerViewer[LAYER_GROUND].getPixelX();
        int pixelY = layerViewer[LAYER_GROUND].getPixelY();
        
        int wid,hei;
        wid=m_MapWidth/m_MapGround.getWidth();
        hei=m_MapHeight/m_MapGround.getHeight();
        
        for(int i=0 ; i<=hei ; i++){
            for(int j=0 ; j<=wid ; j++){
                int xx, yy;
                xx=j*m_MapGround.getWidth()+viewOffsetX-pixelX;
                yy=i*m_MapGround.getHeight()+viewOffsetY-pixelY;
                Soul.draw.drawTL(g, xx, yy, m_MapGround);
            }
        }
    }

    /**
     * Draws each tip at the centre of its block in screen coordinates, using the frame its
     * animation currently selects.
     */
    public void ShowTip(Graphics g){
        int blockH = layerViewer[LAYER_GROUND].getMapHeader().getBlockHeight();
        int blockW = layerViewer[LAYER_GROUND].getMapHeader().getBlockWidth();
        int viewOffsetX = layerViewer[LAYER_GROUND].getViewOffsetX();
        int viewOffsetY = layerViewer[LAYER_GROUND].getViewOffsetY();
        int pixelX = layerViewer[LAYER_GROUND].getPixelX();
        int pixelY = layerViewer[LAYER_GROUND].getPixelY();
        for (int i = 0; i < m_MapTip.size(); i++){
            MapTip t = (MapTip)m_MapTip.elementAt(i);
            int xx=t.m_Pos.x * blockW + viewOffsetX - pixelX+blockW/2;
            int yy=t.m_Pos.y * blockH + viewOffsetY - pixelY+blockH/2;
            stage.m_MapTip.paintFrame(g, xx, yy, t.m_Anim.GetFrameSpx());
        }
    }
    
    /**
     * Drawing is delegated to each trigger.
     */
    public void ShowTrig(Graphics g){
        for(int i=0 ; i<m_Trigs.size() ; i++){
            Trigger temp = (Trigger)m_Trigs.elementAt(i);
            temp.Show(g);
        }
    }
    /**
     * Draws only each secret's sparkle; paint draws boxes separately through ShowBox.
     */
    public void ShowSecrets(Graphics g){
        for(int i=0 ; i<m_Secrets.size() ; i++){
            Secret temp = (Secret)m_Secrets.elementAt(i);
            temp.ShowSparkle(g);
        }
    }
    
    /**
     * Draw order in MAP_NORMAL: background picture, floor tiles, ground and shadow layers,
     * below-unit layer, tips (hidden while a dialog is open), secret boxes, doors. MAP_INCOMBAT
     * draws only the battle image at m_PosCombatX, m_PosCombatY, so GraphicInitBattle must have
     * run first.
     */
    public void paint(Graphics g, ECanvas eCanvas){
        switch(m_State){
        case MAP_NORMAL:
            if(BackGroundImg!=null){
                Soul.draw.drawTL(g, 0,0, BackGroundImg);
            }
            if(m_MapGround!=null){
                ShowMapGround(g);
            }
        ShowGround(g);
        ShowBelow(g);
        if(!stage.m_InDialog)
           ShowTip(g);
        for(int i=0; i<m_Secrets.size() ;i++){
                Secret temp = (Secret)m_Secrets.elementAt(i);
                temp.ShowBox(g);
        }
        for(int i=0; i<m_Door.size() ;i++){
                Door temp = (Door)m_Door.elementAt(i);
                temp.Show(g);
        }
        break;
        case MAP_INCOMBAT:
            Soul.draw.drawTL(g, m_PosCombatX, m_PosCombatY, BattleImg);
        break;
        }
    }
    
    /**
     * Reports whether the camera is against an edge in the asked direction. It also sets
     * m_IsMoveInMapLR and m_IsMoveInMapTD when an axis fits within the screen plus one step. The
     * limits subtract one step: with a 480-pixel map, a 240-pixel screen and speed 8, widX is 232,
     * so a scroll of 232 already counts as MAPRIGHT.
     */
    public int CheckMap(int Direct){
        m_IsMoveInMapTD = false;
        m_IsMoveInMapLR = false;
        int NowDirect = 0; //标志位，判断地图端点
        int widX, widY;
        widX = m_MapWidth - EDef.screenWidth - speedX;
        widY = m_MapHeight - EDef.screenHeight - speedY;
        // MAPALLINSCREEN returns early. Otherwise the H or V value set next is overwritten by the
        // direction switch for any of the four direction codes.
        if(widX<=0&&widY<=0)
            return MAPALLINSCREEN;
        
        if(widX<=0){ //地图水平方向在屏幕内部
            m_IsMoveInMapLR = true;
            NowDirect = MAPHINSCREEN; 
        }
        if(widY<=0){//地图竖直方向在屏幕内部
            m_IsMoveInMapTD = true;
            NowDirect = MAPVINSCREEN;
        }

        switch(Direct){
        case DIRECT_UP:
        case DIRECT_DOWN:
            //竖直方向
            if (layerViewer[LAYER_GROUND].getPixelY() <= 0){
                NowDirect = MAPTOP;
            }
            else if (layerViewer[LAYER_GROUND].getPixelY() >= widY){
                NowDirect = MAPDOWN;
            }
            else{
                NowDirect = MAPMID;
            }
            break;
        case DIRECT_LEFT:
        case DIRECT_RIGHT:
            if (layerViewer[LAYER_GROUND].getPixelX() <= 0){
                NowDirect = MAPLEFT;
            }
            else if (layerViewer[LAYER_GROUND].getPixelX()>= widX){ //到达边界
                NowDirect = MAPRIGHT;
            }
            else{
                NowDirect = MAPMID;
            }
            break;
        }
        return NowDirect;
    }
    /**
     * Scrolls all four layers by speedX or speedY divided by times. When the view is already at
     * that edge, it sets m_Border and leaves the view unchanged. times must not be 0; with times
     * 2, each call moves 4 pixels. Down and right are tested against a limit one step short, so a
     * step never scrolls past the map's far edge.
     */
    public void move(int direct, int times){
        m_Border = false;
        int widX, widY;
        widX = m_MapWidth - EDef.screenWidth - speedX/times;
        widY = m_MapHeight - EDef.screenHeight - speedY/times;
        switch(direct){
        case DIRECT_UP:
            if(layerViewer[LAYER_GROUND].getPixelY() <= 0){
                m_Border = true;
            }
            else{
                for(int i=0 ; i<TOTALLAYER ; i++)
                    layerViewer[i].addPixelY(-speedY / times);
            }
            break;
        case DIRECT_DOWN:
            if (layerViewer[LAYER_GROUND].getPixelY() >= widY){
                m_Border = true;
            }
            else{
                for(int i=0 ; i<TOTALLAYER ; i++)
                layerViewer[i].addPixelY(speedY / times);
            }
            break;
        case DIRECT_LEFT:
            if (layerViewer[LAYER_GROUND].getPixelX() <= 0){
                m_Border = true;
            }
            else{
                for(int i=0 ; i<TOTALLAYER ; i++)
                    layerViewer[i].addPixelX(-speedX / times);
            }
            break;
        case DIRECT_RIGHT:
            if (layerViewer[LAYER_GROUND].getPixelX() >= widX){
                m_Border = true;
            }
            else{
                for(int i=0 ; i<TOTALLAYER ; i++)
                    layerViewer[i].addPixelX(speedX / times);
            }
            break;
        }
    }
    
    /**
     * Advances the story stage on certain transitions. Scence and MapID are the destination, while
     * Soul.m_ScenceNum and m_MapID still hold the map being left, so Change calls this before
     * loadScene. Going from scene 3 map 39 to map 2 raises stage 0 to 1, or 1 to 2. Going from
     * scene 1 map 11 to scene 3 map 40 sets stage 3 once quest 19 is finished. Going from scene 3
     * map 5 to map 22 raises stage 4 to 5.
     */
    public void ChangeScence(int Scence, int MapID){
        switch(Scence){
        case 3:
            if(MapID==2&&Soul.m_ScenceNum==3&&m_MapID==39){
                if(Soul.m_GameScence==0){
                    Soul.m_GameScence = 1;
                }else if(Soul.m_GameScence==1){
                    Soul.m_GameScence = 2;
                }
            }else if(MapID==40&&Soul.m_ScenceNum==1){
                if(m_MapID==11&&((ETask)stage.m_Quest.m_Quests.elementAt(19)).isFinished()){
                    Soul.m_GameScence = 3;
                }
            }else if(MapID==22&&Soul.m_ScenceNum==3&&m_MapID==5){
                if(Soul.m_GameScence==4){
                    Soul.m_GameScence = 5;
                }
            }
            break;
        }
    }
    
    /**
     * Stops and frees the looping track now playing, records i as the current track, and creates a
     * player for it unless i is -1, which leaves silence. i indexes stage.m_NameLoop, and fade is
     * only passed on to stage.m_SoundChange.
     */
    public void Switch(int i, boolean fade){
        if(Soul.m_RightNowSound!=-1){
            Soul.mediaMod.getPlayer(stage.m_NameLoop[Soul.m_RightNowSound]).stop();
            Soul.mediaMod.freePlayer(stage.m_NameLoop[Soul.m_RightNowSound]);
        }
        Soul.m_RightNowSound=i;
        if(Soul.m_RightNowSound!=-1)
         Soul.mediaMod.createPlayer(stage.m_NameLoop[Soul.m_RightNowSound], 1, 0, Soul.Volume);
         stage.m_SoundChange=fade;
    }
    
    /**
     * Chooses background music for the destination scene and map from story progress. It runs
     * before loadScene, so Soul.m_ScenceNum and m_MapID still describe the map being left. Several
     * branches call Switch only when another track is playing, so moving between maps that share a
     * track keeps it running. BlackEffect is cleared first and set again only for scene 11.
     */
    public void SwitchSound(int ScenceID, int MapID){
        Soul.BlackEffect=false;
        switch(ScenceID){
        case 1:
            // Scene 1 maps 1 to 8 change music only when arriving from another scene. Arriving
            // from scene 2 into map 7, story index 3 plays track 0 without a fade and index 12
            // gives silence.
            if(MapID<=8&&Soul.m_ScenceNum!=ScenceID){
                if(Soul.m_ScenceNum==2&&MapID==7){
                    if(Soul.m_AnimIndex==3){
                        Switch(0, false);
                        return;
                    }
                    if(Soul.m_AnimIndex==12){
                        Switch(-1, false);
                        return;
                    }
                }
                if(Soul.m_AnimIndex<12)
                    Switch(0, true);
                else
                    Switch(2, true);
            }else if(MapID>=9&&MapID<=10){
                if(Soul.m_AnimIndex==7&&MapID==9){
                    Switch(0, false);
                }
                else
                Switch(0, true);
            }else if(MapID==11){
                if(Soul.m_AnimIndex == 17||Soul.m_AnimIndex == 21)
                {
                    Switch(0,false);
                }
                else
                Switch(-1,false);
            }else if(MapID==12){
                if(Soul.m_AnimIndex==18){
                    Switch(9,false);
                }
                else
                Switch(-1,false);
            }else if(MapID==13){
                if(Soul.m_AnimIndex == 30)
                {
                    Switch(4, false);
                }
                else
                Switch(3,true);
            }else if(MapID==14){
                if(Soul.m_AnimIndex == 25)
                {
                    Switch(-1, false);
                }
                else
                    Switch(2, true);
            }
            break;
        case 2:
            // Scene 2 keeps the current music when arriving from scene 3 map 38. Story index 12
            // plays track 9; otherwise track 1 plays with a fade.
            if(Soul.m_AnimIndex==12){
                Switch(9, false);
            }else if(Soul.m_ScenceNum==3&&m_MapID==38){
                return;
            }
            else
            Switch(1, true);
            break;
        case 3: 
            // Scene 3 branches are tested in order, so maps 14, 20 and 21 skip the range and
            // catch-all branches and reach the last two. Maps 14 and 20 play track 13 before stage
            // 4 and track 14 after; map 21 plays track 5 at index 26 and track 13 otherwise.
            if(MapID==1){
                Switch(-1,false);
            }else if(MapID==41){
                if(Soul.m_AnimIndex != 20)
                    Switch(-1,false);
            }else if(MapID==37){
                if(Soul.m_AnimIndex==13)
                    Switch(5,false);
                else
                    Switch(4,true);
            }else if(MapID==38||MapID==39){
                // Maps 38 and 39 change music only when coming from scene 3 map 2; otherwise the
                // current track continues.
                if(m_MapID==2&&Soul.m_ScenceNum==3){
                    if(Soul.m_AnimIndex!=11&&Soul.m_AnimIndex!=12)
                        Switch(1,true);
                    else
                        Switch(9,false);
                }
            }else if(MapID==40){
                if(Soul.m_AnimIndex==9)
                    Switch(0,false);
                else
                    Switch(3,true);
            }else if(MapID==22){
                if(Soul.m_RightNowSound!=10)
                    Switch(10,true);
            }else if(MapID==6){
                if(Soul.m_GameScence!=4){
                    if(Soul.m_RightNowSound!=10)
                        Switch(10,true);
                }else
                    Switch(4,true);
            }else if(MapID==7){
                if(Soul.m_GameScence==4)
                    Switch(5,false);
                else if(Soul.m_RightNowSound!=10)
                    Switch(10,true);
            }else if(MapID>=8&&MapID<=19&&MapID!=14){
                // Maps 8 to 19, except 14, use track 9 before story stage 4 and track 14 from then
                // on.
                if(Soul.m_GameScence<4){
                    if(Soul.m_RightNowSound!=9)
                        Switch(9,true);
                }else if(Soul.m_RightNowSound!=14)
                    Switch(14,true);
            }else if(MapID!=14&&MapID!=20&&MapID!=21){
                if(Soul.m_AnimIndex==6)
                    Switch(0,false);
                else if(Soul.m_AnimIndex==11&&MapID==2)
                    Switch(8,false);
                else if(Soul.m_AnimIndex==15&&MapID==3)
                    Switch(0,false);
                else if(Soul.m_RightNowSound!=6)
                    Switch(6,true);
            }else if(MapID!=21){
                if(Soul.m_GameScence<4){
                    if(Soul.m_RightNowSound!=13)
                        Switch(13,true);
                }else if(Soul.m_RightNowSound!=14)
                    Switch(14,true);
            }else{
                if(Soul.m_AnimIndex==26)
                    Switch(5,true);
                else if(Soul.m_RightNowSound!=13)
                    Switch(13,true);
            }
            break;
        case 11:
            Soul.BlackEffect=true;
            // Scene 11 loads the shared shadow image on first use and keeps it.
            if(stage.ImgShadow==null){
                stage.ImgShadow=EResourceManager.loadImage("shadow.png");
            }
            if(Soul.m_ScenceNum!=ScenceID)
                Switch(11, true);
            break;
        case 14:
            Switch(4,true);
            break;
        }
    }

    /**
     * Follows a scene exit at block (x, y): data6 names the destination scene, data7 the map and
     * data4 the start point. Story stage and music are decided first, while the old map is still
     * current, and then NPCs are reset. When the scene changes, the old map's images and the NPC
     * images are freed before Soul.m_ScenceNum is updated. Soul.m_CountLoad is stepped through 90,
     * 120, 160 and 210 as the work proceeds.
     */
    public void Change(int x, int y){
        int paraState = GetInfo(LAYER_INFO, 6, x, y); //改变的地图信息
        int secondInfo = GetInfo(LAYER_INFO, 7, x, y); //地图的次状态
        int startID = GetInfo(LAYER_INFO, 4, x, y);  //开始位置
        ChangeScence(paraState, secondInfo);
        SwitchSound(paraState, secondInfo);
        Soul.m_CountLoad = 90;
        stage.m_NPC.Reset();
        // The release must use the old scene number, so it happens before the assignment below.
        if(Soul.m_ScenceNum!=paraState){ //跨场景
            stage.m_ChangeLoading = true;
            ReleaseMap(Soul.m_ScenceNum, m_MapID);
            Soul.m_CountLoad = 120;
            stage.m_NPC.ReleaseImg(); //释放NPC数据
            Soul.m_CountLoad = 160; 
            Soul.m_ScenceNum = paraState;
          }
        stage.m_NPC.SetNpc(secondInfo);
        stage.m_NPC.SetBossObject(paraState, secondInfo);
        // Scene 14 skips loading a map, and with it the combat flag reset and the quest check that
        // follow.
        if(paraState != 14){
            Soul.m_CountLoad = 210;
            loadScene(Soul.m_ScenceNum, secondInfo, startID);
            stage.m_InCombat = false;
            int index = stage.m_GameData.ChangeToIndex(Soul.m_ScenceNum, secondInfo);
            // Reports the arrival to the quest system with the map's game-data index and the
            // values 3 and -1.
            stage.m_Quest.CheckQuest(index, 3, -1);
            System.out.println(Soul.m_GameScence);
        }
    }
    
    /**
     * Handles an exit block at (x, y). data2 0 always leaves: the stage goes to frame state 2 with
     * Soul.m_Sword 0, a random tip index and m_CountLoad 0. Otherwise flag 24 chooses between
     * quest-gated exits and doors, whose index is data2 - 1. A blocked exit shows the aside dialog
     * given by data3 and puts the hero back with ResetHeroInMap.
     */
    public void ChangeMap(int x, int y){
        int secondInfo = GetInfo(LAYER_INFO, 2, x, y);
        if(secondInfo!= 0){
            if(GetInfo(LAYER_INFO, 9, x, y) != 1){
                // With flag 36 set, the exit is blocked exactly while the first active quest has
                // task id data2 - 1; any other first quest lets the hero through. This reads
                // element 0 of m_QuestsNow, so at least one active quest must exist.
                if(GetInfo(LAYER_INFO, 10, x, y) == 1){
                    Quest q = (Quest)stage.m_Quest.m_QuestsNow.elementAt(0);
                    if(q.m_Task.m_ID==secondInfo-1){
                        Soul.m_Dialog.SetDialog("script/dialog/aside.txt", GetInfo(LAYER_INFO, 3, x, y));
                        Soul.m_Dialog.StartDialog();
                        if (Soul.m_Dialog.m_InAnim){
                            stage.m_Anim.SetAnim(Soul.m_Dialog.prevDialog.getAnim());
                        }
                        stage.m_UI.m_Dialog_Who = Soul.m_Dialog.prevDialog.pos.x;
                        stage.m_UI.m_Dialog_Face = Soul.m_Dialog.prevDialog.pos.y;
                        if (Soul.m_Dialog.prevDialog.personType != -1){
                            if(Soul.m_Dialog.prevDialog.pos.x==1||Soul.m_Dialog.prevDialog.pos.x==0){
                              stage.m_Hero.ChangeLook(Soul.m_Dialog.prevDialog.personType);
                            }
                          }
                         stage.m_InDialog=true;
                         stage.m_Hero.ResetHeroInMap();
                        return;
                    }
                    stage.m_FrameState = 2;
                    Soul.m_Sword = 0;
                    stage.m_TipIndex=Soul.getRandom(0, Common.Tips.length-1);
                    Soul.m_CountLoad=0;
                    return;
                }
                // With flag 40 clear, the exit opens only once quest data2 - 1 is finished.
                if(GetInfo(LAYER_INFO, 11, x, y) != 1){
                    if(((ETask)stage.m_Quest.m_Quests.elementAt(secondInfo-1)).isFinished()){
                        stage.m_FrameState = 2;
                        Soul.m_Sword = 0;
                        stage.m_TipIndex=Soul.getRandom(0, Common.Tips.length-1);
                        Soul.m_CountLoad=0;
                        return; 
                    }
                    Soul.m_Dialog.SetDialog("script/dialog/aside.txt", GetInfo(LAYER_INFO, 3, x, y));
                    Soul.m_Dialog.StartDialog();
                    if (Soul.m_Dialog.m_InAnim){
                        stage.m_Anim.SetAnim(Soul.m_Dialog.prevDialog.getAnim());
                    }
                    stage.m_UI.m_Dialog_Who = Soul.m_Dialog.prevDialog.pos.x;
                    stage.m_UI.m_Dialog_Face = Soul.m_Dialog.prevDialog.pos.y;
                    if (Soul.m_Dialog.prevDialog.personType != -1){
                        if(Soul.m_Dialog.prevDialog.pos.x==1||Soul.m_Dialog.prevDialog.pos.x==0){
                          stage.m_Hero.ChangeLook(Soul.m_Dialog.prevDialog.personType);
                        }
                      }
                     stage.m_InDialog=true;
                     stage.m_Hero.ResetHeroInMap();
                     return;
                }
                // With flag 40 set, the exit opens while the first active quest's id is below
                // data2 - 1. For data2 6, ids 0 to 4 pass and ids of 5 or above are held back.
                Quest q = (Quest)stage.m_Quest.m_QuestsNow.elementAt(0);
                if(q.m_Task.m_ID<secondInfo-1){
                    stage.m_FrameState = 2;
                    Soul.m_Sword = 0;
                    stage.m_TipIndex=Soul.getRandom(0, Common.Tips.length-1);
                    Soul.m_CountLoad=0;
                    return;
                }
                Soul.m_Dialog.SetDialog("script/dialog/aside.txt", GetInfo(LAYER_INFO, 3, x, y));
                Soul.m_Dialog.StartDialog();
                if (Soul.m_Dialog.m_InAnim){
                    stage.m_Anim.SetAnim(Soul.m_Dialog.prevDialog.getAnim());
                }
                stage.m_UI.m_Dialog_Who = Soul.m_Dialog.prevDialog.pos.x;
                stage.m_UI.m_Dialog_Face = Soul.m_Dialog.prevDialog.pos.y;
                if (Soul.m_Dialog.prevDialog.personType != -1){
                    if(Soul.m_Dialog.prevDialog.pos.x==1||Soul.m_Dialog.prevDialog.pos.x==0){
                      stage.m_Hero.ChangeLook(Soul.m_Dialog.prevDialog.personType);
                    }
                  }
                 stage.m_InDialog=true;
                 stage.m_Hero.ResetHeroInMap();
            }
            else{
                //they are doors.
                Door door = (Door)m_Door.elementAt(secondInfo-1);
                // A passable door also has collision flag 20 cleared on this block before the hero
                // leaves. A closed door shows its dialog only when data3 is not -1; otherwise
                // nothing happens.
                if(door.m_Passable){
                    Block block=layerViewer[LAYER_INFO].getLayer().getBlock(x, y);
                    block.setCollisionFlag(20, false);
                    stage.m_FrameState = 2;
                    Soul.m_Sword = 0;
                    stage.m_TipIndex=Soul.getRandom(0, Common.Tips.length-1);
                    Soul.m_CountLoad=0;
                    return;
                }
                if(GetInfo(LAYER_INFO, 3, x, y)!=-1){
                    Soul.m_Dialog.SetDialog("script/dialog/aside.txt", GetInfo(LAYER_INFO, 3, x, y));
                    Soul.m_Dialog.StartDialog();
                    if (Soul.m_Dialog.m_InAnim){
                        stage.m_Anim.SetAnim(Soul.m_Dialog.prevDialog.getAnim());
                    }
                    stage.m_UI.m_Dialog_Who = Soul.m_Dialog.prevDialog.pos.x;
                    stage.m_UI.m_Dialog_Face = Soul.m_Dialog.prevDialog.pos.y;
                    if (Soul.m_Dialog.prevDialog.personType != -1){
                        if(Soul.m_Dialog.prevDialog.pos.x==1||Soul.m_Dialog.prevDialog.pos.x==0){
                          stage.m_Hero.ChangeLook(Soul.m_Dialog.prevDialog.personType);
                        }
                      }
                     stage.m_InDialog=true;
                     stage.m_Hero.ResetHeroInMap();
                    }
            }
        }
        else{
            stage.m_FrameState = 2;
            Soul.m_Sword = 0;
            stage.m_TipIndex=Soul.getRandom(0, Common.Tips.length-1);
            Soul.m_CountLoad=0;
        }
    }
    
    
    /**
     * Copies the four layer viewers; loadScene calls it right after creating mapViewer.
     */
    public void InitLayer(){
        //get info from the layerViewer[]
        for(int i=0 ; i<TOTALLAYER ; i++){
            layerViewer[i] = mapViewer.getLayerViewers()[i];
        }
    }
    
    /**
     * For blocks that are none of the four object types and have nonzero data5, returns data5
     * itself, such as BL_STOPALL 1 or BL_EXIT 9. Object blocks and blocks with data5 0 return 1 or
     * 0 from collision flag 20, the flag that SetNPC and ChangeMap clear to open a block.
     */
    public int CheckMapCollision(int x, int y){
        Block block=layerViewer[LAYER_INFO].getLayer().getBlock(x, y);
        int state=0;
        if(block.getUserData(3)!=BL_OBJECT1&&block.getUserData(3)!=BL_OBJECT2&&block.getUserData(3)!=BL_OBJECT3&&block.getUserData(3)!=BL_OBJECT4&&block.getUserData(5)!=0){
            state = block.getUserData(5);
        }
        else{
            if(block.getCollisionFlag(20)){
                state = 1;
            }
            else{
                state = 0;
            }
        }
        return state;
    }
    /**
     * Starts a story dialog when the block has flag 40 set, is not an exit (data5 not BL_EXIT) and
     * has flag 36 clear. loadScene calls it for the start block after placing the camera.
     */
    public void CheckTrig(int x, int y){
        int type = GetInfo(LAYER_INFO, 11, x, y);
        // if exist trig on the map.
        if(type==1 && GetInfo(LAYER_INFO, 5, x, y)!=BL_EXIT && GetInfo(LAYER_INFO, 10, x, y)==0){
            AnimTrig(Soul.m_ScenceNum, m_MapID, Soul.m_AnimIndex);
        }
    }
    
    /**
     * Converts a screen x to a block column, the inverse of the object position formula. With
     * offset 0, scroll 40 and 16-pixel blocks, x 24 gives (24 + 40) / 16 = 4. Integer division
     * truncates toward zero, so points just left of the map also give 0.
     */
    public int GetBlockInMapX(int x){
        int blockW = layerViewer[Scence.LAYER_GROUND].getMapHeader().getBlockWidth();
        int viewOffsetX = layerViewer[LAYER_GROUND].getViewOffsetX();
        int pixelX = layerViewer[LAYER_GROUND].getPixelX();
        return (x-viewOffsetX+pixelX)/blockW;
    }
    
    /**
     * Same conversion for rows, using the block height and the vertical scroll.
     */
    public int GetBlockInMapY(int y){
        int blockH = layerViewer[LAYER_GROUND].getMapHeader().getBlockHeight();
        int viewOffsetY = layerViewer[LAYER_GROUND].getViewOffsetY();
        int pixelY = layerViewer[LAYER_GROUND].getPixelY();
        return (y-viewOffsetY+pixelY)/blockH;
    }
    
    /**
     * Returns data1 of the info block, the value that loadScene and SetNPC treat as a start point
     * (1) or a character tag.
     */
    public int GetMapSprite(int blockX, int blockY){
        Block block=layerViewer[LAYER_INFO].getLayer().getBlock(blockX, blockY);
        return block.getUserData(1);
    }
    /**
     * Returns data2 of the info block.
     */
    public int GetMapSpriteAction(int blockX, int blockY){
        Block block=layerViewer[LAYER_INFO].getLayer().getBlock(blockX, blockY);
        return block.getUserData(2);
    }
    
    /**
     * Reads one value from the block at (blockX, blockY) in layer which. Indexes 8 to 11 return 1
     * or 0 from collision flags 20, 24, 36 and 40, and every other index returns the user data of
     * that number. GetInfo(LAYER_INFO, 9, ...) therefore reports flag 24, which ChangeMap uses to
     * tell doors from other exits.
     */
    public int GetInfo(int which, int index, int blockX, int blockY){
        Block block=layerViewer[which].getLayer().getBlock(blockX, blockY);
        int returnValue = 0;
        switch(index){
        case 8:
            if(block.getCollisionFlag(20)){
                returnValue = 1;
            }
            else {
                returnValue = 0;
            }
            break;
        case 9:
            if(block.getCollisionFlag(24)){
                returnValue = 1;
            }
            else {
                returnValue = 0;
            }
            break;
        case 10:
            if(block.getCollisionFlag(36)){
                returnValue = 1;
            }
            else {
                returnValue = 0;
            }
            break;
        case 11:
            if(block.getCollisionFlag(40)){
                returnValue = 1;
            }
            else {
                returnValue = 0;
            }
            break;
        default:
            returnValue = block.getUserData(index);
            break;
        }
        return returnValue;
    }
}
