/*
 * Base class for the edit tool's swappable panels. Each panel keeps its owning tool and must
 * implement reload and updateVisibility; onOpen and onOptionSelected do nothing unless a panel
 * overrides them.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbstractEditToolPanel extends LinearLayout {

  public final ZwsEditTool tool;

  public AbstractEditToolPanel(Context context, ZwsEditTool tool) {
    super(context);
    this.tool = tool;
  }

  public void onOpen() {
  }

  public boolean onOptionSelected(int featureType) {
    return false;
  }

  public abstract void reload();
  public abstract void updateVisibility();
}
