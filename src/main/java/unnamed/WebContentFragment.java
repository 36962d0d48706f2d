/*
 * Fragment that shows HTML content in a WebView. It keeps its root view for id lookups, binds the
 * text_content view as the WebView and then shows the content. Its member injection runs with the
 * fragment's own ComponentScope in place.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public final class WebContentFragment extends HtmlFragmentBase implements Bindable, ViewFinder, HostLifecycle {
   public View contentView;
   public final ComponentScope registry = new ComponentScope();
   /**
    * Per-fragment service lookup; getInstance returns null for a class never put, and its cast is
    * unchecked.
    */
   public final Map<Class<?>, Object> services = new HashMap<>();

   public static WebContentFragmentBuilder createBinder() {
      return new WebContentFragmentBuilder();
   }

   private void injectMembers(Bundle bundle) {
      ComponentScope.register(this);
   }

   @Override
   public <T> T getInstance(Class<T> serviceClass) {
      return (T) this.services.get(serviceClass);
   }

   @Override
   public <T> void putInstance(Class<T> serviceClass, T service) {
      this.services.put(serviceClass, service);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      View contentView = this.contentView;
      // Returns null before onCreateView and after onDestroyView, when contentView is unset.
      return contentView == null ? null : contentView.findViewById(id);
   }

   @Override
   public void bindViews(ViewFinder host) {
      this.webView = (WebView) host.internalFindViewById(ru.com.fendania.zulumobile.R.id.text_content);
      this.showContent();
   }

   @Override
   public void onCreate(Bundle bundle) {
      // The scope returned by swap is put back after super.onCreate, so register in injectMembers
      // and the superclass's onCreate both run while registry is installed.
      ComponentScope previous = ComponentScope.swap(this.registry);
      this.injectMembers(bundle);
      super.onCreate(bundle);
      ComponentScope.swap(previous);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      View view = super.onCreateView(inflater, container, bundle);
      // A view from the superclass wins; the html_content layout is inflated only when that view
      // is null, and it is not attached to container.
      if (view != null) {
         this.contentView = view;
      } else {
         view = inflater.inflate(ru.com.fendania.zulumobile.R.layout.html_content, container, false);
         this.contentView = view;
      }

      return this.contentView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.contentView = null;
      this.webView = null;
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.registry.notifyViewChanged(this);
   }
}
