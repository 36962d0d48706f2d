/*
 * Toolbar control for the network tools, with an element-kind spinner and an ignore-state check
 * box bound from tool_nt_find_path by its subclass. The spinner gets its adapter only when
 * populateAdapter runs.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import unnamed.BindView;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "tool_nt_find_path")
public class NetworkFindToolControl extends LinearLayout {

  @BindView(resName = "flagSpinner")
  public Spinner elementSpinner;

  @BindView(resName = "ignoreState")
  public CheckBox ignoreCheck;

  public ElementAdapter adapter = new ElementAdapter();

  public NetworkFindToolControl(Context context) {
    super(context);
  }

  /**
   * The spinner position is used as the ElementKind code. With no selection the position is -1,
   * which gives null, and SelectionListener then toggles nothing.
   */
  public ElementKind selectedElement() {
    return adapter.getItem(elementSpinner.getSelectedItemPosition());
  }

  /**
   * setupControls calls this after the control has been added to the toolbar.
   */
  public void populateAdapter() {
    elementSpinner.setAdapter(adapter);
  }

}
