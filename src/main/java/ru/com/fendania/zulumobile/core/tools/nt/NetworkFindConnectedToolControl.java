/*
 * Search control that adds a connection-type spinner, bound from tool_nt_find_connected;
 * ConnectedSearchTool passes the spinner's selected position as the analysis mode.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "tool_nt_find_connected")
public class NetworkFindConnectedToolControl extends NetworkFindToolControl {

  @BindView(resName = "ntConnectedType")
  public Spinner typeSpinner;

  public NetworkFindConnectedToolControl(Context context) {
    super(context);
  }

  @Override
  public void populateAdapter() {
    // The base element spinner is set up first; the type spinner is then filled from the
    // nt_find_connected_types string array.
    super.populateAdapter();
    String[] options = getResources().getStringArray(R.array.nt_find_connected_types);
    ArrayAdapter<String> adapter =
      new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, options);
    typeSpinner.setAdapter(adapter);
  }
}
