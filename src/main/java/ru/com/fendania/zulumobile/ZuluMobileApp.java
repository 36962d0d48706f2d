/*
 * Application class that sets up the database, the native library, services and the locale when
 * the process starts. It also holds process-wide statics: the preferences storage, a map
 * controller, a clipboard value and a JSON object store. It keeps the single-server setting as a
 * mode flag plus a server connection; both are read from storage in onCreate and written back by
 * the setters. isSingleServerMode reports whether the mode is on and, by default, whether a server
 * is also loaded.
 */
package ru.com.fendania.zulumobile;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.io.File;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

import unnamed.ApplicationHooks;
import unnamed.AppPreferences;
import unnamed.AppSettings;
import unnamed.DatabaseManager;
import unnamed.FileUtils;
import unnamed.JsonObject;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapPoint;
import unnamed.NativeBridge;
import unnamed.ServerConnection;
import unnamed.ServiceBootstrap;
import unnamed.StringUtils;
import unnamed.TileLayer;

public class ZuluMobileApp extends BaseDroidApp implements ApplicationHooks
{
  protected static final Logger2 LCTX=LoggerFactory.getInstance().getLogger("ZuluMobileApp",false);

  public static final AppPreferences storage=new AppPreferences();

  public static final MapController MC=new MapController();

  public static final RecordValue clipboard=new RecordValue();

  /**
   * Stored under SINGLE_SERVER_MODE and loaded in onCreate; setSingleServerMode can change it
   * without saving.
   */
  private static boolean SINGLE_SERVER_MODE=false;

  private static MapPoint singleServer=null;

  public static JsonObject OBJECT_STORAGE=new JsonObject();

  public static MapPoint getSingleServer()
  {
    return singleServer;
  }

  public static boolean isSingleServerMode()
  {
    return isSingleServerMode(false);
  }

  public static void setSingleServer(MapPoint server) {
    // A null server clears only the stored URL. The old username and password stay, but
    // loadSingleServer returns null while the URL is empty.
    singleServer=server;
    if (server==null)
      storage.putString2("SINGLE_SERVER_URL","");
    else
    {
      storage.putString2("SINGLE_SERVER_URL",server.getServerUrl());
      storage.putString2("SINGLE_SERVER_USERNAME",server.getUsername());
      storage.putString2("SINGLE_SERVER_PASSWORD",server.getPassword());
    }
  }

  public static void setSingleServerMode(boolean mode,boolean saveSetting) {
    SINGLE_SERVER_MODE=mode;
    if (saveSetting)
      storage.putBoolean2("SINGLE_SERVER_MODE",mode);
  }

  @Override
  public void applyLocale()
  {
    context=setAppLocale(AppSettings.getInstance().appLocale);
  }

    /* Очистка кэша слоя на карте. */
  public final void compactLayerDirectory(File dir,String layerId)
  {
    long dirSize=FileUtils.totalSize(dir);
    LCTX.info("Directory size: "+FileUtils.formatSize(dirSize));
    // Compaction runs only above 10 MB (10*1024*1024 = 10,485,760 bytes) and only for a cacheable
    // layer found by its id. A layer that isn't a TileLayer throws into the catch, which logs
    // "Compacting failed."
    if (dirSize>10*1024*1024)
    {
      LCTX.info("Compacting...");
      try
      {
        final LayerDescription ld=new Select().from(LayerDescription.class).
               where("LayerId=?",layerId).executeSingle();
        if (ld!=null && ld.isCacheable())
        {
          LCTX.info("Layer object found...");
          TileLayer layer=(TileLayer)ld.createMapLayer();
          if (layer!=null) {
            layer.getActiveRenderer().clear();
          }
          LCTX.info("Directory size after compacting: "+FileUtils.formatSize(FileUtils.totalSize(dir)));
        }
      }
      catch (Throwable t)
      {
        LCTX.info("Compacting failed.");
      }
    }
  }

  public final void initActiveAndroid() {
    ActiveAndroid.initialize(AAContentProvider.buildConfiguration(this));
  }

  public final MapPoint loadSingleServer() {
    String url=storage.getString2("SINGLE_SERVER_URL",null);
    if (StringUtils.isEmpty(url))
      return null;
    String username=storage.getString2("SINGLE_SERVER_USERNAME","");
    String password=storage.getString2("SINGLE_SERVER_PASSWORD","");
    return new ServerConnection(url,username,password);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();

    // ActiveAndroid is set up before DatabaseManager, and the native library is loaded before
    // NativeBridge is configured. The single-server settings are read last, after the locale is
    // applied.
    initActiveAndroid();
    DatabaseManager.init(this);
    System.loadLibrary("ZuluMobile");
    NativeBridge.configure(32);
    ServiceBootstrap.start(this);
    applyLocale();
    SINGLE_SERVER_MODE=storage.getBoolean2("SINGLE_SERVER_MODE",false);
    singleServer=loadSingleServer();
    LCTX.log("==================================================");
    LCTX.log("Required server major:11");
    LCTX.log("Required server build:9811");
    LCTX.log("Appliction initialized!");
  }

  /**
   * With true it reports the stored flag alone. With false, which isSingleServerMode() passes, it
   * also requires a loaded server; for example, mode on with no saved URL gives false.
   */
  public static boolean isSingleServerMode(boolean singleModeOnly) {
    if (singleModeOnly)
      return SINGLE_SERVER_MODE;
    else
      return SINGLE_SERVER_MODE && singleServer!=null;
  }
}
