/*
 * Fragment wiring for the map import screen: it holds the root view, a ComponentScope and a
 * class-keyed instance map, and binds the server, fetch, list, apply and caption views from the
 * layout. onCreate swaps in this fragment's scope while the component is created and the base
 * onCreate runs. onCreateView keeps the base view or inflates import_zs_map, internalFindViewById
 * searches that root, and onDestroyView drops every view reference.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

public final class ImportMapFragment extends BaseImportMapFragment implements Bindable, ViewFinder, HostLifecycle {
   public View rootView;
   
   public final ComponentScope scope = new ComponentScope();
   /**
    * Backs putInstance and getInstance with one value per Class key, so a second put for the same
    * key replaces the first, and an unknown key gives null.
    */
   public final Map<Class<?>, Object> instances = new HashMap<>();
   
   private void initComponent(Bundle savedInstanceState) {
	  ComponentScope.register(this);
	  this.component = ComponentFactory.create(this.getActivity(), this);
   }
   
   @Override
   public <T> void putInstance(Class<T> key, T instance) {
	  this.instances.put(key, instance);  
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
	  View rootView = this.rootView;
	  // Before onCreateView or after onDestroyView there is no root, so lookups return null
	  // instead of throwing.
	  if (rootView == null)
		 return null;
	  return rootView.findViewById(id);
   }

   @Override
   public <T> T getInstance(Class<T> key) {
	  return (T) this.instances.get(key);
   }
   
   @Override
   public void bindViews(ViewFinder root) {
	  this.serverInfo = (ServerUrlLoginPassword)root.internalFindViewById(R.id.serverInfo);
	  this.fetchButton = (ActionProcessButton)root.internalFindViewById(R.id.il_fetch);
	  this.mapsList = (ListView)root.internalFindViewById(R.id.mapsList);
	  this.applyButton = (FloatingActionButton)root.internalFindViewById(R.id.fabApply);
	  this.selectedMapCaption = (TextView)root.internalFindViewById(R.id.selectedMapCaption);
	  // Listeners are attached only to views that were found, so a layout lacking one of these ids
	  // still binds the rest.
	  if (this.applyButton != null) {
		 this.applyButton.setOnClickListener(new ForwardingClickListener(this));
	  }
	  if (this.fetchButton != null) {
		 this.fetchButton.setOnClickListener(new ButtonClickListener4(this));
	  }
	  if (this.mapsList != null) {
		 this.mapsList.setOnItemClickListener(new ItemClickListener(this));
	  }
	  this.refreshFields();
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
	  ComponentScope prevScope = ComponentScope.swap(this.scope);
	  this.initComponent(savedInstanceState);
	  super.onCreate(savedInstanceState);
	  // Puts back whichever scope was active before, so the swap covers only component creation
	  // and the base onCreate.
	  ComponentScope.swap(prevScope);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  this.rootView = super.onCreateView(inflater, container, savedInstanceState);
	  if (this.rootView == null) {
		 this.rootView = inflater.inflate(R.layout.import_zs_map, container, false);
	  }
	  
	  return this.rootView;
   }
   
   @Override
   public void onDestroyView() {
	  super.onDestroyView();
	  this.rootView = null;
	  this.serverInfo = null;
	  this.fetchButton = null;
	  this.mapsList = null;
	  this.applyButton = null;
	  this.selectedMapCaption = null;
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
	  super.onViewCreated(view, savedInstanceState);
	  this.scope.notifyViewChanged(this);
   }
   
   public static ImportMapFragmentBuilder createBuilder() {
	  return new ImportMapFragmentBuilder();
   }
}
