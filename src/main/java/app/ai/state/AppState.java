/*
 * Holds process-wide app state, almost all of it in static fields that other classes read and
 * overwrite directly, such as RemoteParams filling configMap and LoadConfigTask replacing
 * localPics. Only user, statusMap, firstInstall and enterDefaultFeature belong to the singleton
 * returned by getInstance; everything else is shared without it. Lists start empty rather than
 * null, while fields such as holiday, subscript, dialogHint and token start null.
 */
package app.ai.state;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.AllPicBean;
import com.obvetro.retouch.model.CloudStorageExpandData;
import com.obvetro.retouch.model.Commend;
import com.obvetro.retouch.model.DialogHintBean;
import com.obvetro.retouch.model.DiamondsFunctionBean;
import com.obvetro.retouch.model.DiamondsSellPackage;
import com.obvetro.retouch.model.DrawnStyleCfgInfo;
import com.obvetro.retouch.model.FamilyModelBean;
import com.obvetro.retouch.model.FamilyPhotoBean;
import com.obvetro.retouch.model.HolidayBean;
import com.obvetro.retouch.model.HomeFunctionBean;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.DiamondsSellPackage;
import com.obvetro.retouch.ui.view.HomeBannerBean;
import com.obvetro.retouch.model.PreviewBean;
import com.obvetro.retouch.model.RestoreFunctionSelectPosition;
import com.obvetro.retouch.model.RestoreHintBean;
import com.obvetro.retouch.model.SubscriptBean;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.view.HomeBannerBean;

import app.chat.BlessingVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppState {

    /**
     * The only User-typed field; it sits on the singleton, so it is reached through
     * getInstance().user.
     */
    public User user;
    public static boolean flagT = false;
    /**
     * Set by getInstance; being public it can be read directly, and it is null before the first
     * getInstance call.
     */
    public static AppState instance;
    /** Pay method preselected on the pay page (remote param pay_way: "loading" from the launch flow, "default" otherwise): 1 Alipay, 2 WeChat. */
    public static int startupPayType;
    public static int defaultPayType;
    /** Set once the pay page sees the VIP the user just bought. */
    public static boolean vipActivated;
    /**
     * True on the first launch after install; RetouchApp reads it before clearing the stored flag.
     */
    public boolean firstInstall;

    /**
     * Creates the instance on the first call while holding the AppState class lock, so concurrent
     * first callers share one object and later calls return it unchanged. CheckUserTask calls this
     * only to make sure the instance exists.
     */
    public static AppState getInstance() {
        synchronized (AppState.class) {
            if (instance == null) {
                synchronized (AppState.class) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    /**
     * Final, so the reference never changes, but its entries can be added and removed.
     */
    public final HashMap<Integer, Integer> statusMap = new HashMap<>();

    public static boolean firstLaunch = true;
    public static boolean adsEnabled = true;
    public static HolidayBean holiday;
    public static SubscriptBean subscript;
    public static DrawnStyleCfgInfo drawnStyleConfig;
    public static List<BlessingVideoInfo> mediaItems;
    public static DialogHintBean dialogHint;
    /**
     * Raw ArrayList fields such as this one accept any element type, so callers cast on read and a
     * wrong element type only fails there.
     */
    public static ArrayList favorites = new ArrayList();
    public static ArrayList recentItems = new ArrayList();
    /**
     * LoadConfigTask clears this list and then reassigns it to the sell packages it fetches; if
     * that fetch throws TaskException the field keeps the cleared, empty list.
     */
    public static ArrayList localPics = new ArrayList();
    /**
     * Final fixes only the reference: the contents of cachedPics, like those of cache below, can
     * still be added and cleared.
     */
    public static final ArrayList cachedPics = new ArrayList();
    public static boolean loggedIn = false;
    /**
     * Null until it is assigned, so readers must check for null before using it.
     */
    public static String token = null;

    public static String continueText = "继续";
    public static String versionFlag = "1";
    /**
     * Startup parameters (SysParamsUpdater, SysParamsLoader) and the screens that read them.
     */
    public static ArrayList<HomeBannerBean> bannerList = new ArrayList<>();
    public static ArrayList<DiamondsSellPackage> diamondPackages = new ArrayList<>();
    public static String rechargeReminder;
    public static String showCustomerService;
    public static boolean isLoginRequired = false;
    public static int adVisibilityMode = 0;
    public static boolean renewTipPending = true;
    public static int freeMakeLimit = 0;
    public static int payDefaultSelect = 0;
    public static int portraitRestoreCost = 0;
    public static int magicProCost = 0;
    public static int clothesCost = 0;
    public static int scratchSwitch = 0;
    public static int vipBottomHintSwitch = 0;
    public static int showCloudWindow = 0;
    public static int hdSwitch = 0;
    public static int hdProSwitch = 0;
    public static int rewardDiamonds = 0;
    public static int proRepairFlag = 0;
    /**
     * Set when a purchase from the first-install flow should lead on to the feature picked by
     * ENTER_DEFAULT_FEATURE.
     */
    public boolean enterDefaultFeature;

    /**
     * Filled from the local .SYS file by RemoteParams.loadParams when null or empty, then replaced
     * as a whole rather than updated in place, so code holding the old map keeps the old contents.
     */
    public static HashMap<String, String> configMap = new HashMap<>();
    public static List<DiamondsFunctionBean> diamondFunctions = new ArrayList<>();
    public static ArrayList<NewHomeFunction> homeBanners = new ArrayList<>();
    public static ArrayList sectionList = new ArrayList<>();
    public static ArrayList listV = new ArrayList<>();
    public static List<Commend> commends = new ArrayList<>();
    /**
     * Coins for each picture beyond the first in one text-to-image request (add_txt2pic_diamonds).
     */
    public static int extraImageCost = 2;
    public static int spanCount = 3;
    public static int countA = 0;
    public static int countB = 0;
    public static int countC = 0;
    public static int countD = 0;
    public static String slogan = "为您珍藏每一份回忆";
    public static final HashMap<String, String> cache = new HashMap<>();
    public static List<String> stringList = new ArrayList<>();
    public static List<PreviewBean> previews = new ArrayList<>();
    public static List<Integer> integerList = new ArrayList<>();
    public static int maxSize = 600;
    public static int indexK = 0;
    public static int indexL = 0;
    public static int modeM = 1;
    public static int modeN = 1;
    public static int modeO = 1;
    public static String title = "试试Ai动态修复";
    public static int limitQ = 10;
    public static int limitR = 10;
    public static int limitS = 10;
    public static List<HomeFunctionBean> homeFunctions = new ArrayList<>();
    public static List<AllPicBean> allPicTabs = new ArrayList<>();
    public static List<AllPicBean> allPicsAlt = new ArrayList<>();
    public static ArrayList listW = new ArrayList();
    public static List<RestoreHintBean> restoreHints = new ArrayList<>();
    public static int countdown = 59;
    public static int stateA0 = 0;
    public static int stateB0 = 1;
    public static int limitD0 = 20;
    /**
     * restoreSelectPosition and familyModel start as new objects rather than null, so readers can
     * use them before any server data arrives.
     */
    public static RestoreFunctionSelectPosition restoreSelectPosition = new RestoreFunctionSelectPosition();
    public static ArrayList<AIModel> aiModels = new ArrayList<>();
    public static ArrayList<AIModel> aiModelsAlt = new ArrayList<>();
    public static List<CloudStorageExpandData> cloudExpandData = new ArrayList<>();
    public static List<FamilyPhotoBean> familyPhotos = new ArrayList<>();
    public static FamilyModelBean familyModel = new FamilyModelBean();


    /**
     * Free uses left, refreshed from the server: restore (function 2) and paintings (functions 1
     * and 18).
     */
    public static int restoreFreeCount;
    public static int paintingFreeCount;
    /**
     * 1 shows the mapped picture of function 18 instead of adding the sticker over it.
     */
    public static int customerCount;
}
