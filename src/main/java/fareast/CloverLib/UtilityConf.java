package fareast.CloverLib;

/**
 * Static feature flags, all false by default. They are public and mutable, so they must be set
 * before any code reads them.
 */
public class UtilityConf
{
	
	// IS_SC_BENCH : SC-bench setting flag.
	public static boolean IS_SC_BENCH = false;
	
	// IS_SC_DONATE : SC donate version flag.
	public static boolean IS_SC_DONATE = false;

	// LINK_ONLY_SC_LIB : if this is enable, link only with the SC library.
	public static boolean LINK_ONLY_SC_LIB = false;

	// USE_SC_VIEW : if this is enable, use SC view class. 
	public static boolean USE_SC_VIEW = false;


	//----------------------------------------------------------------------------------
	
	// IS_CLOVER_TEST : this is for test tools enabler. 
	public static boolean IS_CLOVER_TEST = false;

	// IS_CLOVER_MEMO_LITE : Lite version flag.
	public static boolean IS_CLOVER_MEMO_LITE = false;	
}
