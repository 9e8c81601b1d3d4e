/*
 * Builds stage objects by reflection from registered ID-to-class-name entries and caches each one.
 * A cached stage has its init and Create run again each time it is requested.
 */
import java.util.Hashtable;

public class EStageFactory {
	
	private Hashtable stageClasses;
	private Hashtable stages;
	private static EStageFactory instance = null;
	private EStageManager stageManager;
	
	private EStageFactory(EStageManager sm){
		stageManager = sm;
		stageClasses = new Hashtable();
		stages = new Hashtable();
	}
	
	/**
	 * Only the manager passed on the first call is kept; later arguments are ignored.
	 */
	public static EStageFactory getInstance(EStageManager sm){
		if(instance == null) instance = new EStageFactory(sm);
		return instance;
	}
	
	public EStage getStage(Integer stageID){
		EStage stage = null;
		if(stages.containsKey(stageID)){
			stage = (EStage)stages.get(stageID);
			stage.setStageId(stageID);
			// A failed init returns null but leaves the stage cached, so the next request tries
			// again.
			if(!stage.init())
				return null;
			stage.Create();
			return stage;
		}else{
			return buildStage(stageID);
		}
	}
	
	public EStage buildStage(Integer stageID){
		if(!stageClasses.containsKey(stageID)) return null;
		String stageClass = (String)stageClasses.get(stageID);
		EStage stage = null;
		try{
			Class cls = Class.forName(stageClass);
			stage = (EStage)cls.newInstance();
		}catch(Exception e){
			return null;
		}
		stage.setStageId(stageID);
		stage.setStageManager(stageManager);
		if(!stage.init())
			return null;
		stage.Create();
		// Cached only after init succeeds. A direct call replaces any earlier cached instance for
		// this ID.
		stages.put(stageID, stage);
		return stage;
	}
	
	public void putStageInfo(Integer stageID, String stageClass){
		stageClasses.put(stageID, stageClass);
	}
}
