/*
 * Subclass of MainActivity that adds component lookup, view binding and deferred UI calls around
 * the base activity. Before the base onCreate runs, it creates the download manager, navigator and
 * Rosreestr service and registers two broadcast receivers; onDestroy unregisters both receivers.
 * Each overridden UI method only posts a task object to TokenizedMainHandler. The static callSuper
 * methods, with their private super$ bridges, give outside code a way to run MainActivity's own
 * implementation.
 */
package ru.com.fendania.zulumobile;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.core.tasks.rest.RosreestrService_;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.Bindable;
import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.Navigator;
import unnamed.TokenizedMainHandler;
import unnamed.ViewFinder;

/**
 * Wraps MainActivity: it sets up receivers and services before the superclass onCreate, injects
 * views after every setContentView, and posts UI calls through TokenizedMainHandler before they reach
 * the MainActivity code.
 */
@SuppressLint("Registered")
public final class MainActivity_ extends MainActivity
    implements Bindable, ViewFinder, HostLifecycle
{
  /**
   * Made current only while onCreate runs; notifyViewChanged is then called after every setContentView
   * overload.
   */
  public final ComponentScope viewInjector=new ComponentScope();
  /**
   * Keyed by class, so a second putInstance for the same type replaces the first.
   */
  public final Map<Class<?>,Object> componentMap=new HashMap<>();

  /**
   * This filter receives its two power actions only in initReceiversAndServices, just before the
   * receiver is registered with it.
   */
  public final IntentFilter powerEventFilter=new IntentFilter();
  public final BroadcastReceiver powerEventReceiver=new ActivityResumeReceiver(this);
  public final IntentFilter downloadEventFilter=new IntentFilter();
  /**
   * Receives DownloadManager's download-complete broadcasts once registered; both receivers are
   * released in onDestroy.
   */
  public final BroadcastReceiver downloadEventReceiver=new IntentForwardReceiver(this);

  // Let the posted tasks reach the superclass implementations
  public static void callSuperUpdateUploadMenuItem(MainActivity_ activity)
  {
    activity.super$updateUploadMenuItem();
  }

  public static void callSuperShowFragmentDialog(MainActivity_ activity,String tag,DialogFragment dialog,
      boolean addToBackStack,boolean asDialog)
  {
    activity.super$showFragmentDialog(tag,dialog,addToBackStack,asDialog);
  }

  public static void callSuperShowFloatingDialog(MainActivity_ activity,Fragment fragment,Object data)
  {
    activity.super$showFloatingDialog(fragment,data);
  }

  public static void callSuperPopBackStackTo(MainActivity_ activity,String tag)
  {
    activity.super$popBackStackTo(tag);
  }

  public static void callSuperSetupActionBar(MainActivity_ activity,CharSequence title,int drawerLockMode,
      boolean drawerIndicator,boolean showHome,boolean homeAsUp,boolean fullNavigation)
  {
    activity.super$setupActionBar(title,drawerLockMode,drawerIndicator,showHome,homeAsUp,fullNavigation);
  }

  public static void callSuperShowAlert(MainActivity_ activity,String caption,String msg,
      DialogInterface.OnClickListener listener)
  {
    activity.super$showAlert(caption,msg,listener);
  }

  public static void callSuperOnVersionChecked(MainActivity_ activity,boolean available,long version,
      String versionName,String url,boolean quiet,String report)
  {
    activity.super$onVersionChecked(available,version,versionName,url,quiet,report);
  }

  public static void callSuperShowMapDialog(MainActivity_ activity,String title,Location location,String name,
      RectD bounds)
  {
    activity.super$showMapDialog(title,location,name,bounds);
  }

  /**
   * Runs before MainActivity.onCreate, so downloadManager, navigator and rosreestrService are
   * already set, and both receivers are registered, while the base onCreate executes.
   */
  private void initReceiversAndServices(Bundle savedInstanceState)
  {
    ComponentScope.register(this);
    this.downloadManager=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    this.navigator=Navigator.create(this);
    powerEventFilter.addAction(Intent.ACTION_POWER_CONNECTED);
    powerEventFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    downloadEventFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    this.rosreestrService=new RosreestrService_(this);
    registerReceiver(powerEventReceiver,powerEventFilter);
    registerReceiver(downloadEventReceiver,downloadEventFilter);
  }

  /**
   * Entry points for building an intent that opens this activity, either from a context or from a
   * fragment.
   */
  public static ActivityIntentBuilder forContext(Context context)
  {
    return new ActivityIntentBuilder(context);
  }

  public static ActivityIntentBuilder forFragment(Fragment fragment)
  {
    return new ActivityIntentBuilder(fragment);
  }

  @Override
  public void updateUploadMenuItem()
  {
    // Like the other overridden UI calls, this returns at once: the work is posted to the main
    // handler with zero delay and runs later. Callers can't rely on its effects right after the
    // call.
    TokenizedMainHandler.postDelayedWithToken("",new DeferredActionRunnable(this),0);
  }

  @Override
  public <T> void putInstance(Class<T> type,T component) {
    componentMap.put(type,component);
  }

  @Override
  public void onVersionChecked(boolean available,long version,String versionName,
      String url,boolean quiet,String report) {
    TokenizedMainHandler.postDelayedWithToken("",new ScheduleTask(this,available,version,versionName,url,quiet,report),0);
  }

  @Override
  public void showAlert(String caption,String msg,DialogInterface.OnClickListener listener) {
    TokenizedMainHandler.postDelayedWithToken("",new AlertDialogTask(this,caption,msg,listener),0);
  }

  @Override
  public void showFragmentDialog(String tag,DialogFragment dialog,boolean addToBackStack,
      boolean asDialog) {
    TokenizedMainHandler.postDelayedWithToken("",new DialogShowTask(this,tag,dialog,addToBackStack,asDialog),0);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) this.findViewById(id);
  }

  @Override
  public <T> T getInstance(Class<T> type) {
    // Returns null when nothing was registered for the type. The cast is unchecked, so a
    // mismatched object only fails where the result is used.
    return (T) componentMap.get(type);
  }

  @Override
  public void bindViews(ViewFinder rootView) {
    // Looks up the drawer, the navigation view and the toolbar spinner in the given root. It calls
    // setupNavigationDrawer only after all three fields are assigned.
    this.drawerLayout = (DrawerLayout) rootView.internalFindViewById(R.id.drawer_layout);
    this.navigationView = (NavigationView) rootView.internalFindViewById(R.id.nav_drawer);
    this.toolbarSpinner = (Spinner) rootView.internalFindViewById(R.id.toolbarSpinner);
    this.setupNavigationDrawer();
  }

  @Override
  public void showFloatingDialog(Fragment fragment,Object data) {
    TokenizedMainHandler.postDelayedWithToken("",new FragmentShowTask(this,fragment,data),0);
  }

  @Override
  public void showMapDialog(String title,Location location,String name,RectD bounds)
  {
    TokenizedMainHandler.postDelayedWithToken("",new LocationSaveTask(this,title,location,name,bounds),0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // swap returns the scope it replaced, which is restored once super.onCreate finishes, so
    // injection during creation goes to viewInjector.
    ComponentScope previousScope=ComponentScope.swap(viewInjector);
    this.initReceiversAndServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    ComponentScope.swap(previousScope);
  }

  @Override
  public void onDestroy() {
    // The receivers registered in initReceiversAndServices are released before the base teardown,
    // matching each registerReceiver call.
    this.unregisterReceiver(powerEventReceiver);
    this.unregisterReceiver(downloadEventReceiver);
    super.onDestroy();
  }

  @Override
  public void setContentView(int resId)
  {
    // The base call runs first, so the new views exist when viewInjector is told the content
    // changed. The other two setContentView overloads keep the same order.
    super.setContentView(resId);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void popBackStackTo(String tag) {
    TokenizedMainHandler.postDelayedWithToken("",new StringTask(this,tag),0);
  }

  @Override
  public void setupActionBar(CharSequence title,int drawerLockMode,boolean drawerIndicator,
      boolean showHome,boolean homeAsUp,boolean fullNavigation) {
    TokenizedMainHandler.postDelayedWithToken("",new ToastTask(this,title,drawerLockMode,drawerIndicator,showHome,homeAsUp,fullNavigation),0);
  }

  @Override
  public void setContentView(View view,ViewGroup.LayoutParams params)
  {
    super.setContentView(view,params);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  /**
   * Private bridges the static callSuper methods use to run MainActivity's versions directly;
   * calling the public overrides instead would only post another task.
   */
  private void super$updateUploadMenuItem()
  {
    super.updateUploadMenuItem();
  }

  private void super$showFragmentDialog(String tag,DialogFragment dialog,boolean addToBackStack,boolean asDialog)
  {
    super.showFragmentDialog(tag,dialog,addToBackStack,asDialog);
  }

  private void super$showFloatingDialog(Fragment fragment,Object data)
  {
    super.showFloatingDialog(fragment,data);
  }

  private void super$popBackStackTo(String tag)
  {
    super.popBackStackTo(tag);
  }

  private void super$setupActionBar(CharSequence title,int drawerLockMode,boolean drawerIndicator,
      boolean showHome,boolean homeAsUp,boolean fullNavigation)
  {
    super.setupActionBar(title,drawerLockMode,drawerIndicator,showHome,homeAsUp,fullNavigation);
  }

  private void super$showAlert(String caption,String msg,DialogInterface.OnClickListener listener)
  {
    super.showAlert(caption,msg,listener);
  }

  private void super$onVersionChecked(boolean available,long version,String versionName,
      String url,boolean quiet,String report)
  {
    super.onVersionChecked(available,version,versionName,url,quiet,report);
  }

  private void super$showMapDialog(String title,Location location,String name,RectD bounds)
  {
    super.showMapDialog(title,location,name,bounds);
  }
}
